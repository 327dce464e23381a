// Stand-in for the Unity Ads SDK's banner (not served here): a plain empty view.
package com.unity3d.services.banners

import android.app.Activity
import android.content.Context
import android.view.View

class UnityBannerSize {
    companion object {
        fun getDynamicSize(context: Context) = UnityBannerSize()
    }
}

class BannerView(activity: Activity, placementId: String?, size: UnityBannerSize) : View(activity) {
    /**
     * Empty: Unity's BannerView requests and shows an ad.
     */
    fun load() {}
}

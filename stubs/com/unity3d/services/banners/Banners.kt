// Stand-in for the Unity Ads SDK's banner (not served here): a plain empty view.
package com.unity3d.services.banners

import android.app.Activity
import android.content.Context
import android.view.View

class UnityBannerSize(val width: Int, val height: Int) {
    companion object {
        fun getDynamicSize(context: Context) = UnityBannerSize(320, 50)
    }
}

class BannerView(activity: Activity, val placementId: String?, val size: UnityBannerSize) : View(activity) {
    fun load() {}
}

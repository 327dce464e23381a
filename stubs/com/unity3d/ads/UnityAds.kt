// Stand-in for the Unity Ads SDK (not served here): a placement is ready only when standin.AdServer fills.
package com.unity3d.ads

import android.app.Activity
import standin.AdServer

object UnityAds {
    fun isReady(placementId: String?) = AdServer.fill

    /**
     * Does nothing, while Unity Ads plays the placement.
     */
    fun show(activity: Activity, placementId: String? = null) {}
}

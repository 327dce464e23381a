// Stand-in for the AdMob SDK's app-open ad (not served here).
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill
import standin.AdServer

class AppOpenAd : FullScreenAd() {
    fun show(activity: Activity) = play()

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        /**
         * Ignores unit and request, unlike AdMob; only AdServer.fill decides the answer.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            AdServer.answer({ callback.onAdLoaded(AppOpenAd()) }, { callback.onAdFailedToLoad(noFill) })
    }
}

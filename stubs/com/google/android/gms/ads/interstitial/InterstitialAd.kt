// Stand-in for the AdMob SDK's interstitial ad (not served here).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill
import standin.AdServer

class InterstitialAd : FullScreenAd() {
    /**
     * Unlike AdMob, nothing is displayed; both content callbacks run before show returns.
     */
    fun show(activity: Activity) = play()

    companion object {
        fun load(activity: Activity, adUnitId: String?, request: AdRequest, callback: InterstitialAdLoadCallback) =
            AdServer.answer({ callback.onAdLoaded(InterstitialAd()) }, { callback.onAdFailedToLoad(noFill) })
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

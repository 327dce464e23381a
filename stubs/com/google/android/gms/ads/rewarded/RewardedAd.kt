// Stand-in for the AdMob SDK's rewarded ad (not served here): a shown ad earns its reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill
import standin.AdServer

class RewardedAd : FullScreenAd() {
    /**
     * Always grants the reward; AdMob grants it only when the user watches enough.
     */
    fun show(activity: Activity, onUserEarnedReward: () -> Unit) = play(onUserEarnedReward)

    companion object {
        fun load(context: Context, adUnitId: String?, request: AdRequest, callback: RewardedAdLoadCallback) =
            AdServer.answer({ callback.onAdLoaded(RewardedAd()) }, { callback.onAdFailedToLoad(noFill) })
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(loadedAd: RewardedAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

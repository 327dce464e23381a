// Stand-in for the MoPub SDK's ads (not served here): banners are plain empty views; loads go to
// standin.AdServer; a shown rewarded ad completes and closes at once.
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.view.View
import standin.AdServer

enum class MoPubErrorCode { NO_FILL }

class MoPubView(context: Context) : View(context) {
    enum class MoPubAdSize { HEIGHT_50 }

    interface BannerAdListener {
        fun onBannerLoaded(banner: MoPubView)
        fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode)
    }

    var bannerAdListener: BannerAdListener? = null

    /**
     * Ignored here, while MoPub requests ads for this unit; loads depend only on AdServer.fill.
     */
    fun setAdUnitId(adUnitId: String) {}

    fun setAdSize(adSize: MoPubAdSize) {}

    fun loadAd() = AdServer.answer(
        { bannerAdListener?.onBannerLoaded(this) },
        { bannerAdListener?.onBannerFailed(this, MoPubErrorCode.NO_FILL) })
}

class MoPubInterstitial(activity: Activity, adUnitId: String) {
    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial)
        fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode)
    }

    private var listener: InterstitialAdListener? = null

    fun setInterstitialAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun load() = AdServer.answer(
        { listener?.onInterstitialLoaded(this) },
        { listener?.onInterstitialFailed(this, MoPubErrorCode.NO_FILL) })

    /**
     * Always true and shows nothing; MoPub returns false when no interstitial is ready.
     */
    fun show() = true
}

interface MoPubRewardedAdListener {
    fun onRewardedAdLoadSuccess(adUnitId: String)
    fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode)
    fun onRewardedAdCompleted(adUnitIds: Set<String>)
    fun onRewardedAdClosed(adUnitId: String)
}

object MoPubRewardedAds {
    private var listener: MoPubRewardedAdListener? = null

    fun setRewardedAdListener(listener: MoPubRewardedAdListener) {
        this.listener = listener
    }

    fun loadRewardedAd(adUnitId: String) = AdServer.answer(
        { listener?.onRewardedAdLoadSuccess(adUnitId) },
        { listener?.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL) })

    fun showRewardedAd(adUnitId: String) {
        listener?.onRewardedAdCompleted(setOf(adUnitId))
        listener?.onRewardedAdClosed(adUnitId)
    }
}

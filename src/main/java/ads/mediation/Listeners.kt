/*
 * Listener objects that the ad libraries call back on load, show and reward events. Each is built
 * for one request and holds the LoadingDialog that is on screen, and most also hold the caller's
 * result lambda. Every load callback dismisses the dialog first, then shows the ad or reports
 * failure. MoPubRewardedListener keeps state across events: it records completion and reports it
 * only when the ad closes. The SDK-init and banner listeners only log.
 */
package ads.mediation

import android.util.Log
import app.aslan.coroutine.LoadingDialog
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds
import com.mopub.mobileads.MoPubView
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

// A loaded ad closes the loading dialog and is shown; a failed load closes it and tells the caller no.

object MoPubInitListener : SdkInitializationListener {
    /**
     * Only logs; nothing else waits on this callback.
     */
    override fun onInitializationFinished() { Log.d("MoPub", "SDK initialized") }
}

/**
 * Load and failure are only logged, so a failed banner leaves its container as it is.
 */
class MoPubBannerListener : MoPubView.BannerAdListener {
    override fun onBannerLoaded(banner: MoPubView) { Log.d("MoPub", "Banner loaded") }
    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) { Log.d("MoPub", "Banner: $errorCode") }
}

/**
 * Shows fanAds.interstitialAd rather than the ad argument, so it must be attached to that same
 * lazily built instance.
 */
class FanInterstitialListener(
    private val fanAds: FanAds,
    private val dialog: LoadingDialog,
    private val adShown: (Boolean) -> Unit,
) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad) {
        dialog.dismiss()
        fanAds.interstitialAd.show()
        // Reported right after show() is called, not when the ad is closed.
        adShown(true)
    }

    override fun onError(ad: Ad, adError: AdError) {
        dialog.dismiss()
        adShown(false)
    }
}

/**
 * Takes no result lambda: the display outcome goes through startAppListener, and a failed load
 * only dismisses the dialog.
 */
class StartAppInterstitialListener(
    private val dialog: LoadingDialog,
    private val startAppAd: StartAppAd,
    private val startAppListener: AdDisplayListener,
) : AdEventListener {
    override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
        dialog.dismiss()
        startAppAd.showAd(startAppListener)
    }

    /**
     * The expression body returns what dismiss returns; the caller gets no callback on failure.
     */
    override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) = dialog.dismiss()
}

/**
 * Same order as the Audience Network listener: dismiss, show the interstitial passed in, then
 * report true. A failure reports false.
 */
class MoPubInterstitialListener(private val dialog: LoadingDialog, private val adShown: (Boolean) -> Unit) :
    MoPubInterstitial.InterstitialAdListener {
    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        dialog.dismiss()
        interstitial.show()
        adShown(true)
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        dialog.dismiss()
        adShown(false)
    }
}

/** The AdMob interstitial's full-screen callback: an ad that fails to show goes to the backup. */
class InterstitialAdCallback(private val loadCallback: InterstitialAdLoadCallback) : FullScreenContentCallback() {
    /**
     * Turns a show failure into a LoadAdError with the same code and message, so the load
     * callback's failure branch handles both cases.
     */
    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) =
        loadCallback.onAdFailedToLoad(LoadAdError(adError.code, adError.message))
}

/**
 * adShowCallback receives (isRewarded, offline). A load failure reports (false, true), and a close
 * reports (completed, false).
 */
class MoPubRewardedListener(
    private val mopubAds: MoPubManager,
    private val adShowCallback: (isRewarded: Boolean, offline: Boolean) -> Unit,
    private val loadingDialog: LoadingDialog,
) : MoPubRewardedAdListener {
    /**
     * Starts false and is set by onRewardedAdCompleted. onRewardedAdClosed passes it as
     * isRewarded, so closing before completion reports no reward.
     */
    private var completed = false

    override fun onRewardedAdLoadSuccess(adUnitId: String) {
        loadingDialog.dismiss()
        // Shows by the model's rewardedId, not the adUnitId argument. If adModel or rewardedId is
        // null, nothing is shown and no callback fires.
        mopubAds.adModel?.rewardedId?.let { MoPubRewardedAds.showRewardedAd(it) }
    }

    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        loadingDialog.dismiss()
        // The only place offline is reported as true.
        adShowCallback(false, true)
    }

    override fun onRewardedAdCompleted(adUnitIds: Set<String>) { completed = true }

    /**
     * The caller learns the reward outcome only when the ad closes.
     */
    override fun onRewardedAdClosed(adUnitId: String) = adShowCallback(completed, false)
}

/*
 * Picks an ad network for each ad format and shows its ads. AdMob is tried first for banners,
 * interstitials and rewarded ads, and when AdMob fails to load, the backup network named in the
 * stored ad rule from AppPreferences takes over. initialize must run first: it stores each
 * network's AdModel on this manager and on the FanAds, UnityAdsManager and MoPubManager holders,
 * and the later calls read their ad unit ids from there. Click counters and a stored lock time in
 * shared preferences decide whether a banner or interstitial is attempted at all. Results reach
 * callers through callbacks, and a LoadingDialog stays up while full-screen ads load.
 */
package ads.mediation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import app.aslan.coroutine.LoadingDialog
import ads.model.AdModel
import ads.preferences.AppPreferences
import com.zalroro.mcpemod.App
import com.zalroro.mcpemod.ads.AppOpenAds
import com.zalroro.mcpemod.model.AdType
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.gson.Gson
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedAds
import com.mopub.mobileads.MoPubView
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.Date

/**
 * Loads and shows AdMob banner, interstitial and rewarded ads, falling back
 * to the backup network from the ad rule when AdMob fails to load.
 */
class AdManager(
    val application: Application,
    val context: Context,
    val appPreference: AppPreferences,
    val fanAds: FanAds,
    val unityAds: UnityAdsManager,
    val startAppAds: StartAppManager,
    val mopubAds: MoPubManager,
) {

    /**
     * Every banner added below, whether AdMob or backup, is given this one shared LayoutParams
     * instance, except the MoPub banner.
     */
    companion object {
        /** Backup banners fill the container's width and take their own height. */
        val bannerLayoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * initialize sets this once, from the first model whose type is AdMob. It stays null when no
     * such model exists, and then every AdMob ad unit id read from it is null.
     */
    var admobModel: AdModel? = null

    /**
     * Initialize ad networks data from the given ad models.
     */
    fun initialize(adModels: List<AdModel>) {
        // Initialize AdMob Ad Network
        if (admobModel == null) {
            // The null check above means repeated initialize calls keep the first AdMob model and
            // register the app-open manager only once. The other networks below are reassigned on
            // every call, and become null when their type is absent from the list.
            admobModel = adModels.firstOrNull { it.type == AdType.AdMob.name }
            // This cast throws ClassCastException unless the Application is the App subclass.
            val app = application as App
            val appOpenManager = AppOpenAds(app)
            // The app-open manager is registered for activity callbacks here and for process
            // lifecycle events on the next line, so it sees both activity changes and foreground
            // transitions.
            appOpenManager.application.registerActivityLifecycleCallbacks(appOpenManager)
            ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)
            // A fixed ad unit id is used when there is no AdMob model or it has no appOpenId.
            val appOpenAdId = admobModel?.appOpenId ?: "ca-app-pub-3940256099942544/3419835294"
            appOpenManager.appOpenAdId = appOpenAdId
            Log.d("AppOpenAd", appOpenAdId)
        }

        // Initialize Facebook Ad Network
        fanAds.adModel = adModels.firstOrNull { it.type == AdType.Fan.name }
        // Initialize UnityAds Ad Network
        unityAds.adModel = adModels.firstOrNull { it.type == AdType.Unity.name }

        // Initialize MoPub Ad Network
        adModels.firstOrNull { it.type == AdType.MoPub.name }?.also { adModel ->
            mopubAds.adModel = adModel
            // Create MoPub SdkConfiguration
            val sdkConfiguration = SdkConfiguration.Builder(adModel.interstitialId!!)
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build()

            // Initialize the MoPub SDK
            sdkConfiguration?.also {
                // The SDK configuration above uses the model's interstitialId as its ad unit, so a
                // MoPub model with a null interstitialId throws before this call is reached.
                MoPub.initializeSdk(mopubAds.context, it, MoPubInitListener)
            }
        }
    }

    /**
     * Show banner with given activity and adContainer.
     */
    fun loadBanner(activity: Activity, adContainer: FrameLayout) {
        // This is the backup banner path. It picks the network from bannerBackup in the rule read
        // at the moment it runs. A null or unmatched value does nothing and leaves the container
        // as it was. Each branch clears the container before adding its own view, so only one
        // banner is shown at a time.
        val loader: () -> Unit = {
            val rule = appPreference.getAdRule()
            when (rule?.bannerBackup) {
                // Loads a Facebook banner, 50dp high, using the FanAds bannerId.
                AdType.Fan.name -> {
                    val adView =
                        AdView(fanAds.context, fanAds.adModel?.bannerId, AdSize.BANNER_HEIGHT_50)
                    adContainer.removeAllViews()
                    adContainer.addView(adView, bannerLayoutParams)
                    adView.loadAd()
                }
                // Loads a Unity banner, sized dynamically for the Unity context.
                AdType.Unity.name -> {
                    val unityBannerView = BannerView(
                        activity,
                        unityAds.adModel?.bannerId,
                        UnityBannerSize.getDynamicSize(unityAds.context)
                    )
                    adContainer.removeAllViews()
                    adContainer.addView(unityBannerView, bannerLayoutParams)
                    unityBannerView.load()
                }
                AdType.StartApp.name -> {
                    val bannerAd = BannerStandard(activity)
                    adContainer.removeAllViews()
                    adContainer.addView(bannerAd, bannerLayoutParams)
                    bannerAd.showBanner()
                }
                // Loads a MoPub banner. Its ad unit id is set only when the MoPub model has a
                // bannerId.
                AdType.MoPub.name -> {
                    val adView = MoPubView(mopubAds.context) //create MoPubView
                    Log.d("MoPub", "Loading Banner")
                    mopubAds.adModel?.bannerId?.let { adView.setAdUnitId(it) }
                    adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50) //dimensions
                    adContainer.removeAllViews()
                    adContainer.addView(adView) // add the ad to the view hierarchy
                    adView.loadAd()

                    adView.bannerAdListener = MoPubBannerListener()
                }
            }
        }

        val timeDate0 = Date().time
        var hasMoreTime: Boolean
        // Get click count
        val clickCount = appPreference.sp.getInt("BANNER_CLICK_COUNT", 0)
        // AdMob is attempted only when the stored banner click count is a multiple of maxClick,
        // which is 5 when there is no rule. With maxClick 5, counts 0, 5 and 10 pass this check,
        // while 3 goes straight to the backup.
        val adMobLocker = appPreference.getAdRule()
        if (clickCount % (adMobLocker?.maxClick ?: 5) == 0) {
            var timeDate1 = timeDate0
            // A missing, empty or unparsable stored value leaves timeDate1 at now, so the check passes.
            try {
                val dateString = appPreference.sp.getString("ADMOB_BANNER_TIME_LOCKED", "") ?: ""
                val locked = Gson().fromJson(dateString, Date::class.java)
                timeDate1 = locked.time
            } catch (e: Exception) {
            }
            // Integer division truncates this to whole hours since the lock time, and hasMoreTime
            // is true only when that count mod 24 is 0. Examples: a lock set 30 minutes ago gives
            // hour 0, so AdMob is tried. A lock 3 hours ago gives 3, so the lock is reset and the
            // backup loads. A lock 25 hours ago gives 1, which also goes to the backup.
            val difference = (timeDate0 - timeDate1) / 1000
            val minutes = difference / 60
            val hour = minutes / 60
            hasMoreTime = (hour % 24L) == 0L
        } else {
            hasMoreTime = false
        }

        // The lock is reset to now before falling back, so the next call measures its hours from
        // this moment.
        if (!hasMoreTime) {
            appPreference.setBannerTimeLocked(Date().time)
            loader()
            return
        }

        // The AdMob banner enters the container only in onAdLoaded, so existing content stays
        // visible while it loads.
        val adView = com.google.android.gms.ads.AdView(context)
        adView.adUnitId = admobModel?.bannerId
        adView.adSize = com.google.android.gms.ads.AdSize.BANNER
        adView.adListener = object : AdListener() {
            // A failed AdMob load hands control to the backup loader.
            override fun onAdFailedToLoad(error: LoadAdError) {
                loader()
            }

            override fun onAdLoaded() {
                adContainer.removeAllViews()
                adContainer.addView(adView, bannerLayoutParams)
            }

            override fun onAdClicked() {
                appPreference.onBannerClicked()
            }
        }
        // An exception thrown by loadAd is only printed, and the backup loader does not run in
        // that case.
        try {
            adView.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Show interstitial with given activity.
     */
    fun showInterstitial(
        activity: Activity,
        fm: FragmentManager,
        startAppListener: AdDisplayListener,
        testMode: Boolean = false,
        adShown: (shown: Boolean) -> Unit
    ) {
        val clickCount = appPreference.sp.getInt("CLICK_COUNT", 0)
        val appLocker = appPreference.getAdRule()
        // Interstitials are attempted only when CLICK_COUNT is a multiple of interval, which is 10
        // when there is no rule, or when testMode is set. With interval 10, counts 0, 10 and 20
        // proceed, while 7 reports adShown(false) at once.
        if (clickCount % (appLocker?.interval ?: 10) == 0 || testMode) {
            val adRequest = AdRequest.Builder().build()

            // The dialog is shown before loading starts; each path dismisses it once it ends.
            val dialog = LoadingDialog()
            dialog.show(fm, "")

            InterstitialAd.load(activity, admobModel?.interstitialId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        val rule = appPreference.getAdRule()
                        // The backup is read from the rule when the load fails, not when
                        // showInterstitial is called.
                        when (rule?.interstitialBackup) {
                            AdType.Fan.name -> {
                                // The listener receives the dialog and adShown, so dismissing the
                                // dialog and reporting the result are left to it once the Facebook
                                // load completes.
                                val fanListener = FanInterstitialListener(fanAds, dialog, adShown)
                                fanAds.interstitialAd.loadAd(
                                    fanAds.interstitialAd.buildLoadAdConfig().withAdListener(fanListener).build()
                                )
                            }
                            AdType.Unity.name -> {
                                // Unity is not loaded here. It shows only if its placement is
                                // already ready, and adShown reports exactly that readiness.
                                val ready = UnityAds.isReady(unityAds.adModel?.interstitialId)
                                dialog.dismiss()
                                if (ready) {
                                    UnityAds.show(activity, unityAds.adModel?.interstitialId)
                                }
                                adShown(ready)
                            }
                            AdType.StartApp.name -> {
                                val startAppAd = StartAppAd(startAppAds.context)
                                startAppAd.loadAd(
                                    StartAppInterstitialListener(dialog, startAppAd, startAppListener)
                                )
                                adShown(true)
                            }
                            AdType.MoPub.name -> {
                                // interstitial is null when there is no MoPub model or no
                                // interstitialId, and that case dismisses the dialog and reports
                                // false. Otherwise the listener receives both the dialog and
                                // adShown.
                                val interstitial = mopubAds.adModel?.interstitialId?.let {
                                    MoPubInterstitial(activity, it)
                                }
                                Log.d("MoPub", "Interstitial ad is loading.")
                                interstitial?.load()
                                val moPubListener = MoPubInterstitialListener(dialog, adShown)
                                interstitial?.setInterstitialAdListener(moPubListener)
                                if (interstitial == null) {
                                    dialog.dismiss()
                                    adShown(false)
                                }
                            }
                            else -> {
                                // A missing or unknown backup ends with no ad shown.
                                dialog.dismiss()
                                adShown(false)
                            }
                        }
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // Show AdMob loaded interstitial ad
                        dialog.dismiss()
                        // The full-screen callback is built around this load callback object.
                        interstitialAd.setFullScreenContentCallback(InterstitialAdCallback(this))
                        interstitialAd.show(activity)
                    }
                })
            return
        }
        adShown(false)
    }

    /**
     * Show rewarded with given activity. If rewarded is completed
     * adShowCallback() returns true otherwise false.
     */
    fun showRewarded(
        activity: Activity,
        fm: FragmentManager,
        adShowCallback: (isRewarded: Boolean, offline: Boolean) -> Unit
    ) {
        // The closures below capture and change this variable. It stays null when AdMob fails to
        // load, which makes showRewardedAd report the offline case.
        var rewardedAd: RewardedAd? = null
        val loadingDialog = LoadingDialog()
        loadingDialog.show(fm, "")

        // This is the shared end path. It dismisses the dialog, then either shows the loaded AdMob
        // ad or, when none is loaded, calls adShowCallback(false, true). isRewarded is local to
        // each call and turns true only in the earn-reward lambda. A dismissal after the reward is
        // earned therefore reports (true, false), and one before it reports (false, false).
        val showRewardedAd = {
            var isRewarded = false
            loadingDialog.dismiss()
            if (rewardedAd != null) {
                rewardedAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("rewarded ad", "Ad was dismissed.")
                        // Each loaded ad is used for a single showing. The reference is cleared
                        // once the ad is dismissed or fails to show.
                        rewardedAd = null
                        adShowCallback(isRewarded, false)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("rewarded ad", "Ad failed to show.")
                        rewardedAd = null
                        adShowCallback(isRewarded, false)
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("rewarded ad", "Ad showed fullscreen content.")
                    }
                })
                rewardedAd!!.show(activity) {
                    Log.d("rewarded ad", "User earned the reward.")
                    isRewarded = true
                }

            } else {
                adShowCallback(false, true)
            }
        }

        val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
        val adUnitId = admobModel?.rewardedId
        RewardedAd.load(context,
            adUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(loadedAd: RewardedAd) {
                    Log.d("rewarded ad", "loaded")
                    rewardedAd = loadedAd
                    showRewardedAd()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    val rule = appPreference.getAdRule()
                    when (rule?.rewardBackup) {
                        // The MoPub listener receives the callback and the dialog, so it reports
                        // the outcome. If there is no rewardedId, showRewardedAd runs instead, and
                        // because no AdMob ad is loaded it reports (false, true).
                        AdType.MoPub.name -> {
                            MoPubRewardedAds.setRewardedAdListener(
                                MoPubRewardedListener(mopubAds, adShowCallback, loadingDialog)
                            )
                            mopubAds.adModel?.rewardedId?.let {
                                MoPubRewardedAds.loadRewardedAd(it)
                            } ?: showRewardedAd()
                            Log.d("MoPub", "Reward ad is loading.")
                        }
                        AdType.Unity.name -> {
                            val unityModel = unityAds.adModel
                            // The Unity backup shows only when a Unity model exists and its
                            // rewardedId placement is ready. Otherwise the caller gets (false, true).
                            if (unityModel != null && UnityAds.isReady(unityModel.rewardedId)) {
                                UnityAds.show(activity, unityModel.rewardedId)
                                loadingDialog.dismiss()
                            } else showRewardedAd()
                        }
                        else -> {
                            // No backup applies here and rewardedAd is still null, so the caller
                            // gets (false, true).
                            showRewardedAd()
                        }
                    }
                }
            })
    }
}

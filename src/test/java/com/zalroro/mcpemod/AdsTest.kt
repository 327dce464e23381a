/*
 * Tests of the ad flow through the Koin-provided AdManager and preferences. Helpers write an
 * AD_RULE naming one backup network, or remove it for null, and read the last app-open id from the
 * log. Each test launches the main screen, drives one request kind, calls idle(), and checks the
 * view, result or preference that is left behind.
 */
package com.zalroro.mcpemod

import android.widget.FrameLayout
import ads.mediation.AdManager
import ads.preferences.AppPreferences
import app.aslan.coroutine.LoadingDialog
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.ads.AdView
import com.mopub.common.MoPub
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.zalroro.mcpemod.ads.AppOpenAds
import org.junit.Assert.*
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.shadows.ShadowLog
import standin.AdServer

class AdsTest : Robo() {
    val ads get() = get(AdManager::class.java)
    val prefs get() = get(AppPreferences::class.java)
    val backups = listOf(null, "Unity", "MoPub")
    /**
     * For a network, the stored JSON sets interstitialBackup and rewardBackup to it. For null,
     * putString with null removes the key, so getAdRule returns null.
     */
    fun backup(network: String?) = prefs.sp.edit().putString(AppPreferences.AD_RULE, network?.let { """{"interstitialBackup":"$it","rewardBackup":"$it"}""" }).apply()
    /**
     * The last message logged under the AppOpenAd tag, which the tests treat as the id in use.
     */
    fun appOpenId() = ShadowLog.getLogsForTag("AppOpenAd").last().msg

    @Test
    fun setUpPicksEachNetworksModel() {
        // Reset first, so the later assertTrue shows that the launch itself initialized the SDK.
        MoPub.isSdkInitialized = false
        launch()
        assertEquals(listOf("AdMob", "Fan", "Unity", "MoPub"), ads.run { listOf(admobModel, fanAds.adModel, unityAds.adModel, mopubAds.adModel) }.map { it?.type })
        assertEquals("admob-app-open", appOpenId())
        assertTrue(MoPub.isSdkInitialized)
        // A second AdManager built from the same singletons and initialized with no ad models. Its
        // app-open id is expected to be a fixed ad unit string rather than the configured one.
        ads.run { AdManager(app, app, prefs, fanAds, unityAds, startAppAds, mopubAds) }.initialize(emptyList())
        assertEquals("ca-app-pub-3940256099942544/3419835294", appOpenId())
    }

    @Test
    fun bannerBackupAdMobClicksAndLock() {
        val main = launch()
        val container = FrameLayout(main)
        // Each call loads into the same container, calls idle(), and returns the container's first
        // child.
        val banner = { ads.loadBanner(main, container); idle(); container.getChildAt(0) }
        // With the lock time set to now, the first load is expected to produce the
        // com.facebook.ads AdView.
        prefs.setBannerTimeLocked(System.currentTimeMillis())
        assertTrue(banner() is AdView)
        AdServer.fill = true
        // Clicking is expected to swap in the AdMob AdView and count one banner click.
        banner().performClick()
        assertTrue(container.getChildAt(0) is com.google.android.gms.ads.AdView)
        assertEquals(1, prefs.sp.getInt("BANNER_CLICK_COUNT", 0))
        // Once the lock is removed, loading is expected to bring back the com.facebook.ads view
        // and write a new lock time.
        prefs.sp.edit().remove("ADMOB_BANNER_TIME_LOCKED").apply()
        assertTrue(banner() is AdView)
        assertNotNull(prefs.sp.getString("ADMOB_BANNER_TIME_LOCKED", null))
    }

    @Test
    fun interstitialBetweenIntervalsBackupsAndNoRule() {
        val main = launch()
        val results = mutableListOf<Boolean>()
        val display = object : AdDisplayListener {
            override fun adDisplayed(ad: Ad) = Unit
            override fun adHidden(ad: Ad) = Unit
        }
        // Sets CLICK_COUNT, requests an interstitial, calls idle(), and returns how many
        // LoadingDialog fragments remain; every case expects 0.
        val show = { count: Int -> prefs.sp.edit().putInt("CLICK_COUNT", count).apply()
            ads.showInterstitial(main, main.supportFragmentManager, display) { results += it }; idle()
            main.supportFragmentManager.fragments.count { it is LoadingDialog } }
        assertEquals(0, show(1))
        assertEquals(0, show(0))
        // With no MoPub model, each backup setting is tried in turn: none, Unity, then MoPub.
        ads.mopubAds.adModel = null
        for (network in backups) {
            backup(network)
            assertEquals(0, show(0))
        }
        // One result per request: false, then true, then false for each of the three backup cases.
        assertEquals(listOf(false, true, false, false, false), results)
    }

    @Test
    fun rewardedOfflineWithoutAdAndRewardOnDismissal() {
        val main = launch()
        val results = mutableListOf<Pair<Boolean, Boolean>>()
        val show = { ads.showRewarded(main, main.supportFragmentManager) { rewarded, offline -> results += rewarded to offline }; idle() }
        // With no MoPub model, every backup setting is expected to report no reward with offline
        // true.
        ads.mopubAds.adModel = null
        for (network in backups) {
            backup(network)
            show()
        }
        // After AdServer.fill is set, the next request is expected to report a reward with offline
        // false.
        AdServer.fill = true
        show()
        assertEquals(List(3) { false to true } + (true to false), results)
    }

    @Test
    fun appOpenAdShownWhenAppComesToForeground() {
        val appOpen = AppOpenAds(app)
        // Sends ON_START directly to the observer and returns the ad held afterwards.
        val foreground = { appOpen.onStateChanged(ProcessLifecycleOwner.get(), ON_START); appOpen.appOpenAd }
        // Gives AppOpenAds a current activity; without one, ON_START only fetches.
        appOpen.onActivityStarted(launch())
        AdServer.fill = true
        // No ad is held yet, so this ON_START fetches, and after idle() the load is expected to
        // have stored one.
        foreground()
        idle()
        assertNotNull(appOpen.appOpenAd)
        AdServer.fill = false
        // This ON_START finds an ad and an activity and shows it. The expected null means
        // appOpenAd was cleared, which AppOpenAds does only in its dismissal callback.
        assertNull(foreground())
    }
}

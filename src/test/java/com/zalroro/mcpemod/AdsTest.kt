package com.zalroro.mcpemod

import android.widget.FrameLayout
import ads.mediation.AdManager
import ads.preferences.AppPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.mopub.common.MoPub
import com.zalroro.mcpemod.ads.AppOpenAds
import com.zalroro.mcpemod.view.MainAslan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import standin.AdServer

class AdsTest : Robo() {

    private val ads get() = get(AdManager::class.java)
    private val prefs get() = get(AppPreferences::class.java)
    private val display = object : AdDisplayListener {
        override fun adDisplayed(ad: Ad) {}
        override fun adHidden(ad: Ad) {}
    }

    /** The main screen with the config's ads, and a fresh banner container on it. */
    private fun screen(): Pair<MainAslan, FrameLayout> {
        val main = launch().get()
        return main to FrameLayout(main)
    }

    @Test
    fun setUpPicksEachNetworksModel() {
        screen()
        assertEquals("admob-app-open", ads.admobModel?.appOpenId)
        assertEquals("Fan", ads.fanAds.adModel?.type)
        assertEquals("Unity", ads.unityAds.adModel?.type)
        assertEquals("MoPub", ads.mopubAds.adModel?.type)
        assertTrue(MoPub.isSdkInitialized)
        assertEquals("admob-app-open", ShadowLog.getLogsForTag("AppOpenAd").last().msg)
        AdManager(app, app, prefs, ads.fanAds, ads.unityAds, ads.startAppAds, ads.mopubAds).initialize(emptyList())
        assertEquals("ca-app-pub-3940256099942544/3419835294", ShadowLog.getLogsForTag("AppOpenAd").last().msg)
    }

    @Test
    fun bannerFallsBackCountsClicksAndLocks() {
        val (main, container) = screen()
        prefs.setBannerTimeLocked(System.currentTimeMillis())
        ads.loadBanner(main, container)
        idle()
        assertTrue(container.getChildAt(0) is com.facebook.ads.AdView)
        AdServer.fill = true
        ads.loadBanner(main, container)
        idle()
        val admob = container.getChildAt(0) as com.google.android.gms.ads.AdView
        admob.performClick()
        assertEquals(1, prefs.sp.getInt("BANNER_CLICK_COUNT", 0))
        prefs.sp.edit().remove("ADMOB_BANNER_TIME_LOCKED").apply()
        ads.loadBanner(main, container)
        idle()
        assertTrue(container.getChildAt(0) is com.facebook.ads.AdView)
        assertNotNull(prefs.sp.getString("ADMOB_BANNER_TIME_LOCKED", null))
    }

    @Test
    fun interstitialBetweenIntervalsBackupAndNoRule() {
        val (main, _) = screen()
        val results = mutableListOf<Boolean>()
        prefs.sp.edit().putInt("CLICK_COUNT", 1).apply()
        ads.showInterstitial(main, main.supportFragmentManager, display) { results += it }
        idle()
        assertEquals(0, main.supportFragmentManager.fragments.count { it is app.aslan.coroutine.LoadingDialog })
        prefs.sp.edit().putInt("CLICK_COUNT", 0).apply()
        ads.showInterstitial(main, main.supportFragmentManager, display) { results += it }
        idle()
        assertEquals(0, main.supportFragmentManager.fragments.count { it is app.aslan.coroutine.LoadingDialog })
        prefs.sp.edit().remove(AppPreferences.AD_RULE).apply()
        ads.showInterstitial(main, main.supportFragmentManager, display) { results += it }
        idle()
        assertEquals(listOf(false, true, false), results)
    }

    @Test
    fun rewardedOfflineWithoutRuleAndRewardOnDismissal() {
        val (main, _) = screen()
        val results = mutableListOf<Pair<Boolean, Boolean>>()
        prefs.sp.edit().remove(AppPreferences.AD_RULE).apply()
        ads.showRewarded(main, main.supportFragmentManager) { rewarded, offline -> results += rewarded to offline }
        idle()
        AdServer.fill = true
        ads.showRewarded(main, main.supportFragmentManager) { rewarded, offline -> results += rewarded to offline }
        idle()
        assertEquals(listOf(false to true, true to false), results)
    }

    @Test
    fun appOpenAdShownWhenAppComesToForeground() {
        val main = Robolectric.setupActivity(MainAslan::class.java)
        val appOpen = AppOpenAds(app)
        appOpen.onActivityStarted(main)
        AdServer.fill = true
        appOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        idle()
        assertNotNull(appOpen.appOpenAd)
        AdServer.fill = false
        appOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        idle()
        assertNull(appOpen.appOpenAd)
    }
}

/*
 * Two feeds drive this class. Activity callbacks keep currentActivity pointing at the last started
 * or resumed activity, and the process-level ON_START triggers show-or-fetch. After an ad is
 * dismissed it is cleared and a new load starts, so at most one ad is held at a time.
 */
package com.zalroro.mcpemod.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zalroro.mcpemod.App

/** On each return to the foreground, shows the loaded app-open ad in the current activity, else fetches one. */
class AppOpenAds(val application: App) : Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * Empty until set; each fetch uses whatever id is stored here at that moment.
     */
    var appOpenAdId = ""
    var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_START) return
        val ad = appOpenAd
        val activity = currentActivity
        // fetch returns Unit, so this starts a load and ends the handler.
        if (ad == null || activity == null) return fetch()
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                fetch()
            }
        })
        ad.show(activity)
    }

    private fun fetch() = AppOpenAd.load(application, appOpenAdId, AdRequest.Builder().build(),
        object : AppOpenAd.AppOpenAdLoadCallback() {
            // Only success is handled. A failed load leaves appOpenAd null until the next ON_START
            // tries again.
            override fun onAdLoaded(ad: AppOpenAd) { appOpenAd = ad }
        })

    override fun onActivityStarted(activity: Activity) { currentActivity = activity }
    override fun onActivityResumed(activity: Activity) { currentActivity = activity }
    /**
     * Cleared only when the destroyed activity is the current one, so destroying an older activity
     * keeps the reference.
     */
    override fun onActivityDestroyed(activity: Activity) { if (currentActivity == activity) currentActivity = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

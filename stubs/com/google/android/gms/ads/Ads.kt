// Stand-in for the AdMob SDK (not served here). Loads go to standin.AdServer; a shown ad plays at once.
package com.google.android.gms.ads

import android.content.Context
import android.view.View
import standin.AdServer

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

val noFill = LoadAdError(3, "No fill")

class AdRequest {
    class Builder {
        fun addTestDevice(deviceId: String) = this
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
}

/** A banner: a plain empty view; a click on it is the ad's click. */
class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    init {
        setOnClickListener { adListener?.onAdClicked() }
    }

    fun loadAd(request: AdRequest) =
        AdServer.answer({ adListener?.onAdLoaded() }, { adListener?.onAdFailedToLoad(noFill) })
}

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
}

open class FullScreenAd {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    /**
     * AdMob calls "showed" once the ad opens and "dismissed" only when the user closes it. Here
     * both run in order before show returns, and failed-to-show never runs.
     */
    protected fun play(reward: () -> Unit = {}) {
        callback?.onAdShowedFullScreenContent()
        reward()
        callback?.onAdDismissedFullScreenContent()
    }
}

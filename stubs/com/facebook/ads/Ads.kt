// Stand-in for the Audience Network SDK (not served here). Banners are plain empty views.
package com.facebook.ads

import android.content.Context
import android.view.View
import standin.AdServer

interface Ad

class AdError(val errorMessage: String)

enum class AdSize { BANNER_HEIGHT_50 }

class AdView(context: Context, placementId: String?, adSize: AdSize) : View(context), Ad {
    /**
     * Empty: Audience Network's AdView fetches and renders a banner; this never loads or reports.
     */
    fun loadAd() {}
}

interface InterstitialAdListener {
    fun onAdLoaded(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
}

class InterstitialAd(context: Context, placementId: String?) : Ad {
    class LoadAdConfig {
        var listener: InterstitialAdListener? = null
        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }
        fun build() = this
    }

    fun buildLoadAdConfig() = LoadAdConfig()

    fun loadAd(config: LoadAdConfig) = AdServer.answer(
        { config.listener?.onAdLoaded(this) }, { config.listener?.onError(this, AdError("No fill")) })

    fun show() = true
}

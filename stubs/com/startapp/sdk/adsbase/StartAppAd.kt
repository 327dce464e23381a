// Stand-in for the StartApp SDK's interstitial (not served here): loads go to standin.AdServer; a shown
// ad is displayed and hidden at once.
package com.startapp.sdk.adsbase

import android.content.Context
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import standin.AdServer

open class Ad

class StartAppAd(context: Context) : Ad() {
    fun loadAd(listener: AdEventListener) =
        AdServer.answer({ listener.onReceiveAd(this) }, { listener.onFailedToReceiveAd(this) })

    /**
     * Displays even with nothing loaded; StartApp would call adNotDisplayed instead.
     */
    fun showAd(listener: AdDisplayListener) {
        listener.adDisplayed(this)
        listener.adHidden(this)
    }
}

// Stand-in for the StartApp SDK's listeners (not served here).
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.Ad

interface AdEventListener {
    fun onReceiveAd(ad: Ad)
    fun onFailedToReceiveAd(ad: Ad?)
}

/**
 * StartApp's listener also has adClicked and adNotDisplayed.
 */
interface AdDisplayListener {
    fun adDisplayed(ad: Ad)
    fun adHidden(ad: Ad)
}

// Stand-in for the StartApp SDK's banner (not served here): a plain empty view.
package com.startapp.sdk.ads.banner.bannerstandard

import android.content.Context
import android.view.View

class BannerStandard(context: Context) : View(context) {
    /**
     * Does nothing; StartApp's banner loads and shows an ad.
     */
    fun showBanner() {}
}

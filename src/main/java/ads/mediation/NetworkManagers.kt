/*
 * Per-network holders whose AdModel is assigned after construction. FanAds builds its interstitial
 * from that model.
 */
package ads.mediation

import android.content.Context
import ads.model.AdModel
import com.facebook.ads.InterstitialAd

class FanAds(val context: Context) {
    var adModel: AdModel? = null

    /**
     * Built on first access with the interstitialId current at that moment; later changes to
     * adModel do not rebuild it.
     */
    val interstitialAd by lazy { InterstitialAd(context, adModel?.interstitialId) }
}

class UnityAdsManager(val context: Context) {
    var adModel: AdModel? = null
}

class StartAppManager(val context: Context)

class MoPubManager(val context: Context) {
    var adModel: AdModel? = null
}

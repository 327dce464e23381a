package ads.mediation

import android.content.Context
import ads.model.AdModel
import com.facebook.ads.InterstitialAd

/** The ad networks' ids (set by AdManager.initialize from the config) and contexts. */
class FanAds(val context: Context) {
    var adModel: AdModel? = null

    // Made on first use, once initialize has set the model.
    val interstitialAd by lazy { InterstitialAd(context, adModel?.interstitialId) }
}

class UnityAdsManager(val context: Context) {
    var adModel: AdModel? = null
}

class StartAppManager(val context: Context)

class MoPubManager(val context: Context) {
    var adModel: AdModel? = null
}

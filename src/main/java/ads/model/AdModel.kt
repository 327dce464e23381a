package ads.model

/** One network's ad unit ids, as the config sends them. */
class AdModel(
    val type: String?,
    val bannerId: String?,
    val interstitialId: String?,
    val rewardedId: String?,
    val appOpenId: String?,
)

/** Which network backs AdMob up for each ad kind, and how often AdMob is tried. */
class AdRule(
    val bannerBackup: String?,
    val interstitialBackup: String?,
    val rewardBackup: String?,
    val maxClick: Int?,
    val interval: Int?,
)

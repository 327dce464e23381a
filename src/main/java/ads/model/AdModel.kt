/*
 * Data shapes that Gson fills from the config: per-network ad unit ids, plus the rule for backups,
 * click limit and interval.
 */
package ads.model

class AdModel(
    val type: String?,
    val bannerId: String?,
    val interstitialId: String?,
    val rewardedId: String?,
    val appOpenId: String?,
)

class AdRule(
    val bannerBackup: String?,
    val interstitialBackup: String?,
    val rewardBackup: String?,
    val maxClick: Int?,
    val interval: Int?,
)

/*
 * The shape of the remote config JSON that Gson fills: app name, tab switches, ad models, ad rule
 * and items.
 */
package app.mcpe.core.model

import ads.model.AdModel
import ads.model.AdRule

class Config(
    val apkName: String?,
    val tabConfig: TabConfig?,
    val ads: List<AdModel>?,
    val adRule: AdRule?,
    val items: List<Item>?,
)

class TabConfig(
    val isActiveMaps: Boolean,
    val isActiveSkins: Boolean,
    val isActiveAddOns: Boolean,
    val isActiveTextures: Boolean,
)

/**
 * CategoryFragment matches category exactly against each tab's fixed string.
 */
class Item(val name: String, val category: String)

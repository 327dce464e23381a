package app.mcpe.core.model

import ads.model.AdModel
import ads.model.AdRule

/** The config that the server sends. */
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

/** A catalogue entry; category is Map, Skin, Addon or Texture. */
class Item(val name: String, val category: String)

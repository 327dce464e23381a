package com.zalroro.mcpemod.model

/** The ad networks; the config's ad `type` and the ad rule's backups are these names. */
enum class AdType { AdMob, Fan, Unity, StartApp, MoPub }

/*
 * The supported ad network names; the tests expect the same names as AdModel.type strings.
 */
package com.zalroro.mcpemod.model

enum class AdType { AdMob, Fan, Unity, StartApp, MoPub }

/*
 * Lists the ad kinds, plus a check that is true only for EXPRESS.
 */
package com.app.bimo.library_common.ad.bean

enum class AdType { SPLASH, EXPRESS, BANNER, REWARD }

fun isExpress(adType: AdType): Boolean = adType == AdType.EXPRESS

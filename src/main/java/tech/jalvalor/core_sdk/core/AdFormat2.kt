package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * An ad unit's format: banner (B), unified banner-or-native (U), large (LB, LU), leaderboard (LeB,
 * LeU), rectangle (RB, RU), adaptive (AB, AU), custom (CB, CU), native (N), app open (AO),
 * interstitial (I), rewarded (R) and rewarded interstitial (RI). Collapsible unified formats carry
 * the collapse position. Formats with parameters are data classes, so equal formats match in lists (SdkDataRepository).
 */
@Keep
sealed class AdFormat2 {
    /** The format's code in an ad unit's placement id (CoreConfig.placementId): "B", "LeU", "RI", ... */
    val a: String get() = this::class.java.simpleName

    /** The same code, as the ad loaders name it. */
    val name: String get() = a

    data class B(val position: String = "") : AdFormat2()
    data class U(val position: String = "") : AdFormat2()
    data class LB(val position: String = "") : AdFormat2()
    data class LU(val position: String = "") : AdFormat2()
    object LeB : AdFormat2()
    object LeU : AdFormat2()
    object RB : AdFormat2()
    object RU : AdFormat2()
    data class AB(val width: Int, val position: String = "") : AdFormat2()
    data class AU(val width: Int, val position: String = "") : AdFormat2()
    data class CB(val width: Int, val height: Int) : AdFormat2()
    data class CU(val width: Int, val height: Int) : AdFormat2()
    object N : AdFormat2()
    object AO : AdFormat2()
    object I : AdFormat2()
    object R : AdFormat2()
    object RI : AdFormat2()
}

/** The SSP adapters' name for the ad format. */
typealias AdFormat = AdFormat2

/** The SSP contract's name for the ad format. */
typealias AdType = AdFormat2

package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * An in-house ad unit from the remote config: its name, and its frequency cap as a count within a
 * window of seconds (-1: no cap). The stats tracker names the cap's two numbers impressions and
 * clicks.
 */
@Keep
data class AdRequestParams(
    val label: String = "",
    val frequencyLimit: Int = -1,
    val windowSeconds: Int = -1,
    val floorPrice: Double = 0.0,
    val weight: Int = 0,
    val startMillis: Long = 0L,
    val endMillis: Long = 0L,
    /** The in-house ad's data the SSP gets with the load (ads/loader). */
    val payloads: List<String> = emptyList()
) {
    val adUnitId: String get() = label
    val impressions: Int get() = frequencyLimit
    val clicks: Int get() = windowSeconds
}

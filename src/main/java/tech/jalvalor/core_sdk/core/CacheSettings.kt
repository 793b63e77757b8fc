package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The stored in-house ads (the shape CacheSettingsSerializer describes): the flow expiry, the ads
 * and the app expiry, epoch milliseconds. A default instance holds none.
 */
@Serializable
@Keep
data class CacheSettings(
    val timestamp: Long = 0L,
    val plugins: List<PluginFiles> = emptyList(),
    val ttl: Long = 0L
)

/**
 * One stored in-house ad, built by SdkDataRepository.saveInHouseApi from an AdMeta: its six text
 * fields, the two numbers of g and of h, i as a number, j to l, and m as a number.
 */
@Serializable
@Keep
data class PluginFiles(
    val a: String,
    val b: String,
    val c: String,
    val d: String,
    val e: String,
    val f: String,
    val gFirst: Int,
    val gSecond: Int,
    val hFirst: Long,
    val hSecond: Long,
    val i: Double,
    val j: String,
    val k: String,
    val l: String,
    val m: Int
)

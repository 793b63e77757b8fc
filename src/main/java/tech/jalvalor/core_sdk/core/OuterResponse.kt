package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The in-house ad answer SdkDataRepository.saveInHouseApi decodes (the shape AdResponseSerializer
 * describes): a is the "flow,app" expiry in hours, b the in-house ads.
 */
@Serializable
@Keep
data class OuterResponse(
    val a: String,
    val b: List<AdMeta>
)

/**
 * One in-house ad of OuterResponse: thirteen required text fields a to m (the shape
 * AdMetaSerializer describes); g and h are "x,y" pairs, i a number.
 */
@Serializable
@Keep
data class AdMeta(
    val a: String,
    val b: String,
    val c: String,
    val d: String,
    val e: String,
    val f: String,
    val g: String,
    val h: String,
    val i: String,
    val j: String,
    val k: String,
    val l: String,
    val m: String
)

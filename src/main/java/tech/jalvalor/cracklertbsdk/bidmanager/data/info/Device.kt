package tech.jalvalor.cracklertbsdk.bidmanager.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding throws if any key is missing; property names are the
 * serialized keys.
 */
@Keep
@Serializable
internal data class Device(
    val userAgent: String,
    val doNotTrack: Int,
    val lmt: Int,
    val deviceType: Int,
    val os: String,
    val osVersion: String,
    val make: String,
    val model: String,
    val height: Int,
    val width: Int,
    val ppi: Int,
    val jsEnabled: Int,
    val mccmnc: String,
    val ifa: String,
    val geo: GeoCountry,
    val language: String
)

package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The body of the ad stats upload: one record per reported ad unit and one detail record per
 * network event of those units.
 */
@Keep
@Serializable
data class AdUnitSaveRequest(
    val adUnits: List<AdUnitRecord>,
    val adUnitDetails: List<AdUnitDetailRecord>,
)

/** One ad unit's counters in the ad stats upload, every value sent as text. */
@Keep
@Serializable
data class AdUnitRecord(
    val packageName: String,
    val sdkVersion: String,
    val sdkKey: String,
    val adRegion: String,
    val sspNumber: String,
    val gaid: String,
    val ssp: String,
    val adUnitId: String,
    val activeAdRatio: String,
    val impressionRatio: String,
    val compareAdRatio: String,
    val requestRatio: String,
    val activeAdUpperBound: String,
    val impressionUpperBound: String,
    val compareAdUpperBound: String,
    val activeAdLowerBound: String,
    val impressionLowerBound: String,
    val requestLowerBound: String,
    val ratio: String,
    val count: String,
)

/** One network event's counters of an ad unit in the ad stats upload, every value sent as text. */
@Keep
@Serializable
data class AdUnitDetailRecord(
    val packageName: String,
    val sdkVersion: String,
    val sdkKey: String,
    val adRegion: String,
    val sspNumber: String,
    val gaid: String,
    val ssp: String,
    val adUnitId: String,
    val eventType: String,
    val activeAdRatio: String,
    val activeAdUpperBound: String,
    val activeAdLowerBound: String,
    val activeAdHitRatio: String,
    val impressionRatio: String,
    val impressionUpperBound: String,
    val impressionLowerBound: String,
    val impressionHitRatio: String,
    val compareAdRatio: String,
    val compareAdUpperBound: String,
    val compareAdLowerBound: String,
    val requestRatio: String,
    val requestUpperBound: String,
    val requestLowerBound: String,
    val ratio: String,
    val count: String,
)

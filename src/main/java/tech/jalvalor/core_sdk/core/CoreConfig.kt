package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial names keep the short keys used in the serialized config.
@Keep
@Serializable
data class CoreConfig(
    @SerialName("a") val placementId: String = "",
    @SerialName("b") val adUnitId: String = "",
    @SerialName("c") var sessionToken: String = "",
    @SerialName("d") val campaignId: String = "",
    @SerialName("e") val countryCode: String = "",
    @SerialName("f") val minScore: Double = 0.01,
    @SerialName("g") val maxScore: Double = 0.2,
    @SerialName("h") val channelNames: List<String> = Collections.synchronizedList(
        mutableListOf("1", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15")
    ),
    @SerialName("i") val channelWeights: List<Int> = Collections.synchronizedList(
        mutableListOf(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10)
    ),
    @SerialName("j") val timeoutMs: Int = 0,
    @SerialName("k") val retryCount: Int = 0,
    @SerialName("l") val widthPx: Int = -1,
    @SerialName("m") val heightPx: Int = -1,
    @SerialName("n") val label: String = "",
    @SerialName("o") val minVersion: Int = 1,
    @SerialName("p") val maxVersion: Int = 1,
    @SerialName("q") val entries: List<ThresholdConfig> = Collections.synchronizedList(mutableListOf()),
    @SerialName("r") val startHour: Int = 0,
    @SerialName("s") val endHour: Int = 0,
    @SerialName("t") val priority: Int = 1,
    @SerialName("u") val enabled: Boolean = false,
    @SerialName("v") val frequency: Int = 0,
    @SerialName("w") val trackingEnabled: Boolean = true,
    @SerialName("x") val sdkVersion: String = "",
    @SerialName("z") val bufferSize: Int = 0,
    @SerialName("aa") val peakRate: Double = 0.0,
    @SerialName("ab") val averageRate: Double = 0.0,
    @SerialName("ac") val minRate: Double = 0.0,
    @SerialName("ad") val maxRate: Double = 0.0,
    @SerialName("ae") val defaultRate: Double = 0.0,
    @SerialName("af") val extraData: String = "",
    @SerialName("ag") val dailyLimit: Int = 1,
    @SerialName("ah") val fallbackKey: String = "",
    @SerialName("ai") val fallbackWeight: Int = 1,
    @SerialName("aj") val altKey: String = "",
    @SerialName("ak") val altLimit: Int = 1,
    @SerialName("al") val altIds: List<Int> = Collections.synchronizedList(mutableListOf()),
    @SerialName("am") val altScores: List<Double> = Collections.synchronizedList(mutableListOf()),
    @SerialName("an") val footer: String = "",
    @SerialName("ao") val flags: Int = 0
)

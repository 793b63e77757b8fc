package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One ad unit of the remote config (ContentPayload.items): 38 required text fields keyed "1" to
 * "40" (no "2", no "24"), the eleventh a list of per-network rules. SdkDataRepository turns each
 * into CoreConfigs.
 */
@Serializable
@Keep
data class ContentItem(
    @SerialName("1") val a: String,
    @SerialName("3") val c: String,
    @SerialName("4") val d: String,
    @SerialName("5") val e: String,
    @SerialName("6") val f: String,
    @SerialName("7") val g: String,
    @SerialName("8") val h: String,
    @SerialName("9") val i: String,
    @SerialName("10") val j: String,
    @SerialName("11") val k: String,
    @SerialName("12") val l: List<ListItem>,
    @SerialName("13") val m: String,
    @SerialName("14") val n: String,
    @SerialName("15") val o: String,
    @SerialName("16") val p: String,
    @SerialName("17") val q: String,
    @SerialName("18") val r: String,
    @SerialName("19") val s: String,
    @SerialName("20") val t: String,
    @SerialName("21") val u: String,
    @SerialName("22") val v: String,
    @SerialName("23") val w: String,
    @SerialName("25") val y: String,
    @SerialName("26") val z: String,
    @SerialName("27") val aa: String,
    @SerialName("28") val ab: String,
    @SerialName("29") val ac: String,
    @SerialName("30") val ad: String,
    @SerialName("31") val ae: String,
    @SerialName("32") val af: String,
    @SerialName("33") val ag: String,
    @SerialName("34") val ah: String,
    @SerialName("35") val ai: String,
    @SerialName("36") val aj: String,
    @SerialName("37") val ak: String,
    @SerialName("38") val al: String,
    @SerialName("39") val am: String,
    @SerialName("40") val an: String
)

/** One per-network rule of a remote ad unit (ContentItem.l), turned into a ThresholdConfig. */
@Serializable
@Keep
data class ListItem(
    @SerialName("1") val a: String,
    @SerialName("2") val b: String,
    @SerialName("3") val c: String,
    @SerialName("4") val d: String,
    @SerialName("5") val e: String,
    @SerialName("6") val f: String,
    @SerialName("7") val g: String
)

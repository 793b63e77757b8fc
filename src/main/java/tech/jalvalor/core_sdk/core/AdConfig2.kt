/*
 * Serializable settings record of limits, upper and lower bounds, a ratio, a count and event
 * stats, stored under keys a to g, so renaming properties leaves the stored format intact.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Events is a synchronized list, so iterating it still requires holding the list's own lock.
 */
@Keep
@Serializable
data class AdConfig2(
    @SerialName("a")
    val key: String = "",
    @SerialName("b")
    val limits: LongQuad = LongQuad(),
    @SerialName("c")
    val upperBound: LongTriple = LongTriple(),
    @SerialName("d")
    val lowerBound: LongTriple = LongTriple(),
    @SerialName("e")
    var ratio: Double = 0.0,
    @SerialName("f")
    var count: Long = 0,
    @SerialName("g")
    val events: MutableList<Stats> = Collections.synchronizedList(mutableListOf()),
)

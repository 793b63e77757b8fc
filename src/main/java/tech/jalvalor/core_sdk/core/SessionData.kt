/*
 * Top-level serializable session holding ConfigGroup items, a label and a source; startTime and
 * source come from the clock and SdkDefaults only when not supplied.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sdk.SdkDefaults

/**
 * Defaults run on each construction or decode that lacks the key, so copy() keeps the existing
 * startTime while a fresh instance takes the current time.
 */
@Keep
@Serializable
data class SessionData(
    @SerialName("a")
    var startTime: Long = System.currentTimeMillis(),
    @SerialName("b")
    var items: MutableList<ConfigGroup> = Collections.synchronizedList(mutableListOf()),
    @SerialName("c")
    var label: String = "",
    @SerialName("d")
    val source: String = SdkDefaults.source()
)

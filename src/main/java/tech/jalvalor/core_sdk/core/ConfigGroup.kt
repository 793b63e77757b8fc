/*
 * Named, toggleable group of AdConfig2 entries; enabled can be changed in place and defaults to
 * false, so a group decoded without key c stays off.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ConfigGroup(
    @SerialName("a")
    val title: String = "",
    @SerialName("b")
    val entries: MutableList<AdConfig2> = Collections.synchronizedList(mutableListOf()),
    @SerialName("c")
    var enabled: Boolean = false,
)

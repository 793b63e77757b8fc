package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SettingsItem(
    val label: String = "",
    var priority: Int = 0,
    var limit: Int = 0,
) {
    // Compact form: values only, without property names
    override fun toString(): String = "" + label + "" + priority + "" + limit + ")"
}

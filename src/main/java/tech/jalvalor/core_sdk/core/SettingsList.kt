/*
 * Wraps a serializable list of SettingsItem entries, which defaults to a synchronized list that
 * locks each single add, remove or get call.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SettingsList(
    var items: MutableList<SettingsItem> = Collections.synchronizedList(mutableListOf())
) {
    // Compact form: values only, without property names
    override fun toString(): String = "" + items + ")"
}

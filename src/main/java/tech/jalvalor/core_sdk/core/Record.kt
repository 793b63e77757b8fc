/*
 * A named entry carrying a list of Long ids, serialized under keys "a" and "b"; Batch holds a list
 * of these.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Collections

@Keep
@Serializable
data class Record(
    @SerialName("a") val name: String,
    @SerialName("b") val ids: MutableList<Long> = mutableListOf<Long>().let {
        /**
         * Each list call locks the list, but iteration must synchronize on the list itself.
         */
        Collections.synchronizedList(it)
    }
)

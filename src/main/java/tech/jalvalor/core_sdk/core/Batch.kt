/*
 * Serializable wrapper holding a list of Record entries under key "a".
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Collections

@Keep
@Serializable
data class Batch(
    @SerialName("a") val entries: MutableList<Record> = mutableListOf<Record>().let {
        /**
         * The synchronized wrapper guards single calls, but iterating still needs a lock on the
         * list.
         */
        Collections.synchronizedList(it)
    }
)

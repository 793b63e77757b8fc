/*
 * Describes a serializable settings bundle in which every property has a default, so a decoded
 * payload may leave out any field. Its list fields default to Collections.synchronizedList
 * wrappers, which lock each single call, while iterating over them still needs a synchronized
 * block on the list.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.Serializable

/**
 * As a data class, copy() hands the same list objects to the new instance, so changing rules,
 * allowedCodes or excludedCodes through a copy also changes the original.
 */
@Keep
@Serializable
data class RemoteSettings(
    val enabled: Boolean = false,
    val rules: MutableList<CoreConfig> = Collections.synchronizedList(mutableListOf()),
    val delayMillis: Long = 0L,
    val allowedCodes: MutableList<String> = Collections.synchronizedList(
        mutableListOf("1", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15")
    ),
    val cacheDurationMillis: Long = 1000L * 60 * 60 * 24, // 1 day
    val verbose: Boolean = false,
    val secure: Boolean = false,
    val sampleRate: Double = 0.5,
    val maxRetries: Int = 5,
    val tag: String = "0",
    val minVersion: Int = -1,
    val maxVersion: Int = -1,
    val testMode: Boolean = false,
    val optedOut: Boolean = false,
    val region: String = "",
    val locale: String = "",
    val label: String = "",
    val priority: Int = 0,
    val weight: Double = 1.0,
    val excludedCodes: MutableList<String> = Collections.synchronizedList(mutableListOf()),
    val active: Boolean = false
) {
    // Compact form: values only, without property names
    override fun toString(): String =
        "" + enabled + "" + rules + "" + delayMillis + "" + allowedCodes + "" + cacheDurationMillis + "" + verbose +
            "" + secure + "" + sampleRate + "" + maxRetries + "" + tag + "" + minVersion + "" + maxVersion +
            "" + testMode + "" + optedOut + "" + region + "" + locale + "" + label + "" + priority +
            "" + weight + "" + excludedCodes + "" + active + ")"
}

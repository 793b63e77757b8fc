/*
 * Immutable serializable price entry with no defaults, so decoding fails whenever any of keys a to
 * e is missing.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdPrice(
    @SerialName("a")
    val code: String,
    @SerialName("b")
    val name: String,
    @SerialName("c")
    val currency: String,
    @SerialName("d")
    val amount: Double,
    @SerialName("e")
    val timestamp: Long,
) {
    /**
     * The empty companion gives extension functions a place to hang as AdPrice members.
     */
    companion object
}

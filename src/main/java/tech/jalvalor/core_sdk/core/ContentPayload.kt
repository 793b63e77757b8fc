/*
 * Holds one content record and its nested items for kotlinx.serialization, mapping each readable
 * property to a single-letter serialized key so the encoded form stays short.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ContentPayload(
    @SerialName("a") val kind: String,
    @SerialName("b") val items: List<ContentItem>,
    @SerialName("c") val title: String,
    @SerialName("d") val subtitle: String,
    @SerialName("e") val description: String,
    @SerialName("f") val url: String,
    @SerialName("g") val imageUrl: String,
    @SerialName("h") val iconUrl: String,
    @SerialName("i") val ctaText: String,
    @SerialName("j") val ctaUrl: String,
    @SerialName("k") val trackingUrl: String,
    @SerialName("l") val category: String,
    @SerialName("m") val brand: String,
    @SerialName("n") val price: String,
    @SerialName("p") val currency: String,
    @SerialName("q") val rating: String,
    @SerialName("r") val reviewCount: String,
    @SerialName("s") val badge: String,
    @SerialName("t") val footer: String,
    @SerialName("u") val extraOne: String,
    @SerialName("v") val extraTwo: String
)

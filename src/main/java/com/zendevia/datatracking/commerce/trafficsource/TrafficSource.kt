/*
 * Key-value entry with an expiration timestamp; SerializedName fixes each JSON key to the name
 * shown.
 */
package com.zendevia.datatracking.commerce.trafficsource

import com.google.gson.annotations.SerializedName

internal data class TrafficSource(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String,
    @SerializedName("expirationTimestamp") val expirationTimestamp: Long,
)

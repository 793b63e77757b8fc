/*
 * Pairs an option name with its value for one product unit.
 */
package com.zendevia.channelconn.product

import com.google.gson.annotations.SerializedName

data class LivestreamUnitOptions(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: String
)

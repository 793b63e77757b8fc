/*
 * Gson fills one sellable unit of a product from JSON, nesting its option name and value pairs as
 * LivestreamUnitOptions.
 */
package com.zendevia.channelconn.product

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out unit_ext_id, unit_name, the options and both image fields, but must
 * pass id, price, URL and position.
 */
data class LivestreamProductUnit(
    @SerializedName("unit_ext_id") var unitExtId: String? = null,
    @SerializedName("id") var id: String,
    @SerializedName("unit_name") var unitName: String? = null,
    @SerializedName("unit_price") var unitPrice: Double,
    @SerializedName("unit_url") var unitUrl: String,
    @SerializedName("unit_options_v2") var unitOptionsV2: List<LivestreamUnitOptions> = emptyList(),
    @SerializedName("image_src") var imageSrc: String? = null,
    @SerializedName("image_id") var imageId: String? = null,
    @SerializedName("unit_position") var unitPosition: Int
)

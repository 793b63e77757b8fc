/*
 * Holds one product image as Gson reads it from JSON; only image_position may be null.
 */
package com.zendevia.channelconn.product

import com.google.gson.annotations.SerializedName

data class LivestreamProductImage(
    @SerializedName("id") var id: String,
    @SerializedName("image_src") var imageSrc: String,
    @SerializedName("image_id") var imageId: String,
    @SerializedName("image_position") var imagePosition: Int?
)

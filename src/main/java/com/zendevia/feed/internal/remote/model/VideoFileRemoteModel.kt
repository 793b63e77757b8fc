/*
 * Describes one video file that Gson parses from JSON, with a companion GraphQL fragment that
 * selects the same seven keys. The nullable properties accept JSON values that are absent or null.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class VideoFileRemoteModel(
    @SerializedName("fileUrl") val fileUrl: String,
    @SerializedName("format") val format: String,
    @SerializedName("hasWatermark") val hasWatermark: Boolean?,
    @SerializedName("height") val height: Int?,
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String?,
    @SerializedName("width") val width: Int?
) {
    companion object {
        /**
         * Each name here matches a SerializedName key above. If a field is left out, the query
         * never asks for it, so the matching property gets no value from the response.
         */
        val gqlFragment: GqlField = gqlFragment {
            field("fileUrl")
            field("format")
            field("hasWatermark")
            field("height")
            field("id")
            field("type")
            field("width")
        }
    }
}

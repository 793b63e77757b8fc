/*
 * Holds one subtitle track as its key, locale and url, parsed by Gson, with a fixed fragment
 * selecting exactly those three fields for parent models to embed.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class SubtitleRemoteModel(
    @SerializedName("key")
    val key: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("url")
    val url: String
) {
    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("key")
            field("locale")
            field("url")
        }
    }
}

package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

/** A video's call to action as the feed backend sends it. */
internal data class CallToActionRemoteModel(
    @SerializedName("type") val type: String?,
    @SerializedName("typeTranslation") val typeTranslation: String?,
    @SerializedName("trackUrl") val trackUrl: String?,
    @SerializedName("url") val url: String?,
) {
    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("type")
            field("typeTranslation")
            field("trackUrl")
            field("url")
        }
    }
}

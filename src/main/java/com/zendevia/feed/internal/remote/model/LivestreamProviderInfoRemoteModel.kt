/*
 * Wraps the livestream provider name, which the fragment selects as a plain field and the JSON
 * reader turns into an enum constant.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class LivestreamProviderInfoRemoteModel(
    @SerializedName("name")
    val name: LivestreamProviderRemoteModel,
) {
    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("name")
        }
    }
}

/*
 * Carries two chat switches for a livestream; the fragment selects exactly the two names the
 * fields are read from, keeping query and parsing in step.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class LivestreamConfigRemoteModel(
    @SerializedName("chatEnabled")
    val chatEnabled: Boolean,
    @SerializedName("displayChatInReplay")
    val displayChatInReplay: Boolean,
) {

    companion object {
        val gqlFragment: GqlField = gqlFragment {
            field("chatEnabled")
            field("displayChatInReplay")
        }
    }
}

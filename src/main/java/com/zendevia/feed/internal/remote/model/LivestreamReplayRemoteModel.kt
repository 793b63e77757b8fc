/*
 * Holds a livestream's replay URL and an optional skipsTo offset, with a GraphQL fragment that
 * requests exactly those two keys for Gson to map back.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName

internal data class LivestreamReplayRemoteModel(
    @SerializedName("replayUrl") val replayUrl: String,
    @SerializedName("skipsTo") val skipsTo: Double?,
) {

    companion object {
        val gqlFragment = gqlFragment {
            field("replayUrl")
            field("skipsTo")
        }
    }
}

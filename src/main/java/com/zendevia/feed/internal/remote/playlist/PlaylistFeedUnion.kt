/*
 * Selects each branch of the createChannelPlaylistFeed result. A Feed yields its first page,
 * PlaylistNotFoundError yields its message, and Error uses the request's error fragment.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class PlaylistFeedUnion(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", FirstItemsConnectionField(pageSize, request))
        mutation.field("PlaylistNotFoundError", PlaylistNotFoundErrorField)
        mutation.fragment("Error", request.errorFragment)
    }
}

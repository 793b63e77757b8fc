/*
 * Selects the union result of createChannelPlaylistFeed by passing the page size and request on to
 * PlaylistFeedUnion.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class CreateChannelPlaylistFeedMutation(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.union(PlaylistFeedUnion(pageSize, request))
    }
}

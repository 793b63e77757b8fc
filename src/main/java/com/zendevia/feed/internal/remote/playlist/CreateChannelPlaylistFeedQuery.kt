/*
 * Builds the top-level createChannelPlaylistFeed query. The request's channelId and playlistId are
 * cast to String and sent as arguments, and the result selection is handed to a chain of builders
 * that ends in the feed's first page.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateChannelPlaylistFeedQuery(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
) : (GqlQuery) -> Unit {
    override fun invoke(query: GqlQuery) {
        query.mutation(
            "createChannelPlaylistFeed",
            gqlParamOf(
                GqlParameterType.String("channelId", request.channelId as String),
                GqlParameterType.String("playlistId", request.playlistId as String),
            ),
            CreateChannelPlaylistFeedMutation(pageSize, request),
        )
    }
}

/*
 * Builds GraphQL request strings for a channel playlist feed. cursorAt yields the mutation that
 * creates the feed, and buildQuery yields a "feed" request addressed by id. Both hand this source
 * to the shared builders.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class PlaylistFeedRemoteSource(
    val channelId: String,
    val playlistId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.Playlist,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedSource(
    httpClient,
    authenticator,
    logger,
    shareBaseUrl,
    feedResource,
    networkMonitor,
    logoConfig
) {
    /**
     * Takes only pageSize and this source. Unlike buildQuery, no target id or share URL is
     * involved.
     */
    override fun cursorAt(pageSize: Int): String = gqlMutation(
        CreateChannelPlaylistFeedQuery(
            pageSize,
            this,
        )
    ).makeQueryString()

    override fun buildQuery(
        pageSize: Int,
        targetId: String?,
        shareBaseUrl: String?
    ): String = gqlQuery {
        // A null targetId is sent as an empty id, and a null shareBaseUrl as an empty string, so
        // building never fails on null. The qualified this is needed because a plain this inside
        // the gqlQuery lambda would refer to the builder receiver.
        mutation(
            name = "feed",
            parameters = gqlParamOf(
                GqlParameterType.String("id", targetId.orEmpty())
            ),
            funcDefinition = FeedUnionMutation(pageSize, this@PlaylistFeedRemoteSource, shareBaseUrl.orEmpty())
        )
    }.makeQueryString()
}

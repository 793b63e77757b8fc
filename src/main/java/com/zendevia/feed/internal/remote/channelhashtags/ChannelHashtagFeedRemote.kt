/*
 * Builds the GraphQL request strings for a channel's hashtag feed. The transport, authentication,
 * logging and config dependencies go unchanged to RemoteFeedSource. cursorAt renders a mutation
 * and buildQuery renders a query, and both hand this instance to the builder objects they create.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class ChannelHashtagFeedRemote(
    val channelId: String,
    val hashtagFilterExpression: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.ChannelHashtag,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig
) : RemoteFeedSource(
    httpClient = httpClient,
    authenticator = authenticator,
    logger = logger,
    shareBaseUrl = shareBaseUrl,
    feedResource = feedResource,
    networkMonitor = networkMonitor,
    logoConfig = logoConfig
) {

    override fun cursorAt(first: Int): String {
        return gqlMutation(CreateChannelHashtagFeedMutation(first, this))
            .makeQueryString()
    }

    /**
     * The channelId parameter hides the property of the same name. A null channelId or cursor
     * reaches HashtagFeedQuery as an empty string, so a call with cursor null still passes "" as
     * the cursor.
     */
    override fun buildQuery(first: Int, channelId: String?, cursor: String?): String {
        return gqlQuery(HashtagFeedQuery(channelId.orEmpty(), this, first, cursor.orEmpty()))
            .makeQueryString()
    }
}

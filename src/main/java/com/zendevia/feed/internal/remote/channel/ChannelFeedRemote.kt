/*
 * Specializes RemoteFeedSource for one channel, forwarding every constructor dependency unchanged
 * to the base class and keeping only channelId for itself. Both overrides render GraphQL text and
 * hand this instance to their builders, so nested blocks can read from it.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class ChannelFeedRemote(
    // Read-only property
    val channelId: String,
    // Constructor parameters from RemoteFeedSource
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.Channel,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig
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
     * Built through gqlMutation from only the batch size and this instance, with no id or cursor.
     */
    override fun cursorAt(batchSize: Int): String {
        return gqlMutation(CreateChannelPersonalizedFeedQuery(batchSize, this)).makeQueryString()
    }

    /**
     * batchSize becomes the builder's pageSize, and the nullable id and cursor are passed through
     * for FeedQueryLambda to default.
     */
    override fun buildQuery(batchSize: Int, paramValue: String?, afterCursor: String?): String {
        return gqlQuery(FeedQueryLambda(paramValue, this, batchSize, afterCursor)).makeQueryString()
    }
}

/*
 * Builds the GraphQL text that the shared remote feed source sends for a discovery feed. It passes
 * itself as the fragments provider to the selection builders. cursorAt wraps a discover-feed
 * mutation for a given index. buildQuery wraps a "feed" call keyed by feed id, whose selection
 * pages by count and cursor. Both methods return the string from makeQueryString.
 */
package com.zendevia.feed.internal.remote.discovery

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

internal class DiscoverFeedFragments(
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String, // Cannot be null here
    feedResource: FeedResource.Discovery,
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

    override fun cursorAt(index: Int): String {
        return gqlMutation(
            CreateDiscoverFeedMutation(
                index,
                this
            )
        ).makeQueryString()
    }


    override fun buildQuery(
        count: Int,
        feedId: String?,
        cursor: String?,
    ): String {
        val query = gqlQuery {
            // feedId must not be null, because the cast throws on null. A null cursor is sent as
            // an empty string.
            mutation(
                name = "feed",
                parameters = gqlParamOf(
                    GqlParameterType.String("id", feedId as String)
                ),
                funcDefinition = FeedOrNotFoundSelection(
                    first = count,
                    fragments = this@DiscoverFeedFragments,
                    cursor = cursor.orEmpty()
                )
            )
        }
        return query.makeQueryString()
    }
}

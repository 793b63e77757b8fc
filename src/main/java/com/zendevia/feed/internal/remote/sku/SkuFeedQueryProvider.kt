/*
 * Builds GraphQL query strings for a feed of SKU items, bound to a channel ID and a list of
 * product external IDs, on top of RemoteFeedSource. buildQuery reads one page of an existing feed
 * by ID, page size and cursor, while cursorAt builds the mutation that creates the feed. Both hand
 * this provider itself to their nested builders.
 */
package com.zendevia.feed.internal.remote.sku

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

/**
 * Only channelId and productExtIds are kept as public properties; every other argument goes
 * straight to RemoteFeedSource.
 */
internal class SkuFeedQueryProvider(
    val channelId: String,
    val productExtIds: List<String>,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.Sku,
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
     * feedId and afterCursor are cast to non-null String, so a null for either throws while the
     * query is built.
     */
    override fun buildQuery(first: Int, feedId: String?, afterCursor: String?) =
        gqlQuery {
            mutation("feed",
                gqlParamOf(
                    GqlParameterType.String("id", feedId as String),
                )) {
                // The union answers either as a Feed with its id and items or as a
                // FeedNotFoundError read through errorFragment.
                union {
                    field("Feed") {
                        field("id")
                        // The item selection comes from PageInfoEdgesMutation, built with this
                        // provider.
                        mutation(
                            "itemsConnection",
                            gqlParamOf(
                                GqlParameterType.Int("first", first),
                                GqlParameterType.String("after", afterCursor as String)
                            ),
                            PageInfoEdgesMutation(this@SkuFeedQueryProvider)
                        )
                    }
                    fragment("FeedNotFoundError", errorFragment)
                }
            }
        }.makeQueryString()

    /**
     * Creates the channel's feed of the videos that show these product external IDs, sized by
     * `first`.
     */
    override fun cursorAt(first: Int) =
        gqlMutation(CreateChannelProductExtIdFeedQuery(first, this)).makeQueryString()
}

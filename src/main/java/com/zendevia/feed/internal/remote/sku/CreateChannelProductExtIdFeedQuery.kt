package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

/**
 * Builds the GraphQL mutation used to create an external-id–keyed SKU feed.
 *
 * The mutation accepts a channel id and a list of product external ids and selects either
 * the created feed with its items, a channel-not-found error, or a generic error.
 *
 * [first] is passed to the nested `itemsConnection` selection.
 */
internal class CreateChannelProductExtIdFeedQuery(
    private val first: Int,
    private val request: SkuFeedQueryProvider,
) : (GqlQuery) -> Unit {

    override fun invoke(query: GqlQuery) {
        query.mutation(
            "createChannelProductExtIdFeed",
            gqlParamOf(
                GqlParameterType.String("channelId", request.channelId),
                GqlParameterType.ListParam("productExtIds", request.productExtIds),
            )
        ) {
            union {
                field("Feed") {
                    field("id")
                    // first caps how many items the newly created feed returns, with pageInfo
                    // selected alongside the edges.
                    mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", first))) {
                        fragment("pageInfo", request.pageInfoFragment)
                        fragment("edges", request.feedFragment)
                    }
                }
                // A missing channel comes back as its own type carrying only a message.
                field("ChannelNotFoundError") {
                    field("message")
                }
                // Any other error type is read through the provider's shared error fragment.
                fragment("Error", request.errorFragment)
            }
        }
    }
}

package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlMutation

/**
 * Adds the "pageInfo" and "edges" fragments of a [SkuFeedQueryProvider] to a GQL mutation.
 */
internal class PageInfoEdgesMutation(
    private val request: SkuFeedQueryProvider,
) : (GqlMutation) -> Unit {

    /**
     * Adds pageInfo before edges, the same order CreateChannelProductExtIdFeedQuery uses inside
     * itemsConnection.
     */
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", request.pageInfoFragment)
        mutation.fragment("edges", request.feedFragment)
    }
}

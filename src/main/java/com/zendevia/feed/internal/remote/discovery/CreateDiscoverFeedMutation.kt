/*
 * Root of the discover feed request. When a query builder invokes it, it adds a createDiscoverFeed
 * mutation with no arguments, and DiscoverFeedUnionSelection fills its body.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlQuery

internal class CreateDiscoverFeedMutation(
    private val first: Int,
    private val fragments: DiscoverFeedFragments
) : Function1<GqlQuery, Unit> {

    override fun invoke(query: GqlQuery) {
        query.mutation(
            name = "createDiscoverFeed",
            funcDefinition = DiscoverFeedUnionSelection(first, fragments)
        )
    }

}

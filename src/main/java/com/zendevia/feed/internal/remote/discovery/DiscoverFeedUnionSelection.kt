/*
 * Second level of the createDiscoverFeed tree. It opens a union and fills its branches through
 * FeedOrErrorUnionSelection, passing first and fragments down as they are.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class DiscoverFeedUnionSelection(
    private val first: Int,
    private val fragments: DiscoverFeedFragments
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.union(
            gFragmentLambda = FeedOrErrorUnionSelection(first, fragments)
        )
    }
}

/*
 * Cursor-based counterpart of DiscoverFeedUnionSelection. It opens a union and passes its branches
 * to FeedOrNotFoundUnionSelection, forwarding first, fragments and the cursor unchanged.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class FeedOrNotFoundSelection(
    private val first: Int,
    private val fragments: DiscoverFeedFragments,
    private val cursor: String
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.union(gFragmentLambda = FeedOrNotFoundUnionSelection(first, fragments, cursor))
    }
}

/*
 * Defines the two union branches of the first-page discover feed response. One is a Feed branch
 * whose items are limited only by page size, and the other is an Error branch.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class FeedOrErrorUnionSelection(
    private val first: Int,
    private val fragments: DiscoverFeedFragments
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.field(
            name = "Feed",
            createField = ItemsConnectionFirstField(first, fragments)
        )

        // The Error branch uses the same errorFragment that FeedOrNotFoundUnionSelection uses for
        // FeedNotFoundError.
        mutation.fragment(
            name = "Error",
            fragment = fragments.errorFragment
        )
    }
}

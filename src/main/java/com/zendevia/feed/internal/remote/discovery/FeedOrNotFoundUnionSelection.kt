/*
 * Defines the union branches for a later discover feed page. One is a Feed branch whose items
 * start after the given cursor, and the other is a FeedNotFoundError branch.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class FeedOrNotFoundUnionSelection(
    private val first: Int,
    private val fragments: DiscoverFeedFragments,
    private val cursor: String
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.field(
            name = "Feed",
            createField = ItemsConnectionCursorField(first, fragments, cursor)
        )

        // The not-found branch is filled with the same errorFragment as the first-page Error
        // branch, so both error shapes share one selection.
        mutation.fragment(
            name = "FeedNotFoundError",
            fragment = fragments.errorFragment
        )
    }
}

/*
 * Paged union selection: the Feed branch goes to FeedItemsPagedField with the cursor, and
 * FeedNotFoundError reuses the remote's errorFragment.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class FeedPagedUnion(
    private val first: Int,
    private val api: ChannelFeedRemote,
    private val after: String
) : Function1<GqlMutation, Unit> {
    override fun invoke(query: GqlMutation) {
        with(query) {
            field("Feed", FeedItemsPagedField(first, api, after))
            fragment("FeedNotFoundError", api.errorFragment)
        }
    }
}

/*
 * Adds the remote's pageInfo and edges fragments to the first-page itemsConnection, matching
 * FeedItemsPagedFragments field for field.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class FeedItemsFragments(
    private val remote: ChannelFeedRemote
) : Function1<GqlMutation, Unit> {
    override fun invoke(query: GqlMutation) {
        with(query) {
            fragment("pageInfo", remote.pageInfoFragment)
            fragment("edges", remote.feedFragment)
        }
    }
}

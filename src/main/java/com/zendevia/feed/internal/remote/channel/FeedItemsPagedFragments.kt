/*
 * Requests the pageInfo and edges fragments of the paged itemsConnection from the shared remote,
 * matching FeedItemsFragments.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class FeedItemsPagedFragments(
    private val api: ChannelFeedRemote
) : Function1<GqlMutation, Unit> {

    override fun invoke(query: GqlMutation) {
        with(query) {
            fragment("pageInfo", api.pageInfoFragment)
            fragment("edges", api.feedFragment)
        }
    }
}

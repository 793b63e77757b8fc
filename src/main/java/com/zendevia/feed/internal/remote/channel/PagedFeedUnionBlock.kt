/*
 * Paged counterpart of CreateFeedUnionBlock: first, the remote and the after cursor pass unchanged
 * into a FeedPagedUnion registered as the union.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class PagedFeedUnionBlock(
    private val first: Int,
    private val api: ChannelFeedRemote,
    private val after: String
) : Function1<GqlMutation, Unit> {

    override fun invoke(query: GqlMutation) {
        with(query) {
            union(FeedPagedUnion(first, api, after))
        }
    }
}

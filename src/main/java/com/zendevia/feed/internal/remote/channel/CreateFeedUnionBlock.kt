/*
 * Passes first and the remote unchanged into a FeedUnion and registers it as the mutation's union
 * selection.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class CreateFeedUnionBlock(
    private val first: Int,
    private val api: ChannelFeedRemote
) : Function1<GqlMutation, Unit> {

    override fun invoke(query: GqlMutation) {
        with(query) {
            union(FeedUnion(first, api))
        }
    }
}

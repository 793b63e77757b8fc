/*
 * Adds a union selection to a GqlMutation, passing first, request and after unchanged to
 * FeedUnionSelection to fill it.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class FeedResultSelection(
    private val first: Int,
    private val request: ChannelHashtagFeedRemote,
    private val after: String
) : (GqlMutation) -> Unit {
    override fun invoke(data: GqlMutation) {
        data.union(FeedUnionSelection(first, request, after))
    }
}

/*
 * Outermost step of the hashtag feed chain: it wraps FeedUnionBuilder in a union on the mutation
 * and passes the page size and remote through unchanged.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class FeedUnionMutation(
    private val first: Int,
    private val hashtagsQuery: ChannelHashtagFeedRemote
) : (GqlMutation) -> Unit {
    override fun invoke(receiver: GqlMutation) {
        with(receiver) {
            union(FeedUnionBuilder(first, hashtagsQuery))
        }
    }
}

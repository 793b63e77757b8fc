/*
 * Fills a union selection with three parts: a Feed branch whose items come from
 * ItemsConnectionField, a ChannelNotFoundError branch asking only for message, and the remote's
 * errorFragment under Error.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class FeedUnionBuilder(
    private val first: Int,
    private val hashtagsQuery: ChannelHashtagFeedRemote
) : (GqlMutation) -> Unit {
    override fun invoke(receiver: GqlMutation) {
        with(receiver) {
            field("Feed", ItemsConnectionField(first, hashtagsQuery))
            field("ChannelNotFoundError", MessageField)
            fragment("Error", hashtagsQuery.errorFragment)
        }
    }
}

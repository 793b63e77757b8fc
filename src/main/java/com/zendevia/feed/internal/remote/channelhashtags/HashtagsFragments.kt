/*
 * Innermost step of the chain: it attaches the remote's pageInfoFragment as pageInfo and its
 * feedFragment as edges, so both selections come from ChannelHashtagFeedRemote rather than being
 * written here.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class HashtagsFragments(private val hashtagsQuery: ChannelHashtagFeedRemote) : (GqlMutation) -> Unit {
    override fun invoke(receiver: GqlMutation) {
        with(receiver) {
            fragment("pageInfo", hashtagsQuery.pageInfoFragment)
            fragment("edges", hashtagsQuery.feedFragment)
        }
    }
}

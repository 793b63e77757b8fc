/*
 * Fills the connection body with pageInfo and edges, taking both from fragments the request
 * supplies, so the request decides which fields come back.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class PageInfoEdgesSelection(private val request: ChannelHashtagFeedRemote) : (GqlMutation) -> Unit {
    override fun invoke(data: GqlMutation) {
        data.fragment("pageInfo", request.pageInfoFragment)
        data.fragment("edges", request.feedFragment)
    }
}

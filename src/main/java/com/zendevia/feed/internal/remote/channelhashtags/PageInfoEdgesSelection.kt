package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

class PageInfoEdgesSelection(private val request: ChannelHashtagFeedRemote) : (GqlMutation) -> Unit {
    override fun invoke(data: GqlMutation) {
        // pageInfo is selected before edges; both fragments come from request.
        data.fragment("pageInfo", request.pageInfo)
        data.fragment("edges", request.edges)
    }
}

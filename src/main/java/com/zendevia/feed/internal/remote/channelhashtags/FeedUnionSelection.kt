/*
 * Fills a union selection with two cases: a Feed field built by ItemsConnectionSelection, and
 * FeedNotFoundError built from the request's error fragment.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

internal class FeedUnionSelection(
    private val first: Int,
    private val request: ChannelHashtagFeedRemote,
    private val after: String
) : (GqlMutation) -> Unit {
    override fun invoke(data: GqlMutation) {
        data.field("Feed", ItemsConnectionSelection(first, request, after))
        data.fragment("FeedNotFoundError", request.errorFragment)
    }
}

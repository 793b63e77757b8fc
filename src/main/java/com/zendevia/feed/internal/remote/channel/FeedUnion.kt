/*
 * First-page union selection: Feed goes to FeedFirstField, ChannelNotFoundError asks only for
 * message, and Error uses the remote's errorFragment.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

internal class FeedUnion(
    private val first: Int,
    private val api: ChannelFeedRemote,
) : Function1<GqlMutation, Unit> {
    override fun invoke(query: GqlMutation) {
        with(query) {
            field("Feed", FeedFirstField(first, api))
            field("ChannelNotFoundError", ChannelNotFoundErrorField)
            fragment("Error", api.errorFragment)
        }
    }
}

/*
 * Starts the createChannelPersonalizedFeed mutation, sending the remote's channelId as its one
 * string argument.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateChannelPersonalizedFeedQuery(
    private val first: Int,
    private val api: ChannelFeedRemote,
) : Function1<GqlQuery, Unit> {
    override fun invoke(query: GqlQuery) {
        with(query) {
            // The first count is not used at this level; CreateFeedUnionBlock carries it down to
            // the itemsConnection argument.
            mutation(
                "createChannelPersonalizedFeed",
                gqlParamOf(GqlParameterType.String("channelId", api.channelId as String)),
                CreateFeedUnionBlock(first, api)
            )
        }
    }
}

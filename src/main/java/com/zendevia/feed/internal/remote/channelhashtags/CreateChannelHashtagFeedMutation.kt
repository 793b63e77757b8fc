/*
 * Builds the createChannelHashtagFeed GraphQL mutation on a GqlQuery. Its arguments come from the
 * request's channel id and hashtag filter expression. The selected fields are left to
 * FeedUnionMutation, which receives first and the request.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateChannelHashtagFeedMutation(
    private val first: Int,
    private val request: ChannelHashtagFeedRemote
) : (GqlQuery) -> Unit {
    override fun invoke(data: GqlQuery) {
        // The page size first is not sent as an argument here; it goes only to the field
        // selection.
        data.mutation(
            /* name = */ "createChannelHashtagFeed",
            /* parameters = */ gqlParamOf(
                GqlParameterType.String("channelId", request.channelId),
                GqlParameterType.String("firstVideoId", ""),
                GqlParameterType.String("hashtagFilterExpression", request.hashtagFilterExpression)
            ),
            /* fields = */ FeedUnionMutation(first, request)
        )
    }
}

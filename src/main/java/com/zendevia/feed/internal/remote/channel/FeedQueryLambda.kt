/*
 * Builder run on a GqlQuery that adds a "feed" selection with a string id argument and nests a
 * PagedFeedUnionBlock carrying the page size, cursor and channel remote.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FeedQueryLambda(
    private val paramValue: String?,
    private val channelRemote: ChannelFeedRemote,
    private val pageSize: Int,
    private val afterCursor: String?,
) : (GqlQuery) -> Unit {
    override fun invoke(receiver: GqlQuery) {
        with(receiver) {
            // orEmpty turns a null id or cursor into an empty string, so both arguments are always
            // sent.
            mutation(
                "feed",
                gqlParamOf(GqlParameterType.String("id", paramValue.orEmpty())),
                PagedFeedUnionBlock(
                    first = pageSize,
                    api = channelRemote,
                    after = afterCursor.orEmpty(),
                ),
            )
        }
    }
}

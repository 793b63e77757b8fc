/*
 * Describes, as a lambda over GqlQuery, the root of a hashtag feed request. It adds a "feed" entry
 * keyed by the channel id and hands the page size, cursor and owning remote to
 * FeedResultSelection.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class HashtagFeedQuery(
    private val channelId: String,
    private val remote: ChannelHashtagFeedRemote,
    private val first: Int,
    private val cursor: String
) : Function1<GqlQuery, Unit> {

    override fun invoke(query: GqlQuery) {
        query.mutation(
            name = "feed",
            parameters = gqlParamOf(
                GqlParameterType.String("id", channelId)
            ),
            funcDefinition = FeedResultSelection(first, remote, cursor)
        )
    }
}

/*
 * Selects the feed's id and its itemsConnection, which is paged by first and after, and hands the
 * connection body to PageInfoEdgesSelection.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionSelection(
    private val first: Int,
    private val request: ChannelHashtagFeedRemote,
    private val after: String
) : (GqlField) -> Unit {
    override fun invoke(data: GqlField) {
        data.field("id")
        // Both arguments come straight from the constructor, so the caller picks the page size and
        // cursor; only the request is passed further down.
        data.mutation(
            "itemsConnection",
            gqlParamOf(
                GqlParameterType.Int("first", first),
                GqlParameterType.String("after", after)
            ),
            PageInfoEdgesSelection(request)
        )
    }
}

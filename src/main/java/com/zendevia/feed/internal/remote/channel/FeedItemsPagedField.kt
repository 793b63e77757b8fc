/*
 * Selects a feed's id and a later page of items, sending both first and the after cursor to
 * itemsConnection.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FeedItemsPagedField(
    private val first: Int,
    private val api: ChannelFeedRemote,
    private val after: String
) : Function1<GqlField, Unit> {
    override fun invoke(query: GqlField) {
        with(query) {
            field("id")
            // For example, first = 20 and after = "c1" produce the two arguments first: 20 and
            // after: "c1" together.
            mutation("itemsConnection",
                gqlParamOf(
                    GqlParameterType.Int("first", first),
                    GqlParameterType.String("after", after)
                ),
                FeedItemsPagedFragments(api)
            )
        }
    }
}

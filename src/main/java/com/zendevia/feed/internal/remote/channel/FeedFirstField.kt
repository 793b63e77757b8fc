/*
 * Selects a feed's id and its opening page of items, sending first as the itemsConnection
 * argument.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FeedFirstField(
    private val first: Int,
    private val api: ChannelFeedRemote
) : Function1<GqlField, Unit> {
    override fun invoke(query: GqlField) {
        with(query) {
            field("id")
            // Unlike FeedItemsPagedField, no after cursor is sent here.
            mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", first)), FeedItemsFragments(api))
        }
    }
}

/*
 * Builds the selection for the first page of a feed: the feed id plus an itemsConnection capped at
 * pageSize items, with no cursor. PageInfoEdgesMutation supplies the pageInfo and edges parts.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FirstItemsConnectionField(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            "itemsConnection",
            gqlParamOf(GqlParameterType.Int("first", pageSize)),
            PageInfoEdgesMutation(request),
        )
    }
}

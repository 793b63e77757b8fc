/*
 * Builds the selection for a later page of a feed. It asks for the node id and an itemsConnection
 * limited to pageSize items after the given cursor, and ConnectionPageInfoEdgesMutation supplies
 * the pageInfo and edges parts of that connection.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class AfterItemsConnectionField(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
    private val cursor: String,
) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            "itemsConnection",
            gqlParamOf(
                GqlParameterType.Int("first", pageSize),
                GqlParameterType.String("after", cursor),
            ),
            ConnectionPageInfoEdgesMutation(request),
        )
    }
}

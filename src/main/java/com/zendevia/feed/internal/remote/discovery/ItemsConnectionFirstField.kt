/*
 * Builds the Feed branch body for the first page: the feed id plus an itemsConnection that takes
 * only the first argument. PageInfoEdgesSelection chooses the connection's contents.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionFirstField(
    private val first: Int,
    private val fragments: DiscoverFeedFragments
) : Function1<GqlField, Unit> {

    override fun invoke(field: GqlField) {
        field.field("id")

        // Unlike ItemsConnectionCursorField, this adds no after argument, so only the page size
        // bounds this connection.
        field.mutation(
            name = "itemsConnection",
            parameters = gqlParamOf(
                GqlParameterType.Int(
                    key = "first",
                    value = first
                )
            ),
            funcDefinition = PageInfoEdgesSelection(fragments)
        )
    }
}

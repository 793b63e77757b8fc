/*
 * Builds the Feed branch body when paging onward. It requests the feed id plus an itemsConnection
 * limited by first and starting after cursor, and leaves the connection's contents to
 * ItemsConnectionSelection.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionCursorField(
    private val first: Int,
    private val fragments: DiscoverFeedFragments,
    private val cursor: String
) : Function1<GqlField, Unit> {

    override fun invoke(field: GqlField) {
        field.field("id")

        // Both arguments are always added. With first 20 and cursor "abc", the parameters are
        // first = 20 and after = "abc", and an empty cursor is still passed as after.
        field.mutation(
            name = "itemsConnection",
            parameters = gqlParamOf(
                GqlParameterType.Int(
                    key = "first",
                    value = first
                ),
                GqlParameterType.String(
                    key = "after",
                    value = cursor
                )
            ),
            funcDefinition = ItemsConnectionSelection(fragments)
        )
    }
}

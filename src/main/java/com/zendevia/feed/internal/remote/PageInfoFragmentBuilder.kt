package com.zendevia.feed.internal.remote

import com.zendevia.gql.GqlField

/**
 * Selects the cursors and paging flags of a connection's pageInfo.
 */
object PageInfoFragmentBuilder : (GqlField) -> Unit {
    override fun invoke(builder: GqlField) {
        with(builder) {
            field(value = "startCursor")
            field(value = "endCursor")
            field(value = "hasPreviousPage")
            field(value = "hasNextPage")
        }
    }
}

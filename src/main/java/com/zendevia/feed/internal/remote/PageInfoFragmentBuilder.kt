/*
 * Adds the four pagination fields, both cursors and both has-page flags, to the GraphQL field it
 * receives.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.gql.GqlField

object PageInfoFragmentBuilder : (GqlField) -> Unit {
    override fun invoke(builder: GqlField) {
        with(builder) {
            field(name = "startCursor")
            field(name = "endCursor")
            field(name = "hasPreviousPage")
            field(name = "hasNextPage")
        }
    }
}

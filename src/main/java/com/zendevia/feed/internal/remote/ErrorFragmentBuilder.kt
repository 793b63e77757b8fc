/*
 * Adds only the message field to a GraphQL error fragment.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.gql.GqlField

object ErrorFragmentBuilder : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field(name = "message")
    }
}

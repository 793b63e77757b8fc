/*
 * Writes the result selection for a dynamic content feed call into a given mutation and is used as
 * a (GqlMutation) -> Unit. The selection is a union of a connection, whose pageInfo and edges come
 * from the request's fragments, and three error types that share the request's error fragment.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.gql.GqlMutation

internal class DynamicContentSelection(
    private val request: DynamicContentFeedRequest,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.union {
            field(name = "DynamicContentFeedItemConnection") {
                fragment(
                    name = "pageInfo",
                    fragment = request.pageInfoFragment,
                )
                fragment(
                    name = "edges",
                    fragment = request.feedFragment,
                )
            }
            fragment(name = "ChannelNotFoundError", fragment = request.errorFragment)
            fragment(name = "DynamicContentBadValueError", fragment = request.errorFragment)
            fragment(name = "DynamicContentBadConfigError", fragment = request.errorFragment)
        }
    }
}

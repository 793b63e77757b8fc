/*
 * Adds one dynamicContentFeed call to a GraphQL query and is passed where a (GqlQuery) -> Unit
 * builder is expected. The call takes the request's channel id, its parameter map and a page size.
 * Its selection is a union of a connection and three error types. The connection's pageInfo and
 * edges use the request's own fragments, and all three error types share the request's error
 * fragment.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class DynamicContentPageQueryBuilder(
    private val request: DynamicContentFeedRequest,
    private val first: Int,
) : (GqlQuery) -> Unit {
    override fun invoke(query: GqlQuery) {
        // Each parameter map entry becomes one list parameter named by its key, in the map's
        // iteration order. An empty map sends an empty list.
        query.mutation(
            name = "dynamicContentFeed",
            parameters = gqlParamOf(
                GqlParameterType.String(
                    key = "channelId",
                    value = request.channelId,
                ),
                GqlParameterType.MapParam(
                    key = "dynamicContentParameterInput",
                    listValue = request.parameters.entries.map { (key, value) ->
                        GqlParameterType.ListParam(
                            listKey = key,
                            listValue = value,
                        )
                    },
                ),
                GqlParameterType.Int(
                    key = "first",
                    value = first,
                ),
            ),
            funcDefinition = {
                union {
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
                    // This union matches the one that DynamicContentSelection writes, so changing
                    // either means checking the other.
                    fragment(name = "ChannelNotFoundError", fragment = request.errorFragment)
                    fragment(name = "DynamicContentBadValueError", fragment = request.errorFragment)
                    fragment(name = "DynamicContentBadConfigError", fragment = request.errorFragment)
                }
            },
        )
    }
}

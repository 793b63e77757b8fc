/*
 * Top-level query builder for a share-URL feed. It selects feed by the given id and delegates its
 * body to ShareUrlMutation, passing first, after and the resource through unchanged.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class ShareUrlFeedQuery(
    private val id: String,
    private val shareUrlResource: ShareUrlFeedResource,
    private val first: Int,
    private val after: String?
) : (GqlQuery) -> Unit {
    override fun invoke(query: GqlQuery) {
        query.mutation(
            name = "feed",
            parameters = gqlParamOf(GqlParameterType.String("id", id)),
            funcDefinition = ShareUrlMutation(first, shareUrlResource, after)
        )
    }

}

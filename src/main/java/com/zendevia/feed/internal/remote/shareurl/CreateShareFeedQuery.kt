/*
 * Defines the createShareFeed mutation, which is applied by invoking it on a GqlQuery. It sends
 * the owner's url and reads a union result. For a Feed it reads the id and the first page of
 * itemsConnection. For any of three error types it reads the owner's error fragment.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class CreateShareFeedQuery(
    private val first: Int,
    private val owner: ShareUrlFeedResource,
) : (GqlQuery) -> Unit {
    override fun invoke(query: GqlQuery) {
        query.mutation(
            name = "createShareFeed",
            parameters = gqlParamOf(
                GqlParameterType.String("url", owner.url)
            )
        ) {
            union {
                field("Feed") {
                    field("id")
                    // first caps the page size. For example, 20 asks for at most 20 edges.
                    mutation(
                        name = "itemsConnection",
                        parameters = gqlParamOf(
                            GqlParameterType.Int("first", first)
                        )
                    ) {
                        fragment(
                            name = "pageInfo",
                            fragment = owner.pageInfoFragment
                        )
                        fragment(
                            name = "edges",
                            fragment = owner.feedFragment
                        )
                    }
                }
                // Each error type shares one fragment, so callers parse errors the same way
                // whichever type returns.
                fragment("Error", owner.errorFragment)
                fragment("InvalidUrlFormatError", owner.errorFragment)
                fragment("VideoNotFoundError", owner.errorFragment)
            }
        }
    }
}

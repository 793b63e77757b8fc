/*
 * Adds the request's pageInfo and edges fragments to the first-page itemsConnection, so paging
 * state and items arrive in one response.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class PageInfoEdgesMutation(
    private val request: PlaylistFeedRemoteSource,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", request.pageInfoFragment)
        mutation.fragment("edges", request.feedFragment)
    }
}

/*
 * Fills a paged itemsConnection selection with the pageInfo and edges fragments held by the shared
 * request object.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class ConnectionPageInfoEdgesMutation(
    private val request: PlaylistFeedRemoteSource,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", request.pageInfoFragment)
        mutation.fragment("edges", request.feedFragment)
    }
}

/*
 * Chooses the selection for each branch of a continued page. A Feed branch gets its items after
 * the cursor, and FeedNotFoundError gets the request's error fragment.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class FeedWithAfterUnion(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
    private val cursor: String,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", AfterItemsConnectionField(pageSize, request, cursor))
        mutation.fragment("FeedNotFoundError", request.errorFragment)
    }
}

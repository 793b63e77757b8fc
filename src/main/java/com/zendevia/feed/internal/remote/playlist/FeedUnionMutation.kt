/*
 * Selects the union result for a follow-up page by passing the cursor, page size and request on to
 * FeedWithAfterUnion.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class FeedUnionMutation(
    private val pageSize: Int,
    private val request: PlaylistFeedRemoteSource,
    private val cursor: String,
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.union(FeedWithAfterUnion(pageSize, request, cursor))
    }
}

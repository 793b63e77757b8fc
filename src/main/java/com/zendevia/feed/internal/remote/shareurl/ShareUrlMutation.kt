/*
 * Fills the feed selection with a union whose branches FeedOrErrorUnion defines, passing first,
 * after and the resource straight through.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlMutation

internal class ShareUrlMutation(private val first: Int, private val shareUrlResource: ShareUrlFeedResource,
                                private val after: String?): (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.union(
            gFragmentLambda = FeedOrErrorUnion(first, shareUrlResource, after)
        )
    }
}

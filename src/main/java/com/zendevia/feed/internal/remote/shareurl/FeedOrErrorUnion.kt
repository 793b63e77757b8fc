/*
 * Defines the two outcomes the feed lookup may return: a Feed selection built by
 * FeedItemsConnectionField, or a FeedNotFoundError whose fields come from the resource's
 * errorFragment.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlMutation

internal class FeedOrErrorUnion(private val first: Int, private val shareUrlResource: ShareUrlFeedResource,
                                private val after: String?): (GqlMutation) -> Unit {
    override fun invoke(union: GqlMutation) {
        union.field(
            name = "Feed",
            createField = FeedItemsConnectionField(first, shareUrlResource, after)
        )
        union.fragment(
            name = "FeedNotFoundError",
            fragment = shareUrlResource.errorFragment
        )
    }
}

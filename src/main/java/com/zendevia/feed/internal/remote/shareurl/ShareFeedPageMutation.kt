/*
 * Selects pageInfo and edges using the owner's fragments. This is the same selection
 * CreateShareFeedQuery nests under itemsConnection.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlMutation

internal class ShareFeedPageMutation(
    private val owner: ShareUrlFeedResource
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment(
            name = "pageInfo",
            fragment = owner.pageInfoFragment
        )
        mutation.fragment(
            name = "edges",
            fragment = owner.feedFragment
        )
    }
}

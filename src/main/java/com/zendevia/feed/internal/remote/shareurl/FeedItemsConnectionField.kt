/*
 * Builds the Feed branch of a share-URL feed request. It selects the feed's id and an
 * itemsConnection page, sized by first and starting after the given cursor, then hands the page
 * body to ShareFeedPageMutation.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class FeedItemsConnectionField(
    private val first: Int,
    private val shareUrlResource: ShareUrlFeedResource,
    private val after: String?
): (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        field.mutation(
            name = "itemsConnection",
            parameters = gqlParamOf(
                GqlParameterType.Int("first", first),
                GqlParameterType.String("after", after as String)
            )
        ) {
            ShareFeedPageMutation(shareUrlResource).invoke(this)
        }
    }
}

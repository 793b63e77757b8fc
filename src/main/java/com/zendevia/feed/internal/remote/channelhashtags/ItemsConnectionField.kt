/*
 * Selects the feed id plus an itemsConnection call that carries the page size as its Int argument
 * first. HashtagsFragments supplies the nested selections.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionField(
    private val first: Int,
    private val hashtagsQuery: ChannelHashtagFeedRemote
) : (GqlField) -> Unit {
    override fun invoke(receiver: GqlField) {
        with(receiver) {
            field("id")
            mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", first)), HashtagsFragments(hashtagsQuery))
        }
    }
}

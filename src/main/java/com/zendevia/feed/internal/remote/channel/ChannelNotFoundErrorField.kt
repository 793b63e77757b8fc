/*
 * Selects only the message field inside the channel-not-found error block.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField

internal object ChannelNotFoundErrorField : Function1<GqlField, Unit> {
    override fun invoke(query: GqlField) {
        query.field("message")
    }
}

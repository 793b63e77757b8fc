/*
 * Stateless, so a single object is reused; it selects only the message field.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlField

internal object MessageField : (GqlField) -> Unit {
    override fun invoke(receiver: GqlField) {
        with(receiver) {
            field("message")
        }
    }
}

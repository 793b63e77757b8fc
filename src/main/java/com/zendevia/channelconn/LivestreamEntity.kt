/*
 * Models the livestream items a client can reference by id; only polls also carry a tally, which
 * may be null.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.poll.LivestreamPollTally

sealed interface LivestreamEntity {
    val id: String

    data class QuestionEntity(
        override val id: String,
    ) : LivestreamEntity

    data class ProductEntity(
        override val id: String
    ) : LivestreamEntity

    data class PollEntity(
        override val id: String,
        val tally: LivestreamPollTally?,
    ) : LivestreamEntity
}

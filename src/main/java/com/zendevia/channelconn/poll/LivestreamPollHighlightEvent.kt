/*
 * Poll highlight events: a reset that carries an optional entity, or a single highlight or
 * unhighlight of one poll.
 */
package com.zendevia.channelconn.poll

import com.zendevia.channelconn.LivestreamEntity

sealed interface LivestreamPollHighlightEvent {
    /**
     * The entity is nullable, so collectors must handle a reset that carries no poll.
     */
    data class ResetEvent(
        val highlightedPollEntity: LivestreamEntity.PollEntity?
    ) : LivestreamPollHighlightEvent

    sealed interface SingleEvent : LivestreamPollHighlightEvent {
        /**
         * Both single events share this property, so collectors can read the entity without
         * matching on the subtype.
         */
        val pollEntity: LivestreamEntity.PollEntity
        data class Highlighted(
            override val pollEntity: LivestreamEntity.PollEntity
        ) : SingleEvent
        data class UnHighlighted(
            override val pollEntity: LivestreamEntity.PollEntity
        ) : SingleEvent
    }
}

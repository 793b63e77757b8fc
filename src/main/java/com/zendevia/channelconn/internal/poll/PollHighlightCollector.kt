/*
 * Translates entity highlight changes into poll highlight events and emits exactly one event
 * upstream for every EntityListener value it receives. Single-entity changes on a poll become
 * SingleEvent values, while a change on any other kind of entity becomes ResetEvent(null). A full
 * reset keeps only the first poll among the highlighted entities.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntitiesHighlighted
import com.zendevia.channelconn.internal.entity.EntitiesUnhighlighted
import com.zendevia.channelconn.internal.entity.EntityHighlighted
import com.zendevia.channelconn.internal.entity.EntityListener
import com.zendevia.channelconn.internal.entity.EntityUnhighlighted
import com.zendevia.channelconn.internal.entity.HighlightedEntitiesReset
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PollHighlightCollector(
    private val upstream: FlowCollector<LivestreamPollHighlightEvent>,
    @Suppress("UNUSED") private val interactor: PollDataSourceImpl
) : FlowCollector<EntityListener> {
    override suspend fun emit(value: EntityListener) {
        // The when has no else branch, so every listener value maps to an event. For a
        // HighlightedEntitiesReset with entities [chat, pollA, pollB], only pollA is carried, and
        // with no poll at all the reset carries null.
        val poll: LivestreamPollHighlightEvent = when (value) {
            is EntityHighlighted -> if (value.entity is LivestreamEntity.PollEntity) {
                LivestreamPollHighlightEvent.SingleEvent.Highlighted(value.entity)
            } else {
                // A non-poll entity being highlighted clears the poll highlight instead of being
                // ignored.
                LivestreamPollHighlightEvent.ResetEvent(null)
            }

            is EntityUnhighlighted -> if (value.entity is LivestreamEntity.PollEntity) {
                LivestreamPollHighlightEvent.SingleEvent.UnHighlighted(value.entity)
            } else {
                LivestreamPollHighlightEvent.ResetEvent(null)
            }

            is HighlightedEntitiesReset -> LivestreamPollHighlightEvent.ResetEvent(
                highlightedPollEntity = value.highlightedEntities.filterIsInstance<LivestreamEntity.PollEntity>().firstOrNull(),
            )

            // A multi-entity change acts on the poll it holds; one without a poll clears the poll
            // highlight.
            is EntitiesHighlighted -> value.entities.filterIsInstance<LivestreamEntity.PollEntity>().firstOrNull()
                ?.let { LivestreamPollHighlightEvent.SingleEvent.Highlighted(it) } ?: LivestreamPollHighlightEvent.ResetEvent(null)

            is EntitiesUnhighlighted -> value.entities.filterIsInstance<LivestreamEntity.PollEntity>().firstOrNull()
                ?.let { LivestreamPollHighlightEvent.SingleEvent.UnHighlighted(it) } ?: LivestreamPollHighlightEvent.ResetEvent(null)
        }
        // The event is emitted unconditionally, so a change to a non-poll entity still reaches
        // collectors as a reset.
        upstream.emit(poll)
    }
}

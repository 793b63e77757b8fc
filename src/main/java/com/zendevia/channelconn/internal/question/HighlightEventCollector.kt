/*
 * Turns each entity highlight notification into a question highlight event and forwards it to
 * `upstream`. Entities that are not `LivestreamEntity.QuestionEntity` never reach `upstream` as
 * entities; such notifications are reported as `ResetEvent(null)`. Exactly one event is emitted
 * for every value received, so downstream sees one event per entity notification.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntitiesHighlighted
import com.zendevia.channelconn.internal.entity.EntitiesUnhighlighted
import com.zendevia.channelconn.internal.entity.EntityHighlighted
import com.zendevia.channelconn.internal.entity.EntityListener
import com.zendevia.channelconn.internal.entity.EntityUnhighlighted
import com.zendevia.channelconn.internal.entity.HighlightedEntitiesReset
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] used to map [EntityListener]s from [LivestreamEntityHandler.highlightFlow]
 * to [LivestreamQuestionHighlightEvent]s.
 * @param upstream The [FlowCollector] that will collect the [LivestreamQuestionHighlightEvent]s
 * emitted by this [FlowCollector].
 * @param owner The [InternalQuestionDataSource] that uses this [FlowCollector].
 */
internal class HighlightEventCollector(
    private val upstream: FlowCollector<LivestreamQuestionHighlightEvent>,
    private val owner: InternalQuestionDataSource
) : FlowCollector<EntityListener> {
    override suspend fun emit(value: EntityListener) {
        // This `when` is used as a value and has no `else` branch, so it compiles only while every
        // `EntityListener` case has a branch here; a new case needs a branch added.
        val event = when (value) {
            is EntityHighlighted -> {
                (value.entity as? LivestreamEntity.QuestionEntity)?.let { entity ->
                    LivestreamQuestionHighlightEvent.SingleEvent.Highlighted(entity)
                } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)
            }

            is EntityUnhighlighted -> {
                (value.entity as? LivestreamEntity.QuestionEntity)?.let { entity ->
                    LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted(entity)
                } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)
            }

            is HighlightedEntitiesReset -> {
                // A reset reports only the first question among the highlighted entities. For
                // example, `[product, questionA, questionB]` becomes `ResetEvent(questionA)`.
                if (value.highlightedEntities.any { it is LivestreamEntity.QuestionEntity }) {
                    // `filterIsInstance` keeps list order, so `firstOrNull` takes the earliest
                    // question.
                    value.highlightedEntities.filterIsInstance<LivestreamEntity.QuestionEntity>()
                        .firstOrNull()
                        .let(LivestreamQuestionHighlightEvent::ResetEvent)
                } else {
                    // Reached for an empty list or a list with no questions, meaning no question
                    // stays highlighted.
                    LivestreamQuestionHighlightEvent.ResetEvent(null)
                }
            }

            // A batch highlight change acts on the question it holds; one without a question is
            // reported as ResetEvent(null).
            is EntitiesHighlighted -> value.entities.filterIsInstance<LivestreamEntity.QuestionEntity>().firstOrNull()
                ?.let { LivestreamQuestionHighlightEvent.SingleEvent.Highlighted(it) } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)

            is EntitiesUnhighlighted -> value.entities.filterIsInstance<LivestreamEntity.QuestionEntity>().firstOrNull()
                ?.let { LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted(it) } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)
        }
        // Called once per input, including non-question notifications, so collectors must accept
        // `ResetEvent(null)` repeatedly.
        upstream.emit(event)
    }
}

/*
 * Turns livestream question and highlight streams into question pin, unpin and reset events, and
 * sends answers back to the livestream. observeEvents combines the stream of question lists with
 * the highlight stream. Each combined emission adds the questions to a set kept for the life of
 * the repository, then resolves the latest highlight against that set. Answered question ids from
 * the data store suppress pinning. sendQuestionAnswer writes to that same store, so answering
 * affects later events.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.question.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal class QuestionEventsRepositoryLiveImpl(
    private val livestreamQuestionDataSource: LivestreamQuestionDataSource,
    private val dataStore: QuestionAnsweredDataStore
) : QuestionEventsRepository {

    /**
     * Only added to, never cleared here, and shared by every collector of observeEvents;
     * duplicates collapse only when LivestreamQuestion equality says so.
     */
    private val questions = mutableSetOf<LivestreamQuestion>()
    /**
     * Initial question lists pass through unchanged; each new question becomes a one-element list
     * so both sources share one type.
     */
    private val questionsFlow: Flow<List<LivestreamQuestion>> =
        merge(
            livestreamQuestionDataSource.initialQuestionsFlow,
            livestreamQuestionDataSource.newQuestionFlow.map { listOf(it) }
        )

    override suspend fun observeEvents(): Flow<QuestionEvent> {
        // combine emits nothing until both flows have emitted once. After that, a new question
        // re-runs the latest highlight event, so a pin for a question that arrived late can
        // resolve on the next emission.
        return combine(
            questionsFlow,
            livestreamQuestionDataSource.questionHighlightEventFlow
        ) { questions, event ->
            // Every question seen so far is kept, so later highlight events can still resolve it
            this.questions.addAll(questions)
            val questionEvent = toQuestionEvent(
                livestreamQuestionHighlightEvent = event,
                questions = this.questions.toList()
            )
            questionEvent
        }.filterNotNull()
    }

    override suspend fun sendQuestionAnswer(
        id: String,
        answer: String,
        email: String?
    ): SendQuestionAnswerResult {
        // The id is stored as answered before the network call, so it stays marked even when the
        // call fails, and later pin events for it become Reset(null).
        dataStore.storeQuestionAnswered(id)
        return when (val result = livestreamQuestionDataSource.questionInteract(id, answer, email)) {
            LivestreamQuestionInteractResult.Success -> SendQuestionAnswerResult.Success
            // NoConnection carries no cause, so a fixed message is used; UnknownError passes its
            // own cause through.
            LivestreamQuestionInteractResult.Failure.NoConnection -> SendQuestionAnswerResult.Failed("No connection")
            is LivestreamQuestionInteractResult.Failure.UnknownError -> SendQuestionAnswerResult.Failed(result.cause)
        }
    }

    private fun toQuestion(
        livestreamEntity: LivestreamEntity?,
        questions: List<LivestreamQuestion>
    ): Interaction.Question? {
        // Highlighted entities that are not questions resolve to no question.
        if (livestreamEntity !is LivestreamEntity.QuestionEntity) {
            return null
        }
        // The first question with a matching id is used; an id not yet received gives null.
        return questions.find { it.id == livestreamEntity.id }?.toLivestreamQuestion()
    }

    private fun toQuestionEvent(
        livestreamQuestionHighlightEvent: LivestreamQuestionHighlightEvent,
        questions: List<LivestreamQuestion>
    ): QuestionEvent? {
        return when (livestreamQuestionHighlightEvent) {
            is LivestreamQuestionHighlightEvent.SingleEvent.Highlighted ->
                toQuestionPinnedEvent(livestreamQuestionHighlightEvent, questions)

            is LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted ->
                toQuestionUnPinnedEvent(livestreamQuestionHighlightEvent, questions)

            is LivestreamQuestionHighlightEvent.ResetEvent ->
                toQuestionResetEvent(livestreamQuestionHighlightEvent, questions)

            else -> null
        }
    }

    private fun toQuestionPinnedEvent(
        livestreamQuestionHighlightEvent: LivestreamQuestionHighlightEvent.SingleEvent.Highlighted,
        questions: List<LivestreamQuestion>
    ): QuestionEvent {
        // An unknown or already answered question produces a reset with nothing pinned, clearing
        // the pin instead of dropping the event.
        val question = toQuestion(
            livestreamEntity = livestreamQuestionHighlightEvent.questionEntity,
            questions = questions
        ) ?: return QuestionEvent.Reset(null)
        if (dataStore.isQuestionAnswered(question.id)) {
            return QuestionEvent.Reset(null)
        }
        return QuestionEvent.Question.Pinned(question)
    }

    private fun toQuestionResetEvent(
        livestreamQuestionHighlightEvent: LivestreamQuestionHighlightEvent.ResetEvent,
        questions: List<LivestreamQuestion>
    ): QuestionEvent.Reset {
        // The highlighted question stays pinned after a reset only if it is unanswered and already
        // received; otherwise pinnedQuestion is null.
        val question = livestreamQuestionHighlightEvent.highlightedQuestionEntity
            ?.takeIf { !dataStore.isQuestionAnswered(it.id) }
            ?.let { livestreamEntity ->
                toQuestion(livestreamEntity = livestreamEntity, questions = questions)
            }
        return QuestionEvent.Reset(
            pinnedQuestion = question?.let { QuestionEvent.Question.Pinned(it) }
        )
    }

    private fun toQuestionUnPinnedEvent(
        livestreamQuestionHighlightEvent: LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted,
        questions: List<LivestreamQuestion>
    ): QuestionEvent.Question.UnPinned? {
        // Unlike pinning, an unknown question here yields null, so the unpin event is dropped
        // entirely.
        val question = toQuestion(livestreamQuestionHighlightEvent.questionEntity, questions)
        if (question == null) {
            return null
        }
        return QuestionEvent.Question.UnPinned(question)
    }

    companion object {
        /**
         * Copies only id, prompt and isEmailRequired into the shared Interaction.Question model.
         */
        private fun LivestreamQuestion.toLivestreamQuestion() = Interaction.Question(
            id = id,
            prompt = prompt,
            isEmailRequired = isEmailRequired
        )
    }
}

/*
 * Loads the video's question, publishes whether it should be shown, and submits answers to it.
 * observeEvents looks up the feed element, keeps its first question interaction in `question`, and
 * pushes an event into `questionEvents`. sendQuestionAnswer reads that same field, so calling it
 * before observeEvents has finished returns "Question not found". Answers are submitted through
 * the interaction service, and the data store records which ones were accepted.
 */
package com.zendevia.player.common.widget.question.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class QuestionEventsRepositoryVideoImpl(
    private val videoId: String,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val interactionService: QuestionInteractionService,
    private val dataStore: QuestionAnsweredDataStore
) : QuestionEventsRepository {

    private var question: Interaction.Question? = null
    private val questionEvents = MutableStateFlow<QuestionEvent?>(null)

    override suspend fun observeEvents(): StateFlow<QuestionEvent?> =
        withContext(Dispatchers.IO) {
            // Throws IllegalArgumentException with "FeedElement not found" when the repository has
            // no element for videoId.
            val feedElement = requireNotNull(playerFeedElementRepository.getFeedElementById(videoId)) {
                "FeedElement not found"
            }

            // A non-Video element, or a video with no question interactions, gives null. Only the
            // first question is kept if there are several.
            val question =
                (feedElement as? Video)?.interactions?.filterIsInstance<Interaction.Question>()
                    ?.firstOrNull()
            this@QuestionEventsRepositoryVideoImpl.question = question
            // Every branch emits a Reset. Only an unanswered question is pinned. A missing or
            // already answered question emits Reset(null), which clears any earlier pinned event.
            when {
                question == null -> questionEvents.value = QuestionEvent.Reset(null)
                !dataStore.isQuestionAnswered(question.id) -> {
                    val newQuestionEvent = QuestionEvent.Question.Pinned(question)
                    questionEvents.value = QuestionEvent.Reset(newQuestionEvent)
                }
                else -> questionEvents.value = QuestionEvent.Reset(null)
            }

            // Each call returns a view of the same flow, so collectors from earlier calls also see
            // the new Reset.
            questionEvents.asStateFlow()
        }

    override suspend fun sendQuestionAnswer(
        id: String,
        answer: String,
        email: String?
    ): SendQuestionAnswerResult = withContext(Dispatchers.IO) {
        val source = question ?: return@withContext SendQuestionAnswerResult.Failed("Question not found")
        // Answers are accepted only for the question loaded by the last observeEvents call.
        if (source.id != id) {
            return@withContext SendQuestionAnswerResult.Failed("Question id mismatch")
        }
        val result = interactionService.submitInteraction(source, answer, email)

        return@withContext when (result) {
            is QuestionInteractionResult.Success -> {
                // Success records the id but leaves the current event in place. AlreadyAnswered
                // also clears the event.
                dataStore.storeQuestionAnswered(id)
                SendQuestionAnswerResult.Success
            }
            QuestionInteractionResult.AlreadyAnswered -> {
                dataStore.storeQuestionAnswered(id)
                questionEvents.value = QuestionEvent.Reset(null)
                SendQuestionAnswerResult.AlreadyAnswered
            }
            is QuestionInteractionResult.Failed -> {
                // A null throwable or a null message is reported as "Unknown error".
                val reason = result.throwable?.message ?: "Unknown error"
                SendQuestionAnswerResult.Failed(reason)
            }
        }
    }
}

/*
 * Implements the question data source by building three flows over two inputs. New questions and
 * the initial question list both come from the one channel message flow, each wrapped so its
 * collector keeps only matching messages and parses them with `parseQuestion`. Highlight events
 * come from the entity handler's highlight flow. Interactions are sent through that same handler,
 * and its result is translated into a question interaction result.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.entity.EntityDefaultSingleton
import com.zendevia.channelconn.internal.entity.EntityFallbackSingleton
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.entity.UnknownError
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import kotlinx.coroutines.flow.Flow

/**
 * Internal implementation of [LivestreamQuestionDataSource].
 * Used to create a [Flow] of [LivestreamQuestion]s.
 * Setup so that the [LivestreamQuestion]s can be mapped
 * from the PhoenixEvents that have a event string of "create_interaction"
 * and "phx_reply" for the initial question fetch requests.
 */
internal class InternalQuestionDataSource(
    messageObservable: ChatContext,
    livestreamEntityDataSource: LivestreamEntityHandler
) : LivestreamQuestionDataSource {

    private val entityDataSource = livestreamEntityDataSource

    /**
     * The cast throws `ClassCastException` during construction if the given `ChatContext` is not a
     * `ChannelMessageObservable`.
     */
    override val newQuestionFlow: Flow<LivestreamQuestion> =
        QuestionMappedFlow((messageObservable as ChannelMessageObservable).flow, this)

    /**
     * Reads the same underlying message flow as `newQuestionFlow`, filtered for reply events
     * instead of creations.
     */
    override val initialQuestionsFlow: Flow<List<LivestreamQuestion>> =
        QuestionFetchFlow((messageObservable as ChannelMessageObservable).flow, this)

    override val questionHighlightEventFlow: Flow<LivestreamQuestionHighlightEvent> =
        QuestionEntityFlow(livestreamEntityDataSource.highlightFlow, this)

    override suspend fun questionInteract(
        type: String,
        id: String,
        payload: String?
    ): LivestreamQuestionInteractResult {
        // Exhaustive mapping: fallback means success, default means no connection, and an unknown
        // error keeps its cause.
        return when (val result = entityDataSource.sendInteraction(type, id, payload)) {
            is EntityFallbackSingleton -> LivestreamQuestionInteractResult.Success
            // Matched by equality rather than `is`, so this branch applies to that single object
            // only.
            EntityDefaultSingleton -> LivestreamQuestionInteractResult.Failure.NoConnection
            is UnknownError -> LivestreamQuestionInteractResult.Failure.UnknownError(cause = result.cause)
        }
    }

    companion object {
        // Events that carry the replies to the initial question fetch
        internal val replyEvents = listOf("phx_reply")

        /**
         * Shared by both message collectors. `interaction_type`, `id` and `prompt` are force-cast,
         * so a missing or non-string value throws instead of returning null.
         */
        internal fun parseQuestion(
            map: Map<String, Any?>
        ): LivestreamQuestion? {
            return if ((map["interaction_type"] as String) == "question") {
                val id = map["id"] as String
                val prompt = map["prompt"] as String
                // Compared ignoring case: `"REQUIRED"` gives true, while `"optional"`, a missing
                // key or a non-string value give false.
                val collectEmail = (map["collect_email"] as? String)?.let {
                    it.equals("required", ignoreCase = true)
                } ?: false
                LivestreamQuestion(
                    id = id,
                    prompt = prompt,
                    isEmailRequired = collectEmail
                )
            } else {
                // Non-question interactions yield null, which the collectors drop or filter out.
                null
            }
        }
    }
}

/*
 * Builds the highlight and toggle event flows from one channel message source, sends interaction
 * messages, and parses entity maps into LivestreamEntity values. Both flows receive the same
 * message flow and this handler. The filters read the event-name lists and parseEntity from it.
 * sendInteraction packs its arguments into an interaction message and maps the sender's outcome to
 * an EntityResult.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.DefaultChannelContext
import com.zendevia.channelconn.internal.EntityMessageSender
import com.zendevia.channelconn.internal.ErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import com.zendevia.channelconn.poll.LivestreamPollTally

internal class LivestreamEntityHandler(
    messageObservable: ChannelMessageObservable,
    messageSender: EntityMessageSender,
) {

    private val sender = messageSender

    val highlightFlow = EntityFlow(messageObservable.flow, this)

    val toggleFlow = EntityUpdateFlow(messageObservable.flow, this)

    suspend fun sendInteraction(
        interactionId: String,
        value: String,
        email: String? = null,
    ): EntityResult {
        val payload = mutableMapOf(
            "interaction_id" to interactionId,
            "value" to value,
        )
        // email is added only when it is non-null, so the payload has either two or three keys.
        email?.let { payload["email"] = it }
        val message = ChannelMessage(
            event = "interaction",
            payload = payload.toMap(),
            status = null,
        )

        // Each sender outcome maps to exactly one EntityResult, and an ErrorResult keeps its
        // cause.
        return when (val response = sender.send(message)) {
            is SendSuccess -> EntityFallbackSingleton
            DefaultChannelContext -> EntityDefaultSingleton
            is ErrorResult -> UnknownError(response.cause)
        }
    }

    /**
     * ToggleEventFilter reads this list through the handler instance, while the highlight list
     * lives in the companion. phx_reply appears in both lists, so one reply can feed both flows.
     */
    val toggleEventTypes = listOf("disable_entity", "enable_entity", "phx_reply")

    companion object {
        val highlightEventTypes = listOf("highlight_entity", "unhighlight_entity", "phx_reply")

        fun parseEntity(data: Map<*, *>): LivestreamEntity? {
            // entity_id and entity_type are cast without a null check, so a map missing either key
            // throws. An unrecognised entity_type returns null, which callers drop.
            val entityId = data["entity_id"] as String
            return when (data["entity_type"] as String) {
                "question" -> LivestreamEntity.QuestionEntity(entityId)
                "product" -> LivestreamEntity.ProductEntity(entityId)
                "poll" -> {
                    // The tally is optional: a missing or non-map tally gives a poll whose tally
                    // is null.
                    val tally = (data["tally"] as? Map<*, *>)?.let { tallyData ->
                        var total = 0
                        val answers = mutableMapOf<String, Int>()
                        // The "total" key holds the overall count; every other key is an answer's count.
                        tallyData.forEach { (key, value) ->
                            val name = key as String
                            // Any Number is truncated by toInt. For example, tally {total: 5, a:
                            // 3, b: 2.0} gives optionTally {a=3, b=2} and total 5. A missing total
                            // stays 0.
                            val intValue = (value as Number).toInt()
                            when (name) {
                                "total" -> total = intValue
                                else -> {
                                    answers[name] = intValue
                                }
                            }
                        }
                        LivestreamPollTally(
                            optionTally = answers,
                            total = total,
                        )
                    }
                    LivestreamEntity.PollEntity(
                        id = entityId,
                        tally = tally,
                    )
                }
                else -> null
            }
        }
    }
}

/*
 * Turns channel messages and entity events into the poll flows this data source exposes, and sends
 * votes for poll options. The constructor hands one shared channel flow to both poll-list flows
 * and the entity handler's highlight flow to the highlight flow, passing itself to each.
 * parsePoll, on the companion, converts one decoded message map into a LivestreamPoll or null.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.entity.EntityDefaultSingleton
import com.zendevia.channelconn.internal.entity.EntityFallbackSingleton
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.entity.UnknownError
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollOption
import com.zendevia.channelconn.poll.LivestreamPollTally
import kotlinx.coroutines.flow.Flow

internal class PollDataSourceImpl(
    messageObservable: ChatContext,
    private val livestreamEntityDataSource: LivestreamEntityHandler
) : LivestreamPollDataSource {
    override val newPollFlow: Flow<LivestreamPoll>
    override val initialPollsFlow: Flow<List<LivestreamPoll>>
    override val pollHighlightEventFlow: Flow<LivestreamPollHighlightEvent>

    init {
        // The context must be a ChannelMessageObservable; any other ChatContext implementation
        // makes this cast throw during construction, before any flow is set up.
        val channelConnFlow = (messageObservable as ChannelMessageObservable).flow
        newPollFlow = PollFlow(channelConnFlow, this)
        initialPollsFlow = PollResultFlow(channelConnFlow, this)
        pollHighlightEventFlow = PollEntityFlow(livestreamEntityDataSource.highlightFlow, this)
    }

    override suspend fun pollInteract(
        pollId: String,
        optionId: String
    ): LivestreamPollInteractResult {
        // The when has no else branch, so these three cases cover every result sendInteraction can
        // return: the fallback singleton counts as a successful vote, the default singleton as no
        // connection, and an UnknownError passes its cause on.
        return when (val result = livestreamEntityDataSource.sendInteraction(pollId, optionId, null)) {
            is EntityFallbackSingleton -> LivestreamPollInteractResult.Success
            EntityDefaultSingleton -> LivestreamPollInteractResult.Failure.NoConnection
            is UnknownError -> LivestreamPollInteractResult.Failure.UnknownError(result.cause)
        }
    }

    companion object {
        fun parsePoll(
            data: Map<*, *>
        ): LivestreamPoll? {
            // Only maps whose interaction_type is poll become a poll and any other string yields
            // null, while a missing or non-string value makes the cast throw instead of returning
            // null.
            return if ((data["interaction_type"] as String) == "poll") {
                LivestreamPoll(
                    id = data["id"] as String,
                    prompt = data["prompt"] as String,
                    options = (data["options"] as List<Map<String, *>>).map { pollOption ->
                        LivestreamPollOption(pollOption["text"] as String)
                    },
                    tally = (data["tally"] as Map<String, Int>).let { map ->
                        var totalVotes = 0
                        // For a tally of {a=3, b=5, total=8} the filter keeps a and b as
                        // optionTally and stores 8 in totalVotes before total is read; with no
                        // total entry, total stays 0.
                        LivestreamPollTally(
                            // the "total" entry carries the overall vote count, not an option
                            optionTally = map.filter { entry ->
                                when (entry.key) {
                                    "total" -> totalVotes = entry.value
                                    else -> return@filter true
                                }
                                // Reached only for the total key, so that entry is left out of
                                // optionTally once its value is stored.
                                return@filter false
                            },
                            total = totalVotes
                        )
                    }
                )
            } else null
        }
    }
}

/*
 * Internal poll source with three flows, for the initial polls, new polls and highlight events,
 * plus a suspend call that answers a poll.
 */
package com.zendevia.channelconn.poll

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

internal interface LivestreamPollDataSource {
    val initialPollsFlow: Flow<List<LivestreamPoll>>

    val newPollFlow: Flow<LivestreamPoll>

    val pollHighlightEventFlow: Flow<LivestreamPollHighlightEvent>

    suspend fun pollInteract(
        id: String,
        selectedOption: String
    ): LivestreamPollInteractResult
}

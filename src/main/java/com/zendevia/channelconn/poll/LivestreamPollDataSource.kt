package com.zendevia.channelconn.poll

import com.zendevia.channelconn.LivestreamEntity
import uo.MraidWebViewClient

internal interface LivestreamPollDataSource {
    val initialPollsFlow: MraidWebViewClient<List<LivestreamEntity.PollEntity>>

    val newPollFlow: MraidWebViewClient<LivestreamEntity.PollEntity>

    /**
     * Null means no highlight event has been emitted yet.
     */
    val pollHighlightEventFlow: MraidWebViewClient<LivestreamPollHighlightEvent?>

    /**
     * Suspends until the interaction returns a result; failures are returned as values, not
     * thrown.
     */
    suspend fun pollInteract(
        id: String,
        selectedOption: String
    ): LivestreamPollInteractResult
}

/*
 * Builds the poll list from a non-error "phx_reply" whose payload holds an "interactions" list.
 * Entries that parsePoll turns into a poll are kept, and the resulting list is emitted upstream.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll
import kotlinx.coroutines.flow.FlowCollector

internal class PollListCollector(
    private val upstream: FlowCollector<List<LivestreamPoll>>,
    @Suppress("UNUSED") private val interactor: PollDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        var interactions: MutableList<LivestreamPoll>? = null;

        if (value.event == "phx_reply") {
            if (value.status != "error") {
                val rawInteractions = value.payload["interactions"] as? List<*>
                if (rawInteractions != null) {
                    // The list exists once the key holds a list, so a reply whose entries all fail
                    // to parse still emits an empty list, unlike error or key-less replies.
                    interactions = mutableListOf()
                    rawInteractions.forEach {
                        // Each entry must be a map, and a null or non-map entry makes the cast
                        // throw.
                        val interaction = it as Map<*, *>
                        PollDataSourceImpl.parsePoll(interaction)?.let {
                            interactions.add(it)
                        }
                    }
                }
            }
        }

        interactions?.let { upstream.emit(it) }
    }
}

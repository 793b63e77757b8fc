/*
 * Forwards a poll upstream when a "create_interaction" message carries an "interaction" map that
 * PollDataSourceImpl.parsePoll accepts. Any other event, a missing or non-map interaction, or a
 * null parse result emits nothing.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll
import kotlinx.coroutines.flow.FlowCollector

internal class PollCreateCollector(
    private val upstream: FlowCollector<LivestreamPoll>,
    @Suppress("UNUSED") private val interactor: PollDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        var poll: LivestreamPoll? = null;
        if (value.event == "create_interaction") {
            val interaction = value.payload["interaction"] as? Map<*, *>
            interaction?.let { PollDataSourceImpl.parsePoll(it) }?.let {
                poll = it
            }
        }
        poll?.let { upstream.emit(it) }
    }
}

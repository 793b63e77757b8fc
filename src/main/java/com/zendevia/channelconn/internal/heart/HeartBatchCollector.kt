/*
 * Turns raw channel messages into heart events: only messages whose event name is in
 * HeartDataSourceImpl.supportedTypes are examined, and only "heart_batch" yields a
 * LivestreamHeartEvent for the upstream collector.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class HeartBatchCollector(
    private val upstream: FlowCollector<LivestreamHeartEvent>,
    @Suppress("UNUSED") private val dataSource: HeartDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val heartEvent = if (value.event in HeartDataSourceImpl.supportedTypes) {
            // batch_count arrives as a Double and is truncated, so 2.9 becomes 2; if the value is
            // missing or of another type, the cast throws.
            when (value.event) {
                "heart_batch" -> LivestreamHeartEvent(
                    batchCount = (value.payload["batch_count"] as Double).toInt()
                )
                else -> null
            }
        } else {
            null
        }
        heartEvent?.let { upstream.emit(it) }
    }
}

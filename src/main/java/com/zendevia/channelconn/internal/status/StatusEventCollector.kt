/*
 * Turns channel messages into livestream status events and forwards them to a downstream
 * collector. emit drops any message whose event is not in StatusDataSourceImpl.SUPPORTED_EVENTS.
 * It decodes the rest by event name and emits only when decoding produced an event.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.status.LivestreamStatusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class StatusEventCollector(
    private val downstream: FlowCollector<LivestreamStatusEvent>,
    private val dataSource: StatusDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        if (!StatusDataSourceImpl.SUPPORTED_EVENTS.contains(value.event)) return
        val statusEvent = when (value.event) {
            "start_live_stream" -> {
                // Provider info is optional here: a message lacking token or uid still yields
                // Activated, carrying null.
                val providerPayload = StatusDataSourceImpl.parseProviderPayload(value)
                LivestreamStatusEvent.Activated(providerPayload)
            }
            "pause_live_stream" -> {
                val providerPayload = StatusDataSourceImpl.parseProviderPayload(value)
                LivestreamStatusEvent.Paused(providerPayload)
            }
            "resume_live_stream" -> LivestreamStatusEvent.Resume
            "update_live_stream" -> {
                // Update and complete messages must carry live_stream_detail with a replay map, or
                // these casts throw. Inside replay, url and skips_to are optional and fall back to
                // null.
                val liveStreamDetail = value.payload["live_stream_detail"] as Map<String, Any>
                val replay = liveStreamDetail["replay"] as Map<String, Any>
                val replayUrl = replay["url"] as? String
                // skips_to is read as a Double and truncated, so 12.7 becomes 12.
                val replaySkipsSeconds = (replay["skips_to"] as? Double)?.toInt()
                LivestreamStatusEvent.UpdateLivestream(replayUrl, replaySkipsSeconds)
            }
            "complete_live_stream" -> {
                val liveStreamDetail = value.payload["live_stream_detail"] as Map<String, Any>
                val replay = liveStreamDetail["replay"] as Map<String, Any>
                val replayUrl = replay["url"] as? String
                val replaySkipsSeconds = (replay["skips_to"] as? Double)?.toInt()
                LivestreamStatusEvent.CompleteLivestream(replayUrl, replaySkipsSeconds)
            }
            "phx_reply" -> {
                // A reply with error status is reported as a completed stream with no replay url
                // or skip position.
                if (value.status == "error") {
                    LivestreamStatusEvent.CompleteLivestream(null, null)
                } else {
                    val providerPayload = StatusDataSourceImpl.parseProviderPayload(value)
                    val status = value.payload["status"] as? String
                    // Any status other than active, paused or idle, including a missing one, maps
                    // to null, so nothing is emitted for that reply.
                    when (status) {
                        "active" -> LivestreamStatusEvent.Activated(providerPayload)
                        "paused" -> LivestreamStatusEvent.Paused(providerPayload)
                        "idle" -> LivestreamStatusEvent.Idle
                        else -> null
                    }
                }
            }
            else -> null
        }

        statusEvent?.let {
            downstream.emit(it)
        }
    }
}

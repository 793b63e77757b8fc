/*
 * Decodes channel messages into streamer events for a downstream collector. Messages outside
 * StreamerDataSourceImpl.SUPPORTED_EVENTS are dropped. Join, leave and username updates each
 * become one streamer event, while a non-error phx_reply becomes a ResetEvent holding the active
 * streamer list. Only non-null results are emitted.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.FlowCollector

internal class StreamerEventCollector(
    private val downstream: FlowCollector<LivestreamStreamerEvent>,
    private val dataSource: StreamerDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        if (!StreamerDataSourceImpl.SUPPORTED_EVENTS.contains(value.event)) return
        val streamerEvent = when (value.event) {
            "streamer_join" -> {
                // Join and leave require a streamer map with a Double uid and a String username. A
                // missing or mistyped field throws from these casts rather than being skipped.
                val streamerPayload = value.payload["streamer"] as Map<*, *>
                val streamerUid = streamerPayload["uid"] as Double
                val streamerUsername = streamerPayload["username"] as String
                // The uid is truncated by toInt, for example 7.0 becomes 7.
                LivestreamStreamerEvent.StreamerEvent.Join(LivestreamStreamer(streamerUid.toInt(), streamerUsername))
            }

            "streamer_leave" -> {
                val streamerPayload = value.payload["streamer"] as Map<*, *>
                val streamerUid = streamerPayload["uid"] as Double
                val streamerUsername = streamerPayload["username"] as String
                LivestreamStreamerEvent.StreamerEvent.Leave(LivestreamStreamer(streamerUid.toInt(), streamerUsername))
            }

            "update_username" -> {
                // Rename data sits under a nested payload key, and the name comes from
                // new_username rather than username.
                val updatedStreamerPayload = value.payload["payload"] as Map<*, *>
                val updatedStreamerUid = updatedStreamerPayload["uid"] as Double
                val newStreamerUsername = updatedStreamerPayload["new_username"] as String
                LivestreamStreamerEvent.StreamerEvent.Update(LivestreamStreamer(updatedStreamerUid.toInt(), newStreamerUsername))
            }

            "phx_reply" -> {
                if (value.status != "error") {
                    val providerInfo = value.payload["provider_info"] as? Map<*, *>
                    // If provider_info or active_streamers is missing or of another type, the let
                    // is skipped and nothing is emitted. Each listed entry must still have uid and
                    // username, or the map call throws.
                    val providerInfoStreamers = providerInfo?.get("active_streamers") as? List<Map<*, *>>
                    providerInfoStreamers?.let { streamers ->
                        val activeStreamers =
                            streamers.map { streamer ->
                                val uid = streamer["uid"] as Double
                                val username = streamer["username"] as String
                                LivestreamStreamer(uid.toInt(), username)
                            }
                        // The list is collected into a set, so entries that compare equal appear
                        // once.
                        LivestreamStreamerEvent.ResetEvent(activeStreamers.toSet())
                    }
                } else {
                    // Error replies produce no streamer event.
                    null
                }
            }

            else -> {
                null
            }
        }

        streamerEvent?.let {
            downstream.emit(it)
        }
    }
}

/*
 * Maps pin-related channel messages to LivestreamPinMessageEvent values and forwards them
 * upstream, dropping any message whose name is not in PinMessageDataSourceImpl.supportedTypes. Pin
 * and unpin messages become single events. A non-error reply that includes "pinned_message"
 * becomes a ResetEvent describing the whole current state.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PinMessageEventCollector(
    private val upstream: FlowCollector<LivestreamPinMessageEvent>,
    @Suppress("UNUSED") private val dataSource: PinMessageDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val pinMessageEvent = if (value.event in PinMessageDataSourceImpl.supportedTypes) {
            when (value.event) {
                "pin_message" -> {
                    // The pin text must sit under "payload" and then "text", and if either is
                    // missing or of another type the cast throws.
                    val payload = value.payload["payload"] as Map<*, *>
                    val text = payload["text"] as String
                    LivestreamPinMessageEvent.PinMessageEvent.Pinned(text)
                }
                "unpin_message" -> LivestreamPinMessageEvent.PinMessageEvent.Unpinned
                "phx_reply" -> {
                    // An error reply returns from emit at once, so nothing is emitted.
                    if (value.status == "error") {
                        return
                    }

                    // Only the key's presence is checked here, so a reply with "pinned_message"
                    // set to null still resets to Unpinned, while a reply lacking the key emits
                    // nothing.
                    if (!value.payload.containsKey("pinned_message")) {
                        return
                    }

                    // A reply carrying "pinned_message" resets the pin state: pinned if it has text, else unpinned
                    val pinnedMessage = value.payload["pinned_message"] as? Map<*, *>
                    val text = pinnedMessage?.get("text") as? String
                    val event = text?.let { LivestreamPinMessageEvent.PinMessageEvent.Pinned(it) }
                        ?: LivestreamPinMessageEvent.PinMessageEvent.Unpinned

                    LivestreamPinMessageEvent.ResetEvent(event)
                }
                else -> null
            }
        } else {
            null
        }

        pinMessageEvent?.let { upstream.emit(it) }
    }
}

/*
 * Models pin-message events: Pinned and Unpinned arrive either alone or wrapped in a ResetEvent,
 * so collectors must handle both shapes.
 */
package com.zendevia.channelconn.pinmessage

sealed interface LivestreamPinMessageEvent {
    data class ResetEvent(val messageEvent: PinMessageEvent) :
        LivestreamPinMessageEvent

    sealed interface PinMessageEvent : LivestreamPinMessageEvent {
        data class Pinned(val text: String) : PinMessageEvent

        object Unpinned : PinMessageEvent
    }
}

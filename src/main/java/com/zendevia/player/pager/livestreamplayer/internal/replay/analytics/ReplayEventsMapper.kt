/*
 * Converts a replay analytics event into a livestream visitor tracking event, adding the play id
 * and payload that the caller supplies to the event's own fields.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.analytics

import com.zendevia.datatracking.TrackingEvent

/**
 * Mapper that maps [ReplayEvent] to [TrackingEvent.VisitorEvent.Livestream]
 */
internal object ReplayEventsMapper {
    fun ReplayEvent.toTrackingEvent(
        playId: String,
        livestreamPayload: Map<String, Any>
    ): TrackingEvent.VisitorEvent.Livestream {
        // The when is exhaustive over the sealed ReplayEvent, so a new event case will not compile
        // until it gets a branch here.
        return when (this) {
            is ReplayEvent.ClickedHighlightedProduct ->
                TrackingEvent.VisitorEvent.Livestream.ClickedHighlightedProduct(
                    playId = playId,
                    livestreamPayload = livestreamPayload,
                    businessStoreId = getBusinessStoreId(),
                    currencyCode = getCurrencyCode(),
                )
        }
    }
}

/*
 * Maps each livestream event to its matching tracking visitor event, attaching the play id and
 * payload the caller supplies.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.analytics

import com.zendevia.datatracking.TrackingEvent

internal object LivestreamEventsMapper {
	/**
	 * The JvmName keeps this wrapper from clashing on the JVM with the extension below, since both
	 * compile to a method taking an event, a string and a map.
	 */
	@JvmName("toTrackingEventOf")
	fun toTrackingEvent(event: LivestreamEvent, playId: String, payload: Map<String, Any>) = event.toTrackingEvent(playId, payload)

	fun LivestreamEvent.toTrackingEvent(
		playId: String,
		livestreamPayload: Map<String, Any>,
	): TrackingEvent.VisitorEvent.Livestream {
		// The when is an expression over a sealed interface, so it must be exhaustive, and a new
		// event type fails to compile until it gets a branch here.
		return when (this) {
			is LivestreamEvent.ClickedHighlightedProduct -> TrackingEvent.VisitorEvent.Livestream.ClickedHighlightedProduct(
				playId = playId,
				livestreamPayload = livestreamPayload,
				businessStoreId = businessStoreId,
				currencyCode = currencyCode,
			)
			LivestreamEvent.SendChat -> TrackingEvent.VisitorEvent.Livestream.SendChat(playId, livestreamPayload)
			LivestreamEvent.SendHeart -> TrackingEvent.VisitorEvent.Livestream.SendHeart(playId, livestreamPayload)
			LivestreamEvent.StartActiveWatch -> TrackingEvent.VisitorEvent.Livestream.StartActiveWatch(playId, livestreamPayload)
			LivestreamEvent.CountDownImpression -> TrackingEvent.VisitorEvent.Livestream.CountDownImpression(playId, livestreamPayload)
			// The calendar click maps to a tracking event whose name lacks the Clicked suffix.
			LivestreamEvent.CountDownAddToCalendarClicked -> TrackingEvent.VisitorEvent.Livestream.CountDownAddToCalendar(playId, livestreamPayload)
		}
	}
}

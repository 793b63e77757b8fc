/*
 * Defines the closed set of livestream analytics events the player raises; only the highlighted
 * product click carries data, a business store id and currency code.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.analytics

internal sealed interface LivestreamEvent {
	class ClickedHighlightedProduct(
		val businessStoreId: String,
		val currencyCode: String,
	) : LivestreamEvent

	object SendChat : LivestreamEvent

	object SendHeart : LivestreamEvent

	object StartActiveWatch : LivestreamEvent

	object CountDownImpression : LivestreamEvent

	object CountDownAddToCalendarClicked : LivestreamEvent
}

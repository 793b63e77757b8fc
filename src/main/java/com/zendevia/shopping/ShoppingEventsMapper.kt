/*
 * Turns each shopping event into the matching visitor tracking event. Every result carries the
 * playable built from the feed element, the play id, the event's product payload and the feed item
 * payload. Some subtypes also copy their own fields, such as drawer state, URLs, the CTA label or
 * the custom-card flag. The non-extension function gives callers a plain four-argument entry point
 * and passes straight through to the extension. @JvmName is needed because both functions compile
 * to the same JVM signature, with the receiver becoming the first parameter.
 */
package com.zendevia.shopping

import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.uikit.toPlayable

object ShoppingEventsMapper {
    /**
     * The same mapping for callers outside this object's scope.
     */
    @JvmName("mapToTrackingEvent")
    fun toTrackingEvent(
        event: ShoppingEvent,
        feedElement: FeedElement,
        playId: String,
        feedElementPayload: Map<String, Any>
    ): TrackingEvent.VisitorEvent.Shopping = event.toTrackingEvent(feedElement, playId, feedElementPayload)

    /**
     * This member extension can only be called where ShoppingEventsMapper is the dispatch
     * receiver, for example inside with(ShoppingEventsMapper); other callers use the wrapper
     * above.
     */
    @Suppress("LongParameterList")
    fun ShoppingEvent.toTrackingEvent(
        feedElement: FeedElement,
        playId: String,
        feedElementPayload: Map<String, Any>
    ): TrackingEvent.VisitorEvent.Shopping {
        // The when is a returned expression with no else branch, so it must cover every
        // ShoppingEvent subtype, and adding a subtype breaks compilation until it is mapped here.
        // Some names differ on purpose: ProductListImpression becomes CreateProductCardImpression,
        // CtaButtonClick becomes AddToCart, and ClickProductCart becomes ClickProductCard.
        return when (this) {
            is ShoppingEvent.ProductListImpression ->
                TrackingEvent.VisitorEvent.Shopping.CreateProductCardImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            is ShoppingEvent.ProductCardImpression ->
                TrackingEvent.VisitorEvent.Shopping.ProductCardImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            is ShoppingEvent.CtaButtonClick ->
                TrackingEvent.VisitorEvent.Shopping.AddToCart(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState,
                    unitUrl = unitUrl,
                    ctaLabel = ctaLabel
                )
            is ShoppingEvent.ClickPdpLink ->
                TrackingEvent.VisitorEvent.Shopping.ClickPdpLink(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState,
                    url = url
                )
            is ShoppingEvent.ClickProductCart ->
                TrackingEvent.VisitorEvent.Shopping.ClickProductCard(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    isCustomProductCard = isCustomProductCard
                )
            is ShoppingEvent.ClickShoppingBag ->
                TrackingEvent.VisitorEvent.Shopping.ClickShoppingBag(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            is ShoppingEvent.ClickShoppingCart ->
                TrackingEvent.VisitorEvent.Shopping.ClickShoppingCart(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            is ShoppingEvent.DismissProductSummary ->
                TrackingEvent.VisitorEvent.Shopping.DismissProductSummary(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState
                )
            is ShoppingEvent.ProductDetailsImpression ->
                TrackingEvent.VisitorEvent.Shopping.ProductDetailsImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
        }
    }
}

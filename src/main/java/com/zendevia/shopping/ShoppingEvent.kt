/*
 * Models the shopping interactions and impressions that can be reported as events, each carrying
 * the product payload of the tracking model. Some cases also record the drawer state, a URL or a
 * call-to-action label.
 */
package com.zendevia.shopping

import com.zendevia.datatracking.TrackingEvent

/**
 * Being sealed, a when over this type can be exhaustive with no else branch, and all subtypes must
 * live in this package and module.
 */
sealed interface ShoppingEvent {
    /**
     * A plain class rather than a data class, so two instances are equal only when they are the
     * same object.
     */
    class ClickShoppingBag(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    class ClickShoppingCart(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    /**
     * Since the flag is declared first with a default, a caller that omits it must pass the
     * payload by name.
     */
    data class ClickProductCart(
        val isCustomProductCard: Boolean = false,
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    data class ProductDetailsImpression(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    data class ProductListImpression(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    data class ProductCardImpression(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
    ) : ShoppingEvent

    data class DismissProductSummary(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
        val drawerState: TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState,
    ) : ShoppingEvent

    data class CtaButtonClick(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
        val drawerState: TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState,
        val unitUrl: String,
        val ctaLabel: TrackingEvent.VisitorEvent.Shopping.AddToCart.CtaLabel,
    ) : ShoppingEvent

    /**
     * The URL here may be null, unlike the required unitUrl of CtaButtonClick.
     */
    data class ClickPdpLink(
        val productPayload: TrackingEvent.VisitorEvent.Shopping.ProductPayload,
        val drawerState: TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState,
        val url: String?,
    ) : ShoppingEvent
}

package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.product.Product

/**
 * Actions that the live UI handles.
 */
sealed class LiveUiAction {

    /**
     * Event to notify to ui that it should start displaying the livestream player.
     *
     * @param providerInfo: the livestream player information needed for Livestream player module.
     * @param startMuted: Whether livestream video should start as muted.
     */
    data class StartLivestreamPlayer(
        val providerInfo: LivestreamProviderInfo,
        val startMuted: Boolean
    ) : LiveUiAction()

    /**
     * Event to notify to ui that it should stop displaying livestream player.
     */
    object StopLivestreamPlayer : LiveUiAction()

    /**
     * Event to notify to ui that it should display the shopping overlay.
     */
    object ShowShoppingOverlay : LiveUiAction()

    /**
     * Event to notify the shopping overlay to request the products
     */
    object RequestShoppingHydration: LiveUiAction()

    /**
     * Event to notify the shopping overlay to update its products
     */
    data class UpdateShoppingProducts(val products: List<Product>): LiveUiAction()

    /**
     * Event to notify that the shopping should be prepared with the given products.
     */
    class PrepareShopping(val products: List<Product>) : LiveUiAction()

    /**
     * Event to notify the ui that it should show the product info.
     *
     * @param product: [Product] the product that should be shown.
     */
    class ShowShoppingProductDetails(val product: Product) : LiveUiAction()
}

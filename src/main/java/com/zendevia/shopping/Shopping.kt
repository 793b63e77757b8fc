package com.zendevia.shopping

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.product.Product
import com.zendevia.error.shopping.ShoppingError

/**
 * Groups listener registration, cart control and purchase tracking; every callback that reports a
 * click also passes the current VideoInfo.
 */
interface Shopping {
    /**
     * Mutable on the interface, so any holder of a Shopping reference can read or overwrite the
     * cart count.
     */
    var numberOfItemsInCart: Int

    /**
     * Values passed to setCtaButtonStatus; the SDK reacts to them only under
     * CartBehaviour.Embedded.
     */
    sealed class CtaButtonStatus {
        object Loading : CtaButtonStatus()
        object Success : CtaButtonStatus()
        object Error : CtaButtonStatus()
    }

    fun interface OnProductCardClickListener {
        /**
         * Callback invoked when a product card is clicked, allowing users to handle the click event.
         *
         * @param productId The ID of the clicked product.
         * @param unitId The unit ID associated with the product.
         * @param productWebUrl The URL of the product's web page.
         * @param videoInfo Information about the current video.
         *
         * @return `true` if the SDK should handle the click and open the PDP,
         *
         * `false` if the integrator implements custom click handling.
         */
        fun onProductCardClick(
            productId: String,
            unitId: String,
            productWebUrl: String,
            videoInfo: VideoInfo,
        ): Boolean
    }

    fun interface OnProductLinkClickListener {
        /**
         * Triggered when a product link is clicked by the viewer.
         *
         * @param productId Product id
         * @param unitId Unit id
         * @param productWebUrl Product url found from page meta tag (og:url)
         * @param videoInfo Information about the currently playing video while the click occured
         *
         * @return `true` if the SDK should handle the click and open the PDP,
         *
         * `false` if the integrator implements custom click handling.
         */
        fun onProductLinkClick(
            productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo,
        ): Boolean
    }

    fun interface OnCtaButtonClickListener {
        /**
         * Triggered when the pdp button (Add to cart or Shop now) is clicked.
         *
         * @param productId Product id
         * @param unitId Unit id
         * @param productWebUrl Product url found from page meta tag (og:url)
         * @param videoInfo Information about the currently playing video while the click occured
         */
        fun onCtaButtonClick(
            productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo,
        )
    }

    fun interface OnCartClickListener {
        /**
         * Triggered when the cart button is clicked on FireworkPlayer.
         *
         * @param videoInfo Information about the currently playing video while the click occured
         */
        fun onCartClick(videoInfo: VideoInfo)
    }

    /**
     * This listener is invoked whenever the product list has finished hydration,
     * regardless of the number of products included.
     */
    fun interface OnProductHydrationListener {
        /**
         * Allows integrators to customize or override product data after it has
         * been hydrated using the information from [products]
         *
         * @param products A list of [Product] instances that have been hydrated.
         * @param productHydrator A utility for refreshing product details.
         * @param videoInfo  Information about the currently playing video while the click occured
         */
        fun onProductHydration(
            products: List<Product>, productHydrator: ProductHydrator, videoInfo: VideoInfo,
        )
    }

    /**
     * Listener notified when a shopping error occurs.
     */
    interface OnShoppingErrorListener {
        /**
         * A plain interface rather than a fun interface, so Kotlin callers cannot pass a lambda to
         * setOnShoppingErrorListener.
         */
        fun onShoppingError(error: ShoppingError)
    }

    /**
     * The parameter name says shoppingUnitOptions, but its type is ShoppingViewOptions; callers
     * using named arguments must use the parameter name.
     */
    fun setShoppingViewOptions(shoppingUnitOptions: ShoppingViewOptions)

    /**
     * All listener setters take null, which clears the listener that was registered before.
     */
    fun setOnProductCardClickListener(listener: OnProductCardClickListener?)

    fun setOnProductLinkClickListener(listener: OnProductLinkClickListener?)

    /**
     * Unlike the card and link listeners, this callback returns Unit, so the SDK gets no flag
     * about whether to handle the click.
     */
    fun setOnCtaButtonClicked(listener: OnCtaButtonClickListener?)

    fun setOnCartClickListener(listener: OnCartClickListener?)

    fun setOnProductHydrationListener(listener: OnProductHydrationListener?)
    /**
     * Setting a new listener replaces the old one; only one listener is held per kind.
     */
    fun setOnShoppingErrorListener(listener: OnShoppingErrorListener?)

    /**
     * openShoppingCart and dismiss take no arguments; they act on the current shopping UI.
     */
    fun openShoppingCart()
    fun dismiss()

    /**
     * Notify SDK that the cta button status changed so it can listen for changes and so it can react
     * accordingly to such changes.
     * For example a spinner is shown on the cta button and if set to success the cart drawer can be opened
     * automatically or a message is shown.
     *
     * [CartBehaviour.Embedded] has to be provided
     */
    fun setCtaButtonStatus(status: CtaButtonStatus)

    /**
     * Notify SDK that there was a purchase so it can sent appropriate event/s.
     *
     * @param orderId is the order Id
     * @param value is optional
     * @param currencyCode currency of the purchased item / cast
     * @param countryCode code of the 2 letter country based on ISO-3166
     * @param additionalInfo is optional and is key to value map
     */
    fun trackPurchase(
        orderId: String,
        value: Double? = null,
        currencyCode: String? = null,
        countryCode: String? = null,
        additionalInfo: Map<String, String> = mutableMapOf(),
    )

    /**
     * The chosen behaviour decides whether setCtaButtonStatus has any effect, since that call
     * requires Embedded.
     */
    fun setShoppingCartBehaviour(cartBehaviour: CartBehaviour)

    /**
     * Set a custom embedded cart view that implements [EmbeddedCartFactory].
     *
     * This allows integrators to provide their own implementation of the embedded cart UI
     * instead of using the default SDK implementations.
     *
     * @param embeddedCartFactory The custom factory implementing [EmbeddedCartFactory].
     */
    fun setEmbeddedCartFactory(embeddedCartFactory: EmbeddedCartFactory)

    /**
     * Only Embedded carries data, a title string; the other two behaviours are singletons compared
     * by identity.
     */
    sealed interface CartBehaviour {
        data class Embedded(val title: String) : CartBehaviour
        object Callback : CartBehaviour
        object NoCart : CartBehaviour
    }
}

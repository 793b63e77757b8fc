package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.internal.shared.ShoppingScreen

/**
 * The page the sheet's pager shows.
 */
internal interface Screen {
    object ProductsCarousel : Screen
    object ProductDetail : Screen
    object ProductOptions : Screen
    object ShoppingCart : Screen
}

internal val PRODUCTS_CAROUSEL_INDEX: Int = ShoppingScreen.PRODUCTS.index
internal val PRODUCT_DETAIL_INDEX: Int = ShoppingScreen.PRODUCT_DETAILS.index
internal val PRODUCT_OPTIONS_INDEX: Int = ShoppingScreen.PRODUCT_OPTIONS.index
internal val SHOPPING_CART_INDEX: Int = ShoppingScreen.CUSTOM_CHECKOUT.index

/** How long a CTA click waits for the host's cart status (ten seconds). */
internal const val CTA_TIMEOUT_DELAY_MILLIS: Long = 10000L

internal fun ShoppingScreen.toScreen(): Screen = when (this) {
    ShoppingScreen.PRODUCTS -> Screen.ProductsCarousel
    ShoppingScreen.PRODUCT_DETAILS -> Screen.ProductDetail
    ShoppingScreen.PRODUCT_OPTIONS -> Screen.ProductOptions
    ShoppingScreen.CUSTOM_CHECKOUT -> Screen.ShoppingCart
}

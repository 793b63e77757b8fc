package com.zendevia.shopping.internal

/**
 * Requests from the host's [com.zendevia.shopping.Shopping] calls to the shopping UI.
 */
internal interface ShoppingEvent

/** Show the product list again and hide the sheet (Shopping.dismiss). */
internal object InitialStateMarker : ShoppingEvent

/** Open the cart (Shopping.openShoppingCart). */
internal object ReadyEvent : ShoppingEvent

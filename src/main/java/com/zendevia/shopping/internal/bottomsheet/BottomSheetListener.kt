package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.analyticsevents.VideoInfo

/**
 * Callbacks of the shopping sheet: the behavior's state changes, and what the sheet presents.
 * Every callback does nothing unless overridden.
 */
internal interface BottomSheetListener {
    fun onStateChanged(newState: Int) = Unit
    fun onSlideToExpand() = Unit
    fun onSlideFromExpand() = Unit
    fun onTouchOutside() = Unit
    fun onCollapsed() = Unit
    fun onExpanded() = Unit
    fun onDismissed() = Unit

    /** The sheet reports these to its own listener; one that hears only the plain forms (the overlay) hears them too. */
    fun onExpanded(productId: String?, productUrl: String?, videoData: VideoInfo) = onExpanded()
    fun onCollapsed(productId: String?, productUrl: String?, videoData: VideoInfo) = onCollapsed()
    fun onDismissCompleted() = onDismissed()
    fun onProductsListPresented() = Unit
    fun onProductPresented(productId: String?, productUnitId: String?, productUrl: String?, videoData: VideoInfo) = Unit
    fun onProductWithoutOptions(productId: String, productUnitId: String, productUrl: String, videoData: VideoInfo) = Unit
    fun onProductWithOptionalDetails(productId: String, productUnitId: String, productUrl: String, videoData: VideoInfo) = Unit
}

/*
 * Smooth-scrolls the product details list to each emitted position. The fragment's binding must be
 * non-null when a value arrives, or emit throws NullPointerException.
 */
package com.zendevia.shopping.internal.productdetails

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToPositionCollector(
    private val fragment: ProductDetailsFragment
) : FlowCollector<ScrollToPosition> {

    override suspend fun emit(value: ScrollToPosition) {
        fragment.binding!!.rvProductDetails.apply {
            val scroller =
                PositionSmoothScroller(-1, context).apply {
                    targetPosition = value.position
                }

            // Nothing happens if no layout manager is attached.
            layoutManager?.startSmoothScroll(scroller)
        }
    }
}

/*
 * Suspends while collecting scroll-to-position requests from the view model into a
 * ScrollToPositionCollector.
 */
package com.zendevia.shopping.internal.productdetails

internal suspend fun ProductDetailsFragment.collectScrollEvents() {
    viewModel.scrollToPosition.collect(ScrollToPositionCollector(this))
}

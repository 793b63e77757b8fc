/*
 * Suspends while collecting the view model's details flow into a DetailsCollector for this
 * fragment.
 */
package com.zendevia.shopping.internal.productdetails

internal suspend fun ProductDetailsFragment.collectDetails() {
    viewModel.details.collect(DetailsCollector(this))
}

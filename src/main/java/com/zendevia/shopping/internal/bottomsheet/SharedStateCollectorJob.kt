/*
 * Suspends while feeding shared navigation intents into a new SharedEventCollector.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectSharedState() {
    sharedViewModel.navigationFlow.collect(SharedEventCollector(this))
}

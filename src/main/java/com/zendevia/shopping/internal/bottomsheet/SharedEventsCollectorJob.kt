/*
 * Suspends while routing shared navigation intents to a new SharedEventCollector.
 */
package com.zendevia.shopping.internal.bottomsheet

internal suspend fun ShoppingBottomSheet.collectSharedEvents() {
    sharedViewModel.navigationFlow.collect(SharedEventCollector(this))
}

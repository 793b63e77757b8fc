/*
 * Holds one event and sends it to the manager's mutableEvents each time emit is called, suspending
 * while that emit suspends.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent

internal class ShoppingEventEmitter(
    private val viewModel: ShoppingStateManager,
    private val event: ShoppingEvent,
) {
    suspend fun emit() {
        viewModel.mutableEvents.emit(event)
    }
}

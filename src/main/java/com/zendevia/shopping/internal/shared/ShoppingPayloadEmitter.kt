/*
 * Sends the stored intent to the manager's navigationEvents each time emit is called.
 */
package com.zendevia.shopping.internal.shared

internal class ShoppingPayloadEmitter(
    private val viewModel: ShoppingStateManager,
    private val payload: ShoppingIntent,
) {
    suspend fun emit() = viewModel.navigationEvents.emit(payload)
}

/*
 * Invoking it suspends while emitting InitialStateMarker into the owner's eventFlow.
 */
package com.zendevia.shopping.internal

import kotlinx.coroutines.CoroutineScope

internal class StateEmitContinuation(private val owner: ShoppingImpl) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.eventFlow.emit(InitialStateMarker)
    }
}

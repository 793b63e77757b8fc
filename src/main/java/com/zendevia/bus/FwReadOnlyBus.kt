package com.zendevia.bus

/**
 * The host app's side of the SDK's event bus: it receives every event sent on the bus.
 */
interface FwReadOnlyBus {

    fun addListener(listener: (Any) -> Unit)

    fun removeListener(listener: (Any) -> Unit)
}

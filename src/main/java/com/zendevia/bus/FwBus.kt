package com.zendevia.bus

/**
 * The SDK's event bus: events sent here reach the listeners of the [FwReadOnlyBus].
 */
interface FwBus : FwReadOnlyBus {

    fun send(event: Any)
}

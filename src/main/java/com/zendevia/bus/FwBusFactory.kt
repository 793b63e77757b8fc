package com.zendevia.bus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands out the one bus of the process, as a [FwBus] to send on or as a [FwReadOnlyBus] to listen
 * to.
 */
object FwBusFactory {

    private val bus: FwBus = object : FwBus {
        private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

        override fun send(event: Any) {
            listeners.forEach { it(event) }
        }

        override fun addListener(listener: (Any) -> Unit) {
            listeners.add(listener)
        }

        override fun removeListener(listener: (Any) -> Unit) {
            listeners.remove(listener)
        }
    }

    fun create(): FwBus = bus

    fun createReadOnly(): FwReadOnlyBus = bus
}

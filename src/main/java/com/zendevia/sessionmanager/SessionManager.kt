package com.zendevia.sessionmanager

/**
 * This SessionManager uses the [ProcessLifecycleOwner] to determine when the system enters background,
 * and then re-enter the foreground.
 */
interface SessionManager {
    /**
     * Null is allowed by the contract, though the default implementation always returns a value.
     */
    val session: String?
    fun registerSessionObserver(sessionObserver: SessionObserver)
    fun deregisterSessionObserver(sessionObserver: SessionObserver)
}

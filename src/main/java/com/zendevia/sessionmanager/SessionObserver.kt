package com.zendevia.sessionmanager

/**
 * Notified on the lifecycle thread for every state change of the current session.
 */
interface SessionObserver {

    /**
     * Called when the session is created, resumed or paused
     */
    fun onSessionStateChanged(state: SessionState)
}

package com.zendevia.player.player.observable

import com.zendevia.player.listeners.ErrorListener

/**
 * Lets callers register listeners for player errors.
 */
interface PlayerErrorObservable {

    /**
     * Adds listener to observe errors.
     *
     * @param listener [ErrorListener] to handle the error.
     */
    fun addErrorListener(listener: ErrorListener)
}

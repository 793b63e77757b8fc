package com.zendevia.player.player.observable

import com.zendevia.player.listeners.SeekListener

/**
 * Lets callers register listeners for player seek events.
 */
interface PlayerSeekObservable {

    /**
     * Adds listener to observe seek events.
     *
     * @param listener [SeekListener] to handle seek changes.
     */
    fun addSeekListener(listener: SeekListener)
}

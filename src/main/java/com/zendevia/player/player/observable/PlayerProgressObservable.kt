package com.zendevia.player.player.observable

import com.zendevia.player.listeners.ProgressListener

/**
 * Lets callers register listeners that receive the player's playback progress updates.
 */
interface PlayerProgressObservable {

    /**
     * Adds listener to observe the progress of the Player.
     *
     * @param listener [ProgressListener] to handle progress updates .
     */
    fun addProgressListener(listener: ProgressListener)
}

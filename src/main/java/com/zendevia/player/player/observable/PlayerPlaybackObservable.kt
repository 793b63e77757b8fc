package com.zendevia.player.player.observable

import com.zendevia.player.listeners.StateListener

/**
 * Lets callers register listeners that follow the player's playback state changes.
 */
interface PlayerPlaybackObservable {

    /**
     * Adds listener to observe changes in playback state.
     *
     * @param listener [StateListener] to handle playback state changes.
     */
    fun addPlayerStateListener(listener: StateListener)
}

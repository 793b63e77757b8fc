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

    /**
     * Removes a listener added with [addPlayerStateListener].
     *
     * @param listener [StateListener] that no longer follows playback state changes.
     */
    fun removePlayerStateListener(listener: StateListener)
}

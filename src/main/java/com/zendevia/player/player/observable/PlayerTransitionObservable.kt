package com.zendevia.player.player.observable

import com.zendevia.player.listeners.TransitionListener

/**
 * Lets callers register listeners that are told when the player's current playable changes.
 */
interface PlayerTransitionObservable {

    /**
     * Adds listener to observe changes in playable.
     *
     * @param listener [TransitionListener] to handle playable changes.
     */
    fun addTransitionListener(listener: TransitionListener)
}

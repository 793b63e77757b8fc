package com.zendevia.player.player.observable

import com.zendevia.player.listeners.MuteListener

/**
 * Lets callers register listeners for player mute changes.
 */
interface PlayerMuteObservable {

    /**
     * Adds listener to observe changes in mute.
     *
     * @param listener [MuteListener] to handle mute changes.
     */
    fun addOnMuteListener(listener: MuteListener)
}

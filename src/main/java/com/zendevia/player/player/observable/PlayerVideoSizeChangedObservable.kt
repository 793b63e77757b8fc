package com.zendevia.player.player.observable

import com.zendevia.player.listeners.VideoSizeChangedListener

/**
 * Lets callers register listeners that are told when the size of the player's video changes.
 */
interface PlayerVideoSizeChangedObservable {

    /**
     * Adds listener to observe the size of the Player Video Size changes.
     *
     * @param listener [VideoSizeChangedListener] to handle Video size change events.
     */
    fun addVideoSizeChangedListener(listener: VideoSizeChangedListener)
}

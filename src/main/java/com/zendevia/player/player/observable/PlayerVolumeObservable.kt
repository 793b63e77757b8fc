package com.zendevia.player.player.observable

import com.zendevia.player.listeners.VolumeListener

/**
 * Lets callers register listeners that follow changes in the player's volume.
 */
interface PlayerVolumeObservable {

    /**
     * Adds listener to observe changes in volume.
     *
     * @param listener [VolumeListener] to handle volume changes.
     */
    fun addOnVolumeListener(listener: VolumeListener)
}

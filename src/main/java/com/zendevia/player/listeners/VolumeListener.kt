package com.zendevia.player.listeners

/**
 * Listener for monitoring changes in the volume of a player.
 *
 * Implement this interface to receive notifications whenever the volume of the player changes. You can use
 * this to update your UI or take other actions when the volume is adjusted.
 */
interface VolumeListener {

    /**
     * This function is called when the volume of the player changes.
     *
     * @param volume The new volume of the player.
     */
    fun onVolumeChanged(volume: Float)
}

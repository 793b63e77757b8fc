package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.errors.PlayerError

/**
 * Listener for player errors that occur during playback.
 *
 * Implement this interface to receive notifications when a player encounters an error during playback. You can
 * handle the error gracefully, log it for analysis, or take appropriate actions based on the type of error.
 */
interface ErrorListener {

    /**
     * This function is called when an error occurs during playback.
     *
     * @param error The [PlayerError] representing the error that occurred.
     * @param playable The [Playable] instance associated with the error.
     */
    fun onError(error: PlayerError, playable: Playable?)
}

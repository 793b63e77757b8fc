package com.zendevia.player.listeners

/**
 * Listener for individual seek events in a player.
 *
 * This interface allows you to listen for individual seek-related events and respond to them accordingly.
 * Implement this interface to handle seek events and their corresponding positions.
 */
interface SeekListener {

    /**
     * This function is called when a position discontinuity occurs in the player.
     *
     * @param position The new position of the player after the discontinuity.
     */
    fun onPositionDiscontinuity(position: Long)
}

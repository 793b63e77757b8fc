package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.player.Player

/**
 * Listener for monitoring changes in the state of a player.
 *
 * Implement this interface to receive notifications whenever the state of the player changes. You can use it to
 * update your UI or take other actions when the player state transitions between different states.
 */
interface StateListener {

    /**
     * This function is called when the state of the player changes.
     *
     * @param state The new state of the player.
     * @param playable The [Playable] instance associated with the state change.
     * @param player The [Player] instance associated with the state change.
     */
    fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player)
}

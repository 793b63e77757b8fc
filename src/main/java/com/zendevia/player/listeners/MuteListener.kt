package com.zendevia.player.listeners

import com.zendevia.player.player.Player

/**
 * Listener for monitoring changes in the mute state of a player.
 *
 * Implement this interface to receive notifications whenever the mute state of the player changes. You can
 * use it to update your UI or take other actions when mute state toggles.
 */
interface MuteListener {

    /**
     * This function is called when the mute state of the player changes.
     *
     * @param isMuted `true` if the player is muted, `false` otherwise.
     * @param player The [Player] instance associated with the mute state change. This can be `null` if the player
     *              is not available.
     */
    fun onMuteChanged(isMuted: Boolean, player: Player? = null)
}

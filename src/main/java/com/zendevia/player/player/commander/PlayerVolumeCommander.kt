/*
 * A single command that sets the player's volume as a Float level.
 */
package com.zendevia.player.player.commander

interface PlayerVolumeCommander {

    fun setVolume(volume: Float)
}

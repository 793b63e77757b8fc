/*
 * A single command that moves playback to a given Long position.
 */
package com.zendevia.player.player.commander

interface PlayerSeekCommander {

    fun seekTo(position: Long)
}

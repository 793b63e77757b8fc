/*
 * Commands that drive playback, from preparing a Playable through play, pause, resume, stop and
 * release.
 */
package com.zendevia.player.player.commander

import com.zendevia.player.common.Playable

interface PlayerPlaybackCommander {

    val isPlaying: Boolean

    fun prepare(playable: Playable, autoPlay: Boolean = false)

    fun play()

    fun stop()

    fun release()

    fun pause()

    fun resume()

    fun playPause()
}

/*
 * Contract the looper polls: isPlaying picks which updater gets updateProgress each tick.
 */
package com.zendevia.player.player.internal.threading

interface ProgressUpdater {

    val isPlaying: Boolean

    fun updateProgress()
}

package com.zendevia.player.listeners

import com.zendevia.player.common.Progress

/**
 * Listener for monitoring changes in playback progress.
 *
 * Implement this interface to receive notifications whenever the progress changes. You can use
 * it to update your UI or perform other actions based on the progress changes.
 */
interface ProgressListener {

    /**
     * This function is called when the progress changes.
     *
     * @param progress The [Progress] object representing the current progress.
     */
    fun onProgressChanged(progress: Progress)
}

/*
 * Contract for a loop that sends progress updates to each updater registered with it.
 */
package com.zendevia.player.player

import com.zendevia.player.player.internal.threading.ProgressUpdater

interface ProgressUpdateLooper {

    fun startLoop()
    fun addPlayer(updater: ProgressUpdater)
}

/*
 * Runs a self-rescheduling main-thread loop that, every 200 ms, calls updateProgress on the first
 * weakly held updater that is playing; the loop starts on construction.
 */
package com.zendevia.player.player.internal.threading

import android.os.Handler
import android.os.Looper
import com.zendevia.player.player.ProgressUpdateLooper
import java.lang.ref.WeakReference

internal class ProgressUpdateLooperImpl : ProgressUpdateLooper {

    private val handler = Handler(Looper.getMainLooper())
    private val updateProgressRunnable: () -> Unit = this::startLoop

    /**
     * Declared before init so it exists when init calls startLoop; collected updaters read as not
     * playing and are skipped.
     */
    private var players: MutableSet<WeakReference<ProgressUpdater>> = mutableSetOf()

    init {
        startLoop()
    }

    override fun addPlayer(progressUpdater: ProgressUpdater) {
        players.add(WeakReference(progressUpdater))
    }

    // Updates the progress of the first playing updater and schedules the next run.
    override fun startLoop() {
        val updateProgressRunnable = updateProgressRunnable
        handler.removeCallbacks { updateProgressRunnable() }

        // At most one updater advances per tick.
        players
            .firstOrNull { playerRef -> playerRef.get()?.isPlaying == true }
            ?.get()
            ?.updateProgress()

        handler.postDelayed({ updateProgressRunnable() },
            DELAY_IN_MILLIS
        )
    }

    companion object {
        private const val DELAY_IN_MILLIS = 200L
    }
}

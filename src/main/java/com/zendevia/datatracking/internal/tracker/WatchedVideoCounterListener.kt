/*
 * Tracks OnWatchedVideoCounterChanged through the given tracker only when the session-wide count
 * equals exactly 10, 20, 30 or 40.
 */
package com.zendevia.datatracking.internal.tracker

import com.zendevia.datatracking.TrackingEvent

internal class WatchedVideoCounterListener(private val tracker: DefaultEventTracker) : (Int) -> Unit  {
    override fun invoke(count: Int) {
        val intervals = arrayOf(10, 20, 30, 40)
        if (intervals.contains(count)) {
           tracker.track(TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(count))
        }
    }
}

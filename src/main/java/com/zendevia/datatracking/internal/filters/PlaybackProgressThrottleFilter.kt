/*
 * Drops repeated playback progress events for the same playable id and lets every other kind of
 * event pass. The first progress event for an id passes and records its time in the map kept
 * across calls.
 */
package com.zendevia.datatracking.internal.filters

import com.zendevia.datatracking.TrackingEvent
import java.util.Calendar

class PlaybackProgressThrottleFilter : EventFilter {

    private val lastEventTimes : MutableMap<String, Long> = mutableMapOf()

    override suspend fun filter(event: TrackingEvent): Boolean {
        if (event !is TrackingEvent.PlaybackEvent.OnPlaybackProgress) {
            return false
        }

        val id = event.playable.id

        if (!lastEventTimes.containsKey(id)) {
            lastEventTimes[id] = Calendar.getInstance().time.time
            return false // First event is never throttled
        }

        val lastEventTime = lastEventTimes[id] ?: 0L
        val currentTime = Calendar.getInstance().time.time
        // If the last passed event was at 5,000 ms, one at 5,900 is dropped, while one at 6,000
        // passes and resets the time.
        if (currentTime - lastEventTime < 1000) {
            return true
        }
        lastEventTimes[id] = Calendar.getInstance().time.time
        return false
    }
}

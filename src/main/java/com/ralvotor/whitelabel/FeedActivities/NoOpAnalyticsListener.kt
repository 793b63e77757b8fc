package com.ralvotor.whitelabel.FeedActivities

import com.google.android.exoplayer2.analytics.AnalyticsListener

/**
 * An [AnalyticsListener] that ignores every player event.
 */
internal class NoOpAnalyticsListener : AnalyticsListener {
    /**
     * Playback state changes are dropped without effect; no state is kept.
     */
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
    }
}

package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.feed.Streamable

/**
 * Responsible for tracking the progress of the livestream
 */
internal interface LivestreamProgressTracker {
    /**
     * Starts the tracking from the passed [streamable]. Should ignore if already started.
     */
    suspend fun startTracking(streamable: Streamable)

    /**
     * Stops the current tracking
     */
    fun stopTracking()
}

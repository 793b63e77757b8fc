package com.zendevia.livestream.tracking

/**
 * LivestreamTracker is interface to report what is going on with livestream and player.
 * Based on data reported here we can track various aspects of livestream like buffering, startup time, errors etc.
 * These statistics are reported back to the backend
 */
public interface LivestreamTracker {
    /**
     * Buffering samples; see BufferRatioValues for what the elapsed time covers.
     */
    public fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues)

    /**
     * Called once startup time is known.
     */
    public fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues)

    /**
     * Player errors, with code and message.
     */
    public fun reportError(errorValues: LivestreamTrackingValues.ErrorValues)

    /**
     * Current width, height and bitrate of playback.
     */
    public fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues)
}

/*
 * Defines the immutable value sets passed to LivestreamTracker, one data class per report kind,
 * each sharing livestream id, provider and elapsed time.
 */
package com.zendevia.livestream.tracking

public sealed interface LivestreamTrackingValues {
    /**
     * Time since last 'reportBuffering' event or in case of it's first 'reportBuffering' event time since initialization of [com.zendevia.livestream.LivestreamPlayer]
     */
    public val elapsedTimeInMillis: Long

    /**
     * Livestream id identifying played livestream.
     */
    public val livestreamId: String

    /**
     * Provider identifying used [com.zendevia.player.common.StreamingProvider].
     */
    public val provider: String

    /**
     * Startup duration is whole seconds as an Int, unlike the Long millisecond fields.
     */
    public data class StartupTimeValues(
        val startupSeconds: Int,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String
    ) : LivestreamTrackingValues

    /**
     * Total buffering time is a Long; the tracker forwards it with elapsedTimeInMillis unchanged.
     */
    public data class BufferRatioValues(
        val totalTimeSpentBuffering: Long,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String
    ) : LivestreamTrackingValues

    /**
     * Carries a numeric code and a non-null message; both go to the QoS error event as given.
     */
    public data class ErrorValues(
        val errorCode: Int,
        val errorMessage: String,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String
    ) : LivestreamTrackingValues

    /**
     * Width, height and bitrate are all Int values, passed on without conversion.
     */
    public data class ResolutionValues(
        val width: Int,
        val height: Int,
        val bitrate: Int,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String
    ) : LivestreamTrackingValues
}

/*
 * A QosLog event giving the player startup time in whole seconds, with the shared livestream
 * context.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

public data class VideoStartupTime(
    val startupSeconds: Int,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String,
) : QosLog {
    /**
     * It sits outside the constructor, so copy and equals never touch it.
     */
    override val eventName: String = "livestream:player_startup_time"
    override val severity = Severity.INFO
}

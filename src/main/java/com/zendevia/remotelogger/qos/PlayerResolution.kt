/*
 * A QosLog event recording the player's frame width, height and bitrate alongside the shared
 * livestream context fields.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

public data class PlayerResolution(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String,
) : QosLog {
    /**
     * A body property, so the data class equals, hashCode and toString ignore it.
     */
    override val eventName: String = "livestream:player_resolution"
    override val severity = Severity.INFO
}

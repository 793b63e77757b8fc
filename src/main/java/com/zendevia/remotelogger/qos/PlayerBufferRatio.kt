/*
 * A buffering QoS event that adds the total time spent buffering to the common stream fields, with
 * severity fixed at CRITICAL and a constant event name for every instance.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

data class PlayerBufferRatio(
    val totalTimeSpentBuffering: Long,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {

    override val severity: Severity = Severity.CRITICAL

    override val eventName: String = "livestream:player_buffering_ratio"
}

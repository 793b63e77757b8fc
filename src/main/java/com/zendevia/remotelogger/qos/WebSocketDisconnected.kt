/*
 * Builds the quality-of-service log entry for a livestream's websocket channel disconnecting. It
 * carries SDK versions and stream state, a fixed event name, and a severity set by whether the
 * user caused the disconnect.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

data class WebSocketDisconnected(
    val phoenixSdkVersion: String,
    val userTriggered: Boolean,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String
) : QosLog {

    override val eventName: String
        get() = "livestream:websocket_channel_disconnect"

    /**
     * A user-triggered disconnect logs as INFO; any other disconnect logs as CRITICAL.
     */
    override val severity: Severity
        get() = if (userTriggered) Severity.INFO else Severity.CRITICAL
}

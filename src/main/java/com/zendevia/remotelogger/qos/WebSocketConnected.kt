/*
 * A QosLog event for a websocket channel connection, adding phoenixSdkVersion to the shared
 * livestream context.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/**
 * Status, id and provider narrow the interface's nullable types to non-null.
 */
public data class WebSocketConnected(
    val phoenixSdkVersion: String,
    override val elapsedTimeInMillis: Long,
    override val isActive: Boolean,
    override val liveStreamStatus: QosLivestreamStatus,
    override val liveStreamId: String,
    override val provider: String,
    override val liveStreamSdkVersion: String,
) : QosLog {
    override val eventName: String = "livestream:websocket_channel_connect"
    override val severity = Severity.INFO
}

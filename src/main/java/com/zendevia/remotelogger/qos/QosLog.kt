/*
 * The common contract for QoS events passed to QosReporter.report; implementers supply every field
 * except category.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

private const val QOS_CATEGORY = "qos"

public interface QosLog {
    /**
     * The default getter returns QOS_CATEGORY, so implementers may omit it.
     */
    public val category: String
        get() = QOS_CATEGORY

    public val severity: Severity
    public val eventName: String
    public val elapsedTimeInMillis: Long
    public val isActive: Boolean
    public val liveStreamStatus: QosLivestreamStatus?
    public val liveStreamId: String?
    public val provider: String?
    public val liveStreamSdkVersion: String
}

package com.zendevia.remotelogger.qos

/**
 * Enum representing status of livestream.
 * @property IDLE livestream is idle
 * @property ACTIVE livestream is active
 * @property REPLAY livestream is in replay mode
 * */
public enum class QosLivestreamStatus {
    /**
     * Reporters receive these values through liveStreamStatus, which may also be null.
     */
    IDLE, ACTIVE, REPLAY
}

package com.zendevia.remotelogger.qos

/**
 * Reporter to send QoS Logs.
 * */
public interface QosReporter {
    /**
     * Sends the QoS log.
     * */
    public fun report(log: QosLog)
}

package com.zendevia.remotelogger.internal.log

import com.zendevia.logger.DefaultLogWriter

/**
 * Log writer of the remote logger; its own lines carry the "RemoteLogger" tag.
 */
internal class RemoteLogWriter : DefaultLogWriter {
    override val tag: String = "RemoteLogger"
}

/*
 * Bridges LogAppender output into Timber.ROOT: appendLog prefixes each message with its tag and
 * calls the ROOT method that matches the level.
 */
package com.zendevia.sdk.internal.timber

import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel

internal class TimberLogAppender : LogAppender {
    override val filter: LogFilter = LogFilter { _, _, _, _ -> false }

    override fun appendLog(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        // With tag "Net" and message "ok" this gives "Net -> ok". No format args are passed on,
        // only the throwable and this text.
        val taggedMessage = "$tag -> $message"
        // ASSERT maps to wtf, and any other level falls to the empty else branch and is dropped.
        when (level) {
            LogLevel.VERBOSE -> Timber.ROOT.verbose(throwable, taggedMessage)
            LogLevel.DEBUG -> Timber.ROOT.debug(throwable, taggedMessage)
            LogLevel.INFO -> Timber.ROOT.info(throwable, taggedMessage)
            LogLevel.WARN -> Timber.ROOT.warn(throwable, taggedMessage)
            LogLevel.ERROR -> Timber.ROOT.error(throwable, taggedMessage)
            LogLevel.ASSERT -> Timber.ROOT.wtf(throwable, taggedMessage)
            else -> {}
        }
    }
}

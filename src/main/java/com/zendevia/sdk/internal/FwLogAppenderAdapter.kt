/*
 * Bridges the internal logger to an external FwLogAppender: its filter accepts only entries with
 * the EXTERNAL target, and each entry is passed on with its level mapped to FwLogLevel.
 */
package com.zendevia.sdk.internal

import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.sdk.FwLogAppender

/**
 * Adapter for external usage.
 */
internal class FwLogAppenderAdapter(private val appender: FwLogAppender) : LogAppender {
    /**
     * Level, message and throwable are ignored here; only the target decides.
     */
    override val filter: LogFilter =
        LogFilter { target: LogTarget, level: LogLevel, message: String, e: Throwable? ->
            target == LogTarget.EXTERNAL
        }

    override fun appendLog(level: LogLevel, tag: String, message: String, e: Throwable?) {
        val newLevel = when (level) {
            LogLevel.VERBOSE -> com.zendevia.sdk.FwLogLevel.VERBOSE
            LogLevel.DEBUG -> com.zendevia.sdk.FwLogLevel.DEBUG
            LogLevel.INFO -> com.zendevia.sdk.FwLogLevel.INFO
            LogLevel.WARN -> com.zendevia.sdk.FwLogLevel.WARN
            LogLevel.ERROR -> com.zendevia.sdk.FwLogLevel.ERROR
            // ASSERT is reported as ERROR, the most severe level mapped here.
            LogLevel.ASSERT -> com.zendevia.sdk.FwLogLevel.ERROR
        }
        appender.appendLog(newLevel, tag, message, e)
    }

}

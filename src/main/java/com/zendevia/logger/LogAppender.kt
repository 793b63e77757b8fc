/*
 * Receives only the log records that its own filter accepts.
 */
package com.zendevia.logger

interface LogAppender {
    val filter: LogFilter

    fun appendLog(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}

/*
 * Decides, for each record, whether a given appender receives it.
 */
package com.zendevia.logger

fun interface LogFilter {
    fun isLoggable(target: LogTarget, level: LogLevel, tag: String, throwable: Throwable?): Boolean
}

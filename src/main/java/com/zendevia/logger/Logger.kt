/*
 * Global dispatcher that sends each log call to every registered appender whose filter accepts it.
 */
package com.zendevia.logger

object Logger {
    private val logAppenders = mutableListOf<LogAppender>()

    fun log(
        level: LogLevel,
        tag: String,
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) {
        // The list is copied under the lock and iterated outside it; lazyMessage runs once for
        // each accepting appender and never runs if none accept.
        synchronized(logAppenders) { logAppenders.toList() }
            .filter { appender ->
                appender.filter.isLoggable(target, level, tag, throwable)
            }
            .forEach { appender ->
                appender.appendLog(level, tag, lazyMessage.invoke(), throwable)
            }
    }

    fun registerAppender(appender: LogAppender) {
        synchronized(logAppenders) { logAppenders.add(appender) }
    }
}

/*
 * Implements every LogWriter method by forwarding to Logger.log with a fixed level and the
 * implementer's tag, so an implementing class only has to supply tag. Each level has a
 * plain-string overload and a lambda overload, and both reach the same Logger.log call, which
 * decides whether the message text is ever built.
 */
package com.zendevia.logger

internal interface DefaultLogWriter : LogWriter {
    /**
     * Passed unchanged as the tag of every record this writer forwards, and handed to each
     * appender's filter.
     */
    val tag: String

    /**
     * The already-built string is wrapped in a lambda only to match Logger.log's signature, so
     * nothing is deferred here, unlike in the lambda overload below.
     */
    override fun v(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.VERBOSE, tag, target, throwable) { message }

    override fun v(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.VERBOSE, tag, target, throwable, lazyMessage)

    override fun d(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.DEBUG, tag, target, throwable) { message }

    override fun d(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.DEBUG, tag, target, throwable, lazyMessage)

    override fun i(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.INFO, tag, target, throwable) { message }

    override fun i(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.INFO, tag, target, throwable, lazyMessage)

    override fun w(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.WARN, tag, target, throwable) { message }

    override fun w(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.WARN, tag, target, throwable, lazyMessage)

    override fun e(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.ERROR, tag, target, throwable) { message }

    override fun e(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.ERROR, tag, target, throwable, lazyMessage)

    /**
     * wtf is forwarded at LogLevel.ERROR, so filters and appenders receive it exactly as they
     * would an e call with the same arguments.
     */
    override fun wtf(message: String, target: LogTarget, throwable: Throwable?) =
        Logger.log(LogLevel.ERROR, tag, target, throwable) { message }

    override fun wtf(
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String
    ) = Logger.log(LogLevel.ERROR, tag, target, throwable, lazyMessage)
}

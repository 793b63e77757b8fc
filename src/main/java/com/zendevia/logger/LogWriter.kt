/*
 * Declares the level-named logging calls, each in a ready-string form and a lambda form whose text
 * the implementation can build only when needed. Target defaults to INTERNAL and throwable to
 * null, so most calls pass only the message.
 */
package com.zendevia.logger

interface LogWriter {
    fun v(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    
    /**
     * lazyMessage comes last so callers can use trailing-lambda syntax, for example v { "count=$n"
     * }, while keeping both defaults.
     */
    fun v(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)

    fun d(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    
    fun d(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)

    fun i(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    
    fun i(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)

    fun w(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    
    fun w(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)

    fun e(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)
    
    fun e(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)

    fun wtf(message: String, target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null)

    fun wtf(target: LogTarget = LogTarget.INTERNAL, throwable: Throwable? = null, lazyMessage: () -> String)
}

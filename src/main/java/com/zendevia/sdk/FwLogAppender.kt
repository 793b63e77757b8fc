/*
 * Single-method callback, passable as a lambda to FireworkSdkConfig.Builder.logAppender, receiving
 * level, tag, nullable message and throwable.
 */
package com.zendevia.sdk

fun interface FwLogAppender {
    fun appendLog(level: FwLogLevel, tag: String, message: String?, throwable: Throwable?)
}

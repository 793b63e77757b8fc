/*
 * Severity given to FwLogAppender.appendLog; declaration order makes ordinals run from VERBOSE (0)
 * to ERROR (4).
 */
package com.zendevia.sdk

enum class FwLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}

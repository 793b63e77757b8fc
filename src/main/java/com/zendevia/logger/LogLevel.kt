package com.zendevia.logger

/**
 * The level of a log message, from the most to the least verbose.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT,
}

package com.zendevia.remotelogger

/**
 * The severity sent with a remote log; [value] is its wire name.
 */
enum class Severity(val value: String) {
    INFO("info"),
    WARNING("warning"),
    CRITICAL("critical"),
}

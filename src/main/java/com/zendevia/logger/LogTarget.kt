/*
 * Destinations a log call can name; writers default to INTERNAL.
 */
package com.zendevia.logger

enum class LogTarget {
    EXTERNAL,
    INTERNAL,
    REMOTE,
}

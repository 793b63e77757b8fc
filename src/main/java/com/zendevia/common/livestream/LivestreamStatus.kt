/*
 * Enumerates the five states a livestream can report.
 */
package com.zendevia.common.livestream

enum class LivestreamStatus {
    ACTIVE, COMPLETED, IDLE, PAUSED, REPLAY
}

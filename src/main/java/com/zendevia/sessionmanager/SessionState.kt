/*
 * Session events sent to observers, with each data variant carrying the ID of the session it
 * concerns.
 */
package com.zendevia.sessionmanager

sealed interface SessionState {
    val sessionId: String

    data class Created(override val sessionId: String) : SessionState
    data class Resumed(override val sessionId: String) : SessionState
    data class Paused(override val sessionId: String) : SessionState
}

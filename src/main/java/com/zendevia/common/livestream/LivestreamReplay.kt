/*
 * Holds a replay URL and an optional skipsTo value, both Java-serializable.
 */
package com.zendevia.common.livestream

import java.io.Serializable

data class LivestreamReplay(
    val replayUrl: String,
    val skipsTo: Int?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

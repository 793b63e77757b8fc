/*
 * Gson matches the incoming status string to these constant names exactly.
 */
package com.zendevia.feed.internal.remote.model

internal enum class LivestreamStatusRemoteModel {
    ACTIVE,
    COMPLETED,
    EXPIRED,
    IDLE,
    PAUSED,
    REPLAY
}

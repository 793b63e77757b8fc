package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

import kotlinx.coroutines.flow.Flow

/**
 * Neither method takes a stream or user, so each implementation is bound to a single stream and
 * user.
 */
internal interface HeartRepository {
    /**
     * Returns a flow of [HeartResponse]s for the stream.
     */
    val heartFlow: Flow<Int>

    /**
     * Sends a heart for this user and stream.
     */
    suspend fun sendHeart(): SendHeartResult
}

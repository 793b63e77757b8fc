package com.zendevia.livestream

/**
 * Receives the playback state of a livestream player.
 */
interface LivestreamStateListener {
    fun onLivestreamEvent(state: LivestreamState, livestreamId: String)
}

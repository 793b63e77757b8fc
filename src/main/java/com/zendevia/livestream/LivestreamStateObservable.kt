package com.zendevia.livestream

/**
 * A source of livestream playback states.
 */
interface LivestreamStateObservable {
    fun addLivestreamStateListener(listener: LivestreamStateListener)
}

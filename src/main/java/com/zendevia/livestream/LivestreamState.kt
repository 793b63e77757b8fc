package com.zendevia.livestream

/**
 * Defines Livestream playback states
 */
sealed interface LivestreamState {

    /**
     * Represents a state when livestream is streaming
     */
    object Streaming : LivestreamState

    /**
     * Represents a state when livestream is paused
     */
    object Paused : LivestreamState
}

package com.zendevia.player.errors

/**
 * AdErrorType enumerates the types of errors that can occur during ad-related operations.
 */
enum class AdErrorType {
    /**
     * Represents an error at the time of loading an ad.
     */
    LOAD,

    /**
     * Represents an error at the time of playing an ad.
     */
    PLAY
}

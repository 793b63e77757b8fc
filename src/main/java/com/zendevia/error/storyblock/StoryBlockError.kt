package com.zendevia.error.storyblock

import com.zendevia.error.FwError

/**
 * Error types representing failures related to story block operations.
 *
 * Includes errors for initialization, destruction, and loading, with optional cause and message details.
 */
sealed interface StoryBlockError : FwError {

    /**
     * Enum representing known causes for story block loading failures.
     *
     * @property NO_INTERNET_CONNECTION Indicates a network connectivity issue.
     * @property UNKNOWN Represents an unspecified or unknown error.
     */
    enum class Cause {
        /**
         * The only specific cause; anything else maps to UNKNOWN.
         */
        NO_INTERNET_CONNECTION,
        /**
         * Fallback for failures with no known cause, so every LoadingFailed carries a non-null
         * Cause.
         */
        UNKNOWN
    }

    /**
     * Occurs when loading the story block fails.
     *
     * @property cause The specific cause of the loading failure.
     * @property message Optional detailed error message.
     */
    data class LoadingFailed(
        val cause: Cause,
        val message: String? = null
    ) : StoryBlockError

    /**
     * Occurs when destruction of an existing story block fails.
     *
     * @property message Optional detailed error message.
     */
    data class DestructionFailed(val message: String? = null) : StoryBlockError

    /**
     * Occurs when initialization of the story block fails.
     *
     * @property message Optional detailed error message.
     */
    data class InitializationFailed(val message: String? = null) : StoryBlockError
}

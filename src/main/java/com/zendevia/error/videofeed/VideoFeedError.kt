package com.zendevia.error.videofeed

import com.zendevia.error.FwError

/**
 * Base interface representing errors that can occur in the video feed pipeline.
 *
 * All video feed errors should provide a [cause] indicating the reason for failure.
 */
sealed interface VideoFeedError : FwError {

    /**
     * Specific cause of the error, such as a network issue or an unknown failure.
     */
    val cause: Cause

    /**
     * Enum describing the reason for a video feed error.
     */
    enum class Cause {
        // Network connection error
        NO_INTERNET_CONNECTION,

        // Unknown error
        UNKNOWN
    }

    /**
     * Error indicating failure to load the first page of the video feed.
     */
    data class LoadingFirstPageFailed(
        val message: String? = null,
        override val cause: Cause
    ) : VideoFeedError

    /**
     * Error indicating failure to load the next page of the video feed.
     */
    data class LoadingNextPageFailed(
        val message: String? = null,
        override val cause: Cause
    ) : VideoFeedError
}

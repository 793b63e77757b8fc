package com.zendevia.feed.internal

/**
 * Unknown feed result, carrying its error message.
 */
data class UnknownResult(val message: String) : FeedMessageType {
    /**
     * Overridden so logs show the result kind by name.
     */
    override fun toString(): String = "Unknown(message=$message)"
}

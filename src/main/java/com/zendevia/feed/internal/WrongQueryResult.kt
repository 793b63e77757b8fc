package com.zendevia.feed.internal

/**
 * Wrong query feed result, carrying its error message.
 */
data class WrongQueryResult(val message: String) : FeedMessageType {
    /**
     * Overridden so logs show the result kind by name.
     */
    override fun toString(): String = "WrongQuery(message=$message)"
}

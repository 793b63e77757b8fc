/*
 * Lists the two placement options for a feed title, nested or stacked.
 */
package com.zendevia.common.feed

import java.io.Serializable

enum class FeedTitlePosition : Serializable {
    NESTED,
    STACKED;

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}

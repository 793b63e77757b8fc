/*
 * Describes which feed content to load as a closed, serializable set of variants: channel,
 * playlist, product list, single item, share URL, hashtag filter, parameterized channel content
 * and discovery. Each data variant checks its identifiers in its init block, so an instance with
 * an empty ID cannot be built, and a failed check throws IllegalStateException. Because the
 * interface is sealed, a when over it can cover every case without an else branch.
 */
package com.zendevia.common.feed

import java.io.Serializable

sealed interface FeedResource : Serializable {

    data class Channel(val channelId: String) : FeedResource {
        init {
            check(channelId.isNotEmpty()) { "Provided channel ID is empty" }
        }
    }

    data class Playlist(
        val channelId: String,
        val playlistId: String
    ) : FeedResource {
        init {
            check(channelId.isNotEmpty()) { "Provided channel ID is empty" }
            check(playlistId.isNotEmpty()) { "Provided playlist ID is empty" }
        }
    }

    data class Sku(
        val channelId: String,
        val productIds: List<String>
    ) : FeedResource {
        init {
            check(channelId.isNotEmpty()) { "Provided channel ID is empty" }
            // Only the list must be non-empty; its entries are not checked, so listOf("") passes.
            check(productIds.isNotEmpty()) { "Provided list of product ids is empty" }
        }
    }

    data class SingleContent(val contentId: String) : FeedResource {
        init {
            check(contentId.isNotEmpty()) { "Provided element ID is empty" }
        }
    }

    data class ShareUrl(val url: String) : FeedResource {
        init {
            check(url.isNotEmpty()) { "Provided url is empty" }
        }
    }

    data class ChannelHashtag(
        val channelId: String,
        val hashtagFilterExpression: String
    ) : FeedResource {
        /**
         * Only the channel ID is checked, so an empty hashtagFilterExpression is accepted.
         */
        init {
            check(channelId.isNotEmpty()) { "Provided channel ID is empty" }
        }
    }

    data class DynamicContent(
        val channelId: String,
        val parameters: Map<String, List<String>>
    ) : FeedResource {
        init {
            check(channelId.isNotEmpty()) { "Provided channel ID is empty" }
        }
    }

    /**
     * Carries no parameters, so it is a singleton object rather than a data class.
     */
    object Discovery : FeedResource

    companion object {
        const val serialVersionUID: Long = 1L
    }
}

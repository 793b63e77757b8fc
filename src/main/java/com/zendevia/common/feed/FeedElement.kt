package com.zendevia.common.feed

import com.zendevia.common.product.Product
import java.io.Serializable

/**
 * One item of a feed: a video, an ad between videos or a livestream.
 */
sealed interface FeedElement : Serializable {
    val id: String
    val variant: String
    val feedResource: FeedResource?
    val shareUrl: String?
    val caption: String
    val isFrameless: Boolean
    val posterId: String
    val posterUrl: String
    val playbackUrl: String?
    val width: Int?
    val height: Int?
    val logo: String?
    val products: List<Product>
}

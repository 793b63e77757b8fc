package com.zendevia.common.feed

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge

/**
 * An ad shown between the videos of a feed; [position] is its variant, [videoFileUrl] what is
 * played.
 */
data class BetweenVideoAd(
    override val id: String,
    val position: String,
    val shareLink: String?,
    override val caption: String,
    override val isFrameless: Boolean,
    override val posterId: String,
    override val posterUrl: String,
    val videoFileUrl: String?,
    override val width: Int?,
    override val height: Int?,
    override val logo: String?,
    override val products: List<Product>,
    val callToAction: CallToAction?,
    val duration: Double?,
    val badge: Badge?,
    val engagementUrl: String,
    val hashtags: List<String>,
    val attributionInfo: Any?,
    override val feedResource: FeedResource?,
    val vastTag: String = "",
) : FeedElement {

    override val variant: String
        get() = position

    override val shareUrl: String?
        get() = shareLink

    override val playbackUrl: String?
        get() = videoFileUrl
}

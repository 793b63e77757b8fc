/*
 * Holds one feed video as an immutable value: the fields marked override fill in the FeedElement
 * contract, while the call to action, duration, badge, engagement URL, hashtags, interactions and
 * subtitles belong only to Video.
 */
package com.zendevia.common.feed

import com.zendevia.common.Interaction
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle

/**
 * As a data class, its equals, hashCode and copy cover every constructor field, lists included, so
 * any differing field makes two videos unequal.
 */
data class Video(
    override val id: String,
    override val variant: String,
    override val feedResource: FeedResource?,
    override val shareUrl: String?,
    override val caption: String,
    override val isFrameless: Boolean,
    override val posterId: String,
    override val posterUrl: String,
    override val playbackUrl: String?,
    override val width: Int?,
    override val height: Int?,
    override val logo: String?,
    override val products: List<Product>,
    val callToAction: CallToAction?,
    val duration: Double?,
    val badge: Badge?,
    val engagementUrl: String,
    val hashtags: List<String>,
    val interactions: List<Interaction>,
    val videoSubtitles: List<VideoSubtitle>,
) : FeedElement {
    companion object {
        const val serialVersionUID = 1L
    }
}

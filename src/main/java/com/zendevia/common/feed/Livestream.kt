/*
 * Holds one livestream feed item as an immutable value that fills in every property the Streamable
 * interface requires, plus livestream-only data such as a trailer, subtitles and an announcement.
 * Being a data class, it compares, hashes and copies by all constructor properties.
 */
package com.zendevia.common.feed

import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product
import com.zendevia.common.video.VideoSubtitle

data class Livestream(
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
    override val logo: String? = null,
    override val products: List<Product>,
    override val providerInfo: LivestreamProviderInfo,
    override val replay: LivestreamReplay?,
    override val scheduledAtStr: String,
    override val startedAtStr: String?,
    override val status: LivestreamStatus,
    override val keyMoments: List<LivestreamKeyMoment>,
    val actionUrl: String,
    val duration: Double?,
    val trailer: Video,
    val videoSubtitles: List<VideoSubtitle>,
    val announcement: String?,
) : Streamable {
    companion object {
        /**
         * As a const in the companion, this compiles to a static final long field on Livestream,
         * the form Java serialization reads as the version id.
         */
        const val serialVersionUID = 1L
    }
}

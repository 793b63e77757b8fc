/*
 * Holds one showroom livestream as an immutable feed item, adding showroom and video identifiers,
 * subtitles and access switches to the Streamable stream fields. As a data class, its equals,
 * hashCode and copy cover every constructor property. Only logo has a default, so callers must
 * pass every other value.
 */
package com.zendevia.common.feed

import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product
import com.zendevia.common.video.VideoSubtitle

/**
 * Livestream item that belongs to a showroom.
 */
data class ShowroomLivestream(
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
    val showroomId: String,
    val videoId: String,
    val videoSubtitles: List<VideoSubtitle>,
    val enforceCustomUsername: Boolean,
    val requiresAccessCode: Boolean,
    val replayEnabled: Boolean
) : Streamable {
    /**
     * A const val in the companion compiles to a static field on ShowroomLivestream, which is
     * where Java serialization reads serialVersionUID; changing it makes earlier serialized
     * instances fail to load.
     */
    companion object {
        const val serialVersionUID: Long = 1
    }
}

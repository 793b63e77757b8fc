package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.Interaction
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.pickPoster
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.feed.internal.remote.model.BadgeRemoteModel
import com.zendevia.feed.internal.remote.model.InteractionRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel

/**
 * Maps a remote video node to the domain's [Video]. The playback file is the HEVC one when the
 * node has it, else the H.264 one, as for ads in [FeedElementMapper].
 */
internal class VideoMapper(
    val videoPosterMapper: VideoPosterMapper,
    val productMapper: ProductMapper,
    val callToActionMapper: CallToActionMapper,
    val pollMapper: PollMapper,
    val subtitleMapper: SubtitleMapper,
) {
    fun mapVideo(node: VideoRemoteModel, feedResource: FeedResource, variant: String): Video {
        val poster = node.videoPosters.map(videoPosterMapper::map).pickPoster(node.thumbnailUrl)
        val playbackUrl = node.videoFiles.firstOrNull { it.format == "hevc" }?.fileUrl
            ?: node.videoFiles.firstOrNull { it.format == "h264" }?.fileUrl
        return Video(
            id = node.id,
            variant = variant,
            feedResource = feedResource,
            shareUrl = node.share.shareLink,
            caption = node.caption.orEmpty(),
            isFrameless = node.videoType == "frameless",
            posterId = poster.id,
            posterUrl = poster.url,
            playbackUrl = playbackUrl,
            width = node.width,
            height = node.height,
            logo = node.logo,
            products = node.products.map(productMapper::map),
            callToAction = node.callToAction?.run {
                CallToAction(type = type, typeName = typeTranslation, trackUrl = trackUrl, url = url)
            },
            duration = node.duration,
            badge = when (node.badge) {
                BadgeRemoteModel.AD -> Badge.AD
                BadgeRemoteModel.DEMO -> Badge.DEMO
                BadgeRemoteModel.FEATURED -> Badge.FEATURED
                null -> null
            },
            engagementUrl = node.engagementUrl,
            hashtags = node.hashtags,
            interactions = node.interactions.mapNotNull { interaction ->
                when (interaction) {
                    is InteractionRemoteModel.Poll -> Interaction.Poll(
                        id = interaction.id,
                        prompt = interaction.prompt,
                        options = interaction.options.map { Interaction.Poll.PollOption(text = it.text) },
                    )
                    is InteractionRemoteModel.Question -> Interaction.Question(
                        id = interaction.id,
                        prompt = interaction.prompt,
                        isEmailRequired = interaction.collectEmail,
                    )
                    InteractionRemoteModel.Unknown -> null
                }
            },
            videoSubtitles = node.subtitles.map { VideoSubtitle(key = it.key, locale = it.locale, url = it.url) },
        )
    }
}

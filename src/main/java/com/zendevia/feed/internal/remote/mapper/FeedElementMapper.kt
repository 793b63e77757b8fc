/*
 * Turns one remote feed node into a FeedElement, branching on whether the node is a video, a
 * livestream or a showroom livestream. Ad-badged videos are built inline into a BetweenVideoAd,
 * and other videos go to videoMapper.mapVideo. Livestreams take their size, frame and poster from
 * their mapped trailer video. Both livestream kinds return null when the remote status is EXPIRED,
 * so callers must handle null results. The injected mapper holders are only read, and feedResource
 * and variant are copied onto whatever element is built.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.pickPoster
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.feed.internal.remote.model.BadgeRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamStatusRemoteModel
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel

/**
 * Keeps no state beyond the three injected mapper holders, and every sub-mapper used below is
 * reached through them.
 */
internal class FeedElementMapper(
    private val videoMapper: VideoMapper,
    private val livestreamMapper: FeedItemMapper,
    private val showroomLivestreamMapper: ShowroomLivestreamMapper,
) {
    /**
     * The when has no else branch, so it compiles only while the three is-checks cover every
     * NodeRemoteModel subtype, and a new subtype needs a branch here. variant is stored as
     * position on ads and as variant on the other elements.
     */
    fun map(node: NodeRemoteModel, feedResource: FeedResource, variant: String): FeedElement? {
        return when (node) {
            is VideoRemoteModel -> {
                // Only the AD badge takes the inline ad path; every other badge value falls
                // through to the regular video mapping in the else branch.
                when (node.badge) {
                    BadgeRemoteModel.AD -> {
                        // Scans the files once. The first HEVC entry ends the scan, and each H.264
                        // entry overwrites the previous one, so [h264 A, h264 B, hevc C] yields C,
                        // [h264 A, h264 B] yields B, and a list with neither format yields null.
                        val videoFileUrl = node.videoFiles.run {
                            var h264FileUrl: String? = null
                            var hevcFileUrl: String? = null
                            for (videoFile in this) {
                                // Formats are compared as exact, case-sensitive strings, so
                                // entries in any other spelling or format are skipped.
                                if (videoFile.format == "hevc") {
                                    hevcFileUrl = videoFile.fileUrl
                                    break
                                }
                                if (videoFile.format == "h264") {
                                    h264FileUrl = videoFile.fileUrl
                                }
                            }

                            // HEVC is preferred over H.264
                            hevcFileUrl ?: h264FileUrl
                        }

                        // Poster candidates are mapped by videoPosterMapper, and pickPoster also
                        // receives thumbnailUrl. The one chosen poster supplies both posterId and
                        // posterUrl, so the two always describe the same poster.
                        val poster = node.videoPosters
                            .map(videoMapper.videoPosterMapper::map)
                            .pickPoster(node.thumbnailUrl)

                        // A null caption becomes empty, and isFrameless is true only when
                        // videoType is exactly "frameless". The badge is fixed to AD, and
                        // attributionInfo is always null for ads.
                        BetweenVideoAd(
                            id = node.id,
                            position = variant,
                            shareLink = node.share.shareLink,
                            caption = node.caption.orEmpty(),
                            isFrameless = node.videoType == "frameless",
                            posterId = poster.id,
                            posterUrl = poster.url,
                            videoFileUrl = videoFileUrl,
                            width = node.width,
                            height = node.height,
                            logo = node.logo,
                            products = node.products.map { productRemoteModel ->
                                videoMapper.productMapper.map(productRemoteModel)
                            },
                            callToAction = node.callToAction?.run {
                                // A missing callToAction stays null; when one is present, its
                                // typeTranslation is stored as typeName.
                                CallToAction(
                                    type = type,
                                    typeName = typeTranslation,
                                    trackUrl = trackUrl,
                                    url = url
                                )
                            },
                            duration = node.duration,
                            badge = Badge.AD,
                            engagementUrl = node.engagementUrl,
                            hashtags = node.hashtags,
                            attributionInfo = null,
                            feedResource = feedResource
                        )
                    }
                    else -> {
                        // Non-ad videos need none of the ad-specific handling above, so their
                        // whole conversion is left to VideoMapper.
                        videoMapper.mapVideo(node, feedResource, variant)
                    }
                }
            }
            is LivestreamRemoteModel -> {
                // The when has no else branch, so a new remote status stops compilation here until
                // it is mapped. EXPIRED maps to null, which makes the let below return null and
                // drops the livestream.
                val mappedStatus = when (node.status) {
                    LivestreamStatusRemoteModel.IDLE -> LivestreamStatus.IDLE
                    LivestreamStatusRemoteModel.ACTIVE -> LivestreamStatus.ACTIVE
                    LivestreamStatusRemoteModel.REPLAY -> LivestreamStatus.REPLAY
                    LivestreamStatusRemoteModel.COMPLETED -> LivestreamStatus.COMPLETED
                    LivestreamStatusRemoteModel.PAUSED -> LivestreamStatus.PAUSED
                    LivestreamStatusRemoteModel.EXPIRED -> null
                }

                // Everything inside runs only for non-expired streams, so an expired stream's
                // trailer is never mapped.
                mappedStatus?.let { livestreamStatus ->
                    val mappedVideo = livestreamMapper.videoMapper.mapVideo(node.trailer, feedResource, variant)
                    Livestream(
                        id = node.id,
                        variant = variant,
                        playbackUrl = node.playbackUrl,
                        scheduledAtStr = node.scheduledAt,
                        startedAtStr = node.startedAt,
                        announcement = node.announcement,
                        logo = node.logo,
                        providerInfo = livestreamMapper.livestreamProviderInfoMapper.mapLivestreamProviderInfo(
                            node.providerInfo
                        ),
                        shareUrl = node.share.shareLink,
                        height = mappedVideo.height,
                        width = mappedVideo.width,
                        isFrameless = mappedVideo.isFrameless,
                        posterUrl = mappedVideo.posterUrl,
                        caption = node.caption.orEmpty(),
                        actionUrl = node.actionUrl,
                        duration = node.duration,
                        trailer = mappedVideo,
                        products = node.products.map {
                            // Each product goes through ProductMapper.map, which also builds the
                            // product's units and picks its main image.
                            livestreamMapper.productMapper.map(it)
                        },
                        replay = node.replay?.run {
                            // A null replay stays null, and skipsTo is converted to Int only when
                            // it is present.
                            LivestreamReplay(
                                replayUrl = replayUrl,
                                skipsTo = skipsTo?.toInt()
                            )
                        },
                        videoSubtitles = node.subtitles.map {
                            // Subtitles are copied field by field into the common VideoSubtitle
                            // type.
                            VideoSubtitle(
                                key = it.key,
                                locale = it.locale,
                                url = it.url
                            )
                        },
                        status = livestreamStatus,
                        keyMoments = node.keyMoments.map {
                            // Key-moment products are converted by the productMapper nested in
                            // keyMomentMapper, while the offsets and title are copied unchanged.
                            LivestreamKeyMoment(
                                product = livestreamMapper.keyMomentMapper.productMapper.map(it.product),
                                startOffset = it.startOffset,
                                endOffset = it.endOffset,
                                title = it.title
                            )
                        },
                        posterId = mappedVideo.posterId,
                        feedResource = feedResource
                    )
                }
            }
            is ShowroomLivestreamRemoteModel -> {
                // The status rule is the same as for plain livestreams: EXPIRED yields null, and
                // the showroom element is dropped.
                val mappedStatus = when (node.status) {
                    LivestreamStatusRemoteModel.IDLE -> LivestreamStatus.IDLE
                    LivestreamStatusRemoteModel.ACTIVE -> LivestreamStatus.ACTIVE
                    LivestreamStatusRemoteModel.REPLAY -> LivestreamStatus.REPLAY
                    LivestreamStatusRemoteModel.COMPLETED -> LivestreamStatus.COMPLETED
                    LivestreamStatusRemoteModel.PAUSED -> LivestreamStatus.PAUSED
                    LivestreamStatusRemoteModel.EXPIRED -> null
                }

                // There is no trailer here, so the poster comes from the node's own posters, with
                // the embedded video's thumbnailUrl passed to pickPoster.
                mappedStatus?.let { livestreamStatus ->
                    val poster = node.videoPosters
                        .map(showroomLivestreamMapper.videoPosterMapper::map)
                        .pickPoster(node.video.thumbnailUrl)

                    // height and width are left null and isFrameless is fixed to false. A null
                    // requiresAccessCode counts as false, and videoId comes from the embedded
                    // video rather than the node.
                    ShowroomLivestream(
                        shareUrl = node.share.shareLink,
                        playbackUrl = node.playbackUrl,
                        id = node.id,
                        caption = node.caption,
                        providerInfo = showroomLivestreamMapper.livestreamProviderInfoMapper.mapLivestreamProviderInfo(
                            node.providerInfo
                        ),
                        replay = node.replay?.run {
                            LivestreamReplay(
                                replayUrl = replayUrl,
                                skipsTo = skipsTo?.toInt()
                            )
                        },
                        scheduledAtStr = node.scheduledAt,
                        startedAtStr = node.startedAt,
                        status = livestreamStatus,
                        posterId = poster.id,
                        posterUrl = poster.url,
                        keyMoments = node.keyMoments.map {
                            LivestreamKeyMoment(
                                product = showroomLivestreamMapper.keyMomentMapper.productMapper.map(it.product),
                                startOffset = it.startOffset,
                                endOffset = it.endOffset,
                                title = it.title
                            )
                        },
                        feedResource = feedResource,
                        products = node.products.map { product ->
                            showroomLivestreamMapper.productMapper.map(product)
                        },
                        videoSubtitles = node.subtitles.map { subtitle ->
                            VideoSubtitle(
                                key = subtitle.key,
                                locale = subtitle.locale,
                                url = subtitle.url
                            )
                        },
                        height = null,
                        width = null,
                        logo = node.logo,
                        isFrameless = false,
                        showroomId = node.showroomId,
                        videoId = node.video.id,
                        enforceCustomUsername = node.enforceCustomUsername,
                        requiresAccessCode = node.requiresAccessCode ?: false,
                        variant = variant,
                        replayEnabled = node.replayEnabled
                    )
                }
            }
        }
    }
}

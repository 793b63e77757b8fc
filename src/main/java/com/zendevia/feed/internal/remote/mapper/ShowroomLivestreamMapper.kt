/*
 * Groups the showroom livestream sub-mappers as public properties and has no logic of its own;
 * FeedElementMapper reads several of them directly.
 */
package com.zendevia.feed.internal.remote.mapper

internal class ShowroomLivestreamMapper(
    val productMapper: ProductMapper,
    val livestreamProviderInfoMapper: LivestreamProviderInfoMapper,
    val livestreamReplayMapper: LivestreamReplayMapper,
    val livestreamStatusMapper: LivestreamStatusMapper,
    val videoPosterMapper: VideoPosterMapper,
    val subtitleMapper: SubtitleMapper,
    val keyMomentMapper: KeyMomentMapper
)

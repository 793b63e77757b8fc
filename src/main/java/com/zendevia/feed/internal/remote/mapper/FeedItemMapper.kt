/*
 * Takes seven mappers through the constructor, keeping three as public properties and four
 * private; the class body declares nothing else.
 */
package com.zendevia.feed.internal.remote.mapper

internal class FeedItemMapper(
    val productMapper: ProductMapper,
    val livestreamProviderInfoMapper: LivestreamProviderInfoMapper,
    private val livestreamReplayMapper: LivestreamReplayMapper,
    private val livestreamStatusMapper: LivestreamStatusMapper,
    val videoMapper: VideoMapper,
    private val subtitleMapper: SubtitleMapper,
    val keyMomentMapper: KeyMomentMapper,
) {

}

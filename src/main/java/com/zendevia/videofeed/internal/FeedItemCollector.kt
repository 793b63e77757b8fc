package com.zendevia.videofeed.internal

import kotlinx.coroutines.flow.FlowCollector

// Emits the id of the current feed element (or null) for every incoming value.
internal class FeedItemCollector(
    private val downstream: FlowCollector<String?>,
    private val dependencies: VideoFeedViewModel
) : FlowCollector<Int> {
    /**
     * The incoming value is ignored; each emission only triggers a fresh read of the current feed
     * element.
     */
    override suspend fun emit(value: Int) {
        downstream.emit(dependencies.feedRepository.getCurrentFeedElement()?.id)
    }
}

package com.zendevia.videofeed.internal

import uo.f_2

// Emits the id of the current feed element (or null) for every incoming value.
internal class FeedItemCollector(
    private val downstream: f_2<String?>,
    private val dependencies: FeedDependencies
) : f_2<Int> {
    /**
     * The incoming value is ignored; each emission only triggers a fresh read of the current feed
     * element.
     */
    override suspend fun emit(value: Int) {
        downstream.emit(dependencies.feedRepository.getCurrentFeedElement()?.id)
    }
}

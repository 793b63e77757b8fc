package com.zendevia.videofeed.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The id of the feed element at each current index, or null while no element stands there. */
internal class CurrentElementIdFlow(
    private val currentIndex: Flow<Int>,
    private val viewModel: VideoFeedViewModel,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        currentIndex.collect { index ->
            collector.emit(viewModel.feedRepository.feedElements.value.getOrNull(index)?.id)
        }
    }
}

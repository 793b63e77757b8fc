/*
 * Collects the view-model UI state and toggles the loading indicator on the given loading adapter.
 * The indicator is on only when the state equals Loading, and off for every other state.
 */
package com.zendevia.videofeed

import com.zendevia.videofeed.internal.UiState as FeedState
import com.zendevia.videofeed.internal.adapters.FeedLoadingAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class FwVideoFeedViewObserveViewModelStateClosure1x1(
    private val view: FwVideoFeedView,
    private val listAdapter: FeedLoadingAdapter,
) : FlowCollector<FeedState> {
    override suspend fun emit(value: FeedState) {
        view.setLoading(listAdapter, value == FeedState.Loading)
    }
}

package com.zendevia.videofeed

import com.zendevia.videofeed.internal.EmptyFeedAction
import com.zendevia.videofeed.internal.EndOfFeedAction
import com.zendevia.videofeed.internal.LoadDataAction
import com.zendevia.videofeed.internal.LoadingAction
import com.zendevia.videofeed.internal.OpenFeedElementAction
import com.zendevia.videofeed.internal.ScrollToPosition
import com.zendevia.videofeed.internal.ViewModelAction
import kotlinx.coroutines.flow.FlowCollector

internal class FwVideoFeedViewObserveViewModelActionsClosure1x1(private val view: FwVideoFeedView) : FlowCollector<ViewModelAction> {
    override suspend fun emit(value: ViewModelAction) {
        // Maps each view-model action onto the view. Scroll and open actions act on the view
        // directly, and the four load-state actions become FeedViewState callbacks.
        when (value) {
            is ScrollToPosition -> {
                // Scrolls straight to the position without animating, unlike a smooth scroll.
                view.binding.recyclerView.scrollToPosition(value.position)
            }

            is OpenFeedElementAction -> {
                view.startPlayerPager(value)
            }

            // The state listener may be null. Then the load-state actions are dropped and nothing
            // else happens.
            EmptyFeedAction -> {
                view.feedViewStateListener?.onLoadStateChanged(FeedViewState.EmptyFeed)
            }

            EndOfFeedAction -> {
                view.feedViewStateListener?.onLoadStateChanged(FeedViewState.EndOfFeed)
            }

            LoadDataAction -> {
                view.feedViewStateListener?.onLoadStateChanged(FeedViewState.LoadData)
            }

            LoadingAction -> {
                view.feedViewStateListener?.onLoadStateChanged(FeedViewState.Loading)
            }
        }
    }
}

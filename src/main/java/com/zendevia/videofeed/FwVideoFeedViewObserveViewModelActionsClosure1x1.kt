/*
 * Collects view-model actions and turns each one into a view effect. The effect is one of three:
 * scrolling the recycler list, opening the player pager for a feed element, or reporting a load
 * state to the optional feed state listener.
 */
package com.zendevia.videofeed

import com.zendevia.videofeed.internal.OpenFeedElementAtIndex as OpenFeedElementAction
import com.zendevia.videofeed.internal.ViewAction as ViewModelAction
import com.zendevia.videofeed.internal.ViewAction.FirstPageEndOfFeed as EmptyFeedAction
import com.zendevia.videofeed.internal.ViewAction.NextPageEndOfFeed as EndOfFeedAction
import com.zendevia.videofeed.internal.ViewAction.PageLoadSuccess as LoadDataAction
import com.zendevia.videofeed.internal.ViewAction.ShowLoading as LoadingAction
import com.zendevia.videofeed.internal.WindowFocusedAction as ScrollToPosition
import kotlinx.coroutines.flow.FlowCollector

internal class FwVideoFeedViewObserveViewModelActionsClosure1x1(private val view: FwVideoFeedView) : FlowCollector<ViewModelAction> {
    override suspend fun emit(value: ViewModelAction) {
        // The first two branches match by type with `is` and read data from the action. The other
        // four compare the action by equality.
        when (value) {
            is ScrollToPosition -> {
                // The index goes straight to the recycler view. No bounds check is done here.
                view.binding.recyclerView.scrollToPosition(value.index)
            }

            is OpenFeedElementAction -> {
                view.startPlayerPager(value)
            }

            // A first-page end of feed is reported as EmptyFeed, and a next-page end as EndOfFeed,
            // so the listener can tell an empty feed from an exhausted one.
            EmptyFeedAction -> {
                // Listener calls use `?.`, so when no listener is set these load-state actions are
                // dropped without error.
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

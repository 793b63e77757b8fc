/*
 * Maps each StoryBlockState onto the story block view: Visible hides the loader and swaps in the
 * player pager, Empty, Loaded and Loading go to the optional feed load listener, and Hidden and
 * loader-shown only set loader visibility.
 */
package com.zendevia.storyblock

import android.view.View
import androidx.fragment.app.FragmentManager
import com.zendevia.storyblock.internal.EmptyStateHolder
import com.zendevia.storyblock.internal.HiddenStateHolder
import com.zendevia.storyblock.internal.LoadedStateHolder
import com.zendevia.storyblock.internal.ErrorStateHolder as LoaderShownStateHolder
import com.zendevia.storyblock.internal.LoadingStateHolder
import com.zendevia.storyblock.internal.StoryBlockState
import com.zendevia.storyblock.internal.VisibleStateHolder
import kotlinx.coroutines.flow.FlowCollector

@Suppress("IMPLICIT_CAST_TO_ANY")
internal class ViewModelActionCollector(
    private val storyBlockView: FwStoryBlockView,
    private val fragmentManager: FragmentManager,
) : FlowCollector<StoryBlockState> {
    override suspend fun emit(value: StoryBlockState) {
        // States are matched by equality with each holder's INSTANCE, and a state matching no
        // branch does nothing.
        when (value) {
            VisibleStateHolder.INSTANCE -> {
                storyBlockView.binding.loader.visibility = View.GONE
                storyBlockView.replaceCurrentPlayerPagerView(fragmentManager)
                // Each Visible emission repeats the pager replacement and this subscription.
                storyBlockView.subscribeToSharedActions()
            }
            // The listener is nullable, so with none set these three states have no effect.
            EmptyStateHolder.INSTANCE -> storyBlockView.feedLoadListener?.onFeedLoadStateChanged(
                FeedLoadState.EmptyFeed
            )
            LoadedStateHolder.INSTANCE -> storyBlockView.feedLoadListener?.onFeedLoadStateChanged(FeedLoadState.FeedLoaded)
            LoadingStateHolder.INSTANCE -> storyBlockView.feedLoadListener?.onFeedLoadStateChanged(FeedLoadState.Loading)
            HiddenStateHolder.INSTANCE -> {
                storyBlockView.binding.loader.visibility = View.GONE
            }
            LoaderShownStateHolder.INSTANCE -> {
                storyBlockView.binding.loader.visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Loads feed elements through FeedRepository, reports loading failures to FwErrorReporter, and
 * turns each feed result into one or two StoryBlockState events on a SingleEventFlow. A success
 * emits Loaded then Visible, end of feed emits only Loaded, and both error kinds are reported and
 * then emit Visible. The player step sequence is launched separately in viewModelScope.
 */
package com.zendevia.storyblock.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal class StoryBlockViewModel(
    private val feedRepository: FeedRepository,
    @Suppress("UNUSED_PARAMETER") internal val playerFeedElementRepository: PlayerFeedElementRepository,
    private val errorReporter: FwErrorReporter,
    @Suppress("UNUSED_PARAMETER") internal val playerSharedViewModel: PlayerSharedViewModel
) : ViewModel() {

    private val _singleEventFlow = SingleEventFlow<StoryBlockState>()
    /**
     * Exposes the same SingleEventFlow object as the private field, not a read-only view.
     */
    val events = _singleEventFlow

    suspend fun fetchFeedElements() {
        when (val feedResult = feedRepository.getFeedElements()) {
            is FeedResult.Error.GeneralError -> {
                // A GeneralError may carry no exception or one without a message; either case
                // falls back to "Unknown error".
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        cause = StoryBlockError.Cause.UNKNOWN,
                        message = feedResult.e?.message ?: "Unknown error"
                    )
                )
                emitElements(VisibleStateHolder.INSTANCE)
            }

            is FeedResult.EndOfFeed -> {
                emitElements(LoadedStateHolder.INSTANCE)
            }

            // Loaded is emitted before Visible; each goes through emitElements, so there is a
            // yield before each emission.
            FeedResult.Success -> {
                emitElements(LoadedStateHolder.INSTANCE)
                emitElements(VisibleStateHolder.INSTANCE)
            }

            FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        cause = StoryBlockError.Cause.NO_INTERNET_CONNECTION,
                        message = "No internet connection"
                    )
                )
                emitElements(VisibleStateHolder.INSTANCE)
            }
        }
    }

    fun launchPlayerSteps() {
        // Runs in viewModelScope, so the steps are cancelled when this ViewModel is cleared.
        viewModelScope.launch { runSteps() }
    }

    suspend fun emitElements(element: StoryBlockState) {
        // Suspends once so other coroutines can run, and checks for cancellation before the event
        // is emitted.
        yield()
        _singleEventFlow.emit(element)
    }
}

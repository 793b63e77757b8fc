/*
 * Creates StoryBlockViewModel instances for a ViewModelProvider, resolving its four dependencies
 * from the DiModule passed in. CachedViewModelFactoryProvider constructs this factory with the
 * story block scope's inline module.
 */
package com.zendevia.storyblock.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel

internal class StoryBlockViewModelFactory(
    @Suppress("UNUSED_PARAMETER")
    viewModelKey: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    /**
     * Dependencies are resolved from the module on every create call. modelClass is never
     * consulted, so the result is always a StoryBlockViewModel and callers must request that
     * class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val feedRepository = module.provide<FeedRepository>()
        val playerFeedElementRepository = module.provide<PlayerFeedElementRepository>()
        val errorReporter = module.provide<FwErrorReporter>()
        val playerSharedViewModel = module.provide<PlayerSharedViewModel>()

        // The cast to T is unchecked, so a request for another class gets no error here, only at
        // the caller's use.
        @Suppress("UNCHECKED_CAST")
        return StoryBlockViewModel(
            feedRepository = feedRepository,
            playerFeedElementRepository = playerFeedElementRepository,
            errorReporter = errorReporter,
            playerSharedViewModel = playerSharedViewModel
        ) as T
    }
}

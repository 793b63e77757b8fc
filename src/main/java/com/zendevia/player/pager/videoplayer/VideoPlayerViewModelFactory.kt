/*
 * Builds VideoPlayerViewModel instances for the Android ViewModelProvider, resolving all seven
 * constructor arguments from the DiModule it was given. The two strings come from the "playId" and
 * "feedElementId" qualifiers that videoPlayerFeatureScope registers. The rest use the empty
 * qualifier.
 */
package com.zendevia.player.pager.videoplayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel

class VideoPlayerViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {
    /**
     * The requested modelClass is not checked. Every call constructs a new VideoPlayerViewModel
     * and casts it to T, and each dependency is looked up with its own empty ParametersHolder.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The suppression is needed because the concrete view model is returned as the caller's
        // generic T.
        @Suppress("UNCHECKED_CAST")
        return VideoPlayerViewModel(
            module.provide<String>(createKey("playId", String::class.java), ParametersHolder()),
            module.provide<String>(createKey("feedElementId", String::class.java), ParametersHolder()),
            module.provide<MoreOptionsViewHelper>(createKey("", MoreOptionsViewHelper::class.java), ParametersHolder()),
            module.provide<StoryBlockCompactStateProvider>(createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder()),
            module.provide<StoryBlockObservable>(createKey("", StoryBlockObservable::class.java), ParametersHolder()),
            module.provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder()),
            module.provide<EventTracker>(createKey("", EventTracker::class.java), ParametersHolder())
        ) as T
    }
}

/*
 * Defines a DI module that registers a logger, the shared player view model wired from twelve
 * resolved dependencies, and a memoized ViewModelProvider.Factory for the play button. Each
 * dependency is looked up by a key that pairs a qualifier with a class, using a new
 * ParametersHolder each time. The play button entry stores a factory rather than a view model, and
 * that factory reads the UI option only when it creates a view model.
 */
@file:JvmName("DiKt")

package com.zendevia.player.common

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.common.feed.FeedResource
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.TypeFactory

fun playerCommonFeatureScopedModule(): DiModule = module {
    singleProvide(PlayerLogger::class.java, "") {
        PlayerLogger()
    }

    singleProvide(PlayerSharedViewModel::class.java, "") {
        // Only the Boolean and String arguments carry named qualifiers,
        // AUTO_PLAY_ON_COMPLETE_QUALIFIER and embedInstanceId. Every other argument is keyed by
        // its class with the same qualifier this module uses for its own registrations.
        PlayerSharedViewModel(
            feedResource = provide(createKey("", FeedResource::class.java), ParametersHolder()),
            errorReporter = provide(
                createKey("", FwErrorReporter::class.java),
                ParametersHolder()
            ),
            eventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder()),
            playerOrchestrator = provide(
                createKey("", PlayerOrchestrator::class.java),
                ParametersHolder()
            ),
            playerFeedElementRepository = provide(
                createKey("", PlayerFeedElementRepository::class.java),
                ParametersHolder()
            ),
            autoPlayOnComplete = provide(
                createKey("AUTO_PLAY_ON_COMPLETE_QUALIFIER", Boolean::class.java),
                ParametersHolder()
            ),
            storyBlockCompactStateProvider = provide(
                createKey("", StoryBlockCompactStateProvider::class.java),
                ParametersHolder()
            ),
            pipObservable = provide(createKey("", PipObservable::class.java), ParametersHolder()),
            storyBlockObservable = provide(
                createKey("", StoryBlockObservable::class.java),
                ParametersHolder()
            ),
            embedInstanceId = provide(
                createKey("embedInstanceId", String::class.java),
                ParametersHolder()
            ),
            feedResourceInfoProvider = provide(
                createKey("", FeedResourceInfoProvider::class.java),
                ParametersHolder()
            ),
            videoFinishedReporter = provide(createKey("", VideoFinishedReporter::class.java), ParametersHolder())
        )
    }

    // The view model factory is created once and reused on later builds
    val playButtonKey = createKey("", PlayButtonViewModel::class.java)
    // This entry is placed straight into factories rather than through singleProvide, and its
    // build returns a ViewModelProvider.Factory, not a PlayButtonViewModel.
    factories[playButtonKey] = object : TypeFactory<ViewModelProvider.Factory> {
        private var factory: ViewModelProvider.Factory? = null

        override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
            // Later builds return the stored factory; paramsHolder is never read.
            factory?.let { return it }
            val newFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // this@module resolves through the module scope, and the UI option is looked
                    // up again on each create rather than once at build.
                    val uiOption: PlayerUiOption = this@module.provide(
                        createKey("", PlayerUiOption::class.java),
                        ParametersHolder()
                    )
                    // Visibility is always true; only the icons come from the playback button
                    // option.
                    return PlayButtonViewModel(
                        isPlayButtonVisible = true,
                        playIcon = uiOption.playbackButtonOption.playIcon,
                        pauseIcon = uiOption.playbackButtonOption.pauseIcon
                    ) as T
                }
            }
            factory = newFactory
            return newFactory
        }
    }
}

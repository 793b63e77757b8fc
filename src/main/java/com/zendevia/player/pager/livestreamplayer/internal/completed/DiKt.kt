/*
 * Builds the dependency scope for a completed livestream identified by streamableId. It registers
 * the identifiers, a replay flag, a logger, a time helper and the CompletedViewModel. The view
 * model's two story block dependencies are looked up from the scope by type with an empty
 * qualifier, so they must be resolvable there for it to be created.
 */
package com.zendevia.player.pager.livestreamplayer.internal.completed

import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import java.util.UUID

internal fun livestreamCompletedScope(streamableId: String) = scope {

    module {
        singleProvide(String::class.java, "playId") {
            // A random UUID string, separate from the streamable id.
            UUID.randomUUID().toString()
        }
        singleProvide(String::class.java, "feedElementId") {
            streamableId
        }
        // Always true here, which marks this stream as a replay.
        singleProvide(Boolean::class.javaObjectType, LIVESTREAM_IS_REPLAY_QUALIFIER) {
            true
        }
        singleProvide(LivestreamLogger::class.java, "") {
            LivestreamLogger(
                "Completed"
            )
        }
        factoryProvide(TimeHelper::class.java, "") {
            TimeHelper()
        }
        viewModel<CompletedViewModel> {
            CompletedViewModel(
                storyBlockCompactStateProvider = provide(
                    createKey("", StoryBlockCompactStateProvider::class.java),
                    ParametersHolder()
                ),
                storyBlockObservable = provide(
                    createKey("", StoryBlockObservable::class.java),
                    ParametersHolder()
                )
            )
        }
    }
}

/**
 * Qualifier under which the replay Boolean is registered.
 */
internal const val LIVESTREAM_IS_REPLAY_QUALIFIER = "LIVESTREAM_IS_REPLAY_QUALIFIER"

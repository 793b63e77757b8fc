/*
 * Builds the dependency scope for a livestream trailer. It binds a play id, the feed element id, a
 * logger and a time helper, then registers a key for TrailerViewModel that yields an Android
 * ViewModelProvider.Factory. That factory resolves the view model's dependencies through provide
 * only when create runs, so every key it asks for must be resolvable at that point. The provider
 * factory is cached on its first build, and later builds return the same instance.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import java.util.UUID

internal fun livestreamTrailerScope(
    livestreamId: String
) = scope {
    module {
        // A random UUID string bound under the "playId" qualifier; the view model factory reads it
        // back with the same qualifier, so both names must match.
        singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
        // Exposes the scope's livestreamId under the "feedElementId" qualifier, which the view
        // model factory passes on as livestreamId.
        singleProvide(String::class.java, "feedElementId") { livestreamId }
        singleProvide(LivestreamLogger::class.java, "") { LivestreamLogger("Trailer") }
        factoryProvide(TimeHelper::class.java, "") { TimeHelper() }

        // Written straight into factories, so the key pairs TrailerViewModel's class with a value
        // of type ViewModelProvider.Factory rather than the view model itself.
        factories[createKey("", TrailerViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
            // The view model factory is built once and reused afterwards.
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                // Later builds return the cached factory, and paramsHolder is never read, so
                // parameters passed to any build have no effect.
                factory?.let { return it }
                val newFactory = object : ViewModelProvider.Factory {
                    // Whatever modelClass is requested, a TrailerViewModel is built and cast to T,
                    // each dependency looked up with an empty ParametersHolder, while the payload
                    // builder object is passed directly.
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        TrailerViewModel(
                            playId = provide(createKey("playId", String::class.java), ParametersHolder()),
                            livestreamId = provide(createKey("feedElementId", String::class.java), ParametersHolder()),
                            storyBlockCompactStateProvider = provide(
                                createKey("", StoryBlockCompactStateProvider::class.java),
                                ParametersHolder()
                            ),
                            storyBlockObservable = provide(
                                createKey("", StoryBlockObservable::class.java),
                                ParametersHolder()
                            ),
                            livestreamCountDownOption = provide(
                                createKey("", LivestreamCountDownOption::class.java),
                                ParametersHolder()
                            ),
                            timeHelper = provide(createKey("", TimeHelper::class.java), ParametersHolder()),
                            playerFeedElementRepository = provide(
                                createKey("", PlayerFeedElementRepository::class.java),
                                ParametersHolder()
                            ),
                            eventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder()),
                            livestreamEventPayloadBuilder = LivestreamEventPayloadBuilder,
                        ) as T
                }
                // Stored before returning so the next build takes the early return above.
                factory = newFactory
                return newFactory
            }
        }
    }
}

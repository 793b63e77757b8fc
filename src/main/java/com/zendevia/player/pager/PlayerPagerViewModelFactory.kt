/*
 * Creates PlayerPagerViewModel instances for the ViewModelProvider. Each create call resolves
 * eight dependencies from the module with fresh, empty holders and passes them by name to the
 * constructor. Because every call repeats the lookups, each call gets whatever the module
 * currently returns for those keys.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.log.PlayerPagerLogger

class PlayerPagerViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked and the class returns PlayerPagerViewModel whatever modelClass asks
     * for. Callers must therefore request PlayerPagerViewModel or one of its supertypes, or the
     * mismatch fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerPagerViewModel(
            playerFeedElementRepository = module.provide(
                createKey("", PlayerFeedElementRepository::class.java),
                ParametersHolder()
            ),
            autoPlayOnComplete = module.provide(
                createKey("AUTO_PLAY_ON_COMPLETE_QUALIFIER", Boolean::class.javaObjectType),
                ParametersHolder()
            ),
            storyBlockObservable = module.provide(
                createKey("", StoryBlockObservable::class.java),
                ParametersHolder()
            ),
            audioStateObservable = module.provide(
                createKey("", AudioStateObservable::class.java),
                ParametersHolder()
            ),
            playerSharedViewModel = module.provide(
                createKey("", PlayerSharedViewModel::class.java),
                ParametersHolder()
            ),
            showMuteButton = module.provide(
                createKey("MUTE_BUTTON_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType),
                ParametersHolder()
            ),
            livestreamPlayerFactory = module.provide(
                createKey("", LivestreamPlayerFactory::class.java),
                ParametersHolder()
            ),
            logger = module.provide(createKey("", PlayerPagerLogger::class.java), ParametersHolder())
        ) as T
    }

}

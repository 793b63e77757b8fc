/*
 * Adds the story-block player activity bindings to a DI module: a StoryBlockCompactStateProvider
 * singleton and a cached view model factory.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.internal.PlayerActivityViewModel

internal object StoryBlockPlayerActivityModuleConfig : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        module.singleProvide(StoryBlockCompactStateProvider::class.java, "", StoryBlockCompactStateProviderFactory)
        // Registers the view model factory under the view model's key
        val key = createKey("", PlayerActivityViewModel::class.java)
        // The type factory gets this same module, so the view model's FeedRepository is looked up
        // in it.
        module.factories[key] = PlayerActivityViewModelTypeFactory(module = module)
    }
}

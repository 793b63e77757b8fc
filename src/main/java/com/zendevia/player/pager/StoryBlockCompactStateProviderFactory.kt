/*
 * Provider function that always builds a StoryBlockCompactStateProvider with false, whatever
 * parameters it is given.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

internal object StoryBlockCompactStateProviderFactory : (ParametersHolder) -> StoryBlockCompactStateProvider {

    override fun invoke(paramsHolder: ParametersHolder): StoryBlockCompactStateProvider =
        StoryBlockCompactStateProvider(false)
}

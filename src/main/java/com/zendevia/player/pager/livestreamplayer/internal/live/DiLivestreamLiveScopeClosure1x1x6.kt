package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

/**
 * A factory that provides a [Boolean] telling whether the view is in the compact story block view.
 */
internal class DiLivestreamLiveScopeClosure1x1x6(private val module: DiModule) : (ParametersHolder) -> Boolean {
    /**
     * Evaluated on each invocation, so the result tracks the provider's current state rather than
     * a cached value.
     */
    override fun invoke(it: ParametersHolder): Boolean {
        // Resolves the provider from the module with empty parameters; the incoming holder is not
        // consulted.
        return module.provide<StoryBlockCompactStateProvider>(
            createKey("", StoryBlockCompactStateProvider::class.java),
            ParametersHolder(),
        ).isInCompactStoryBlockView
    }
}

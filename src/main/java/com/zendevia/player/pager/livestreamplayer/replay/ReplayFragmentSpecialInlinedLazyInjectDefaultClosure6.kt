/*
 * Resolves a StoryBlockCompactStateProvider from the component's scope each time invoke runs,
 * building the lookup key from the qualifier and that class, and does not cache the result.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure6(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<StoryBlockCompactStateProvider> {
    override fun invoke(): StoryBlockCompactStateProvider {
        val key = createKey(qualifier, StoryBlockCompactStateProvider::class.java)
        // Passes a default ParametersHolder() when no holder was given; a null lookup result ends
        // the call with an IllegalStateException naming the requested class.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder()) ?: throw IllegalStateException(
            "No value found for type " + StoryBlockCompactStateProvider::class.java,
        )
    }
}

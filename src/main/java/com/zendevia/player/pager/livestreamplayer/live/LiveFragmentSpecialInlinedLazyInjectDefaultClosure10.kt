/*
 * Supplies a StoryBlockCompactStateProvider from the component's DI scope each time it is invoked.
 * The key is built from the nullable qualifier and the class, and the lookup receives the held
 * parameters.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure10(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> StoryBlockCompactStateProvider {

    /**
     * A missing binding throws IllegalStateException naming the requested class instead of
     * returning null.
     */
    override fun invoke(): StoryBlockCompactStateProvider = component.scope.provideOrNull(
        key = createKey(qualifier, StoryBlockCompactStateProvider::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${StoryBlockCompactStateProvider::class.java}")
}

/*
 * Looks up a StoryBlockCompactStateProvider in the component's scope, keyed by the qualifier and
 * the StoryBlockCompactStateProvider class and supplied with the stored parameters holder.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure8(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * When provideOrNull returns null, error() throws IllegalStateException naming the class, so
     * each call either yields a provider or fails.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, StoryBlockCompactStateProvider::class.java),
        holder,
    ) ?: error("No value found for type ${StoryBlockCompactStateProvider::class.java}")
}

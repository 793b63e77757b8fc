/*
 * Each invoke resolves a StoryBlockCompactStateProvider from the component's scope, building the
 * key from the qualifier and that class and supplying the stored parameters.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

class CompletedFragmentSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder
) : () -> StoryBlockCompactStateProvider {
  override operator fun invoke(): StoryBlockCompactStateProvider {
    val key = createKey(qualifier, StoryBlockCompactStateProvider::class.java)
    // No result is cached here, so every call repeats the lookup; when the scope has no match,
    // IllegalStateException is thrown.
    return component.scope.provideOrNull(key, holder)
        ?: throw IllegalStateException("No value found for type ${StoryBlockCompactStateProvider::class.java}")
  }
}

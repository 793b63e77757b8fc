/*
 * Obtains a StoryBlockObservable from the component's scope, combining the qualifier and
 * StoryBlockObservable class into the lookup key and forwarding the held parameters.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.storyblock.StoryBlockObservable

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure6(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * A null from provideOrNull is replaced by an IllegalStateException naming
     * StoryBlockObservable, so invoke returns only a resolved instance.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, StoryBlockObservable::class.java),
        holder,
    ) ?: error("No value found for type ${StoryBlockObservable::class.java}")
}

/*
 * Looks up a PlayerOrchestrator in the component's scope, using a key built from the qualifier and
 * the PlayerOrchestrator class and passing the stored parameters holder.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder
) : Function0<Any> {
    /**
     * When provideOrNull finds nothing, error() throws IllegalStateException naming the class, so
     * callers never receive null.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, PlayerOrchestrator::class.java),
        holder,
    ) ?: error("No value found for type ${PlayerOrchestrator::class.java}")
}

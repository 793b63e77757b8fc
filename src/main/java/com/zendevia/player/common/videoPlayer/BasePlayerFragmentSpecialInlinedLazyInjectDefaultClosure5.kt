/*
 * Resolves a Boolean from the component's scope for the given qualifier, passing the stored
 * parameters holder along.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure5(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * javaObjectType builds the key from java.lang.Boolean, not primitive boolean, and a missing
     * value throws IllegalStateException through error().
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, Boolean::class.javaObjectType),
        holder,
    ) ?: error("No value found for type ${Boolean::class.javaObjectType}")
}

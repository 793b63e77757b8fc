/*
 * Resolves a String from the component's scope, keyed by the given qualifier and String type and
 * using the held parameters.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * A null result from provideOrNull becomes an IllegalStateException through error(), so a
     * missing binding fails each time invoke runs.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, String::class.java),
        holder,
    ) ?: error("No value found for type ${String::class.java}")
}

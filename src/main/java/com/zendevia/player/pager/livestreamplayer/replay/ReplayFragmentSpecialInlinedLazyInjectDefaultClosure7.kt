/*
 * Resolves a Boolean from the component's scope by qualifier on each invoke, and throws
 * IllegalStateException when nothing is found.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure7(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // The key uses the boxed java.lang.Boolean class rather than primitive boolean, so lookups
        // are by the object type.
        val key = createKey(qualifier, Boolean::class.javaObjectType)
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException("No value found for type " + Boolean::class.javaObjectType)
    }
}

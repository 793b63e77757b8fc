/*
 * Supplies a Streamable from the component's scope on each invoke, keyed by the qualifier and the
 * Streamable class, with no caching between calls.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<Streamable> {
    override fun invoke(): Streamable {
        val key = createKey(qualifier, Streamable::class.java)
        // Without a holder a default ParametersHolder() is used, and if the scope yields null the
        // call throws IllegalStateException.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException("No value found for type " + Streamable::class.java)
    }
}

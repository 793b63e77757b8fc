/*
 * Resolves the PipObservable on demand from the component's scope, keyed by qualifier and class
 * and passed the given parameters holder.
 */
package com.zendevia.videofeed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.pip.PipObservable

class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<PipObservable> {
    override fun invoke(): PipObservable {
        val key = createKey(qualifier, PipObservable::class.java)
        // A null from the scope becomes IllegalStateException naming PipObservable, so callers
        // always receive a non-null observable or an exception.
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${PipObservable::class.java}")
    }
}

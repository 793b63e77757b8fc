/*
 * Resolves the FwErrorObservable on demand from the component's scope, keyed by qualifier and
 * class and using the given parameters holder.
 */
package com.zendevia.videofeed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.error.FwErrorObservable

class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<FwErrorObservable> {
    override fun invoke(): FwErrorObservable {
        val key = createKey(qualifier, FwErrorObservable::class.java)
        // A missing binding surfaces as IllegalStateException with the type name, not as a null
        // that would fail later.
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${FwErrorObservable::class.java}")
    }
}

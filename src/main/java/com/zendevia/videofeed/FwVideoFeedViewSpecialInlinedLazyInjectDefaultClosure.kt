/*
 * Lazily resolves an EventTracker from the component's scope, using a key built from the qualifier
 * and the class, plus the parameters holder.
 */
package com.zendevia.videofeed

import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<EventTracker> {
    override fun invoke(): EventTracker {
        val key = createKey(qualifier, EventTracker::class.java)
        // If provideOrNull yields null, the elvis throws IllegalStateException naming the type, so
        // this function never returns null.
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${EventTracker::class.java}")
    }
}

/*
 * Resolves the LocaleController on demand from the component's scope, keyed by qualifier and class
 * and passed the given parameters holder.
 */
package com.zendevia.videofeed

import com.zendevia.common.locale.LocaleController
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<LocaleController> {
    override fun invoke(): LocaleController {
        val key = createKey(qualifier, LocaleController::class.java)
        // When the scope yields null, IllegalStateException is thrown with the type name, so the
        // result is never null.
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${LocaleController::class.java}")
    }
}

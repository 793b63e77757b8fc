/*
 * Fetches a ToggleHub from the component's scope on each invoke, using the qualifier and class as
 * the key. Absence of a binding results in IllegalStateException.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.featuretoggle.ToggleHub

class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure5(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<ToggleHub> {
    override fun invoke(): ToggleHub {
        val key = createKey(qualifier, ToggleHub::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${ToggleHub::class.java}")
    }
}

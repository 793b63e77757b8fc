/*
 * Resolves ShoppingImpl from a DI scope when invoked. It builds a key from the qualifier and
 * class, then asks the component's scope with the stored parameters, and throws
 * IllegalStateException if nothing is bound.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.ShoppingImpl

internal class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<ShoppingImpl> {
    override fun invoke(): ShoppingImpl {
        val key = createKey(qualifier, ShoppingImpl::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${ShoppingImpl::class.java}")
    }
}

/*
 * Looks up a ShoppingStateManager in the component's scope each time it is invoked. The key pairs
 * the qualifier with the class, the stored parameters go with the request, and a null result
 * raises IllegalStateException naming the type.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.shared.ShoppingStateManager

internal class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<ShoppingStateManager> {
    override fun invoke(): ShoppingStateManager {
        val key = createKey(qualifier, ShoppingStateManager::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${ShoppingStateManager::class.java}")
    }
}

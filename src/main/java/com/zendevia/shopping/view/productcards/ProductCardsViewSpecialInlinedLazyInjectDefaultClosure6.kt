/*
 * Returns a FeedResourceInfoProvider taken from the component's scope, keyed by qualifier and
 * class and resolved with the stored parameters. The class keeps no cached copy, and a missing
 * binding throws IllegalStateException.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure6(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<FeedResourceInfoProvider> {
    override fun invoke(): FeedResourceInfoProvider {
        val key = createKey(qualifier, FeedResourceInfoProvider::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${FeedResourceInfoProvider::class.java}")
    }
}

/*
 * Supplies a RecyclerViewItemsImpressionsTracker on demand by looking it up in the component's
 * scope under a key made from the qualifier and class. The held parameters are passed along, and a
 * missing binding ends in IllegalStateException.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

internal class ProductCardsViewSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val paramsHolder: ParametersHolder
) : kotlin.Function0<RecyclerViewItemsImpressionsTracker> {
    /**
     * No result is cached here, so every call queries the scope again.
     */
    override fun invoke(): RecyclerViewItemsImpressionsTracker {
        val key = createKey(qualifier, RecyclerViewItemsImpressionsTracker::class.java)
        return component.scope.provideOrNull(key, paramsHolder)
            ?: error("No value found for type ${RecyclerViewItemsImpressionsTracker::class.java}")
    }
}

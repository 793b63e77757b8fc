/*
 * Resolves a RecyclerViewItemsImpressionsTracker on demand from the component's scope. It uses a
 * key made from the qualifier and the class, together with the given parameters holder.
 */
package com.zendevia.videofeed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

internal class FwVideoFeedViewSpecialInlinedLazyInjectDefaultClosure6(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<RecyclerViewItemsImpressionsTracker> {
    override fun invoke(): RecyclerViewItemsImpressionsTracker {
        val key = createKey(qualifier, RecyclerViewItemsImpressionsTracker::class.java)
        // A null from provideOrNull is replaced by IllegalStateException carrying the class name,
        // so this function either returns a tracker or throws.
        return component.scope.provideOrNull(key, holder)
            ?: throw IllegalStateException("No value found for type ${RecyclerViewItemsImpressionsTracker::class.java}")
    }
}

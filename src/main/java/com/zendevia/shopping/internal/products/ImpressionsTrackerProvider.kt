/*
 * Looks up the RecyclerView impressions tracker from the component's scope each time it is
 * invoked, and passes the held parameters to the scope's provider.
 */
package com.zendevia.shopping.internal.products

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker

internal class ImpressionsTrackerProvider(
    private val component: ScopeComponent,
    private val holder: ParametersHolder
) : () -> RecyclerViewItemsImpressionsTracker {

    override fun invoke(): RecyclerViewItemsImpressionsTracker {
        val qualifier = ""
        val objectKey = createKey(
            qualifier,
            RecyclerViewItemsImpressionsTracker::class.java
        )
        // If the scope has no binding for the tracker, checkNotNull throws an
        // IllegalStateException, and a binding of another type fails at the cast below.
        val instance = checkNotNull(component.scope.provideOrNull(objectKey, holder)) {
            "No value found for type ${RecyclerViewItemsImpressionsTracker::class.java}"
        }
        return instance as RecyclerViewItemsImpressionsTracker
    }
}

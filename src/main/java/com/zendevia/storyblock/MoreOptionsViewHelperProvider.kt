package com.zendevia.storyblock

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper

internal class MoreOptionsViewHelperProvider(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> MoreOptionsViewHelper {
    /**
     * Looks up MoreOptionsViewHelper in the component's scope on every invoke, not cached; throws
     * IllegalStateException when no binding matches qualifier and holder.
     */
    override fun invoke(): MoreOptionsViewHelper {
        // Identify the type of the dependency
        val type = MoreOptionsViewHelper::class.java

        // Create the key to look up the dependency
        val key = createKey(qualifier, type)

        // Resolve the dependency from the component
        return component.scope.provideOrNull(key, holder) ?: error("No value found for type $type")
    }
}

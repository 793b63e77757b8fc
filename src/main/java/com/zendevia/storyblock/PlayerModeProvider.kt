package com.zendevia.storyblock

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

internal class PlayerModeProvider(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerMode {
    /**
     * Looks up PlayerMode in the component's scope on every invoke; throws IllegalStateException
     * when no binding matches qualifier and holder.
     */
    override fun invoke(): PlayerMode {
        // Identify the type of the dependency
        val type = PlayerMode::class.java

        // Create the key to look up the dependency
        val key = createKey(qualifier, type)

        // Resolve the dependency from the component
        return component.scope.provideOrNull(key, holder) ?: error("No value found for type $type")
    }
}

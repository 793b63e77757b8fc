package com.zendevia.storyblock

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator

internal class PlayerOrchestratorProvider(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerOrchestrator {
    /**
     * Looks up PlayerOrchestrator in the component's scope on every invoke; throws
     * IllegalStateException when nothing is bound for this qualifier and holder.
     */
    override fun invoke(): PlayerOrchestrator {
        // Identify the type of the dependency
        val type = PlayerOrchestrator::class.java

        // Create the key to look up the dependency
        val key = createKey(qualifier, type)

        // Resolve the dependency from the component
        return component.scope.provideOrNull(key, holder) ?: error("No value found for type $type")
    }
}

package com.zendevia.storyblock

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerFeedElementRepository

internal class PlayerFeedElementRepositoryProvider(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerFeedElementRepository {
    /**
     * Looks up PlayerFeedElementRepository in the component's scope on every invoke, not cached;
     * throws IllegalStateException when no binding matches qualifier and holder.
     */
    override fun invoke(): PlayerFeedElementRepository {
        // Identify the type of the dependency
        val type = PlayerFeedElementRepository::class.java

        // Create the key to look up the dependency
        val key = createKey(qualifier, type)

        // Resolve the dependency from the component
        return component.scope.provideOrNull(key, holder) ?: error("No value found for type $type")
    }
}

/*
 * Looks up a PlayerOrchestrator in the component's scope each time it runs. The key is built from
 * the optional qualifier and the class, and the parameters holder is handed over.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerOrchestrator {

    /**
     * A missing result ends in error, so the return type stays non-null.
     */
    override fun invoke(): PlayerOrchestrator = component.scope.provideOrNull(
        key = createKey(qualifier, PlayerOrchestrator::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${PlayerOrchestrator::class.java}")
}

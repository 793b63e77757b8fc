/*
 * Resolves the PlayerOrchestrator from the component's scope each time invoke runs, using a key
 * made from the qualifier and the PlayerOrchestrator class.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<PlayerOrchestrator> {
    override fun invoke(): PlayerOrchestrator {
        val key = createKey(qualifier, PlayerOrchestrator::class.java)
        // A null holder falls back to a default ParametersHolder(), so the scope always gets
        // parameters, and a null result throws IllegalStateException.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException(
                "No value found for type " + PlayerOrchestrator::class.java,
            )
    }
}

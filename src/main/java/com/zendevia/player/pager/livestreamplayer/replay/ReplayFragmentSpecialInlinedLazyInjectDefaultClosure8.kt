/*
 * Provides a PlayerMode from the component's scope on every invoke call, keyed by the qualifier
 * together with the PlayerMode class, without keeping the result.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure8(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<PlayerMode> {
    override fun invoke(): PlayerMode {
        val key = createKey(qualifier, PlayerMode::class.java)
        // A null holder becomes a default ParametersHolder(), and an absent value raises
        // IllegalStateException.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException("No value found for type " + PlayerMode::class.java)
    }
}

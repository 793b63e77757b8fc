/*
 * Supplies the PlayerMode bound in the component's scope. It is looked up on every invocation with
 * a key of the optional qualifier plus the PlayerMode class, and the stored parameters are passed
 * along.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure6(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerMode {

    /**
     * A missing binding raises IllegalStateException.
     */
    override fun invoke(): PlayerMode = component.scope.provideOrNull(
        key = createKey(qualifier, PlayerMode::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${PlayerMode::class.java}")
}

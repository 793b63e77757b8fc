/*
 * Returns the PlayerSharedViewModel registered in the component's scope under the
 * qualifier-and-class key, passing along the held parameters. No result is kept here, so every
 * call repeats the lookup.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> PlayerSharedViewModel {

    /**
     * Throws IllegalStateException when nothing is bound for the key.
     */
    override fun invoke(): PlayerSharedViewModel = component.scope.provideOrNull(
        key = createKey(qualifier, PlayerSharedViewModel::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${PlayerSharedViewModel::class.java}")
}

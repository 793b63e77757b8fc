/*
 * Resolves a PlayerMode from the component's scope, using a key made of the qualifier and the
 * PlayerMode class along with the parameters holder.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * If the scope has no PlayerMode for this key, error() throws IllegalStateException, so a
     * result is always non-null.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, PlayerMode::class.java),
        holder,
    ) ?: error("No value found for type ${PlayerMode::class.java}")
}

/*
 * Fetches a PlayerSharedViewModel from the component's scope, using a key made of the stored
 * qualifier and the PlayerSharedViewModel class together with the held parameters.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * An unresolved key does not yield null here, because error() throws IllegalStateException
     * naming the missing type.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, PlayerSharedViewModel::class.java),
        holder,
    ) ?: error("No value found for type ${PlayerSharedViewModel::class.java}")
}

/*
 * Resolves an AudioStateObservable from the component's scope each time it is invoked. The key
 * combines the nullable qualifier with the class, and the stored parameters are forwarded.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.AudioStateObservable

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure9(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> AudioStateObservable {

    /**
     * Failing to find a binding throws via error.
     */
    override fun invoke(): AudioStateObservable = component.scope.provideOrNull(
        key = createKey(qualifier, AudioStateObservable::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${AudioStateObservable::class.java}")
}

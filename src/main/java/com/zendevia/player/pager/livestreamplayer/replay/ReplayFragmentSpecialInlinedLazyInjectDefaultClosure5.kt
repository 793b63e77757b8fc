/*
 * Fetches an AudioStateObservable from the component's scope on every call, keyed by the qualifier
 * together with the AudioStateObservable class, and caches nothing.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.AudioStateObservable

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure5(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<AudioStateObservable> {
    override fun invoke(): AudioStateObservable {
        val key = createKey(qualifier, AudioStateObservable::class.java)
        // A missing holder is replaced by a default ParametersHolder(), and when the scope returns
        // null an IllegalStateException naming the class is thrown.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException(
                "No value found for type " + AudioStateObservable::class.java,
            )
    }
}

/*
 * Resolves an AudioStateObservable from the component's scope, using a key that pairs the stored
 * qualifier with the AudioStateObservable class and passing the parameters holder.
 */
package com.zendevia.player.common.videoPlayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.AudioStateObservable

class BasePlayerFragmentSpecialInlinedLazyInjectDefaultClosure7(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<Any> {
    /**
     * Absence of a binding makes error() throw IllegalStateException with the class name, so
     * invoke never returns null.
     */
    override operator fun invoke(): Any = component.scope.provideOrNull(
        createKey(qualifier, AudioStateObservable::class.java),
        holder,
    ) ?: error("No value found for type ${AudioStateObservable::class.java}")
}

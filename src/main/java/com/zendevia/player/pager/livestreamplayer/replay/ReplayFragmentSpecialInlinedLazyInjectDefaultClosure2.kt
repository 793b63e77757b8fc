/*
 * Resolves a String from the component's scope each time it is invoked, using a key built from the
 * qualifier and String's class.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<String> {
    override fun invoke(): String {
        val key = createKey(qualifier, String::class.java)
        // When no holder was supplied, a default ParametersHolder() is passed, and a missing value
        // raises IllegalStateException.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException("No value found for type " + String::class.java)
    }
}

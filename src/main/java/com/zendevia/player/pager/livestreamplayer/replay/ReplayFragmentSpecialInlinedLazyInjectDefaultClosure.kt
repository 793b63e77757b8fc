/*
 * Looks up a String in the component's scope on every invoke call, keyed by the given qualifier
 * together with the String class.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class ReplayFragmentSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder?,
) : Function0<String> {
    override fun invoke(): String {
        val key = createKey(qualifier, String::class.java)
        // A null holder is replaced by a default ParametersHolder(), and a null lookup result is
        // turned into an IllegalStateException.
        return component.scope.provideOrNull(key, holder ?: ParametersHolder())
            ?: throw IllegalStateException("No value found for type " + String::class.java)
    }
}

/*
 * Looks up a String in the component's scope each time it is invoked, keyed by the optional
 * qualifier and the String class.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> String {

    /**
     * A null from provideOrNull becomes an IllegalStateException via error, so callers never
     * receive null.
     */
    override fun invoke(): String = component.scope.provideOrNull(
        key = createKey(qualifier, String::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${String::class.java}")
}

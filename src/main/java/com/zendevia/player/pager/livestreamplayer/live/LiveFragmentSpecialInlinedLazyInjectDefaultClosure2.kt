/*
 * Fetches a Streamable from the component's scope when called. The key is built from the qualifier
 * and the class, and a null qualifier is passed to createKey as is; the holder's parameters go
 * along with the lookup.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> Streamable {

    /**
     * An absent value fails fast through error rather than yielding null.
     */
    override fun invoke(): Streamable = component.scope.provideOrNull(
        key = createKey(qualifier, Streamable::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${Streamable::class.java}")
}

/*
 * Resolves a Boolean from the component's scope on each call, keyed by the qualifier and the boxed
 * java.lang.Boolean class.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure5(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> Boolean {

    /**
     * Boolean::class.java would give the primitive boolean class, a different Class object and so
     * a different key; a null result throws.
     */
    override fun invoke(): Boolean = component.scope.provideOrNull(
        key = createKey(qualifier, Boolean::class.javaObjectType),
        parametersHolder = holder
    ) ?: error("No value found for type ${Boolean::class.javaObjectType}")
}

/*
 * Each invocation looks up PipObservable in the component's scope. It uses the qualifier-and-class
 * key and the held parameters. If the scope returns null, the call fails with
 * IllegalStateException instead of returning null.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.pip.PipObservable

class PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure3(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder
) : (() -> PipObservable) {
    override fun invoke(): PipObservable {
        val key = createKey(qualifier, PipObservable::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: error("No value found for type ${PipObservable::class.java}")
    }
}

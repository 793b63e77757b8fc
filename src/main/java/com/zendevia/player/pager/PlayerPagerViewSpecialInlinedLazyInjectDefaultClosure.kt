/*
 * Returns the PlayerSharedViewModel each time it is invoked. It builds a key from the optional
 * qualifier and the class, then asks the component's scope for that key with the held parameters.
 * If nothing is bound, error throws IllegalStateException.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel

class PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder
) : (() -> PlayerSharedViewModel) {
    override fun invoke(): PlayerSharedViewModel {
        val key = createKey(qualifier, PlayerSharedViewModel::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: error("No value found for type ${PlayerSharedViewModel::class.java}")
    }
}

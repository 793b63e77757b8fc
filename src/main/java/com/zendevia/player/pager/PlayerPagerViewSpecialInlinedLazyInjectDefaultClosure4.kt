/*
 * Each invocation looks up LocaleProvider in the component's scope. It uses a key built from the
 * optional qualifier and the class, along with the held parameters. If no value is found, error
 * throws IllegalStateException.
 */
package com.zendevia.player.pager

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent

class PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure4(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder
) : (() -> LocaleProvider) {
    override fun invoke(): LocaleProvider {
        val key = createKey(qualifier, LocaleProvider::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: error("No value found for type ${LocaleProvider::class.java}")
    }
}

/*
 * Each invocation looks up PlayerPagerLogger in the component's scope. The lookup uses a key made
 * from the optional qualifier and the class, together with the held parameters. If the scope
 * provides null, error throws IllegalStateException naming the type.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.pager.internal.log.PlayerPagerLogger

internal class PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure2(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder
) : (() -> PlayerPagerLogger) {
    override fun invoke(): PlayerPagerLogger {
        val key = createKey(qualifier, PlayerPagerLogger::class.java)
        return component.scope.provideOrNull(key, holder)
            ?: error("No value found for type ${PlayerPagerLogger::class.java}")
    }
}

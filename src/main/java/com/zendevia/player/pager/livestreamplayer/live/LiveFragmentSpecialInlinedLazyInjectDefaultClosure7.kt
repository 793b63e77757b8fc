/*
 * Provides the LivestreamLogger from the component's scope whenever invoked. The key is built from
 * the qualifier and the class, and the held parameters are passed along.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger

@Suppress("UNCHECKED_CAST")
internal class LiveFragmentSpecialInlinedLazyInjectDefaultClosure7(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> LivestreamLogger {

    /**
     * If the scope has no LivestreamLogger for this key, error throws with a message naming the
     * class.
     */
    override fun invoke(): LivestreamLogger = component.scope.provideOrNull(
        key = createKey(qualifier, LivestreamLogger::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${LivestreamLogger::class.java}")
}

/*
 * Produces the FwErrorReporter held in the component's scope. It rebuilds the qualifier-and-class
 * key and passes the parameters holder on every call.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.error.FwErrorReporter

@Suppress("UNCHECKED_CAST")
class LiveFragmentSpecialInlinedLazyInjectDefaultClosure8(
    private val component: ScopeComponent,
    private val qualifier: String?,
    private val holder: ParametersHolder,
) : () -> FwErrorReporter {

    /**
     * A null lookup result throws IllegalStateException rather than returning null.
     */
    override fun invoke(): FwErrorReporter = component.scope.provideOrNull(
        key = createKey(qualifier, FwErrorReporter::class.java),
        parametersHolder = holder
    ) ?: error("No value found for type ${FwErrorReporter::class.java}")
}

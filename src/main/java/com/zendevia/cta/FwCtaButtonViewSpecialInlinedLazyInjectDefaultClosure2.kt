/*
 * Lazily resolves a CtaOption.CtaMode from the component's scope, keyed by qualifier and type, the
 * same way the controller closure does.
 */
package com.zendevia.cta

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.viewoptions.CtaOption
import kotlin.jvm.internal.Lambda

internal class FwCtaButtonViewSpecialInlinedLazyInjectDefaultClosure2(
    private val thisLazyInject: ScopeComponent,
    private val qualifier: String?,
    private val paramsHolder: ParametersHolder,
) : Lambda<CtaOption.CtaMode>(0), () -> CtaOption.CtaMode {
    override fun invoke(): CtaOption.CtaMode {
        val key = createKey(qualifier ?: "", CtaOption.CtaMode::class.java)
        // A missing binding throws IllegalStateException naming the type instead of returning
        // null.
        return thisLazyInject.scope.provideOrNull(key, paramsHolder) ?: error("No value found for type ${CtaOption.CtaMode::class.java}")
    }
}

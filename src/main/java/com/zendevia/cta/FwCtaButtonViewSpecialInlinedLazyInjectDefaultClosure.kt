/*
 * Lazily resolves a CtaAnimationController from a component's scope. Each invoke builds a lookup
 * key and throws when nothing is bound for it.
 */
package com.zendevia.cta

import com.zendevia.cta.internal.CtaAnimationController
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import kotlin.jvm.internal.Lambda

internal class FwCtaButtonViewSpecialInlinedLazyInjectDefaultClosure(
    private val thisLazyInject: ScopeComponent,
    private val qualifier: String?,
    private val paramsHolder: ParametersHolder,
) : Lambda<CtaAnimationController>(0), () -> CtaAnimationController {
    override fun invoke(): CtaAnimationController {
        // A null qualifier becomes an empty string, so every unqualified lookup uses the same key.
        val key = createKey(qualifier ?: "", CtaAnimationController::class.java)
        return thisLazyInject.scope.provideOrNull(key, paramsHolder) ?: error("No value found for type ${CtaAnimationController::class.java}")
    }
}

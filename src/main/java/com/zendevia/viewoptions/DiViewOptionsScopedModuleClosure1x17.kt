/*
 * Supplies the CTA delay from the ctaOption of the resolved ViewOptions, which is never null.
 */
package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x17(
    private val module: DiModule
) : Function1<ParametersHolder, CtaDelay> {
    override fun invoke(it: ParametersHolder): CtaDelay {
        val node: DiNode = module
        // If ctaDelay is unset, a new CtaDelay(3.0f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE) is
        // built on each call. For example, a missing delay yields 3.0 in the default unit type.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption
            .ctaDelay ?: CtaDelay(
                3.0f,
                CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE
            )
    }
}

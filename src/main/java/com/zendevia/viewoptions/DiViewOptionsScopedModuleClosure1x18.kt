/*
 * Supplies the CTA highlight delay from the resolved ViewOptions' ctaOption, with a built-in
 * fallback.
 */
package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x18(
    private val module: DiModule
) : Function1<ParametersHolder, CtaDelay> {
    override fun invoke(it: ParametersHolder): CtaDelay {
        val node: DiNode = module
        // An unset ctaHighlightDelay becomes a fresh CtaDelay(2.0f,
        // CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE), which is one unit shorter than the 3.0f default
        // used for ctaDelay in 1x17, with the same unit type.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption
            .ctaHighlightDelay ?: CtaDelay(
                2.0f,
                CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE
            )
    }
}

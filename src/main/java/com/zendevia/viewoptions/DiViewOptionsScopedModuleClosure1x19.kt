/*
 * Returns the CTA mode from the ctaOption of the resolved ViewOptions as a non-null
 * CtaOption.CtaMode.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x19(
    private val module: DiModule
) : Function1<ParametersHolder, CtaOption.CtaMode> {
    override fun invoke(it: ParametersHolder): CtaOption.CtaMode {
        val node: DiNode = module
        // A null ctaMode falls back to CtaOption.DEFAULT_CTA_MODE. An empty ParametersHolder is
        // used for resolution and the argument is discarded.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption
            .ctaMode ?: CtaOption.DEFAULT_CTA_MODE
    }
}

/*
 * Resolves ViewOptions through the wrapped module and returns its top-level adBadgeOption
 * directly, without going through the player or CTA options.
 */
package com.zendevia.viewoptions

import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x2(
    private val module: DiModule
) : Function1<ParametersHolder, AdBadgeOption> {

    override fun invoke(it: ParametersHolder): AdBadgeOption {
        val node: DiNode = module
        // No default is substituted. The cast throws if the node's result is not a ViewOptions,
        // and the caller's holder is ignored.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .adBadgeOption
    }
}

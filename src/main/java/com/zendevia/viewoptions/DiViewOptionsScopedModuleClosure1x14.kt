/*
 * Resolves ViewOptions from the wrapped module and hands back its whole PlayerOption, unlike its
 * sibling closures, which each extract one field.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x14(
    private val module: DiModule
) : Function1<ParametersHolder, PlayerOption> {

    override fun invoke(it: ParametersHolder): PlayerOption {
        val node: DiNode = module
        // No fallback is applied here. The argument holder is ignored and an empty one is passed
        // to provide.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
    }
}

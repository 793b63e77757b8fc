/*
 * Returns the top-level adOption of the ViewOptions resolved from the wrapped module.
 */
package com.zendevia.viewoptions

import com.zendevia.common.ad.AdOption
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x20(
    private val module: DiModule
) : Function1<ParametersHolder, AdOption> {
    override fun invoke(it: ParametersHolder): AdOption {
        val node: DiNode = module
        // The value is passed through with no fallback. Lookup uses a new empty ParametersHolder
        // instead of the argument.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .adOption
    }
}

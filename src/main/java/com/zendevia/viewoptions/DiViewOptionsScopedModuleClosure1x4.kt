/*
 * Reads enablePipMode from the resolved ViewOptions' player option and returns it as a non-null
 * Boolean.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x4(
    private val module: DiModule
) : Function1<ParametersHolder, Boolean> {
    override fun invoke(it: ParametersHolder): Boolean {
        val node: DiNode = module
        // Unlike the other Boolean closures, which default to true, a null enablePipMode yields
        // false, so this mode stays off unless set to true.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .enablePipMode ?: false
    }
}

/*
 * Resolves ViewOptions from the wrapped module and returns its player option's mode as is, which
 * may be null.
 */
package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x1(
    private val module: DiModule
) : Function1<ParametersHolder, PlayerMode?> {
    override fun invoke(it: ParametersHolder): PlayerMode? {
        val node: DiNode = module
        // The incoming holder is ignored and an empty ParametersHolder is passed instead. Unlike
        // the 1x15 closure, no default mode is applied.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .playerMode
    }
}

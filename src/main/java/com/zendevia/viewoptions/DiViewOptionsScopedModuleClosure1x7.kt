/*
 * Reads autoPlayOnComplete from the resolved ViewOptions' player option and returns it as a
 * non-null Boolean.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x7(
    private val module: DiModule
) : Function1<ParametersHolder, Boolean> {
    override fun invoke(it: ParametersHolder): Boolean {
        val node: DiNode = module
        // A null value yields true, so only an explicit false returns false. Resolution repeats on
        // each invocation with an empty holder.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .autoPlayOnComplete ?: true
    }
}

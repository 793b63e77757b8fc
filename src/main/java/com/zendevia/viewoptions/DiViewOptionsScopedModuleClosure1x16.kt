/*
 * Returns the player option's shareBaseUrl from the resolved ViewOptions as a non-null String.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x16(
    private val module: DiModule
) : Function1<ParametersHolder, String> {
    override fun invoke(it: ParametersHolder): String {
        val node: DiNode = module
        // When shareBaseUrl is null, an empty string is returned, so callers never see null. The
        // argument is ignored.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .shareBaseUrl ?: ""
    }
}

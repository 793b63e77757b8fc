/*
 * Resolves ViewOptions through the wrapped module and returns the player option's logo
 * configuration, which is never null.
 */
package com.zendevia.viewoptions

import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x11(
    private val module: DiModule
) : Function1<ParametersHolder, LogoConfig> {
    override fun invoke(it: ParametersHolder): LogoConfig {
        val node: DiNode = module
        // When logoConfig is unset, PlayerOption.DEFAULT_LOGO_CONFIG is returned. An empty
        // ParametersHolder replaces the argument.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .logoConfig ?: PlayerOption.DEFAULT_LOGO_CONFIG
    }
}

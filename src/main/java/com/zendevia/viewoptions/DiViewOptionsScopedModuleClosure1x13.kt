/*
 * Gives the livestream countdown settings from the resolved ViewOptions' player option. Callers
 * get a non-null LivestreamCountDownOption even when none was configured.
 */
package com.zendevia.viewoptions

import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x13(
    private val module: DiModule
) : Function1<ParametersHolder, LivestreamCountDownOption> {
    override fun invoke(it: ParametersHolder): LivestreamCountDownOption {
        val node: DiNode = module
        // Resolution uses a fresh empty ParametersHolder. An unset livestreamCountDownOption is
        // replaced by PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION, and the cast throws if
        // the node yields no ViewOptions.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .livestreamCountDownOption ?: PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION
    }
}

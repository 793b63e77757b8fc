/*
 * Returns the player mode from the resolved ViewOptions' player option as a non-null PlayerMode,
 * unlike the nullable 1x1 closure.
 */
package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x15(
    private val module: DiModule
) : Function1<ParametersHolder, PlayerMode> {
    override fun invoke(it: ParametersHolder): PlayerMode {
        val node: DiNode = module
        // A null playerMode becomes PlayerOption.DEFAULT_PLAYER_MODE. ViewOptions is looked up
        // again on each invocation with an empty ParametersHolder.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .playerMode ?: PlayerOption.DEFAULT_PLAYER_MODE
    }
}

/*
 * Returns the PlayerUiOption from the player option of the resolved ViewOptions, so consumers of
 * this function always receive a non-null value.
 */
package com.zendevia.viewoptions

import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x12(
    private val module: DiModule
) : Function1<ParametersHolder, PlayerUiOption> {
    override fun invoke(it: ParametersHolder): PlayerUiOption {
        val node: DiNode = module
        // A null playerUiOption falls back to PlayerOption.DEFAULT_PLAYER_UI_OPTION. The
        // ParametersHolder passed in is ignored in favour of a new empty one.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption
            .playerUiOption ?: PlayerOption.DEFAULT_PLAYER_UI_OPTION
    }
}

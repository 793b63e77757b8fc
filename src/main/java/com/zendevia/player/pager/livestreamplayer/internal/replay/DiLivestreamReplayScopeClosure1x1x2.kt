/*
 * Factory that ignores its parameters and always returns the streamableId captured at
 * construction.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder

internal class DiLivestreamReplayScopeClosure1x1x2(private val streamableId: String) : (ParametersHolder) -> String {

    override fun invoke(it: ParametersHolder): String =
        streamableId
}

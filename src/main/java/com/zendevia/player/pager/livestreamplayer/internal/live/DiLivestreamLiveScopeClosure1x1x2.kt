/*
 * Returns the streamable id captured at construction, whatever parameters it is invoked with.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder

internal class DiLivestreamLiveScopeClosure1x1x2(
    private val streamableId: String,
) : (ParametersHolder) -> String {
    override fun invoke(it: ParametersHolder) = streamableId
}

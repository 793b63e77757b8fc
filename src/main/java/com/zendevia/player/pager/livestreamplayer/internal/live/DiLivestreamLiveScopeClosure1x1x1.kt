/*
 * Supplies a new random UUID string on every invocation and ignores the parameters it is given.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import java.util.UUID

internal object DiLivestreamLiveScopeClosure1x1x1 : (ParametersHolder) -> String {
    override fun invoke(it: ParametersHolder) = UUID.randomUUID().toString()
}

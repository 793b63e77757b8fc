/*
 * Factory that ignores its parameters and returns a new random UUID string on every call.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import java.util.UUID

internal object DiLivestreamReplayScopeClosure1x1x1 : (ParametersHolder) -> String {

    override fun invoke(it: ParametersHolder): String =
        UUID.randomUUID().toString()
}

/*
 * Supplies a constant false for a Boolean binding, whatever parameters the caller passes in.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder

/**
 * A factory that always provides `false`.
 */
internal object DiLivestreamLiveScopeClosure1x1x5 : (ParametersHolder) -> Boolean {
    override fun invoke(it: ParametersHolder): Boolean {
        return false
    }
}

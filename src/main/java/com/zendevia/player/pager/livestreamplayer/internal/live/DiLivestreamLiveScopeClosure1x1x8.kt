/*
 * Returns a fresh TimeHelper from its no-argument constructor on every call, so callers of this
 * factory never share one instance.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper

/**
 * A factory for [TimeHelper].
 */
internal object DiLivestreamLiveScopeClosure1x1x8 : (ParametersHolder) -> TimeHelper {
    override fun invoke(it: ParametersHolder): TimeHelper {
        return TimeHelper()
    }
}

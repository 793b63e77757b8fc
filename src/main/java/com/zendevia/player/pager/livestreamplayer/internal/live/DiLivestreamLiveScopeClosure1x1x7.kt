/*
 * Creates a new LivestreamLogger, constructed with the string "Live", on every call; nothing is
 * cached and no module lookup is made.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger

/**
 * A factory for [LivestreamLogger].
 */
internal object DiLivestreamLiveScopeClosure1x1x7 : (ParametersHolder) -> LivestreamLogger {
    override fun invoke(it: ParametersHolder): LivestreamLogger {
        return LivestreamLogger("Live")
    }
}

/*
 * Same pattern as the repository logger, with its own constant tag for pager log lines.
 */
package com.zendevia.player.pager.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class PlayerPagerLogger : DefaultLogWriter {

    companion object {
        const val TAG = "PlayerPager"
    }

    override val tag: String = TAG
}

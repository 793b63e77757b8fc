/*
 * Turns current over max into a whole percent, truncated, so 1 of 3 gives 33.
 */
package com.zendevia.player.player.util

import com.zendevia.player.common.Progress

internal object PercentCalculator {

    fun calculatePercentage(progress: Progress): Int {
        return ((progress.current.toFloat() / progress.max.toFloat()) * 100F).toInt()
    }
}

/*
 * Lets callers set the repeat mode that the player applies during playback.
 */
package com.zendevia.player.player.commander

import com.zendevia.player.common.RepeatMode

interface PlayerRepeatModeCommander {
    fun setRepeatMode(mode: RepeatMode)
}

package com.zendevia.videofeed.internal

import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.player.LightPlayer

class AutoplayPlayerManager(
    private val playerOrchestrator: PlayerOrchestrator,
) {
    var player: LightPlayer? = null

    /**
     * Stops before releasing and clears the reference so a second call does nothing.
     */
    internal fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }
}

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
    /** The feed's one autoplay player, now for [contentId]; the one before it is released first. */
    internal fun getAutoPlayPlayer(contentId: String): LightPlayer {
        releasePlayer()
        return playerOrchestrator.getNewAutoPlayPlayer(contentId).also { player = it }
    }

    internal fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }
}

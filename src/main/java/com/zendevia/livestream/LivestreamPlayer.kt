package com.zendevia.livestream

import com.zendevia.common.PlayerMode
import com.zendevia.player.player.controller.PlayerMuteController

/**
 * A livestream player that a livestream player module registers in the DI scope (see
 * [LivestreamPlayerFactory]).
 */
interface LivestreamPlayer : LivestreamStateObservable, PlayerMuteController {
    fun isInitialized(): Boolean

    fun isInitializing(): Boolean

    fun isStreaming(): Boolean

    /**
     * True for players that cannot start without the streamable's playback url.
     */
    fun isPlaybackUrlValidationRequired(): Boolean

    fun initialize(playerMode: PlayerMode): LivestreamInitializationResult

    suspend fun joinChannel(): LivestreamJoinChannelResult

    fun leaveChannel(): LivestreamLeaveChannelResult

    fun setPlayerMode(playerMode: PlayerMode)

    fun destroy()
}

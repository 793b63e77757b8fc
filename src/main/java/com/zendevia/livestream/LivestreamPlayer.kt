package com.zendevia.livestream

import com.zendevia.common.PlayerMode
import com.zendevia.player.player.controller.PlayerMuteController

/**
 * A livestream player that a livestream player module registers in the DI scope (see
 * [LivestreamPlayerFactory]). The live screen initialises it for a player mode, joins its channel
 * to start streaming, leaves the channel to stop, and destroys it; it mutes like the other players.
 */
interface LivestreamPlayer : LivestreamStateObservable, PlayerMuteController {

    fun initialize(playerMode: PlayerMode): LivestreamInitializationResult

    fun isInitialized(): Boolean

    fun isInitializing(): Boolean

    fun isStreaming(): Boolean

    /**
     * True for players that play from the stream's playback url, which must then be present.
     */
    fun isPlaybackUrlValidationRequired(): Boolean

    fun joinChannel(): LivestreamJoinChannelResult

    fun leaveChannel(): LivestreamLeaveChannelResult

    fun destroy()
}

/*
 * Combines the mute, playback, lifecycle, progress, auto-play, repeat-mode and error contracts
 * into the smallest complete player type. It adds two read-only values on top: the playable that
 * is currently loaded, which can be null, and the current playback position.
 */
package com.zendevia.player.player

import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlaybackLifecycleOwner
import com.zendevia.player.player.commander.PlayerRepeatModeCommander
import com.zendevia.player.player.controller.PlayerMuteController
import com.zendevia.player.player.controller.PlayerPlaybackController
import com.zendevia.player.player.observable.PlayerAutoPlayObservable
import com.zendevia.player.player.observable.PlayerErrorObservable
import com.zendevia.player.player.observable.PlayerProgressObservable

interface BasicPlayer :
    PlayerMuteController,
    PlaybackLifecycleOwner,
    PlayerProgressObservable,
    PlayerAutoPlayObservable,
    PlayerRepeatModeCommander,
    PlayerErrorObservable,
    PlayerPlaybackController {

    val currentPlayable: Playable?

    val currentPosition: Long
}

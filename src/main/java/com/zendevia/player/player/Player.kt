/*
 * Describes the full player: everything in the basic contract, plus volume and seek control,
 * subtitle commands, and notifications for subtitles, media transitions and video size changes.
 * Repeat mode is listed again even though the basic contract already brings it in, and Kotlin
 * merges the two declarations into one.
 */
package com.zendevia.player.player

import com.zendevia.player.player.commander.PlayerRepeatModeCommander
import com.zendevia.player.player.commander.PlayerSubtitleCommander
import com.zendevia.player.player.controller.PlayerSeekController
import com.zendevia.player.player.controller.PlayerVolumeController
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.observable.PlayerSubtitleObservable
import com.zendevia.player.player.observable.PlayerTransitionObservable
import com.zendevia.player.player.observable.PlayerVideoSizeChangedObservable

interface Player :
    BasicPlayer,
    PlayerVolumeController,
    PlayerSeekController,
    PlayerRepeatModeCommander,
    PlayerSubtitleCommander,
    PlayerSubtitleObservable,
    PlayerTransitionObservable,
    PlayerVideoSizeChangedObservable {

    /**
     * Output goes to a player view instead of a bare SurfaceView, and the callback is passed in
     * together with that view.
     */
    fun setDisplay(view: FwPlayerView, viewCreatedCallback: () -> Unit)
}

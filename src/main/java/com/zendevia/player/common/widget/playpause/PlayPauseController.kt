/*
 * Lets a play/pause widget receive the playback controller it should drive.
 */
package com.zendevia.player.common.widget.playpause

import com.zendevia.player.player.controller.PlayerPlaybackController

internal interface PlayPauseController {
    fun init(playbackController: PlayerPlaybackController)
}

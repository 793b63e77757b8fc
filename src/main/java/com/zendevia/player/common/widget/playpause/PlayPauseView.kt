/*
 * Shows a play/pause button whose visibility comes from an injected flag. init binds injection to
 * the view, applies that flag, then registers the view as a player-state listener and routes
 * clicks to the controller's playPause. Each player event then sets the icon and spoken
 * description from player.isPlaying.
 */
package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayPauseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController

internal class PlayPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    StateListener,
    PlayPauseController,
    ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()
    private val binding: FwPlayerCommonViewPlayPauseBinding =
        FwPlayerCommonViewPlayPauseBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved on first read, which happens in init after bindDiToViewLifecycle.
     */
    private val isPlayPauseButtonVisible: Boolean by lazyInject("PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER")

    private fun setPlaybackController(controller: PlayerPlaybackController) {
        controller.addPlayerStateListener(this)
        // The listener sits on the whole frame, not on btnPlayPause itself.
        setOnClickListener {
            controller.playPause()
        }
    }

    override fun init(playbackController: PlayerPlaybackController) {
        // Must come before the visibility check below, since that first read resolves the injected
        // flag.
        bindDiToViewLifecycle()
        visibility = if (isPlayPauseButtonVisible) {
            View.VISIBLE
        } else {
            GONE
        }
        setPlaybackController(playbackController)
    }

    override fun onPlayerEvent(
        state: PlayerState,
        playable: Playable,
        player: Player,
    ) {
        val imageResId: Int
        // Both icon and description name the action a tap performs: pause while playing, play
        // while stopped; the state and playable arguments are unused.
        if (player.isPlaying) {
            binding.btnPlayPause.contentDescription = context.getString(
                R.string.fw_player_common__talkback_playback_pause_btn,
            )
            imageResId = R.drawable.fw_player_common__ic_pause
        } else {
            binding.btnPlayPause.contentDescription = context.getString(
                R.string.fw_player_common__talkback_playback_play_btn,
            )
            imageResId = R.drawable.fw_player_common__ic_play
        }
        binding.btnPlayPause.setImageResource(imageResId)
    }
}

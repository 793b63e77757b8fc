package com.zendevia.player.player.internal.exo

import com.google.android.exoplayer2.Player
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnIsPlayingChangedClosure(
    private val isPlaying: Boolean,
    private val player: DefaultExoPlayer,
    private val currentPlayable: Playable?
) : (WeakReference<StateListener>) -> Unit {
    /**
     * The position is read from the live exoPlayer when each listener is called, not when the
     * closure is built.
     */
    override fun invoke(it: WeakReference<StateListener>) {
        when {
            isPlaying -> it.get()?.onPlayerEvent(PlayerState.Playing(player.exoPlayer.currentPosition), currentPlayable ?: return, player)
            // When playback stops while the state is not STATE_READY (buffering, ended or idle),
            // no Paused event is sent.
            player.exoPlayer.playbackState == Player.STATE_READY -> it.get()
                ?.onPlayerEvent(PlayerState.Paused(player.exoPlayer.currentPosition), currentPlayable ?: return, player)
        }
    }
}

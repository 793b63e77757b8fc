/*
 * Shows video from a LightPlayer on this SurfaceView and passes playback commands straight through
 * to it. Calling init binds the DI scope, attaches the player as state listener and event
 * observer, registers for surface callbacks and hands this view to the player as its display.
 * Until init runs, player is null, every command does nothing and isPlaying reads false. Player
 * events become tracking events for the injected tracker, and release frees the player and then
 * unbinds DI.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.zendevia.datatracking.EventTracker
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.Player
import com.zendevia.player.player.commander.PlayerPlaybackCommander
import com.zendevia.player.player.observable.PlayerErrorObservable

class LightVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), PlayerPlaybackCommander, StateListener,
    PlayerErrorObservable, ScopeComponent, PlaybackEventObserver,
    SurfaceHolder.Callback {

    private val eventTracker by lazyInject<EventTracker>()
    private val playerLogger by lazyInject<PlayerLogger>()
    override val scope: DiScope = EmptyScope()

    private var repeatMode: RepeatMode = RepeatMode.NONE
    private var player: LightPlayer? = null
    private var onPlaybackEnded: (Playable) -> Unit = {}
    private var onPlayerStatusChanges: (Playable, Boolean) -> Unit = { _, _ -> }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // This reads the view's own repeatMode field, not the repeat mode set on the player, so an
        // Ended state reaches onPlaybackEnded only while that field is NONE.
        if (state is PlayerState.Ended && repeatMode == RepeatMode.NONE) {
            onPlaybackEnded.invoke(playable)
        }

        if (state is PlayerState.Playing) {
            onPlayerStatusChanges.invoke(playable, true)
        }
    }

    override fun onPlayerEvent(playerEvent: PlayerEvent) {
        // Events with no tracking mapping give null and never reach the tracker.
        playerEvent.toTrackingEvent()?.let { eventTracker.track(it) }
    }

    private fun setPlayerInstance(player: LightPlayer) {
        // The player is set to repeat one item before this view subscribes to it.
        player.setRepeatMode(RepeatMode.ONE)
        this.player = player.apply {
            addPlayerStateListener(this@LightVideoPlayerView)
            registerObserver(this@LightVideoPlayerView)
        }
    }

    override fun addErrorListener(errorListener: ErrorListener) {
        player?.addErrorListener(errorListener)
    }

    /**
     * The player is stored before the surface callback is registered, so surfaceCreated and
     * surfaceChanged find it non-null and can pass the display on.
     */
    fun init(parentScopeId: String, player: LightPlayer) {
        bindDi(parentScopeId)
        setPlayerInstance(player)
        holder.addCallback(this)
        player.setDisplay(this)
    }

    override val isPlaying: Boolean get() {
        return player?.isPlaying ?: false
    }

    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.play()
    }

    override fun playPause() {
        player?.playPause()
    }

    override fun prepare(playable: Playable, autoPlayWhenReady: Boolean) {
        player?.prepare(playable, autoPlayWhenReady)
    }

    override fun release() {
        player?.release()
        // DI is unbound only after the player has been released.
        unbindDi()
    }

    override fun resume() {
        player?.resume()
    }

    override fun stop() {
        player?.stop()
    }

    override fun surfaceChanged(
        display: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        // This sends the view to the player again whenever the surface size or format changes, as
        // surfaceCreated does on creation.
        player?.setDisplay(this)
    }

    override fun surfaceCreated(display: SurfaceHolder) {
        player?.setDisplay(this)
    }

    override fun surfaceDestroyed(display: SurfaceHolder) {
        // This only logs and does not detach the player from the destroyed surface.
        playerLogger.d {
            "Display destroyed in light player"
        }
    }
}

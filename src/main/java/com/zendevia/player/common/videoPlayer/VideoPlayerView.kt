/*
 * A view that wraps an ExoPlayer PlayerView, passes playback, seek and subtitle commands to an
 * attached Player, and reacts to that player's state, progress and lifecycle events. init calls
 * bindDi first, then attaches the player, registering this view as its state, progress and event
 * listener, then applies the resize mode. Progress updates drive the progress bar and a one-time
 * engaged-view event. Entering full screen sends tracking events, and each start of playback
 * reapplies the subtitle choice held by SubtitleHelper. Commands made before a player is attached
 * do nothing, because every one of them goes through player?.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.zendevia.android.exoplayer2.ui.AspectRatioFrameLayout
import com.zendevia.android.exoplayer2.ui.PlayerView
import com.zendevia.common.ResizeMode
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonVideoPlayerViewBinding
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.commander.PlayerPlaybackCommander
import com.zendevia.player.player.commander.PlayerSeekCommander
import com.zendevia.player.player.commander.PlayerSubtitleCommander
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import com.zendevia.player.player.observable.PlayerErrorObservable
import com.zendevia.player.player.observable.PlayerSubtitleObservable

@Suppress("TooManyFunctions")
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FwPlayerView(context, attrs),
    PlayerSubtitleCommander,
    PlayerSubtitleObservable,
    PlayerPlaybackCommander,
    PlayerSeekCommander,
    StateListener,
    ProgressListener,
    PlayerErrorObservable,
    ScopeComponent {

    /**
     * Inflating with this view as the parent attaches the layout's views directly to
     * VideoPlayerView.
     */
    private val binding: FwPlayerCommonVideoPlayerViewBinding = FwPlayerCommonVideoPlayerViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    override val scope: DiScope = EmptyScope()

    private val playId: String by lazyInject(qualifier = "playId")
    /**
     * Becomes true once the engaged event is tracked, and becomes false again only when
     * onVisibilityChanged(false) runs.
     */
    private var isEngagedEventSent = false

    /**
     * The no-op defaults let onPlayerEvent call both callbacks without null checks.
     */
    private var onPlaybackEnded: (Playable) -> Unit = {}
    private var onPlayerStatusChanges: (Playable, Boolean) -> Unit = { _, _ -> }
    /**
     * Stored here so that a mode set before any player exists is still applied by
     * setPlayerInstance.
     */
    private var repeatMode: RepeatMode = RepeatMode.NONE

    private val eventTracker: EventTracker by lazyInject()
    private val subtitleHelper: SubtitleHelper by lazyInject()

    /**
     * bindDi comes first so the DI scope is bound before the player can deliver events that read
     * the lazily injected fields.
     */
    fun init(
        parentScopeId: String,
        player: Player,
        resizeMode: ResizeMode
    ) {
        bindDi(parentScopeId)
        setPlayerInstance(player)
        setResizeMode(resizeMode)
    }

    /**
     * The listeners are registered before the player field is assigned, and the stored repeat mode
     * is pushed to the new player last.
     */
    fun setPlayerInstance(player: Player) {
        player.addPlayerStateListener(this)
        player.addProgressListener(this)
        player.registerObserver(this)
        this.player = player
        player.setRepeatMode(repeatMode)
    }

    fun setOnPlaybackEndedListener(listener: (Playable) -> Unit) {
        onPlaybackEnded = listener
    }

    /**
     * Only Playing and Ended reach the callbacks. Playing always reports true, and every other
     * state is ignored.
     */
    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        when (state) {
            is PlayerState.Playing -> onPlayerStatusChanges(playable, true)
            is PlayerState.Ended -> onPlaybackEnded(playable)
            else -> {}
        }
    }

    /**
     * Each time the layout is re-evaluated to FULL_SCREEN, three events are tracked in the order
     * shown. Nothing is tracked when there is no player or no current playable.
     */
    override fun onPlayerLayoutStateReevaluated(playerLayoutState: VideoPlayerLayoutState) {
        when (playerLayoutState) {
            VideoPlayerLayoutState.FULL_SCREEN -> {
                // The local copy gives one stable read of the mutable player property for the
                // null-safe chain below.
                val player = player
                player?.currentPlayable?.let {
                    eventTracker.track(
                        TrackingEvent.VisitorEvent.OnVideoGoneFullscreen(
                            playable = it,
                            playId = playId
                        )
                    )
                    eventTracker.track(
                        TrackingEvent.VisitorEvent.OnVideoImpression(
                            playable = it,
                            playId = playId
                        )
                    )
                    eventTracker.track(
                        TrackingEvent.VisitorEvent.OnVideoCreativeView(
                            playable = it,
                            playId = playId
                        )
                    )
                }
            }
            else -> {}
        }
    }

    override fun onProgressChanged(progress: Progress) {
        // Each value is truncated to Int by toInt, and secondaryProgress shows the buffered
        // position.
        binding.progress.max = progress.max.toInt()
        binding.progress.progress = progress.current.toInt()
        binding.progress.secondaryProgress = progress.buffer.toInt()
        trackEngagedViewIfPossible(progress)
    }

    /**
     * Set a repeat mode for the player.
     */
    fun setRepeatMode(repeatMode: RepeatMode) {
        // The mode is kept even when no player is attached, so a later setPlayerInstance can reuse
        // it.
        this.repeatMode = repeatMode
        player?.setRepeatMode(repeatMode)
    }

    fun showProgress() {
        binding.progress.isVisible = true
    }

    fun hideProgress() {
        binding.progress.isVisible = false
    }

    /**
     * The seek runs after prepare. For example, skipsToSecond = 12 seeks to 12000 ms, and null
     * skips the seek.
     */
    fun prepare(
        playable: Playable,
        playWhenReady: Boolean,
        skipsToSecond: Int?
    ) {
        prepare(playable, playWhenReady)
        skipsToSecond?.let { seekToSecond(it) }
    }

    override fun prepare(playable: Playable, playWhenReady: Boolean) {
        player?.prepare(playable, playWhenReady)
    }

    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.play()
    }

    override fun stop() {
        player?.stop()
    }

    override fun playPause() {
        player?.playPause()
    }

    override fun resume() {
        player?.resume()
    }

    /**
     * The answer comes from the player set on the ExoPlayer view, not from the player field, and
     * is false when that view has no player.
     */
    override val isPlaying get() = exoPlayerView.player?.isPlaying ?: false

    override fun release() {
        player?.release()
        unbindDi()
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun seekToSecond(seconds: Int) {
        // Multiplying by a Long keeps the result from overflowing Int. For example, 90 seconds
        // gives 90000.
        val position: Long = seconds * 1_000L
        seekTo(position)
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        // Any mode other than FIT maps to zoom.
        binding.videoPlayerView.resizeMode = if (resizeMode == ResizeMode.FIT) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    /**
     * Only hiding the view resets the flag, so the engaged event can fire once more after the view
     * is shown again.
     */
    fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            isEngagedEventSent = false
        }
    }

    /**
     * Returns false when no player is attached.
     */
    override fun changeSubtitleLanguage(language: String) =
        player?.changeSubtitleLanguage(language) ?: false

    override fun changeSubtitleVisibility(isVisible: Boolean) {
        player?.changeSubtitleVisibility(isVisible)
    }

    /**
     * With no player attached, the listener is not registered anywhere.
     */
    override fun addOnSubtitleChangedListener(subtitleChangedListener: SubtitleListener) {
        player?.addOnSubtitleChangedListener(subtitleChangedListener)
    }

    override fun addErrorListener(errorListener: ErrorListener) {
        player?.addErrorListener(errorListener)
    }

    override val exoPlayerView: PlayerView get() = binding.videoPlayerView

    override fun unbindDi() {
        super<ScopeComponent>.unbindDi()
    }

    override fun bindDi(scopeId: String) {
        super<ScopeComponent>.bindDi(scopeId)
    }

    /**
     * The base handling runs first. Then the event is tracked only if it maps to a tracking event.
     */
    override fun onPlayerEvent(playerEvent: PlayerEvent) {
        super.onPlayerEvent(playerEvent)
        playerEvent.toTrackingEvent(playId = playId)?.let { eventTracker.track(it) }
        // Subtitles are reapplied on every switch to playing, not only the first one.
        if (playerEvent is PlayerEvent.OnPlayingChanged) {
            if (playerEvent.isPlaying) {
                updatePlayerSubtitle()
            }
        }
    }

    /**
     * Progress must be strictly past the threshold while in full screen. For example, current =
     * 3500 qualifies, but exactly 3000 does not. The event is tracked at most once until the flag
     * is reset.
     */
    private fun trackEngagedViewIfPossible(progress: Progress) {
        if (progress.current > ENGAGED_EVENT_THRESHOLD_IN_MILLIS &&
            videoPlayerLayoutState == VideoPlayerLayoutState.FULL_SCREEN
        ) {
            player?.currentPlayable?.let {
                if (!isEngagedEventSent) {
                    eventTracker.track(
                        TrackingEvent.PlaybackEvent.OnUserEngagedWithIntractableVideo(
                            playable = it,
                            playId = playId
                        )
                    )
                    isEngagedEventSent = true
                }
            }
        }
    }

    /**
     * Subtitles are hidden first and shown again only when this method reaches its end. Any early
     * return, or a playable with no subtitles, leaves them hidden.
     */
    private fun updatePlayerSubtitle() {
        changeSubtitleVisibility(false)
        val subtitles = player?.currentPlayable?.subtitles
        if (!subtitles.isNullOrEmpty()) {
            val subtitleState = subtitleHelper.subtitleStateFlow.value
            // If default subtitles are off, the stored user language is used. Otherwise the
            // default locale is applied when it is non-null.
            if (!subtitleState.isDefaultEnabled) {
                val currentLanguage =
                    subtitleHelper.getCurrentSubtitleLanguage()?.takeIf { it.isNotBlank() } ?: return
                val availableLanguages = subtitles.map { it.locale }.ifEmpty { return }
                // Only switch when the player offers a subtitle matching the chosen language
                availableLanguages.find {
                    // The match is by prefix. For example, a stored "en" matches an offered
                    // "en-US", yet the language passed on is "en" and not the matched locale.
                    it.startsWith(currentLanguage)
                } ?: return
                changeSubtitleLanguage(currentLanguage)
            } else {
                subtitleHelper.getSubtitleDefaultLocale()?.let(::changeSubtitleLanguage)
            }

            changeSubtitleVisibility(true)
        }
    }

    companion object {
        /**
         * Compared against Progress.current, which is in milliseconds.
         */
        private const val ENGAGED_EVENT_THRESHOLD_IN_MILLIS = 3_000L

        private const val ONE_SECOND_IN_MILLIS = 1_000L
    }
}

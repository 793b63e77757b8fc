/*
 * Wraps one Android MediaPlayer at a time behind the LightPlayer interface and turns its callbacks
 * and the caller's commands into events. prepare releases the previous player, creates a new one
 * for the playable's uri, reapplies the stored display and mute flag, and hooks up the seek,
 * error, completion, buffering and size callbacks. Each state change is reported as a PlayerEvent
 * to the strongly held PlaybackEventObserver list, while progress, error and mute listeners are
 * held weakly. The instance registers itself with the given ProgressUpdateLooper at construction,
 * and updateProgress builds progress and quartile events from the live player. prepare must run
 * before play, pause or seeks reach any media.
 */
package com.zendevia.player.player.internal.light

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceView
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.MuteListener
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.threading.ProgressUpdater
import com.zendevia.player.player.util.PercentCalculator
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MediaPlayer.create returns null on failure, and mediaPlayer is also null before the first
 * prepare and after release, so every player call goes through a null-safe access.
 */
@Suppress("PrivatePropertyName")
internal class LightPlayerImpl(
    private val context: Context,
    progressUpdateLooper: ProgressUpdateLooper,
    private var repeatMode: RepeatMode = RepeatMode.NONE,
    muteOnLaunch: Boolean
) : LightPlayer, MediaPlayer.OnErrorListener, ProgressUpdater {
    /**
     * Set by prepare and not cleared by release. Each notify method skips observers while it is
     * null.
     */
    override var currentPlayable: Playable? = null
    /**
     * Replaced on every prepare. It is nulled by release and by a server-died error.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Last value from PercentCalculator. Quartile events fire only when this changes, so two ticks
     * that both yield 25 send OnFirstQuartile once.
     */
    private var currentProgressPercent = 0
    /**
     * Kept so that each player created later by prepare is attached to the same surface.
     */
    private var display: SurfaceView? = null

    // Listeners are held weakly
    private val progressListeners = mutableListOf<WeakReference<ProgressListener>>()
    /**
     * Entries whose referent has been collected stay in the list, and `get()?` skips them when
     * notifying.
     */
    private val errorListeners = mutableListOf<WeakReference<ErrorListener>>()
    private val stateListeners = mutableListOf<WeakReference<StateListener>>()
    private val muteListeners = mutableListOf<WeakReference<MuteListener>>()
    /**
     * Held strongly, unlike the listeners, so an observer stays notified until deregisterObserver
     * removes it.
     */
    private var lifecycleObservers = mutableListOf<PlaybackEventObserver>()

    /**
     * Outlives each MediaPlayer, so prepare can reapply the caller's mute choice to a freshly
     * created player.
     */
    private val isMutedState = AtomicBoolean(muteOnLaunch)

    override val isMuted: Boolean
        get() = isMutedState.get()

    /**
     * The flag is set before the volume so that a missing player still keeps the choice. Mute
     * listeners are told on every call, including the calls made from prepare, even when the state
     * did not change.
     */
    override fun mute() {
        isMutedState.set(true)
        mediaPlayer?.setVolume(0f, 0f)
        muteListeners.forEach { listener -> listener.get()?.onMuteChanged(isMutedState.get()) }
    }

    /**
     * Restores full volume on both channels and notifies listeners the same way mute does.
     */
    override fun unmute() {
        isMutedState.set(false)
        mediaPlayer?.setVolume(1f, 1f)
        muteListeners.forEach { listener -> listener.get()?.onMuteChanged(isMutedState.get()) }
    }

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners.add(WeakReference(listener))
    }

    /**
     * Runs in declaration order, so properties declared below, such as endNotifier, are still
     * unset while addPlayer runs with this.
     */
    init {
        progressUpdateLooper.addPlayer(this)
    }

    /**
     * The old player is released before the new one is created, and display and volume are then
     * applied to the new instance. If create returns null, OnIdle and the mute notification still
     * go out, but OnPrepared, play and the progress update are skipped.
     */
    override fun prepare(playable: Playable, playWhenPrepared: Boolean) {
        currentPlayable = playable
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, Uri.parse(playable.uri))
        display?.let { mediaPlayer?.setDisplay(it.holder) }
        notifyIdle()
        if (isMutedState.get()) {
            mute()
        } else {
            unmute()
        }
        mediaPlayer?.setOnSeekCompleteListener { notifySeek() }
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnCompletionListener(endNotifier)
        mediaPlayer?.setOnBufferingUpdateListener { mp, percentage ->
            notifyBuffering()
        }
        mediaPlayer?.setOnVideoSizeChangedListener { _, width, height ->
            setFitToFillAspectRatio(width, height)
        }
        // create has already prepared the player, so the prepared handling runs here directly.
        if (mediaPlayer != null) {
            // OnPrepared is sent before play, so observers see it ahead of OnStarted and
            // OnPlayingChanged.
            notifyPreparation()
            if (playWhenPrepared) {
                play()
                // Sends one progress update right after starting instead of waiting for the
                // looper.
                updateProgress()
            }
        }
    }

    /**
     * autoplay is read as true only when it is exactly true, so a missing playable gives false.
     */
    override val isAutoPlay: Boolean
        get() = when (currentPlayable?.autoplay) {
            true -> true
            else -> false
        }

    /**
     * Reports 0 while no player exists.
     */
    override val currentPosition: Long
        get() = mediaPlayer?.currentPosition?.toLong() ?: 0

    override val isPlaying: Boolean
        get() {
            // MediaPlayer.isPlaying throws IllegalStateException in invalid states. Any exception
            // here is reported as not playing.
            try {
                mediaPlayer?.let { return it.isPlaying }
            } catch (ex: Exception) {
            }
            return false
        }

    override fun playPause() {
        // The decision rests on isPlaying, which is false when there is no player, so play is
        // chosen in that case.
        if (isPlaying) {
            pause()
        } else {
            play()
        }
    }

    /**
     * extractPlayerErrorMessage runs first and may rebuild the player. Returning true marks the
     * error as handled, so Android does not then call the completion listener.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        val playerErrorMessage = extractPlayerErrorMessage(what, extra)
        notifyError(PlayerError(what, playerErrorMessage, null))
        return true
    }

    /**
     * Use this method to pause/stop the playback.
     * Invoking this method will pause the playback
     * immediately without fading the volume. This method doesn't
     * release resources.
     */
    override fun pause() {
        mediaPlayer?.pause()
        // Runs after pause, so the event carries the post-pause isPlaying value.
        notifyPlayingChanged()
    }

    /**
     * Use this method to start/continue the playback.
     * When you switch between playables use this method
     * to start playback. This method doesn't release resources.
     */
    override fun play() {
        // With no player, both events are still sent while a playable is set, carrying zero
        // progress.
        mediaPlayer?.start()
        notifyStart()
        notifyPlayingChanged()
    }

    /**
     * Progress comes from the live player's duration and position. The quartile check compares the
     * new percent with the stored one, then OnPlaybackProgressChanged goes to observers and
     * onProgressChanged to each live progress listener.
     */
    override fun updateProgress() {
        val currentPosition = mediaPlayer?.currentPosition?.toLong()

        // Do not update progress while the player reports position 0
        if (currentPosition != null && currentPosition == 0L) {
            return
        }

        val currentProgress = currentProgress()
        val currentPercent = PercentCalculator.calculatePercentage(currentProgress)

        if (currentPercent != this.currentProgressPercent) {
            this.currentProgressPercent = currentPercent
            notifyQuartileChange(currentProgress)
        }

        notifyLifecycleObservers(currentProgress)

        progressListeners.forEach { listener ->
            listener.get()?.onProgressChanged(currentProgress)
        }
    }

    /**
     * currentPlayable and all listeners and observers are kept, so a later prepare can reuse them.
     */
    override fun release() {
        // The released player is dropped from mediaPlayer, so later calls skip it.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Use this method to resume the playback.
     */
    override fun resume() {
        // Unlike play, this sends no OnStarted event, only OnPlayingChanged.
        mediaPlayer?.start()
        notifyPlayingChanged()
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        // Read only when playback completes, inside endNotifier.
        this.repeatMode = repeatMode
    }

    override fun stop() {
        // Sends no event. A stopped MediaPlayer must be prepared again before start works.
        mediaPlayer?.stop()
    }

    override fun registerObserver(playbackEventObserver: PlaybackEventObserver) {
        lifecycleObservers.add(playbackEventObserver)
    }

    override fun addPlayerStateListener(stateListener: StateListener) {
        stateListeners.add(WeakReference(stateListener))
    }

    override fun removePlayerStateListener(listener: StateListener) {
        // Matches by equality against each referent. Collected entries do not match and stay in
        // the list.
        stateListeners.removeAll { it.get() == listener }
    }

    override fun addProgressListener(progressListener: ProgressListener) {
        progressListeners.add(WeakReference(progressListener))
    }

    override fun addErrorListener(errorListener: ErrorListener) {
        errorListeners.add(WeakReference(errorListener))
    }

    /**
     * Applied now if a player exists, and stored so that prepare applies it to later players.
     */
    override fun setDisplay(display: SurfaceView) {
        this.display = display
        mediaPlayer?.setDisplay(display.holder)
    }

    override fun deregisterObserver(playbackEventObserver: PlaybackEventObserver) {
        // Removes only the first equal entry, so an observer registered twice stays registered
        // once.
        lifecycleObservers.remove(playbackEventObserver)
    }

    /**
     * Completion listener installed by prepare. It sends OnEnded with the final progress to every
     * observer, and only then restarts the player.
     */
    private val endNotifier =
        MediaPlayer.OnCompletionListener {
            val currentState = currentPlayable ?: return@OnCompletionListener
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnEnded(
                        currentState,
                        currentProgress(),
                        currentState.isAd
                    )
                )
            }
            // Replay from the start when repeat mode is ONE
            when (repeatMode) {
                RepeatMode.ONE -> {
                    // Seeks to 0 and starts again without sending OnStarted or OnPlayingChanged.
                    // The seek still triggers OnSeek through the seek-complete listener.
                    mediaPlayer?.seekTo(0)
                    mediaPlayer?.start()
                }

                else -> {}
            }
        }

    private fun notifyError(e: PlayerError) {
        // Error listeners are told even when no playable is set. Observers are told only when one
        // is set.
        errorListeners.forEach { errorListener ->
            errorListener.get()?.onError(e, currentPlayable)
        }

        currentPlayable?.let { current ->
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnError(
                        playable = current,
                        progress = currentProgress(),
                        isPlayingAd = isPlayingAd(),
                        playerError = e
                    )
                )
            }
        }
    }

    private fun isPlayingAd(): Boolean {
        val currentState = currentPlayable ?: return false
        // True only when the current playable is marked as an ad and the player is currently
        // playing.
        return currentState.isAd && isPlaying
    }

    /**
     * max and current come from the player's duration and position in milliseconds, or 0 without a
     * player. buffer is always 0.
     */
    private fun currentProgress(): Progress {
        return Progress(
            max = mediaPlayer?.duration?.toLong() ?: 0,
            current = mediaPlayer?.currentPosition?.toLong() ?: 0,
            buffer = 0
        )
    }

    private fun notifyIdle() {
        currentPlayable?.let { playable ->
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnIdle(
                        playable = playable,
                        progress = currentProgress(),
                        isPlayingAd = isPlayingAd()
                    )
                )
            }
        }
    }

    private fun notifyPreparation() {
        val current = currentPlayable ?: return

        lifecycleObservers.forEach { observer ->
            observer.onPlayerEvent(
                PlayerEvent.OnPrepared(
                    playable = current,
                    progress = currentProgress(),
                    isPlayingAd = isPlayingAd()
                )
            )
        }
    }

    private fun notifyStart() {
        currentPlayable?.let { playable ->
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnStarted(
                        playable = playable,
                        progress = currentProgress(),
                        isPlayingAd = isPlayingAd()
                    )
                )
            }
        }
    }

    /**
     * Fires on every buffering update. The player's buffering percentage is not used.
     */
    private fun notifyBuffering() {
        val currentState = currentPlayable ?: return
        val currentProgress = currentProgress()
        val isPlayingAd = isPlayingAd()

        currentState.let {
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnBuffering(
                        playable = currentState,
                        progress = currentProgress,
                        isPlayingAd = isPlayingAd
                    )
                )
            }
        }
    }

    private fun notifySeek() {
        currentPlayable?.let { playable ->
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnSeek(
                        playable = playable,
                        progress = currentProgress(),
                        isPlayingAd = isPlayingAd()
                    )
                )
            }
        }
    }

    private fun notifyPlayingChanged() {
        // isPlaying, progress and the ad flag are taken once before the loop, so every observer
        // receives the same snapshot.
        val currentState = currentPlayable ?: return
        val currentIsPlaying = this.isPlaying
        val currentProgress = currentProgress()
        val isPlayingAd = isPlayingAd()

        currentState.let {
            lifecycleObservers.forEach { observer ->
                observer.onPlayerEvent(
                    PlayerEvent.OnPlayingChanged(
                        playable = currentState,
                        progress = currentProgress,
                        isPlayingAd = isPlayingAd,
                        isPlaying = currentIsPlaying
                    )
                )
            }
        }
    }

    /**
     * Sizes the surface to fit the video at its aspect ratio. Example: surface 1080x1920 and video
     * 1920x1080 give 0.5625 <= 1.778, so the width stays 1080 and the height becomes
     * 1080*1080/1920 = 607 after integer division. Surface 1920x1080 and video 640x480 give 1.778
     * > 1.333, so the height stays 1080 and the width becomes 1080*640/480 = 1440.
     */
    private fun setFitToFillAspectRatio(mWidth: Int, mHeight: Int) {
        mediaPlayer ?: return
        display?.let { videoSurface ->
            if (mWidth == 0 || mHeight == 0) return
            // The zero checks on both sizes keep the divisions below from dividing by zero.
            if (videoSurface.height == 0) return
            val layoutParams = videoSurface.layoutParams
            val videoProportion = videoSurface.width.toFloat() / videoSurface.height.toFloat()
            val screenProportion = mWidth.toFloat() / mHeight.toFloat()

            if (videoProportion <= screenProportion) {
                layoutParams.width = videoSurface.width
                layoutParams.height = (videoSurface.width * mHeight) / mWidth
            } else {
                layoutParams.height = videoSurface.height
                layoutParams.width = (videoSurface.height * mWidth) / mHeight
            }
            videoSurface.layoutParams = layoutParams
        }
    }

    private fun notifyQuartileChange(percentProgress: Progress) {
        val current = currentPlayable ?: return

        // Uses the field that updateProgress has just set. Only the exact values 25, 50, 75 and 90
        // produce an event.
        val event: PlayerEvent = when (currentProgressPercent) {
            25 -> PlayerEvent.OnProgress.OnFirstQuartile(
                playable = current,
                progress = percentProgress,
                isPlayingAd = isPlayingAd()
            )

            50 -> PlayerEvent.OnProgress.OnSecondQuartile(
                playable = current,
                progress = percentProgress,
                isPlayingAd = isPlayingAd()
            )

            75 -> PlayerEvent.OnProgress.OnThirdQuartile(
                playable = current,
                progress = percentProgress,
                isPlayingAd = isPlayingAd()
            )

            90 -> PlayerEvent.OnProgress.OnLast90PercentOfTheVideo(
                playable = current,
                progress = percentProgress,
                isPlayingAd = isPlayingAd()
            )

            else -> return
        }

        lifecycleObservers.forEach {
            it.onPlayerEvent(event)
        }
    }

    /**
     * Sent on every accepted tick, whether or not the percent changed, and carries the current
     * mute flag.
     */
    private fun notifyLifecycleObservers(currentProgress: Progress) {
        val current = currentPlayable ?: return

        lifecycleObservers.forEach { observer ->
            observer.onPlayerEvent(
                PlayerEvent.OnPlaybackProgressChanged(
                    playable = current,
                    progress = currentProgress,
                    isPlayingAd = isPlayingAd(),
                    isMuted = isMuted
                )
            )
        }
    }

    /**
     * The message is the reason text immediately followed by the extra label and code. Example:
     * MEDIA_ERROR_IO with extra 7 gives "File or network related operation errors.Extra code
     * information is: 7".
     */
    private fun extractPlayerErrorMessage(what: Int, extra: Int): String {
        val reason: String = when (what) {
            // This branch has a side effect: the dead player is released and, when a playable is
            // current, prepare runs without autoplay. That sends OnIdle and OnPrepared before
            // onError reports the error.
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                // The old player is released and, when a playable is current, prepared again for
                // the same uri with its listeners, volume and display.
                mediaPlayer?.release()
                mediaPlayer = null
                currentPlayable?.let { prepare(it, false) }
                SERVER_DIED_ERROR_MESSAGE
            }

            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
                NO_PROGRESSIVE_PLAYBACK_ERROR_MESSAGE
            }

            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                MEDIA_FRAMEWORK_ERROR_MESSAGE
            }

            MediaPlayer.MEDIA_ERROR_IO -> {
                FILE_OR_NETWORK_ERROR_MESSAGE
            }

            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                CODING_STANDARD_ERROR_MESSAGE
            }

            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                TIMEOUT_ERROR_MESSAGE
            }

            else -> {
                UNKNOWN_ERROR_MESSAGE
            }
        }

        return StringBuilder()
            .append(reason)
            .append("$EXTRA_CODE_STRING ")
            .append(extra)
            .toString()
    }

    /**
     * Fixed reason texts selected by extractPlayerErrorMessage, plus the label placed before the
     * extra code.
     */
    companion object {
        private const val NO_PROGRESSIVE_PLAYBACK_ERROR_MESSAGE =
            "Not valid for progressive playback"
        private const val MEDIA_FRAMEWORK_ERROR_MESSAGE =
            "Bitstream is conforming to the related coding standard or file spec, " +
                    "but the media framework does not support the feature."
        private const val FILE_OR_NETWORK_ERROR_MESSAGE =
            "File or network related operation errors."
        private const val CODING_STANDARD_ERROR_MESSAGE =
            "Bitstream is not conforming to the related coding standard or file spec."
        private const val EXTRA_CODE_STRING =
            "Extra code information is:"

        private const val TIMEOUT_ERROR_MESSAGE =
            "Some operation takes too long to complete, usually more than 3-5 seconds."

        private const val SERVER_DIED_ERROR_MESSAGE = "Server died"
        private const val UNKNOWN_ERROR_MESSAGE = "Unknown error"
    }
}

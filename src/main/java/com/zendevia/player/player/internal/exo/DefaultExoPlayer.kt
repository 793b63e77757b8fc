/*
 * Wraps an ExoPlayer instance behind the app's Player interface. Commands such as prepare, play,
 * seek, volume and subtitle choices go to ExoPlayer, and ExoPlayer's callbacks come back as
 * listener calls and PlayerEvent notifications. Construction registers the object with ExoPlayer
 * as player and analytics listener, and with the progress looper. Callbacks and updateProgress
 * calls are therefore the two paths by which events leave the class. The current Playable is never
 * stored in a field; it is read back from the tag of ExoPlayer's current media item, so most
 * callbacks do nothing until prepare has set an item.
 */
package com.zendevia.player.player.internal.exo

import android.net.Uri
import android.view.View
import com.zendevia.android.exoplayer2.C
import com.zendevia.android.exoplayer2.ExoPlayer
import com.zendevia.android.exoplayer2.MediaItem
import com.zendevia.android.exoplayer2.PlaybackException
import com.zendevia.android.exoplayer2.Player as ExoPlayerApi
import com.zendevia.android.exoplayer2.analytics.AnalyticsListener
import com.zendevia.android.exoplayer2.text.Cue
import com.zendevia.android.exoplayer2.ui.PlayerView
import com.zendevia.android.exoplayer2.util.EventLogger
import com.zendevia.android.exoplayer2.util.MimeTypes
import com.zendevia.android.exoplayer2.video.VideoSize
import com.zendevia.player.common.AspectRatio
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlaybackLifecycleOwner
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.MuteListener
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.SeekListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.listeners.TransitionListener
import com.zendevia.player.listeners.VideoSizeChangedListener
import com.zendevia.player.listeners.VolumeListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.threading.ProgressUpdater
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import com.zendevia.player.player.state.StartEventStateContainer
import com.zendevia.player.player.util.PercentCalculator
import java.lang.ref.WeakReference

/**
 * One instance is both the command surface and the receiver of ExoPlayer callbacks. exoPlayer is
 * internal, so code in the same module can reach the raw player directly and bypass the
 * notifications made here.
 */
internal class DefaultExoPlayer(
    internal val exoPlayer: ExoPlayer,
    eventLogger: EventLogger?,
    private val startEventStateContainer: StartEventStateContainer,
    progressUpdateLooper: ProgressUpdateLooper
) : Player, ExoPlayerApi.Listener, AnalyticsListener, PlaybackLifecycleOwner, ProgressUpdater {

    // MARK: - Private Properties
    private var playerView: FwPlayerView? = null
    /**
     * Integer percent from the last updateProgress call that changed it. It starts at 0 and is the
     * value previousProgressPercent inherits when the percent moves.
     */
    private var currentProgressPercent = 0
    /**
     * Percent stored before the last change, used to detect which quartiles were crossed.
     */
    private var previousProgressPercent = 0

    // MARK: - PlaybackLifecycleOwner implementation
    private val lifecycleObservers = mutableSetOf<PlaybackEventObserver>()

    // MARK: - Player states & errors
    private val stateListeners = mutableSetOf<WeakReference<StateListener>>()
    /**
     * Listener sets hold WeakReference wrappers, so the player does not keep listeners alive.
     * WeakReference compares by identity, so adding the same listener twice creates two entries
     * and two notifications.
     */
    private val subtitleListeners = mutableSetOf<WeakReference<SubtitleListener>>()
    private val errorListeners = mutableSetOf<WeakReference<ErrorListener>>()

    // MARK: - Player progress listeners
    private val seekListeners = mutableSetOf<WeakReference<SeekListener>>()
    private val progressListeners = mutableSetOf<WeakReference<ProgressListener>>()

    // MARK: - Transition listeners
    private val transitionListeners = mutableSetOf<WeakReference<TransitionListener>>()

    // MARK: - Video size listeners
    private val videoSizeChangedListeners = mutableSetOf<WeakReference<VideoSizeChangedListener>>()

    // MARK: - Mute listeners
    private val muteListeners = mutableSetOf<WeakReference<MuteListener>>()

    // MARK: - Volume listeners
    private val volumeListeners = mutableSetOf<WeakReference<VolumeListener>>()

    /**
     * Registration happens in the constructor, so callbacks can arrive as soon as ExoPlayer
     * changes state. The EventLogger is attached as one more analytics listener only when it is
     * non-null.
     */
    init {
        progressUpdateLooper.addPlayer(this)
        exoPlayer.addListener(this)
        exoPlayer.addAnalyticsListener(this)
        eventLogger?.apply(exoPlayer::addAnalyticsListener)
    }

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners.add(WeakReference(listener))
    }

    override fun addOnVolumeListener(listener: VolumeListener) {
        volumeListeners.add(WeakReference(listener))
    }

    override fun addErrorListener(errorListener: ErrorListener) {
        errorListeners.add(WeakReference(errorListener))
    }

    override fun addOnSubtitleChangedListener(listener: SubtitleListener) {
        subtitleListeners.add(WeakReference(listener))
    }

    override fun addPlayerStateListener(stateListener: StateListener) {
        stateListeners.add(WeakReference(stateListener))
    }

    /**
     * Matches by the referenced object, so every entry pointing at this listener is removed.
     * Entries whose target was collected yield null and stay in the set.
     */
    override fun removePlayerStateListener(listener: StateListener) {
        stateListeners.removeAll { it.get() == listener }
    }

    override fun addProgressListener(progressListener: ProgressListener) {
        progressListeners.add(WeakReference(progressListener))
    }

    override fun addSeekListener(seekListener: SeekListener) {
        seekListeners.add(WeakReference(seekListener))
    }

    override fun addTransitionListener(listener: TransitionListener) {
        transitionListeners.add(WeakReference(listener))
    }

    override fun addVideoSizeChangedListener(listener: VideoSizeChangedListener) {
        videoSizeChangedListeners.add(WeakReference(listener))
    }

    /**
     * Sets the preferred text language, then returns true only if the first selected text group's
     * first format has exactly that language string. It returns false when no text group is
     * selected.
     */
    override fun changeSubtitleLanguage(language: String): Boolean {
        exoPlayer.trackSelectionParameters =
            exoPlayer.trackSelectionParameters.buildUpon().setPreferredTextLanguage(language)
                .build()
        // Only the first selected text group is examined, and its format 0 stands for the whole
        // group.
        for (trackGroup in exoPlayer.currentTracks.groups) {
            if (trackGroup.type == C.TRACK_TYPE_TEXT && trackGroup.isSelected) {
                val format = trackGroup.mediaTrackGroup.getFormat(0)
                return format.language == language
            }
        }
        return false
    }

    /**
     * Hiding disables the whole text track type. Showing passes an empty set, which also
     * re-enables any other track type that had been disabled, because the set replaces the
     * previous one.
     */
    override fun changeSubtitleVisibility(visible: Boolean) {
        exoPlayer.trackSelectionParameters =
            exoPlayer.trackSelectionParameters.buildUpon()
                .setDisabledTrackTypes(
                    if (visible) mutableSetOf() else mutableSetOf(C.TRACK_TYPE_TEXT)
                )
                .build()
    }

    override fun deregisterObserver(playbackEventObserver: PlaybackEventObserver) {
        lifecycleObservers.remove(playbackEventObserver)
    }

    // The playable is stored as the tag of the current media item
    override val currentPlayable: Playable?
        get() = (exoPlayer.currentMediaItem?.localConfiguration?.tag as? Playable)?.apply {
            // The layout-state suppliers are reassigned on every read. They read playerView
            // lazily, so they follow whichever view setDisplay installed last and fall back to
            // DEFAULT before any is set.
            currentVideoPlayerLayoutState = { playerView?.videoPlayerLayoutState ?: VideoPlayerLayoutState.DEFAULT }
            initialVideoPlayerLayoutState = { playerView?.initialVideoPlayerLayoutState ?: VideoPlayerLayoutState.DEFAULT }
        }

    override val currentPosition: Long
        get() = exoPlayer.currentPosition

    override val isAutoPlay: Boolean
        get() = currentPlayable?.autoplay ?: false

    /**
     * Only an exact volume of 0 counts as muted; a volume such as 0.01 counts as unmuted.
     */
    override val isMuted: Boolean
        get() = exoPlayer.volume == 0f

    override val isPlaying: Boolean
        get() = exoPlayer.isPlaying

    /**
     * Listeners are notified after the volume changes, so volume listeners receive 0. Mute
     * listeners are told even if the player was already muted.
     */
    override fun mute() {
        exoPlayer.volume = 0F
        iterateSafely(muteListeners) { it.get()?.onMuteChanged(isMuted = true, player = this) }
        iterateSafely(volumeListeners) { it.get()?.onVolumeChanged(exoPlayer.volume) }
    }

    /**
     * Runs the interface's default onCues first, then hands the cue list to each subtitle listener
     * entry through the closure object.
     */
    override fun onCues(cues: MutableList<Cue>) {
        super<ExoPlayerApi.Listener>.onCues(cues)
        iterateSafely(subtitleListeners, DefaultExoPlayerOnCuesClosure(cues))
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
        exoPlayer.pause()
    }

    override fun play() {
        startPlaying()
    }

    /**
     * Chooses by isPlaying, not playWhenReady. While buffering with playWhenReady true, isPlaying
     * is false, so this calls play rather than pause.
     */
    override fun playPause() {
        if (exoPlayer.isPlaying)
            pause()
        else
            play()
    }

    override fun registerObserver(playbackEventObserver: PlaybackEventObserver) {
        lifecycleObservers.add(playbackEventObserver)
    }

    /**
     * Listener sets are cleared before ExoPlayer is released, and then the view's PlayerView is
     * detached. clearAllListeners does not touch lifecycleObservers, so observers stay registered.
     */
    override fun release() {
        clearAllListeners()
        exoPlayer.release()
        playerView?.exoPlayerView?.player = null
    }

    /**
     * Calls exoPlayer.play() without the separate playWhenReady assignment that startPlaying
     * makes.
     */
    override fun resume() {
        exoPlayer.play()
    }

    /**
     * Pushes a progress update right after the seek instead of waiting for another updateProgress
     * call.
     */
    override fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
        updateProgress()
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        exoPlayer.setRepeatMode(
            when (repeatMode) {
                RepeatMode.ONE -> ExoPlayerApi.REPEAT_MODE_ONE
                RepeatMode.ALL -> ExoPlayerApi.REPEAT_MODE_ALL
                RepeatMode.NONE -> ExoPlayerApi.REPEAT_MODE_OFF
            }
        )
    }

    override fun setVolume(volume: Float) {
        // Read before the assignment because isMuted reads the live volume. For example,
        // setVolume(0.5) after mute finds wasMuted true and reports unmuted, while going from 0.8
        // to 0.5 reports only the volume.
        val wasMuted = isMuted
        exoPlayer.volume = volume
        // Setting volume to 0 notifies mute listeners as muted, and a non-zero value after being
        // muted notifies them as unmuted.
        if (exoPlayer.volume == 0f)
            iterateSafely(muteListeners) { it.get()?.onMuteChanged(isMuted = true, player = this) }
        else if (wasMuted)
            iterateSafely(muteListeners) { it.get()?.onMuteChanged(isMuted = false, player = this) }
        // Volume listeners are told on every call, even when the value is unchanged.
        iterateSafely(volumeListeners) { it.get()?.onVolumeChanged(exoPlayer.volume) }
    }

    override fun stop() {
        exoPlayer.stop()
    }

    /**
     * Always restores full volume 1.0, not whatever level was set before muting.
     */
    override fun unmute() {
        exoPlayer.volume = 1F
        iterateSafely(muteListeners) { it.get()?.onMuteChanged(isMuted = false, player = this) }
        iterateSafely(volumeListeners) { it.get()?.onVolumeChanged(exoPlayer.volume) }
    }

    /**
     * Called here from seekTo and prepare, and offered to the progress looper this object
     * registers with. At position 0 it returns early, so no one is notified. A new percent shifts
     * current into previous and checks quartiles; for example, 24 then 26 stores previous 24,
     * current 26 and fires the 25 event. Observers and progress listeners receive the progress on
     * every call that passes the position check, whether or not the percent changed.
     */
    override fun updateProgress() {
        if (exoPlayer.currentPosition == 0L) return
        val progress = makeCurrentProgress()
        val progressPercent = PercentCalculator.calculatePercentage(progress)
        if (progressPercent != currentProgressPercent) {
            previousProgressPercent = currentProgressPercent
            currentProgressPercent = progressPercent
            notifyQuartileChange(progress)
        }
        notifyLifecycleObservers(progress)
        iterateSafely(progressListeners, DefaultExoPlayerUpdateProgressClosure(progress))
    }

    // Iterates over a copy so the set may change while listeners are notified
    private fun <T> iterateSafely(iterable: Iterable<T>, block: (T) -> Unit) {
        // The snapshot is taken per call, so a listener added during a notification first hears
        // the next event.
        iterable.toList().forEach(block)
    }

    /**
     * The playable comes from currentPlayable, not from the mediaItem argument. Nothing fires when
     * no Playable tag is current. Each reason goes to its own closure class through independent if
     * checks. Only a repeat also sends OnRepeat to lifecycle observers.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val playable = currentPlayable ?: return
        if (reason == ExoPlayerApi.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            iterateSafely(transitionListeners, DefaultExoPlayerOnMediaItemTransitionClosure(playable))
            notifyObservers(
                PlayerEvent.OnRepeat(
                    playable = playable, progress = makeCurrentProgress(), isPlayingAd =
                    exoPlayer.isPlayingAd
                )
            )
        }
        if (reason == ExoPlayerApi.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            iterateSafely(transitionListeners, DefaultExoPlayerOnMediaItemTransitionClosure2(playable))
        }
        if (reason == ExoPlayerApi.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
            iterateSafely(transitionListeners, DefaultExoPlayerOnMediaItemTransitionClosure4(playable))
        }
        if (reason == ExoPlayerApi.MEDIA_ITEM_TRANSITION_REASON_SEEK) {
            iterateSafely(transitionListeners, DefaultExoPlayerOnMediaItemTransitionClosure3(playable))
        }
    }

    /**
     * Each state goes first to state listeners and then, except READY, to observers as a matching
     * event. READY returns right after the listener call, so observers get no event for it. ENDED
     * carries the repeat mode read at that moment, and unknown states return without any
     * notification.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        val playable = currentPlayable ?: return
        val event = when (playbackState) {
            ExoPlayerApi.STATE_IDLE -> {
                notifyStateListeners(state = PlayerState.Idle, playable, this)
                PlayerEvent.OnIdle(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd
                )
            }
            ExoPlayerApi.STATE_BUFFERING -> {
                notifyStateListeners(state = PlayerState.Buffering, playable, this)
                PlayerEvent.OnBuffering(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd
                )
            }
            ExoPlayerApi.STATE_READY -> {
                notifyStateListeners(state = PlayerState.Ready, playable, this)
                return
            }
            ExoPlayerApi.STATE_ENDED -> {
                notifyStateListeners(
                    PlayerState.Ended(exoPlayer.getRepeatModeState()),
                    playable,
                    this
                )
                PlayerEvent.OnEnded(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd
                )
            }
            else -> return
        }
        notifyObservers(event)
    }

    /**
     * Error listeners are notified before the playable check, so they still hear errors with no
     * media item set. Observers get OnError only when a Playable is current. The message falls
     * back from the exception's own message to its cause's message, then to empty text.
     */
    override fun onPlayerError(error: PlaybackException) {
        val throwable = error.cause
        val fireworkError = PlayerError(
            error.errorCode, error.message
                ?: throwable?.message ?: "", throwable
        )
        iterateSafely(errorListeners, DefaultExoPlayerOnPlayerErrorClosure(fireworkError, this))
        val playable = currentPlayable ?: return
        notifyObservers(
            PlayerEvent.OnError(
                playable = playable,
                progress = makeCurrentProgress(),
                isPlayingAd = exoPlayer.isPlayingAd,
                playerError = fireworkError
            )
        )
    }

    /**
     * The order matters. playWhenReady is set, then the media item is built and set, which also
     * sends OnPrepared to observers. ExoPlayer is prepared next, and only then do state listeners
     * get Prepared, using the Playable read back from the tag. setMediaItem replaces the playlist,
     * so each call swaps the current item rather than queueing another.
     */
    override fun prepare(playable: Playable, playWhenReady: Boolean) {
        exoPlayer.playWhenReady = playWhenReady
        appendPlayable(playable)
        prepare(playWhenReady)
        iterateSafely(stateListeners) {
            currentPlayable?.let { playable ->
                it.get()?.onPlayerEvent(PlayerState.Prepared, playable, this)
            }
        }
    }

    /**
     * The view initializes with this wrapper before the raw ExoPlayer is attached to its inner
     * PlayerView. The PlayerView's subtitle view is hidden, while cues still reach subtitle
     * listeners through onCues. onDisplaySet runs last, after the player is attached.
     */
    override fun setDisplay(display: FwPlayerView, onDisplaySet: () -> Unit) {
        playerView = display
        display.initPlayer(this)
        playerView?.exoPlayerView?.setPlayer(exoPlayer)
        playerView?.exoPlayerView?.subtitleView?.visibility = View.GONE
        onDisplaySet()
    }

    /**
     * Sets playWhenReady again and prepares. The trailing updateProgress gives listeners a reading
     * only if the position is already nonzero.
     */
    private fun prepare(playWhenReady: Boolean = false) {
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.prepare()
        updateProgress()
    }

    /**
     * The start check runs first, so observers receive OnStarted before OnPlayingChanged for the
     * same change.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val playable = currentPlayable ?: return
        reportStartedState(playable, isPlaying)
        iterateSafely(stateListeners, DefaultExoPlayerOnIsPlayingChangedClosure(isPlaying, this, playable))
        notifyObservers(
            PlayerEvent.OnPlayingChanged(
                playable = playable,
                progress = makeCurrentProgress(),
                isPlayingAd = exoPlayer.isPlayingAd,
                isPlaying = isPlaying
            )
        )
    }

    /**
     * Every discontinuity, whatever its reason, goes to seek listeners and to observers as OnSeek.
     * The progress has current replaced by newPosition.positionMs, while duration and buffer come
     * from the live player. An automatic transition to the next item also reports Ended to state
     * listeners and OnEnded to observers, since ExoPlayer signals that move this way rather than
     * through STATE_ENDED.
     */
    override fun onPositionDiscontinuity(
        oldPosition: ExoPlayerApi.PositionInfo,
        newPosition: ExoPlayerApi.PositionInfo,
        reason: Int
    ) {
        val playable = currentPlayable ?: return
        iterateSafely(seekListeners, DefaultExoPlayerOnPositionDiscontinuityClosure(newPosition))
        notifyObservers(
            PlayerEvent.OnSeek(
                playable = playable,
                progress = makeCurrentProgress().copy(current = newPosition.positionMs),
                isPlayingAd = exoPlayer.isPlayingAd
            )
        )
        if (reason == ExoPlayerApi.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            iterateSafely(stateListeners) { listener ->
                listener.get()?.onPlayerEvent(
                    PlayerState.Ended(exoPlayer.getRepeatModeState()),
                    playable,
                    this
                )
            }
            notifyObservers(
                PlayerEvent.OnEnded(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd
                )
            )
        }
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) {
        // Reduces the frame size to its simplest ratio, e.g. 1920x1080 gives gcd 120 and "16:9".
        // If both width and height are 0 the gcd is 0, so the divisor falls back to 1.
        val gcd = gcd(videoSize.width, videoSize.height).takeIf { it != 0 } ?: 1
        val width = videoSize.width / gcd
        val height = videoSize.height / gcd
        val ratioString = "$width:$height"
        // Keeps the raw pixel size next to the reduced terms. For 1280x720 the gcd is 80, giving
        // 16:9, and a 0x720 size gives gcd 720 and 0:1.
        val ratio =
            AspectRatio(
                width = videoSize.width,
                height = videoSize.height,
                aspectRatioStr = ratioString,
                widthAspect = width,
                heightAspect = height
            )
        // Size listeners are notified even with no current Playable; observers hear only when one
        // is set.
        iterateSafely(videoSizeChangedListeners, DefaultExoPlayerOnVideoSizeChangedClosure(ratio))
        val playable = currentPlayable
        if (playable != null) {
            notifyObservers(
                PlayerEvent.OnVideoSizeChanged(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd,
                    aspectRatio = ratio
                )
            )
        }
    }

    /**
     * Builds one MediaItem whose tag is the Playable itself, which is how currentPlayable finds it
     * later. Clipping applies only when both start and end differ from -1, so a clip with one
     * bound set plays whole. Ads need both a non-empty ad tag URI and isAd. Message triggers are
     * registered after setMediaItem, and OnPrepared is sent before ExoPlayer's prepare runs.
     */
    private fun appendPlayable(playable: Playable) {
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(Uri.parse(playable.uri))
            .setTag(playable)
            .setSubtitleConfigurations(playable.createSubtitles())
        if (playable.clip.startPositionInMillis != -1L && playable.clip.endPositionInMillis != -1L) {
            var clippingConfiguration = playable.createClipConfig()
            mediaItemBuilder.setClippingConfiguration(clippingConfiguration)
        }
        if (!playable.adTagUri.isNullOrEmpty() && playable.isAd) {
            var adsConfiguration = playable.createAdsTagConfig()
            mediaItemBuilder.setAdsConfiguration(adsConfiguration)
        }
        if (playable.isHls())
            // Setting the MIME type makes ExoPlayer treat the URI as an HLS playlist regardless of
            // how the URI looks.
            mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
        exoPlayer.setMediaItem(mediaItemBuilder.build())
        playable.initMessages()
        notifyObservers(
            PlayerEvent.OnPrepared(
                playable = playable,
                progress = makeCurrentProgress(),
                isPlayingAd = exoPlayer.isPlayingAd
            )
        )
    }

    private fun clearAllListeners() {
        stateListeners.clear()
        errorListeners.clear()
        seekListeners.clear()
        progressListeners.clear()
        transitionListeners.clear()
        muteListeners.clear()
        volumeListeners.clear()
        subtitleListeners.clear()
        videoSizeChangedListeners.clear()
    }

    private fun Playable.createAdsTagConfig() =
        MediaItem.AdsConfiguration.Builder(Uri.parse(adTagUri)).build()

    /**
     * Start and end are passed through unchanged in milliseconds.
     */
    private fun Playable.createClipConfig(): MediaItem.ClippingConfiguration =
        MediaItem.ClippingConfiguration.Builder()
            .setStartPositionMs(clip.startPositionInMillis)
            .setEndPositionMs(clip.endPositionInMillis)
            .build()

    /**
     * Each subtitle becomes a side-loaded WebVTT track labelled with its locale and flagged
     * default. An empty subtitles list yields an empty configuration list.
     */
    private fun Playable.createSubtitles(): List<MediaItem.SubtitleConfiguration> =
        subtitles
            .map {
                MediaItem.SubtitleConfiguration
                    .Builder(Uri.parse(it.url))
                    .setLanguage(it.locale)
                    .setMimeType(MimeTypes.TEXT_VTT)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .build()
            }

    /**
     * Euclid's algorithm by recursion, where gcd(a, 0) returns a, so two zero sides give 0. For
     * 1920 and 1080 the calls are (1080, 840), (840, 240), (240, 120), (120, 0), returning 120.
     */
    private fun gcd(a: Int, b: Int): Int {
        return if (b == 0) a else gcd(b, a % b)
    }

    /**
     * Any mode other than ONE or ALL, OFF included, maps to NONE.
     */
    private fun ExoPlayer.getRepeatModeState() = when (repeatMode) {
        ExoPlayerApi.REPEAT_MODE_ONE -> RepeatMode.ONE
        ExoPlayerApi.REPEAT_MODE_ALL -> RepeatMode.ALL
        else -> RepeatMode.NONE
    }

    /**
     * For each trigger, schedules an ExoPlayer message at triggerPositionInMillis, delivered on
     * the trigger's looper. The handler runs triggerJob only when the payload arrives as a String,
     * and oneTimeTrigger decides whether the message is deleted after first delivery. It runs
     * after setMediaItem, so positions refer to the newly set item.
     */
    private fun Playable.initMessages() =
        iterateSafely(triggers) { messageParam ->
            exoPlayer
                .createMessage { _, metadata ->
                    if (metadata is String)
                        messageParam.triggerJob.invoke(metadata)
                }
                .setPayload(messageParam.payload)
                .setLooper(messageParam.looper)
                .setPosition(messageParam.triggerPositionInMillis)
                .setDeleteAfterDelivery(messageParam.oneTimeTrigger)
                .send()
        }

    /**
     * A snapshot taken at call time. Duration can be C.TIME_UNSET while ExoPlayer does not yet
     * know it.
     */
    private fun makeCurrentProgress() =
        Progress(
            max = exoPlayer.duration,
            current = exoPlayer.currentPosition,
            buffer = exoPlayer.bufferedPosition
        )

    /**
     * Sends OnPlaybackProgressChanged with the current mute flag, and returns silently when no
     * Playable is current.
     */
    private fun notifyLifecycleObservers(progress: Progress) {
        if (currentPlayable == null) return
        notifyObservers(
            PlayerEvent.OnPlaybackProgressChanged(
                playable = currentPlayable!!,
                progress = progress,
                isPlayingAd = exoPlayer.isPlayingAd,
                isMuted = isMuted
            )
        )
    }

    /**
     * The single path by which every PlayerEvent reaches lifecycle observers, iterating a snapshot
     * of the set.
     */
    private fun notifyObservers(event: PlayerEvent) {
        iterateSafely(lifecycleObservers, DefaultExoPlayerNotifyObserversClosure(event))
    }

    /**
     * Thresholds are checked in ascending order, so a jump from 10 to 80 sends the first, second
     * and third quartile events in that order but not the 90 one. Moving backward, such as 60 to
     * 30, fires nothing, and passing 50 again later fires that event a second time.
     */
    private fun notifyQuartileChange(progress: Progress) {
        val playable = currentPlayable ?: return
        // Fires every threshold crossed since the previous stored percent, so a jump from 24 to 26
        // (for example a seek or a slow tick) still sends the first-quartile event.
        listOf(25, 50, 75, 90).filter {
            previousProgressPercent < it && currentProgressPercent >= it
        }.forEach { threshold ->
            val event = when (threshold) {
                25 -> PlayerEvent.OnProgress.OnFirstQuartile(
                    playable = playable,
                    progress = progress,
                    isPlayingAd = exoPlayer.isPlayingAd
                )
                50 -> PlayerEvent.OnProgress.OnSecondQuartile(
                    playable = playable,
                    progress = progress,
                    isPlayingAd = exoPlayer.isPlayingAd
                )
                75 -> PlayerEvent.OnProgress.OnThirdQuartile(
                    playable = playable,
                    progress = progress,
                    isPlayingAd = exoPlayer.isPlayingAd
                )
                90 -> PlayerEvent.OnProgress.OnLast90PercentOfTheVideo(
                    playable = playable,
                    progress = progress,
                    isPlayingAd = exoPlayer.isPlayingAd
                )
                else -> null
            }
            event?.let(::notifyObservers)
        }
    }

    /**
     * Used by onPlaybackStateChanged, while prepare and onPositionDiscontinuity call state
     * listeners inline.
     */
    private fun notifyStateListeners(state: PlayerState, playable: Playable, player: Player) =
        iterateSafely(stateListeners, DefaultExoPlayerNotifyStateListenersClosure(state, playable, player))

    /**
     * Only a change to playing can produce OnStarted. canSendStartEvent decides per playable id,
     * and the id is passed to onStartEventReported once the event is sent, so later calls for the
     * same id depend on the container's answer.
     */
    private fun reportStartedState(playable: Playable, isPlaying: Boolean) {
        if (!isPlaying) return
        // Check whether the start event was already sent for this playable
        if (startEventStateContainer.canSendStartEvent(playable.id)) {
            notifyObservers(
                PlayerEvent.OnStarted(
                    playable = playable,
                    progress = makeCurrentProgress(),
                    isPlayingAd = exoPlayer.isPlayingAd
                )
            )
            startEventStateContainer.onStartEventReported(playable.id)
        }
    }

    /**
     * Calls play and then also sets playWhenReady to true.
     */
    private fun startPlaying() {
        exoPlayer.play()
        exoPlayer.playWhenReady = true
    }
}

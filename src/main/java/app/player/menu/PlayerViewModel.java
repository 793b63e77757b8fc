/*
 * Drives the player control bar. It turns playback, playlist, seek, caption, buffer, ad,
 * fullscreen, mute, cast and seek-range events into LiveData values, and enables or disables the
 * controls through setEnabled. subscribe registers every listener, seeds values from PlayerConfig
 * and posts a loadingState observer to the main handler. unsubscribe undoes each registration, and
 * release then drops references, so calls must follow that order. Every enable request is ANDed
 * with DisplayStateViewModel.isActive. Time events from onTime and onSeeked both go through
 * updateTimeState, which uses the window stored by onSeekRange.
 */
package app.player.menu;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import player.bridge.PlayerCore;

import cast.CastStateListener;

import castevents.CastDeviceEvent;
import castevents.CastSessionEvent;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;

import display.DisplayConfig;

import events.ActionBinder;
import events.BufferEvents;
import events.CaptionEvents;
import events.ControlEvents;
import events.EventDispatcher;
import events.FullscreenEventDispatcher;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.SeekEventDispatcher;
import events.SourceStore;
import events.VolumeEventDispatcher;

import eventtypes.AdEventType;
import eventtypes.BufferEventType;
import eventtypes.CaptionEventType;
import eventtypes.ControlEventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.ReadyEventType;
import eventtypes.SeekEventType;
import eventtypes.VolumeEventType;

import java.util.Iterator;
import java.util.List;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.BufferChangeListener;
import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import listeners.FullscreenListener;
import listeners.IdleListener;
import listeners.MuteListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateChangedListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.SetupErrorListener;
import listeners.TimeListener;

import playback.CastHelper;
import playback.PlaybackState;

import playerevents.AdBreakEndEvent;
import playerevents.AdBreakStartEvent;
import playerevents.BufferChangeEvent;
import playerevents.CaptionsChangedEvent;
import playerevents.CaptionsListEvent;
import playerevents.ControlBarVisibilityEvent;
import playerevents.ErrorEvent;
import playerevents.FirstFrameEvent;
import playerevents.FullscreenEvent;
import playerevents.IdleEvent;
import playerevents.MuteEvent;
import playerevents.PauseEvent;
import playerevents.PlayEvent;
import playerevents.PlaybackRateChangedEvent;
import playerevents.PlaylistCompleteEvent;
import playerevents.PlaylistEvent;
import playerevents.PlaylistItemEvent;
import playerevents.SeekEvent;
import playerevents.SeekedEvent;
import playerevents.SetupErrorEvent;
import playerevents.TimeEvent;

import playerstate.PlayerStateHolder;
import playerstate.StreamType;

import seekrange.SeekRangeEvent;
import seekrange.SeekRangeEventType;
import seekrange.SeekRangeListener;

import seekwindow.SeekWindow;

import thumbnails.ThumbnailCache;
import thumbnails.ThumbnailEntry;

import app.track.TrackKind;

import ui.ControlsPresenter;
import ui.ControlsState;
import ui.StatePresenter;

import util.BooleanUtils;

public final class PlayerViewModel extends LockableViewModel implements SeekRangeListener, CastHelper.PlayerListener,
        AdBreakEndListener, AdBreakStartListener, BufferChangeListener, CaptionsChangedListener, CaptionsListListener,
        ErrorListener, FirstFrameListener, FullscreenListener, IdleListener, MuteListener, PauseListener, PlayListener,
        PlaybackRateChangedListener, PlaylistCompleteListener, PlaylistItemListener, PlaylistListener, SeekListener,
        SeekedListener, SetupErrorListener, TimeListener, CastStateListener, DisplayConfig.Listener {
    private CastHelper castHelper;
    /**
     * Set by onError and cleared by onPlaylistItem. While it is set, maybeShowControls does
     * nothing and onPlaylistComplete disables the controls.
     */
    private boolean hasError = false;
    /**
     * currentItemIndex and playlistSize are compared in updateNextItemVisibility to tell whether a
     * later item exists.
     */
    private int currentItemIndex = 0;
    private int playlistSize = 0;
    /**
     * An index above 0 counts as captions on. subscribe resets it to 0, and caption events
     * overwrite it.
     */
    public int currentCaptionIndex = 0;
    /**
     * When true and a caption track above 0 is selected, onCaptionsList re-applies that track
     * instead of adopting the list the event reports.
     */
    public boolean restoreCaptions = false;
    private PlayerEventDispatcher systemEvents;
    private PlaylistEventDispatcher playlistEvents;
    private VolumeEventDispatcher muteEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private SeekEventDispatcher seekEvents;
    private CaptionEvents captionEvents;
    private BufferEvents bufferEvents;
    private ControlEvents secondaryDispatcher;
    private PlayerBinder setupEvents;
    private ActionBinder adEvents;
    public PlayerCore playerCore;
    private DisplayConfig displayConfig;
    private ControlsPresenter.ToggleAction mediaController;
    public ControlsPresenter.SettingsListener controlsVisibility;
    private ControlsViewModel lifecycleSource;
    private Handler mainHandler;
    /**
     * Kept in a field so unsubscribe can remove the exact instance that observeLifecycle added.
     */
    private final Observer<Boolean> bufferingObserver = buffering -> postBufferState(buffering);
    private ThumbnailCache thumbnailCache;
    private DisplayStateViewModel displayViewModel;
    private SourceStore seekRangeEvents;
    public MutableLiveData positionSeconds;
    public MutableLiveData durationSeconds;
    private MutableLiveData isMuted;
    public MutableLiveData hasCaptions;
    public MutableLiveData captionsEnabled;
    public MutableLiveData isBuffering;
    public MutableLiveData isLive;
    public MutableLiveData isDvr;
    public MutableLiveData streamType;
    public MutableLiveData isAtLiveEdge;
    public MutableLiveData hasMultiplePlaylistItems;
    public MutableLiveData isMenuOpen;
    public MutableLiveData isOverlayOpen;
    public MutableLiveData isAutostart;
    private MutableLiveData isNextVisible;
    public MutableLiveData isFullscreen;
    public MutableLiveData bufferedPosition;
    public MutableLiveData cues;
    public MutableLiveData thumbnailTrackId;
    public MutableLiveData thumbnailBitmap;
    public MutableLiveData captionTracks;
    public MutableLiveData playbackRate;
    public MutableLiveData seekRange;
    public MutableLiveData hasEnded;

    public PlayerViewModel(Handler mainHandler, PlayerStateHolder playerState, PlayerCore playerCore,
            DisplayConfig displayConfig, PlayerBinder setupEvents, PlayerEventDispatcher systemEvents,
            PlaylistEventDispatcher playlistEvents, VolumeEventDispatcher muteEvents,
            FullscreenEventDispatcher fullscreenEvents, SeekEventDispatcher seekEvents, CaptionEvents captionEvents,
            BufferEvents bufferEvents, ControlEvents controlEvents, ControlEvents secondaryDispatcher,
            ActionBinder adEvents, ControlsPresenter.ToggleAction mediaController,
            ControlsPresenter.SettingsListener controlsVisibility, ControlsViewModel lifecycleSource,
            ControlsState controlsState, StatePresenter statePresenter, ThumbnailCache thumbnailCache,
            DisplayStateViewModel displayViewModel, SourceStore seekRangeEvents) {
        super(controlEvents, statePresenter, playerState, controlsState);
        this.systemEvents = systemEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.secondaryDispatcher = secondaryDispatcher;
        this.setupEvents = setupEvents;
        this.adEvents = adEvents;
        this.playerCore = playerCore;
        this.displayConfig = displayConfig;
        this.mediaController = mediaController;
        this.controlsVisibility = controlsVisibility;
        this.lifecycleSource = lifecycleSource;
        this.mainHandler = mainHandler;
        this.thumbnailCache = thumbnailCache;
        this.displayViewModel = displayViewModel;
        this.seekRangeEvents = seekRangeEvents;
        this.positionSeconds = new MutableLiveData<>();
        this.durationSeconds = new MutableLiveData<>();
        this.isMuted = new MutableLiveData<>();
        this.hasCaptions = new MutableLiveData<>();
        this.captionsEnabled = new MutableLiveData<>();
        this.isBuffering = new MutableLiveData<>();
        this.isLive = new MutableLiveData<>();
        this.isDvr = new MutableLiveData<>();
        this.streamType = new MutableLiveData<>();
        this.isAtLiveEdge = new MutableLiveData<>();
        this.hasMultiplePlaylistItems = new MutableLiveData<>();
        this.isMenuOpen = new MutableLiveData<>();
        this.isOverlayOpen = new MutableLiveData<>();
        this.isAutostart = new MutableLiveData<>();
        this.isNextVisible = new MutableLiveData<>();
        this.isFullscreen = new MutableLiveData<>();
        this.bufferedPosition = new MutableLiveData<>();
        this.cues = new MutableLiveData<>();
        this.thumbnailTrackId = new MutableLiveData<>();
        this.thumbnailBitmap = new MutableLiveData<>();
        this.captionTracks = new MutableLiveData<>();
        this.playbackRate = new MutableLiveData<>();
        this.seekRange = new MutableLiveData<>();
        this.hasEnded = new MutableLiveData<>();
    }

    /**
     * Derives the stream type from the sign of duration and normalizes the position. For example,
     * duration -120 marks DVR, and currentTime -20 becomes position 100. Position 100 is at least
     * the default minimum offset of 30, so the stream counts as at the live edge.
     */
    private void updateTimeState(double currentTime, double duration) {
        // A duration of -1 marks a live stream, anything below it a DVR stream.
        if (duration == -1.0) {
            this.isLive.setValue(Boolean.TRUE);
            this.isDvr.setValue(Boolean.FALSE);
            this.streamType.setValue(StreamType.LIVE);
        } else if (duration < -1.0) {
            this.isDvr.setValue(Boolean.TRUE);
            this.isLive.setValue(Boolean.FALSE);
            this.streamType.setValue(StreamType.DVR);
        } else {
            this.streamType.setValue(StreamType.VOD);
            this.isLive.setValue(Boolean.FALSE);
            this.isDvr.setValue(Boolean.FALSE);
        }
        this.durationSeconds.setValue(duration);
        SeekWindow range = (SeekWindow) this.seekRange.getValue();
        // The 30-second default applies until onSeekRange has stored a window.
        long minimumOffset = range != null ? range.minimumOffset : 30L;
        if (currentTime < 0.0) {
            // A negative time is an offset back from the end, so adding the length of the window
            // turns it into a forward position.
            currentTime += Math.abs(duration);
        }
        this.positionSeconds.setValue(currentTime);
        // A pure live stream (duration -1) always counts as at the live edge, whatever the
        // position.
        this.isAtLiveEdge.setValue(duration == -1.0 || currentTime >= minimumOffset);
    }

    private void observeLifecycle(ControlsViewModel source) {
        // This observer is not bound to any lifecycle owner, so unsubscribe removes it from
        // loadingState explicitly.
        source.loadingState.observeForever(this.bufferingObserver);
    }

    private void postBufferState(Boolean buffering) {
        this.isBuffering.setValue(buffering);
    }

    private boolean isCaptionSelected() {
        return this.currentCaptionIndex > 0;
    }

    /**
     * The next button shows only in fullscreen and when a later item exists. With playlistSize 3,
     * index 1 shows it, while index 2 (the last item) hides it. A null fullscreen value counts as
     * false.
     */
    private void updateNextItemVisibility() {
        boolean hasNext = this.currentItemIndex < this.playlistSize - 1;
        boolean fullscreen = BooleanUtils.orDefault((Boolean) this.isFullscreen.getValue(), false);
        this.isNextVisible.setValue(fullscreen && hasNext);
    }

    /**
     * Used for both player errors and setup errors. It requests enabling (still subject to the
     * display check in setEnabled) and pins the controls visible.
     */
    private void showEndState() {
        Boolean shown = Boolean.TRUE;
        setEnabled(shown);
        this.controlsState.setKeepControlsVisible(true);
        this.hasEnded.setValue(shown);
    }

    @Override
    public final void onPlay(PlayEvent event) {
        // Whether the controls stay pinned during playback is decided by playerCore on each play
        // event.
        this.controlsState.setKeepControlsVisible(this.playerCore.shouldKeepControlsVisible());
        updateNextItemVisibility();
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        // Live streams (duration -1) skip the update. Otherwise the buffered time is the
        // percentage applied to the duration, truncated to an int. For example, 50% of 200 gives
        // 100, and 50% of a DVR duration of -120 gives -60, which abs turns into 60.
        if (event.getDuration() != -1.0) {
            int buffered = Double.valueOf(event.getBufferPercent() * event.getDuration() / 100.0).intValue();
            this.bufferedPosition.setValue(Math.abs(buffered));
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        setEnabled(Boolean.FALSE);
    }

    @Override
    public final void onError(ErrorEvent event) {
        this.hasError = true;
        showEndState();
    }

    /**
     * If restoreCaptions is set and a track above 0 was selected, playerCore is told to select it
     * again. The method then returns without touching captionTracks, currentCaptionIndex or the
     * caption flags.
     */
    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        int captionIndex = this.currentCaptionIndex;
        boolean restored;
        // Re-apply the previously selected caption track instead of resetting it.
        if (captionIndex > 0 && this.restoreCaptions) {
            this.playerCore.setCurrentCaptions(captionIndex);
            restored = true;
        } else {
            restored = false;
        }
        if (restored) {
            return;
        }
        List tracks = event.getTracks();
        this.captionTracks.setValue(tracks);
        this.currentCaptionIndex = event.getCurrentTrack();
        // hasCaptions turns on only for lists with at least two entries. A list with one or zero
        // entries sets it false and leaves captionsEnabled unchanged.
        if (tracks.size() >= 2) {
            this.hasCaptions.setValue(Boolean.TRUE);
            this.captionsEnabled.setValue(isCaptionSelected());
            return;
        }
        this.hasCaptions.setValue(Boolean.FALSE);
    }

    @Override
    public final void onTime(TimeEvent event) {
        updateTimeState(event.getPosition(), event.getDuration());
    }

    @Override
    public final void onSeek(SeekEvent event) {
        // Finds the scrub thumbnail for the seek offset. Entries are scanned in order, and the
        // first one whose inclusive start-to-end range holds the offset and whose image is cached
        // wins, cropped to its rectangle when one exists. If nothing matches, null is posted,
        // clearing the thumbnail.
        MutableLiveData data = this.thumbnailBitmap;
        ThumbnailCache cache = this.thumbnailCache;
        double offset = event.getOffset();
        Iterator iterator = cache.entries.iterator();
        Bitmap bitmap;
        while (true) {
            if (!iterator.hasNext()) {
                bitmap = null;
                break;
            }
            ThumbnailEntry entry = (ThumbnailEntry) iterator.next();
            if (!(offset >= entry.startTime) || !(offset <= entry.endTime)
                    || !cache.images.containsKey(entry.imageKey)) {
                continue;
            }
            bitmap = (Bitmap) cache.images.get(entry.imageKey);
            Rectangle crop = entry.cropRect;
            if (crop != null) {
                bitmap = Bitmap.createBitmap(bitmap, crop.x, entry.cropRect.y, entry.cropRect.width,
                        entry.cropRect.height);
            }
            break;
        }
        data.setValue(bitmap);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        this.playbackRate.setValue(event.getPlaybackRate());
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        this.currentCaptionIndex = event.getCurrentTrack();
        this.captionsEnabled.setValue(isCaptionSelected());
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        // Asks the web player for its cues by evaluating script. No result is returned here;
        // onCues stores a cue list when one is delivered.
        this.playerCore.jsBridge.evaluate("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));");
        setEnabled(Boolean.TRUE);
    }

    /**
     * Seek events carry no duration, so the last known duration is reused, falling back to 0,
     * which updateTimeState treats as VOD.
     */
    @Override
    public final void onSeeked(SeekedEvent event) {
        Double value = (Double) this.durationSeconds.getValue();
        double duration = value != null ? value.doubleValue() : 0.0;
        updateTimeState(event.getPosition(), duration);
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        boolean fullscreen = event.getFullscreen();
        this.isFullscreen.setValue(fullscreen);
        updateNextItemVisibility();
        // After a fullscreen change the controls are enabled in every playback state except IDLE,
        // and the inherited start is called.
        setEnabled(super.getPlaybackState().getValue() != PlaybackState.IDLE);
        start();
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        showEndState();
    }

    @Override
    public final void onIdle(IdleEvent event) {
        // When idle, the controls stay enabled only if they are pinned visible.
        setEnabled(this.controlsState.keepControlsVisible);
    }

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        this.setupEvents.removeListener(ReadyEventType.SETUP_ERROR, this);
        this.systemEvents.removeListener(PlayerEventType.FIRST_FRAME, this);
        this.systemEvents.removeListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        this.systemEvents.removeListener(PlayerEventType.PLAY, this);
        this.systemEvents.removeListener(PlayerEventType.PAUSE, this);
        this.systemEvents.removeListener(PlayerEventType.ERROR, this);
        this.systemEvents.removeListener(PlayerEventType.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.removeListener(SeekEventType.SEEK, this);
        this.seekEvents.removeListener(SeekEventType.SEEKED, this);
        this.seekEvents.removeListener(SeekEventType.TIME, this);
        this.captionEvents.removeListener(CaptionEventType.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.seekRangeEvents.removeListener(SeekRangeEventType.SEEK_RANGE, this);
        // Mirrors the direct add to the listener list in subscribe.
        this.playerCore.listenerRegistry.listeners.remove(this);
        this.displayConfig.removeListener(this);
        ControlsViewModel source = this.lifecycleSource;
        // Posted to the main handler like the matching add in subscribe, since LiveData observers
        // must be added and removed on the main thread.
        this.mainHandler.post(() -> source.loadingState.removeObserver(this.bufferingObserver));
    }

    /**
     * unsubscribe uses several of these references, so it must run before release.
     */
    @Override
    public final void release() {
        super.release();
        this.systemEvents = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.seekEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.seekRangeEvents = null;
        this.playerCore = null;
        this.displayConfig = null;
    }

    @Override
    public final void onCues(List list) {
        this.cues.setValue(list);
    }

    @Override
    public final void onCastDevice(CastDeviceEvent event) {
        // A known cast device or cast session forces the playlist-navigation flag on, even for a
        // single-item playlist.
        if (event.device != null) {
            this.hasMultiplePlaylistItems.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final LiveData getPlaybackState() {
        return super.getPlaybackState();
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        setEnabled(Boolean.TRUE);
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // At the end of the playlist the controls come back unless an error was recorded for the
        // current item.
        setEnabled(!this.hasError);
    }

    /**
     * Sends one visibility event to the inherited bus and then to the secondary dispatcher, the
     * same pattern DisplayStateViewModel uses for display clicks.
     */
    public final void setControlBarVisible(boolean visible) {
        ControlBarVisibilityEvent event = new ControlBarVisibilityEvent(this.castHelper, visible);
        EventDispatcher dispatcher = this.eventBus;
        ControlEventType type = ControlEventType.CONTROLBAR_VISIBILITY;
        dispatcher.dispatch(type, event);
        this.secondaryDispatcher.dispatch(type, event);
    }

    /**
     * Resets per-item state (buffering, times, error, ended flag, playback rate) and disables the
     * controls until a later event, such as first frame, enables them again.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.currentItemIndex = event.getIndex();
        Boolean cleared = Boolean.FALSE;
        this.isBuffering.setValue(cleared);
        Double zero = 0.0;
        this.durationSeconds.setValue(zero);
        this.positionSeconds.setValue(zero);
        this.hasError = false;
        this.hasEnded.setValue(cleared);
        this.playbackRate.setValue(null);
        setEnabled(cleared);
        // If any caption entry of the new item has the THUMBNAILS kind, thumbnailTrackId is set to
        // 103. Otherwise the previous value stays.
        for (Caption caption : (List<Caption>) event.getPlaylistItem().o()) {
            if (caption.f() == TrackKind.THUMBNAILS) {
                this.thumbnailTrackId.setValue(103);
            }
        }
    }

    /**
     * Closes the settings toggle if it is open, tells the core to play, then calls the inherited
     * start.
     */
    public final void restartPlayback() {
        hideControlBarIfNeeded();
        this.playerCore.play();
        start();
    }

    /**
     * Toggles the media controller and calls the inherited stop, then closes the settings toggle
     * if it is open.
     */
    public final void dismissAd() {
        this.mediaController.toggle();
        stop();
        hideControlBarIfNeeded();
    }

    @Override
    public final void setCastHelper(CastHelper castHelper) {
        this.castHelper = castHelper;
    }

    public final void hideControlBarIfNeeded() {
        // setChecked is called only when the toggle is actually checked.
        if (this.controlsVisibility.isChecked()) {
            this.controlsVisibility.setChecked(false);
        }
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        this.displayConfig.addListener(this);
        this.setupEvents.addListener(ReadyEventType.SETUP_ERROR, this);
        this.systemEvents.addListener(PlayerEventType.FIRST_FRAME, this);
        this.systemEvents.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        this.systemEvents.addListener(PlayerEventType.PLAY, this);
        this.systemEvents.addListener(PlayerEventType.PAUSE, this);
        this.systemEvents.addListener(PlayerEventType.IDLE, this);
        this.systemEvents.addListener(PlayerEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.addListener(SeekEventType.SEEKED, this);
        this.seekEvents.addListener(SeekEventType.SEEK, this);
        this.seekEvents.addListener(SeekEventType.TIME, this);
        this.captionEvents.addListener(CaptionEventType.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.seekRangeEvents.addListener(SeekRangeEventType.SEEK_RANGE, this);
        // The configured playlist sets the first value of hasMultiplePlaylistItems: a null
        // playlist or one with fewer than two items gives false. A later onPlaylist event replaces
        // this value.
        List playlist = playerConfig.j();
        Double zero = 0.0;
        this.durationSeconds.setValue(zero);
        this.positionSeconds.setValue(zero);
        this.isMuted.setValue(playerConfig.g());
        Boolean cleared = Boolean.FALSE;
        this.hasCaptions.setValue(cleared);
        this.captionsEnabled.setValue(cleared);
        this.isBuffering.setValue(cleared);
        this.isFullscreen.setValue(cleared);
        this.thumbnailTrackId.setValue(playerConfig.n());
        this.isLive.setValue(cleared);
        this.isDvr.setValue(cleared);
        this.hasMultiplePlaylistItems.setValue(playlist != null && playlist.size() > 1);
        this.isMenuOpen.setValue(cleared);
        this.isOverlayOpen.setValue(cleared);
        this.isAutostart.setValue(playerConfig.o().v());
        this.isNextVisible.setValue(cleared);
        ControlsViewModel source = this.lifecycleSource;
        // Posted rather than run inline, so observeForever always runs on the main thread.
        this.mainHandler.post(() -> observeLifecycle(source));
        // The stream type stays UNKNOWN until the first time or seek update.
        this.streamType.setValue(StreamType.UNKNOWN);
        this.playerCore.listenerRegistry.listeners.add(this);
        this.captionTracks.setValue(null);
        this.playbackRate.setValue(null);
        this.currentCaptionIndex = 0;
    }

    public final void refreshState() {
        stop();
    }

    /**
     * Every enable request is ANDed with the display view model's active flag. For example, a
     * request for true while the display is inactive still yields false.
     */
    @Override
    public final void setEnabled(Boolean enabled) {
        boolean displayActive = this.displayViewModel.isActive();
        super.setEnabled(enabled && displayActive);
    }

    public final void refreshTime() {
        start();
    }

    /**
     * A tap toggles the controls, but only when there is no error, no open overlay or menu, and
     * the controls are not pinned. In LOADING the controls are always shown. In any other state,
     * controls that are currently enabled get hidden, and hidden ones get shown. start runs only
     * when the result is shown.
     */
    public final void maybeShowControls() {
        if (!this.hasError) {
            ControlsState state = this.controlsState;
            if (!state.overlayOpen && !state.menuOpen && !state.keepControlsVisible) {
                Object value = super.getPlaybackState().getValue();
                boolean show = true;
                // Outside of loading, a tap hides controls that are already shown.
                if (value != PlaybackState.LOADING && (Boolean) this.enabled.getValue()) {
                    show = false;
                }
                setEnabled(show);
                if (show) {
                    start();
                }
            }
        }
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // The size is kept for updateNextItemVisibility, and more than one item turns on the
        // navigation flag.
        this.playlistSize = event.getPlaylist().size();
        if (event.getPlaylist().size() > 1) {
            this.hasMultiplePlaylistItems.setValue(Boolean.TRUE);
            return;
        }
        this.hasMultiplePlaylistItems.setValue(Boolean.FALSE);
    }

    @Override
    public final void onSeekRange(SeekRangeEvent event) {
        this.seekRange.setValue(event.seekWindow);
    }

    @Override
    public final void onMute(MuteEvent event) {
        this.isMuted.setValue(event.getMute());
    }

    @Override
    public final void onPause(PauseEvent event) {
        // A locked player ignores pause events, so the controls stay hidden.
        if (!this.locked) {
            setEnabled(Boolean.TRUE);
            updateNextItemVisibility();
        }
    }

    @Override
    public final void setLocked(boolean locked) {
        // The enabled state follows the lock only in LOADING, PLAYING or PAUSED. For example,
        // locking while playing disables the controls, while in IDLE only the lock flag changes.
        super.setLocked(locked);
        PlaybackState value = (PlaybackState) super.getPlaybackState().getValue();
        if (value == PlaybackState.LOADING || value == PlaybackState.PLAYING || value == PlaybackState.PAUSED) {
            setEnabled(!locked);
        }
    }

    @Override
    public final void onCastSession(CastSessionEvent event) {
        if (event.session != null) {
            this.hasMultiplePlaylistItems.setValue(Boolean.TRUE);
        }
    }
}

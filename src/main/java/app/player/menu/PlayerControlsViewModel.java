/*
 * Turns player, playlist, time, ad, fullscreen and cast events into LiveData flags that drive a
 * controls overlay. subscribe(PlayerConfig) stores the config, seeds the flags and registers this
 * object with each dispatcher. unsubscribe removes the same registrations and drops the config,
 * and release then clears the dispatcher references. The handlers share the private flags
 * isTransitioning, playbackStarted, isBuffering and adStartPending, so how one event sets
 * visibility depends on which events came before it. setEnabled is overridden so that, while the
 * playback state is PLAYING, the display state view model can veto enabling.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import ec.PlayerStateHolder;

import id.BooleanUtils;

import md.PendingActionHandler;

import player.bridge.PlayerCore;

import qb.PlaybackState;

import ui.ControlsPresenter;
import ui.ControlsTimer;
import ui.FeatureManager;

import events.ActionBinder;
import events.CastEvents;
import events.ControlEvents;
import events.FullscreenEventDispatcher;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.SeekEventDispatcher;

import tb.AdBreakEndEvent;
import tb.AdErrorEvent2;
import tb.AdStartEvent;
import tb.BufferEvent;
import tb.FullscreenEvent;
import tb.IdleEvent;
import tb.PauseEvent;
import tb.PlaybackEvent;
import tb.PlaybackPausedEvent;
import tb.PlayEvent;
import tb.PlaylistCompleteEvent;
import tb.PlaylistEvent;
import tb.SetupErrorEvent;
import tb.SetupReadyEvent;
import tb.TimeEvent;

import tc.AdEventType;
import tc.CastEventType;
import tc.EventType;
import tc.FullscreenEventType;
import tc.PlayerEventType;
import tc.ReadyEventType;
import tc.SeekEventType;

import ub.AdBreakEndListener;
import ub.AdStartListener;
import ub.BufferListener;
import ub.ErrorListener2;
import ub.FullscreenListener;
import ub.ItemChangedListener;
import ub.MediaLoadListener;
import ub.PauseListener;
import ub.PlayListener;
import ub.PlaylistCompleteListener;
import ub.PlaylistUpdateListener;
import ub.ProgressListener;
import ub.ReadyListener;
import ub.ResetListener;
import ub.SeekListener;

public final class PlayerControlsViewModel
        extends LockableViewModel
        implements ReadyListener,
        BufferListener,
        PlayListener,
        PauseListener,
        FullscreenListener,
        ErrorListener2,
        MediaLoadListener,
        ResetListener,
        ProgressListener,
        SeekListener,
        PlaylistCompleteListener,
        ItemChangedListener,
        PlaylistUpdateListener,
        AdBreakEndListener,
        AdStartListener
{

    /**
     * The flags are raw MutableLiveData and hold no value until subscribe or a handler sets them,
     * which is why isAdActive is read through BooleanUtils.isTrue.
     */
    public MutableLiveData isLoading;
    public MutableLiveData isIdle;
    public MutableLiveData isControlsEnabled;
    public MutableLiveData isPlayVisible;
    public MutableLiveData isPauseVisible;
    public MutableLiveData isErrorVisible;
    public MutableLiveData isBufferingVisible;
    public MutableLiveData isMuted;
    public MutableLiveData title;
    public MutableLiveData isFullscreenEnabled;
    public MutableLiveData subtitle;
    public MutableLiveData isPipEnabled;
    public MutableLiveData isControlsVisible;
    public MutableLiveData isAdPlaying;
    public MutableLiveData isAdActive;
    public MutableLiveData isControlsHidden;

    /**
     * Set by onAdStart and cleared by onReady and subscribe; while it is true, the next onReady
     * does not hide the controls.
     */
    private boolean adStartPending;
    /**
     * onPlay copies this into isControlsVisible; this class never assigns it, so it stays false
     * unless set from outside.
     */
    public boolean hasPendingAd;
    public PendingActionHandler.PendingAction pendingAction;


    /**
     * Set in subscribe and nulled in unsubscribe; onPlay, onAdBreakChanged and onSeekStart
     * dereference it, so those events must arrive only while subscribed.
     */
    private PlayerConfig playerConfig;

    public ControlsPresenter.CastingListener castingListener;
    public PlayerCore playerCore;

    private PlayerEventDispatcher playerEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SeekEventDispatcher timeEvents;
    private PlayerBinder setupEvents;
    private ActionBinder adEvents;
    private DisplayStateViewModel displayState;
    private FullscreenEventDispatcher fullscreenEvents;
    private CastEvents castEvents;

    /**
     * Set true by onReset and onSeek and cleared by onError and onReady; while true,
     * onResumeRequested does nothing and onAdBreakChanged keeps fullscreen and PiP disabled.
     */
    private boolean isTransitioning;
    /**
     * Set by onError, onReady and onSeekStart, and cleared by onPlay; while true, the next resume
     * request restarts playback instead of toggling the controls.
     */
    private boolean playbackStarted;
    /**
     * Records whether the last TimeEvent carried position -1.0; while true, onPlay and onMediaLoad
     * leave play/pause visibility unchanged.
     */
    private boolean isBuffering;

    /**
     * playlistIndex comes from onItemChanged and playlistSize from onPlaylistUpdate; both stay 0
     * until those events arrive.
     */
    public int playlistIndex;
    public int playlistSize;

    public PlayerControlsViewModel(PlayerStateHolder playerState,
                                   PlayerCore   player,
                                   PlayerBinder s,
                                   ControlEvents c,
                                   PlayerEventDispatcher p,
                                   PlaylistEventDispatcher      r,
                                   SeekEventDispatcher tm,
                                   ActionBinder ad,
                                   FullscreenEventDispatcher f,
                                   CastEvents               cm,
                                   ControlsTimer            t,
                                   FeatureManager           fm,
                                   DisplayStateViewModel    d,
                                   ControlsPresenter.CastingListener ca) {
        // Call the super constructor with dependencies
        super(c, fm, playerState, t);

        // The constructor only stores dependencies and creates empty LiveData; nothing is
        // registered until subscribe runs.
        isTransitioning = false;
        playbackStarted = false;
        isBuffering = false;
        playlistIndex = 0;
        playlistSize = 0;

        isLoading = new MutableLiveData<>();
        isIdle = new MutableLiveData<>();
        isControlsEnabled = new MutableLiveData<>();
        isPlayVisible = new MutableLiveData<>();
        isPauseVisible = new MutableLiveData<>();
        isErrorVisible = new MutableLiveData<>();
        isBufferingVisible = new MutableLiveData<>();
        isMuted = new MutableLiveData<>();
        title = new MutableLiveData<>();
        isFullscreenEnabled = new MutableLiveData<>();
        subtitle = new MutableLiveData<>();
        isPipEnabled = new MutableLiveData<>();
        isControlsVisible = new MutableLiveData<>();
        isAdPlaying = new MutableLiveData<>();
        isAdActive = new MutableLiveData<>();
        isControlsHidden = new MutableLiveData<>();

        castingListener = ca;
        playerCore = player;
        playerEvents = p;
        playlistEvents = r;
        timeEvents = tm;
        setupEvents = s;
        adEvents = ad;
        displayState = d;
        fullscreenEvents = f;
        castEvents = cm;
        adStartPending = false;
    }

    /**
     * Decides whether the skip controls are enabled: a size of 1 gives false and 3 gives true, and
     * before any PLAYLIST event the size is 0, which gives false.
     */
    private boolean hasMultipleItems() {
        return (this.playlistSize > 1);
    }

    /**
     * Shared by onReset and onSeek after they set isTransitioning; it leaves title, subtitle,
     * isMuted, isAdActive, fullscreen and PiP as they are.
     */
    private void resetStateValues() {
        setEnabled(true);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isPauseVisible.setValue(false);
        isErrorVisible.setValue(false);
        isBufferingVisible.setValue(false);
        isLoading.setValue(false);
        isIdle.setValue(false);
        isControlsVisible.setValue(false);
        isControlsHidden.setValue(false);
    }

    @Override
    public final void onPlay(PlayEvent evt) {
        // Clearing this makes the next onResumeRequested toggle the controls rather than restart.
        // onAdBreakEnd calls this method with a null event, so the event must not be read here.
        playbackStarted = false;

        isControlsHidden.setValue(false);

        //show control menu
        setEnabled(true);
        isLoading.setValue(false);
        isIdle.setValue(true);

        // While buffering, play and pause stay hidden as onProgress left them.
        if (!isBuffering) {
            isPlayVisible.setValue(true);
            isPauseVisible.setValue(true);
        }

        isBufferingVisible.setValue(false);
        isErrorVisible.setValue(false);
        isControlsEnabled.setValue(hasMultipleItems());
        // Fullscreen needs the config's f() flag, an active ad state and no casting; for example,
        // f() true and isAdActive true while casting gives false.
        isFullscreenEnabled.setValue(playerConfig.f()
                && BooleanUtils.isTrue(isAdActive)
                    && !playerCore.isCasting());
        isPipEnabled.setValue(playerConfig.e()
                && BooleanUtils.isTrue(isAdActive)
                    && !playerCore.isCasting());

        isControlsVisible.setValue(hasPendingAd);
    }

    @Override
    public final void onPause(PauseEvent evt) {
        // Writes the lock field directly instead of calling setLocked, so the state-dependent
        // re-enable in setLocked does not run.
        setEnabled(false);

        this.locked = true;
    }

    @Override
    public final void onReset(PlaybackPausedEvent evt) {
        //indicate transition
        isTransitioning = true;

        resetStateValues();
    }


    @Override
    public final void onProgress(TimeEvent e) {
        // A position of -1.0 marks buffering. For the sequence -1.0, -1.0, 12.5, the first event
        // hides play/pause, the second returns early and the third clears the flag without showing
        // the buttons again; onPlay or onMediaLoad restores them later.
        if (e.getPosition() == -1.0 && isBuffering) {
            return;
        }

        if (e.getPosition() == -1.0) {
            isBuffering = true;
            isPlayVisible.setValue(false);
            isPauseVisible.setValue(false);
        } else {
            isBuffering = false;
        }
    }

    @Override
    public final void onError(SetupReadyEvent evt) {
        // Ends any transition and unlocks, then shows only the loading flag. Setting
        // playbackStarted makes the next resume request restart playback.
        isTransitioning = false;
        this.locked = false;
        playbackStarted = true;
        setEnabled(true);
        isLoading.setValue(true);
        isIdle.setValue(false);
        isErrorVisible.setValue(false);
        isBufferingVisible.setValue(false);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isPauseVisible.setValue(false);
        isFullscreenEnabled.setValue(false);
        isPipEnabled.setValue(false);
        isControlsVisible.setValue(false);
    }

    @Override
    public final void onAdBreakChanged(FullscreenEvent evt) {
        // The event's isFullscreen value drives both isAdActive and isMuted. Fullscreen and PiP
        // also require that no transition is running: isFullscreen true during a reset gives
        // false.
        isAdActive.setValue(evt.isFullscreen());
        isMuted.setValue(evt.isFullscreen());
        isFullscreenEnabled.setValue(playerConfig.f()
                        && evt.isFullscreen()
                        && !isTransitioning);

        isPipEnabled.setValue(playerConfig.e()
                        && evt.isFullscreen()
                        && !isTransitioning);
    }

    @Override
    public final void onSeek(SetupErrorEvent e) {
        // Handles this event the same way as onReset: marks a transition, then clears the
        // visibility flags.
        isTransitioning = true;
        resetStateValues();
    }

    @Override
    public final void onReady(IdleEvent evt) {
        // Re-enable controls when ready.
        isTransitioning = false;
        // This still goes through the overridden setEnabled, so during PLAYING the display state
        // can keep the controls disabled.
        setEnabled(true);

        // Hides the controls and raises isAdPlaying only once per start. playbackStarted blocks
        // repeats until onPlay clears it, and adStartPending skips this once after onAdStart.
        if ((displayState.isEnabled()
                && !playbackStarted)
                && !adStartPending) {
            isControlsHidden.setValue(true);
            isAdPlaying.setValue(true);
            playbackStarted = true;
        }

        // Cleared whatever the branch did, so only the first onReady after onAdStart is skipped.
        this.adStartPending = false;
    }

    @Override
    public final void unsubscribe() {
        // Removes the same 15 registrations that subscribe adds; the order of removal differs but
        // covers the same event types.
        super.unsubscribe();
        this.setupEvents.unregister(ReadyEventType.SETUP_ERROR, this);
        this.setupEvents.unregister(ReadyEventType.READY, this);
        this.playerEvents.unregister(PlayerEventType.PLAY, this);
        this.playerEvents.unregister(PlayerEventType.PAUSE, this);
        this.playerEvents.unregister(PlayerEventType.ERROR, this);
        this.playerEvents.unregister(PlayerEventType.IDLE, this);
        this.playerEvents.unregister(PlayerEventType.BUFFER, this);
        this.playlistEvents.unregister(EventType.PLAYLIST_COMPLETE, this);
        this.playlistEvents.unregister(EventType.PLAYLIST_ITEM, this);
        this.playlistEvents.unregister(EventType.PLAYLIST, this);
        this.timeEvents.unregister(SeekEventType.TIME, this);
        this.adEvents.unregister(AdEventType.AD_BREAK_START, this);
        this.adEvents.unregister(AdEventType.AD_BREAK_END, this);
        this.fullscreenEvents.unregister(FullscreenEventType.FULLSCREEN, this);
        this.castEvents.unregister(CastEventType.CAST, this);
        // After this, any handler that reads playerConfig must not be delivered.
        this.playerConfig = null;
    }

    @Override
    public final void release() {
        // unsubscribe must run before this method, because it calls unregister on the dispatchers
        // that are nulled here.
        super.release();
        this.playerCore = null;
        this.playerEvents = null;
        this.playlistEvents = null;
        this.timeEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;
        this.castingListener = null;
    }

    @Override
    public final void setLocked(boolean lock) {
        // The base lock is applied first; then, only in LOADING, PLAYING or PAUSED, enablement
        // follows the inverse of the lock, so locking while PLAYING disables the controls. In any
        // other state, enablement is left as it was.
        super.setLocked(lock);

        final PlaybackState state = getPlaybackState().getValue();

        // Follow the lock state while loading, playing or paused
        if (state == PlaybackState.LOADING || state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) {
            setEnabled(!lock);
        }
    }

    public final LiveData getPlaybackStateLiveData() {
        // All three LiveData getters forward to castingListener, which release sets to null.
        return castingListener.getCastingVisibility();
    }

    public final LiveData getAdStateLiveData() {
        return castingListener.getConnectionState();
    }

    @Override
    public final void onAdStart(AdStartEvent evt) {
        // Shows only the buffering indicator and marks an ad start, so the following onReady
        // leaves the controls visible.
        setEnabled(true);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isPauseVisible.setValue(false);
        isErrorVisible.setValue(false);
        isLoading.setValue(false);
        isIdle.setValue(false);
        isBufferingVisible.setValue(true);

        this.adStartPending = true;
    }

    public final LiveData getCastLiveData() {
        return castingListener.getRouteName();
    }


    @Override
    public final void onAdBreakEnd(AdBreakEndEvent evt) {
        // Unlocks and then replays the play handling with a null event.
        this.locked = false;
        onPlay(null);
    }

    public final void restartPlayback() {
        // The core restarts first, then the controls timer is started.
        playerCore.restart();
        start();
    }

    public final void onResumeRequested() {
        // Requests are ignored during a transition or while the feature manager reports active or
        // idle.
        if (isTransitioning
                || (featureManager.isActive)
                || featureManager.isIdle) {
            return;
        }

        this.isControlsHidden.setValue(false);

        // After ready, error or seek start, the first request restarts playback and clears the
        // flag, so the next request toggles instead.
        if (this.playbackStarted) {
            this.playbackStarted = false;
            restartPlayback();
            return;
        }

        // Toggle the controls; they are always shown while loading
        final boolean loading = getPlaybackState().getValue() == PlaybackState.LOADING;
        // While LOADING the controls are always shown; otherwise the current enabled value is
        // inverted. For example, enabled true while PLAYING gives false, so the controls hide and
        // no timer starts.
        boolean state = loading || !this.enabled.getValue();

        setEnabled(state);

        // Only start the timer if we can enable the controls.
        if (state) {
            // The timer starts only when the controls are being shown.
            start();
        }
    }

    @Override
    public final void onSeekStart(PlaylistCompleteEvent evt) {
        // Marks playback as started and shows the error flag only. Fullscreen and PiP depend on
        // the config and isAdActive, but unlike onPlay they ignore casting.
        playbackStarted = true;
        setEnabled(true);
        isErrorVisible.setValue(true);
        isLoading.setValue(false);
        isIdle.setValue(false);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isPauseVisible.setValue(false);
        isBufferingVisible.setValue(false);
        isFullscreenEnabled.setValue((playerConfig.f()
                && BooleanUtils.isTrue(isAdActive)));
        isPipEnabled.setValue((playerConfig.e()
                && BooleanUtils.isTrue(isAdActive)));
        isControlsHidden.setValue(false);
    }

    @Override
    public final void onItemChanged(PlaybackEvent e) {
        // A missing title or description is passed through BooleanUtils.orEmpty before it is
        // published. The lock field is cleared directly, without the setLocked side effects.
        String itemTitle = BooleanUtils.orEmpty(e.getItem().getTitle());
        String itemDescription = BooleanUtils.orEmpty(e.getItem().getDescription());
        this.title.setValue(itemTitle);
        this.subtitle.setValue(itemDescription);
        playlistIndex = e.getIndex();
        locked = false;
    }

    @Override
    public final void subscribe(PlayerConfig c) {
        // The config is stored before registration, so handlers that read it can run as soon as
        // events arrive.
        super.subscribe(c);
        this.playerConfig = c;

        isLoading.setValue(false);
        isIdle.setValue(false);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isErrorVisible.setValue(false);
        isPauseVisible.setValue(false);
        isBufferingVisible.setValue(false);
        isMuted.setValue(false);
        isAdPlaying.setValue(false);
        isAdActive.setValue(false);
        // The controls start hidden; onPlay, onSeekStart and onResumeRequested are what show them
        // again.
        isControlsHidden.setValue(true);

        this.setupEvents.register(ReadyEventType.READY, this);
        this.setupEvents.register(ReadyEventType.SETUP_ERROR, this);
        this.playerEvents.register(PlayerEventType.ERROR, this);
        this.playerEvents.register(PlayerEventType.PLAY, this);
        this.playerEvents.register(PlayerEventType.PAUSE, this);
        this.playerEvents.register(PlayerEventType.IDLE, this);
        this.playerEvents.register(PlayerEventType.BUFFER, this);
        this.playlistEvents.register(EventType.PLAYLIST_COMPLETE, this);
        this.playlistEvents.register(EventType.PLAYLIST_ITEM, this);
        this.playlistEvents.register(EventType.PLAYLIST, this);
        this.timeEvents.register(SeekEventType.TIME, this);
        this.adEvents.register(AdEventType.AD_BREAK_START, this);
        this.adEvents.register(AdEventType.AD_BREAK_END, this);
        this.fullscreenEvents.register(FullscreenEventType.FULLSCREEN, this);
        this.castEvents.register(CastEventType.CAST, this);

        // The initial enablement comes from the config's o().n() value and still passes through
        // the PLAYING veto in setEnabled.
        setEnabled(c.o().n());
        title.setValue("");
        subtitle.setValue("");
        isFullscreenEnabled.setValue(c.f());
        isPipEnabled.setValue(c.e());

        this.adStartPending = false;
    }

    @Override
    public final void setEnabled(Boolean s) {
        // Outside PLAYING the request passes unchanged. During PLAYING it is ANDed with
        // displayState.isEnabled(), so a true request while the display is disabled gives false.
        boolean uiState = true;

        if (getPlaybackState().getValue() == PlaybackState.PLAYING) {
            uiState = displayState.isEnabled();
        }

        super.setEnabled(s && uiState);
    }

    @Override
    public final void onLoadingChanged(BufferEvent evt) {
        // Sets the same flags as onAdStart but does not mark an ad start, so onReady behaves
        // normally afterwards.
        setEnabled(true);
        isControlsEnabled.setValue(false);
        isPlayVisible.setValue(false);
        isPauseVisible.setValue(false);
        isErrorVisible.setValue(false);
        isLoading.setValue(false);
        isIdle.setValue(false);
        isBufferingVisible.setValue(true);
    }

    @Override
    public final void onPlaylistUpdate(PlaylistEvent e) {
        // Only the size is kept; playlistIndex changes only in onItemChanged.
        playlistSize = e.getPlaylist().size();
    }

    @Override
    public final void onMediaLoad(AdErrorEvent2 e) {
        // Shows the loading flag and enables the skip controls when the playlist has more than one
        // item; play and pause appear only when not buffering.
        setEnabled(true);
        isLoading.setValue(true);
        isIdle.setValue(false);
        isBufferingVisible.setValue(false);
        isErrorVisible.setValue(false);
        isControlsEnabled.setValue(hasMultipleItems());
        if (!isBuffering) {
            isPlayVisible.setValue(true);
            isPauseVisible.setValue(true);
        }
    }

}

/*
 * Mirrors the player's observable state in public fields: the constructor seeds mute, controls and
 * volume from the config and subscribes the tracker to the given dispatchers, and each callback
 * then overwrites the fields its event carries. Play, pause, buffering, idle, error and ad
 * callbacks move state between PlayerState values. A playlist-item change and reset clear the
 * track lists, selections, ad state and timing, so nothing from the previous item remains. Callers
 * read the fields directly or through getState.
 */
package player.bridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import ads.AdType;

import core.PlayerState;
import core.UiGroup;

import dispatch.AdDispatcher;
import dispatch.AudioTrackDispatcher;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.ControlBarDispatcher;
import dispatch.LevelsDispatcher;
import dispatch.NewsCardAdapter;
import dispatch.PlaylistDispatcher;
import dispatch.SetupDispatcher;
import dispatch.StoryCache;
import dispatch.TimeDispatcher;
import dispatch.VolumeDispatcher;

import events.AdCompleteEvent;
import events.AdErrorEvent2;
import events.AdEvent;
import events.AdPauseEvent;
import events.AdPlayEvent;
import events.AdPositionEvent;
import events.AdScheduleEvent;
import events.AdState;
import events.AudioTrackEvent;
import events.AutostartEvent;
import events.BufferingEvent;
import events.ControlBarEvent;
import events.ErrorEvent;
import events.FullscreenEvent;
import events.IdleEvent;
import events.LevelIndexEvent;
import events.LevelsChangedEvent;
import events.LevelsEvent;
import events.PauseEvent;
import events.PlayEvent;
import events.PlaybackRateEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.PositionEvent;
import events.ProgressEvent;
import events.QualityEvent;
import events.TimeEvent;
import events.VolumeEvent;

import eventtypes.AdEventType;
import eventtypes.AudioTrackEventType;
import eventtypes.BufferEventType;
import eventtypes.CaptionsEvent;
import eventtypes.ControlBarEventType;
import eventtypes.FullscreenEventType;
import eventtypes.LevelEventType;
import eventtypes.PlayerEvent;
import eventtypes.PlaylistEventType;
import eventtypes.SetupEvent;
import eventtypes.TimeEventType;
import eventtypes.VolumeEventType;

import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdEventListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdPositionListener;
import listeners.AdScheduleListener;
import listeners.AdStateListener;
import listeners.AudioTrackListener;
import listeners.AutostartListener;
import listeners.BufferingListener;
import listeners.ControlBarListener;
import listeners.ErrorListener;
import listeners.FullscreenListener;
import listeners.IdleListener;
import listeners.LevelIndexListener;
import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.PositionListener;
import listeners.ProgressListener;
import listeners.QualityListener;
import listeners.TimeListener;
import listeners.VolumeListener;

/**
 * Keeps a copy of the player state, updated from the player, playlist, media and ad events it listens to.
 */
public final class PlayerStateTracker
        implements AdPauseListener,
                AdEventListener,
                AdPlayListener,
                ProgressListener,
                AudioTrackListener,
                AdScheduleListener,
                AdPositionListener,
                BufferingListener,
                LevelIndexListener,
                LevelsChangedListener,
                AdCompleteListener,
                AutostartListener,
                PauseListener,
                FullscreenListener,
                IdleListener,
                QualityListener,
                LevelsListener,
                ControlBarListener,
                AdErrorListener,
                PlaybackRateListener,
                PlayListener,
                PlaylistItemListener,
                PlaylistListener,
                PositionListener,
                ErrorListener,
                TimeListener,
                AdStateListener,
                VolumeListener,
                PlayerStateListener {
    /**
     * Stored as a double and cast to int 100 wherever volume is set from it.
     */
    private static final double DEFAULT_INITIAL_VOLUME = 100.0d;
    /**
     * Loaded from the config by reset and replaced by onPlaylist.
     */
    public List playlist;
    public int playlistIndex;
    public boolean fullscreen;
    public int levelIndex;
    public List cues;
    public double position;
    public double bufferPosition;
    public double duration;
    public double bufferDuration;
    public int audioTrackIndex;
    public List audioTracks;
    /**
     * Set by reset to the first playlist entry or null, and by onPlaylistItem.
     */
    public PlaylistItem playlistItem;
    public int currentQualityIndex;
    public List levels;
    public boolean isAutostart;
    /**
     * Set true by onAdPlay and false by onPlay, onAdPause and onAdComplete.
     */
    private boolean ignoreNextPlay;
    public AdState adState;
    public int adPosition;
    public PlayerState state = PlayerState.IDLE;
    /**
     * -1.0 until reset or resetPosition sets it to 0.0; onAdPause also zeroes it.
     */
    private double lastPosition = -1.0;
    /**
     * Starts at 100, but the constructor and reset lower it to 0 when isControlsVisible is true.
     */
    public int volume = (int) DEFAULT_INITIAL_VOLUME;
    public double playbackRate = 1.0d;
    /**
     * Reassigned by applyControlsContainer; reset reads the playlist and flags from whichever
     * config is current.
     */
    public PlayerConfig config;
    public boolean isMuted;
    public boolean isControlsVisible;

    public PlayerStateTracker(
            NewsCardAdapter playerEvents,
            AdDispatcher adEvents,
            AudioTrackDispatcher audioEvents,
            BufferDispatcher bufferEvents,
            CaptionsDispatcher captionsEvents,
            PlaylistDispatcher playlistEvents,
            LevelsDispatcher levelsEvents,
            TimeDispatcher timeEvents,
            VolumeDispatcher volumeEvents,
            ControlBarDispatcher controlBarEvents,
            StoryCache storyCache,
            SetupDispatcher setupEvents,
            PlayerConfig config) {
        this.config = config;
        // isMuted and isControlsVisible are read from the config's o().u() and g(); reset re-reads
        // the same two values.
        isMuted = this.config.o().u();
        isControlsVisible = this.config.g();
        if (isControlsVisible) {
            volume = 0;
        }
        playerEvents.addListener(PlayerEvent.BUFFER, this);
        captionsEvents.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        captionsEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        storyCache.addListener(FullscreenEventType.FULLSCREEN, this);
        playerEvents.addListener(PlayerEvent.IDLE, this);
        playerEvents.addListener(PlayerEvent.PAUSE, this);
        playerEvents.addListener(PlayerEvent.PLAY, this);
        playerEvents.addListener(PlayerEvent.COMPLETE, this);
        playerEvents.addListener(PlayerEvent.ERROR, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.addListener(TimeEventType.TIME, this);
        timeEvents.addListener(TimeEventType.SEEKED, this);
        levelsEvents.addListener(LevelEventType.LEVELS, this);
        levelsEvents.addListener(LevelEventType.VISUAL_QUALITY, this);
        audioEvents.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        volumeEvents.addListener(VolumeEventType.MUTE, this);
        volumeEvents.addListener(VolumeEventType.VOLUME, this);
        playerEvents.addListener(PlayerEvent.PLAYBACK_RATE_CHANGED, this);
        controlBarEvents.addListener(ControlBarEventType.CONTROLBAR_VISIBILITY, this);
        bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        levelsEvents.addListener(LevelEventType.LEVELS_CHANGED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
    }

    /** Clears the track lists, their selected indexes and the ad state. */
    private void resetPlaybackState() {
        // Indexes become -1, below every valid list index, so no selection from the previous item
        // survives the cleared lists.
        cues = null;
        levels = null;
        adState = null;
        audioTracks = null;
        levelIndex = -1;
        currentQualityIndex = -1;
        audioTrackIndex = -1;
    }

    @Override
    public void onPlay(PlayEvent event) {
        // A regular play clears the flag onAdPlay set.
        state = PlayerState.PLAYING;
        ignoreNextPlay = false;
    }

    @Override
    public void onAdPosition(AdPositionEvent event) {
        adPosition = event.getPosition();
    }

    @Override
    public void onPause(PauseEvent event) {
        state = PlayerState.PAUSED;
    }

    @Override
    public void onAdSchedule(AdScheduleEvent event) {
        audioTracks = event.getAudioTracks();
        audioTrackIndex = event.getCurrentIndex();
    }

    /**
     * TimeEvents from AdTimeUpdater carry seconds, with -1.0 as the duration of a live stream
     * without DVR, so these fields hold the same units.
     */
    @Override
    public void onTime(TimeEvent event) {
        position = event.getPosition();
        duration = event.getDuration();
        bufferDuration = event.getDuration();
    }

    @Override
    public void onPlaybackRate(PlaybackRateEvent event) {
        playbackRate = event.getPlaybackRate();
    }

    @Override
    public void onAudioTrack(AudioTrackEvent event) {
        audioTrackIndex = event.getIndex();
    }

    @Override
    public void onLevelIndex(LevelIndexEvent event) {
        levelIndex = event.getIndex();
    }

    @Override
    public void onAdPlay(AdPlayEvent event) {
        // Ad playback also reports PLAYING here.
        state = PlayerState.PLAYING;
        ignoreNextPlay = true;
    }

    @Override
    public void onPosition(PositionEvent event) {
        position = event.getPosition();
    }

    @Override
    public void onFullscreen(FullscreenEvent event) {
        fullscreen = event.isFullscreen();
    }

    @Override
    public void onError(ErrorEvent event) {
        state = PlayerState.ERROR;
    }

    @Override
    public void onIdle(IdleEvent event) {
        state = PlayerState.IDLE;
    }

    @Override
    public PlayerState getState() {
        // The PlayerStateListener view of the state field.
        return state;
    }

    /** Shows or hides the player controls container in the config. */
    public void applyControlsContainer(boolean show) {
        // Builds the UI config from config.r; the two branches differ only in applying r or k to
        // PLAYER_CONTROLS_CONTAINER before c() builds it.
        com.jwplayer.pub.api.configuration.a_2 uiConfig = show
                ? new com.jwplayer.pub.api.configuration.a_2.b_2(config.r).r(UiGroup.PLAYER_CONTROLS_CONTAINER).c()
                : new com.jwplayer.pub.api.configuration.a_2.b_2(config.r).k(UiGroup.PLAYER_CONTROLS_CONTAINER).c();
        // The field is reassigned to the newly built config, so later reset calls read from it.
        config = new PlayerConfig.c_2(config).Q(uiConfig).f();
        isMuted = show;
    }

    @Override
    public void onLevels(LevelsEvent event) {
        levels = event.getLevels();
        // Levels and the current quality index arrive together; onQuality later changes only the
        // index.
        currentQualityIndex = event.getCurrentIndex();
    }

    /** Restores the initial state from the player config. */
    public void reset() {
        state = PlayerState.IDLE;
        // Example: a three-item config playlist gives playlistIndex 0 and its first item; a null
        // or empty playlist gives size 0, the check 0 > 0 fails and playlistItem stays null.
        playlist = config.j();
        playlistItem = null;
        playlistIndex = 0;
        int playlistSize = playlist != null ? playlist.size() : 0;
        if (playlistSize > playlistIndex) {
            playlistItem = (PlaylistItem) playlist.get(playlistIndex);
        }
        isMuted = config.o().u();
        isControlsVisible = config.g();
        // Same rule as the constructor: 0 when isControlsVisible is true, 100 otherwise.
        volume = isControlsVisible ? 0 : (int) DEFAULT_INITIAL_VOLUME;
        isAutostart = false;
        playbackRate = 1.0d;
        // Track state and timing are cleared after the playlist has been reloaded.
        resetPlaybackState();
        resetPosition();
    }

    @Override
    public void onQuality(QualityEvent event) {
        currentQualityIndex = event.getIndex();
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // Switching items clears the tracks, selections, ad state and timing of the previous item.
        playlistIndex = event.getIndex();
        playlistItem = event.getItem();
        resetPlaybackState();
        resetPosition();
    }

    @Override
    public void onVolume(VolumeEvent event) {
        volume = event.getVolume();
    }

    /** Clears the time and position values. */
    public void resetPosition() {
        position = 0.0;
        bufferPosition = 0.0;
        duration = 0.0;
        lastPosition = 0.0;
        bufferDuration = 0.0;
        // adPosition is zeroed too, so it does not carry over to the next item.
        adPosition = 0;
    }

    @Override
    public void onBuffering(BufferingEvent event) {
        state = PlayerState.BUFFERING;
    }

    @Override
    public void onLevelsChanged(LevelsChangedEvent event) {
        // Updates cues and levelIndex but leaves the levels list untouched.
        cues = event.getCues();
        levelIndex = event.getIndex();
    }

    @Override
    public void onProgress(ProgressEvent event) {
        bufferPosition = event.getPosition();
        duration = event.getDuration();
        lastPosition = event.getDuration();
    }

    @Override
    public void onPlaylist(PlaylistEvent event) {
        playlist = event.getPlaylist();
    }

    @Override
    public void onAutostart(AutostartEvent event) {
        isAutostart = event.isAutostart();
    }

    @Override
    public void onAdPause(AdPauseEvent event) {
        // DAI ad pauses leave the state PLAYING; pauses from any other ad client set COMPLETE.
        // Both paths clear ignoreNextPlay and zero lastPosition and bufferPosition.
        if (event.getClient() == AdType.IMA_DAI) {
            state = PlayerState.PLAYING;
        } else {
            state = PlayerState.COMPLETE;
        }
        ignoreNextPlay = false;
        lastPosition = 0.0;
        bufferPosition = 0.0;
    }

    @Override
    public void onAdState(AdState event) {
        adState = event;
    }

    @Override
    public void onAdComplete(AdCompleteEvent event) {
        state = PlayerState.COMPLETE;
        ignoreNextPlay = false;
    }

    @Override
    public void onControlBar(ControlBarEvent event) {
        // Updates isControlsVisible without touching volume; only the constructor and reset derive
        // volume from it.
        isControlsVisible = event.isVisible();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Generic ad events and ad errors both leave the state PAUSED.
        state = PlayerState.PAUSED;
    }

    @Override
    public void onAdError(AdErrorEvent2 event) {
        state = PlayerState.PAUSED;
    }
}

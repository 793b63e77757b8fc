/*
 * Connects a player view to its playback core, its state tracker and a set of per-category event
 * dispatchers, and exposes them through the CastHelper interface. The constructor stores every
 * collaborator, posts the lifecycle binding to the given handler, registers weak references with
 * the shared PlayerCoreManager, starts that manager's extraction task if it has none yet, and then
 * calls onInitialized on the ad session. Query methods return values already cached in
 * PlayerStateTracker without calling the core, while commands such as play, pause, seek and setup
 * are forwarded to PlayerCore. addListener translates a public PlayerEventType into the internal
 * event type of the dispatcher that owns it.
 */
package app.player2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;

import actionbar.ActionBarHelper;

import analytics.AnalyticsHolder;
import analytics.EventMessageStore;
import analytics.TimedMetadataStore;

import api.CastHelper;
import api.PlaybackController;
import api.PlaybackTracker;
import api.PlayerState;

import app.cache.CoreExtractTask;
import app.cache.PlayerCoreManager;

import callbacks.PlayerListener;

import player.CastState;

import player.bridge.PlayerCore;
import player.bridge.PlayerStateTracker;
import player.bridge.PlaylistCallbackController;

import events.ActionBinder;
import events.AudioTrackEvents;
import events.BufferEvents;
import events.CaptionEvents;
import events.CastEvents;
import events.ControlEvents;
import events.FullscreenEventDispatcher;
import events.MetaEvents;
import events.OpenCloseEventDispatcher;
import events.PipEvents;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.PlaylistViewEventDispatcher;
import events.QualityEventDispatcher;
import events.SeekEventDispatcher;
import events.ViewableEventDispatcher;
import events.VolumeEventDispatcher;

import eventtypes.AdEventType;
import eventtypes.AudioTrackEventType;
import eventtypes.BufferEventType;
import eventtypes.CaptionEventType;
import eventtypes.CastEventType;
import eventtypes.ControlEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.MetaEventType;
import eventtypes.PipEventType;
import eventtypes.PlayEvent;
import eventtypes.QualityEventType;
import eventtypes.ReadyEventType;
import eventtypes.RelatedEventType;
import eventtypes.SeekEventType;
import eventtypes.SharingEventType;
import eventtypes.ViewableEventType;
import eventtypes.VolumeEventType;

import fullscreen.FullscreenHandler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import metadata.MetadataHolder;

import plugins.PluginHolder;

import session.AdSession;
import session.ApiListener;

import subscriptions.EventKey;
import subscriptions.PlayerEventType;

import ui.ConfigHolder;
import ui.ControlsPresenter;
import ui.ControlsTimer;

/**
 * Holds no playback logic of its own: each method either reads a tracker field, forwards to one
 * collaborator, or routes a listener registration.
 */
public final class PlayerController implements CastHelper {

    /**
     * Target of play, pause, seek, setup and fullscreen commands; stop reaches the underlying
     * player and state tracker through this object as well.
     */
    PlayerCore core;
    CastState castState;
    ConfigHolder configHolder;
    private ActionBinder adEvents;
    ViewableEventDispatcher viewableEvents;

    private TimedMetadataStore timedMetadata;
    private EventMessageStore eventMessages;
    /**
     * This dispatcher, not viewableEvents, is the one that receives VIEWABLE registrations in
     * addListener.
     */
    ViewableEventDispatcher viewableEventsHolder;
    private MetadataHolder metadata;
    private PlayerBinder readyEvents;
    ActionBarHelper actionBarHelper;
    private OpenCloseEventDispatcher relatedEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private PlaylistEventDispatcher playlistEvents;
    private PlayerEventDispatcher playbackEvents;
    private SeekEventDispatcher seekEvents;
    AdSession adSession;
    AnalyticsHolder analyticsHolder;
    private BufferEvents bufferEvents;
    private ControlEvents controlEvents;
    private QualityEventDispatcher qualityEvents;
    private CaptionEvents captionEvents;
    private PlaylistViewEventDispatcher sharingEvents;
    private MetaEvents metaEvents;
    private PipEvents pipEvents;
    private VolumeEventDispatcher volumeEvents;
    private AudioTrackEvents audioTrackEvents;

    private ControlsTimer overlayHolder;
    private PlaylistCallbackController playlistHolder;
    private ControlsPresenter backgroundControl;
    private CastEvents castEvents;
    PlayerCoreManager coreManager;
    PlayerListener trackSelector;

    private PlaybackController playbackController;
    /**
     * Source of every cached value returned by the getters, such as state, position, duration,
     * playlist, quality index and audio tracks.
     */
    private PlayerStateTracker stateTracker;
    private PlaybackTracker playbackState;
    private PluginHolder pluginHolder;

    private JWPlayerView playerView;
    private WebView webView;
    private LifecycleBinder lifecycleObserver;
    /**
     * Copy-on-write set, so iteration in notifyListeners works on a snapshot and adding the same
     * object twice keeps a single entry; every element must implement ApiListener or the cast in
     * notifyListeners throws ClassCastException.
     */
    CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    /**
     * Only stores references and starts background work; the lifecycle observer does not exist yet
     * when this constructor returns, because its creation is posted to the handler.
     */
    public PlayerController(Lifecycle lifecycle, Handler handler, JWPlayerView playerView,
                            WebView webView, PlayerCore coreLogger, PlayerCoreManager coreManager,
                            PlayerStateTracker stateTracker, PluginHolder pluginHolder,
                            MetadataHolder metadata, TimedMetadataStore timedMetadata,
                            PlaylistCallbackController playlistHolder, EventMessageStore eventMessages,
                            PlaybackTracker playbackState, PlaybackController playbackController,
                            AdSession adSession, CastState castState, PlayerListener playerListener,
                            ViewableEventDispatcher viewableEvents, PlayerEventDispatcher playbackEvents,
                            ActionBinder adEvents, AudioTrackEvents audioTrackEvents,
                            BufferEvents bufferEvents, CaptionEvents captionEvents,
                            ControlEvents controlEvents, MetaEvents metaEvents,
                            PlaylistEventDispatcher playlistEvents, QualityEventDispatcher qualityEvents,
                            OpenCloseEventDispatcher relatedEvents, PlaylistViewEventDispatcher sharingEvents,
                            PipEvents pipEvents, SeekEventDispatcher seekEvents,
                            ViewableEventDispatcher viewableEventsHolder, VolumeEventDispatcher volumeEvents,
                            PlayerBinder readyEvents, FullscreenEventDispatcher fullscreenEvents, CastEvents castEvents,
                            ControlsPresenter backgroundControl, ControlsTimer overlayHolder,
                            ConfigHolder configHolder, ActionBarHelper actionBarHelper,
                            AnalyticsHolder analyticsHolder) {

        this.playerView = playerView;
        this.webView = webView;
        this.core = coreLogger;
        this.coreManager = coreManager;
        this.stateTracker = stateTracker;
        this.pluginHolder = pluginHolder;
        this.metadata = metadata;
        this.timedMetadata = timedMetadata;
        this.playlistHolder = playlistHolder;
        this.eventMessages = eventMessages;
        this.playbackState = playbackState;
        this.playbackController = playbackController;
        this.adSession = adSession;
        this.castState = castState;
        this.trackSelector = playerListener;

        this.viewableEvents = viewableEvents;
        this.playbackEvents = playbackEvents;
        this.adEvents = adEvents;
        this.audioTrackEvents = audioTrackEvents;
        this.bufferEvents = bufferEvents;
        this.captionEvents = captionEvents;
        this.controlEvents = controlEvents;
        this.metaEvents = metaEvents;
        this.playlistEvents = playlistEvents;
        this.qualityEvents = qualityEvents;
        this.relatedEvents = relatedEvents;
        this.sharingEvents = sharingEvents;
        this.pipEvents = pipEvents;
        this.seekEvents = seekEvents;
        this.viewableEventsHolder = viewableEventsHolder;
        this.volumeEvents = volumeEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.backgroundControl = backgroundControl;
        this.overlayHolder = overlayHolder;
        this.configHolder = configHolder;
        this.actionBarHelper = actionBarHelper;
        this.analyticsHolder = analyticsHolder;

        // Runs later on the handler's thread, so lifecycleObserver stays null until the posted
        // task executes.
        handler.post(() -> bindLifecycle(lifecycle));

        // Wrapped in WeakReference so that the manager's lists do not by themselves keep the core,
        // the listener or the ad session reachable after this controller is gone.
        coreManager.webViewRefs.add(new WeakReference<>(coreLogger));
        coreManager.playerRefs.add(new WeakReference<>(playerListener));
        coreManager.sessionRefs.add(new WeakReference<>(adSession));

        // The extraction task is only started once per manager
        if (coreManager.extractTask == null) {
            // The task is given the manager's context, output directory and asset path, plus the
            // manager itself; the null check means a second controller sharing the same manager
            // reuses the first controller's task.
            coreManager.extractTask = new CoreExtractTask(coreManager.context, coreManager.outputDir,
                    coreManager.assetPath, coreManager);
            coreManager.extractTask.execute();
        }

        // The ad session is the only member of the set at this point, so the following
        // notification reaches just that object.
        listeners.add(adSession);
        // Called synchronously inside the constructor, which means onInitialized fires before the
        // posted lifecycle binding has run.
        notifyListeners();

    }

    /**
     * Calls onInitialized once on each registered listener, in the set's iteration order.
     */
    private void notifyListeners() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            ApiListener listener = (ApiListener) iter.next();
            listener.onInitialized();
        }
    }

    /**
     * The LifecycleBinder receives both the lifecycle and this controller; the reference is kept
     * in a field so the observer object stays reachable.
     */
    private void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycleObserver = new LifecycleBinder(lifecycle, this);
    }

    @Override
    public final boolean shouldHandleActionBar(Activity activity, ActionBar actionBar) {
        // Delegates the decision to the helper; handleActionBar below uses the same call but with
        // null activity and action bar.
        return actionBarHelper.apply(activity, actionBar);
    }

    @Override
    public final void setAutoStart(boolean autoStart) {
        // Only sets a flag on the core; nothing here starts or stops playback.
        core.autoStart = autoStart;
    }

    @Override
    public final int getItemIndex() {
        // Reads the index cached by the tracker rather than asking the core.
        return stateTracker.playlistIndex;
    }

    @Override
    public final boolean isPlaying() {
        // True only for PLAYING, so states such as PAUSED, BUFFERING or IDLE all give false.
        return stateTracker.state == PlayerState.PLAYING;
    }

    @Override
    public final int getCurrentQuality() {
        return stateTracker.currentQualityIndex;
    }

    @Override
    public final void seek(double time) {
        // Time is passed to the core unchanged, with no range check at this level.
        core.seek(time);
    }

    @Override
    public final void setAnalyticsListener(AnalyticsListener listener) {
        // The listener is stored before bindPlayer runs, so the holder already has it when it
        // binds to the player taken from exoPlayerSource.
        analyticsHolder.analyticsListener = listener;
        analyticsHolder.bindPlayer(analyticsHolder.exoPlayerSource.getExoPlayer());
    }

    @Override
    public final double getDuration() {
        return stateTracker.duration;
    }

    @Override
    public final List getPlaylist() {
        // Returns the tracker's own list reference, so no copy is made here.
        return stateTracker.playlist;
    }

    @Override
    public final double getPosition() {
        return stateTracker.position;
    }

    @Override
    public final PlayerState getState() {
        return stateTracker.state;
    }

    // Registers the key for every given type; true only if every registration succeeded
    @Override
    public final boolean addListeners(EventKey eventKey, PlayerEventType... types) {
        boolean allAdded = true;
        for (PlayerEventType type : types) {
            // The && keeps allAdded false once any earlier registration has returned false, even
            // if later ones succeed.
            if (addListener(type, eventKey) && allAdded) {
                allAdded = true;
            } else {
                allAdded = false;
            }
        }
        return allAdded;
    }

    @Override
    public final boolean addListener(PlayerEventType type, EventKey eventKey) {
        switch (type) {
            case RELATED_PLAY:
                return relatedEvents.register(RelatedEventType.PLAY, eventKey);

            case RELATED_CLOSE:
                return relatedEvents.register(RelatedEventType.CLOSE, eventKey);

            case RELATED_OPEN:
                return relatedEvents.register(RelatedEventType.OPEN, eventKey);

            case CAPTIONS_LIST:
                return captionEvents.register(CaptionEventType.CAPTIONS_LIST, eventKey);

            case CAPTIONS_CHANGED:
                return captionEvents.register(CaptionEventType.CAPTIONS_CHANGED, eventKey);

            case META:
                return metaEvents.register(MetaEventType.META, eventKey);

            case BUFFER_CHANGE:
                return bufferEvents.register(BufferEventType.BUFFER_CHANGE, eventKey);

            case CONTROLS:
                return controlEvents.register(ControlEventType.CONTROLS, eventKey);

            case CONTROLBAR_VISIBILITY:
                return controlEvents.register(ControlEventType.CONTROLBAR_VISIBILITY, eventKey);

            case PLAYLIST_COMPLETE:
                return playlistEvents.register(EventType.PLAYLIST_COMPLETE, eventKey);

            case COMPLETE:
                return playbackEvents.register(PlayEvent.COMPLETE, eventKey);

            case DISPLAY_CLICK:
                return controlEvents.register(ControlEventType.DISPLAY_CLICK, eventKey);

            case FIRST_FRAME:
                return playbackEvents.register(PlayEvent.FIRST_FRAME, eventKey);

            case SEEKED:
                return seekEvents.register(SeekEventType.SEEKED, eventKey);

            case PLAYBACK_RATE_CHANGED:
                return playbackEvents.register(PlayEvent.PLAYBACK_RATE_CHANGED, eventKey);

            case VIEWABLE:
                // Goes to viewableEventsHolder, a separate field from viewableEvents.
                return viewableEventsHolder.register(ViewableEventType.VIEWABLE, eventKey);

            case IN_PLAYLIST_TIMED_METADATA:
                // These three metadata cases skip the dispatcher layer and add the key directly to
                // the store's listeners collection, so the result is that collection's add return
                // value.
                com.airbnb.epoxy.m_2.a(eventKey);
                return timedMetadata.listeners.add(eventKey);

            case EVENT_MESSAGE_METADATA:
                com.airbnb.epoxy.m_2.a(eventKey);
                return eventMessages.listeners.add(eventKey);

            case EXTERNAL_METADATA:
                com.airbnb.epoxy.m_2.a(eventKey);
                return metadata.listeners.add(eventKey);

            case SHARING_CLICK:
                return sharingEvents.register(SharingEventType.CLICK, eventKey);

            case SHARING_CLOSE:
                return sharingEvents.register(SharingEventType.CLOSE, eventKey);

            case SHARING_OPEN:
                return sharingEvents.register(SharingEventType.OPEN, eventKey);

            case PIP_OPEN:
                return pipEvents.register(PipEventType.OPEN, eventKey);

            case PIP_CLOSE:
                return pipEvents.register(PipEventType.CLOSE, eventKey);

            case READY:
                return readyEvents.register(ReadyEventType.READY, eventKey);

            case SETUP_ERROR:
                return readyEvents.register(ReadyEventType.SETUP_ERROR, eventKey);

            case PLAYLIST:
                return playlistEvents.register(EventType.PLAYLIST, eventKey);

            case PLAYLIST_ITEM:
                return playlistEvents.register(EventType.PLAYLIST_ITEM, eventKey);

            case PLAY:
                return playbackEvents.register(PlayEvent.PLAY, eventKey);

            case PAUSE:
                return playbackEvents.register(PlayEvent.PAUSE, eventKey);

            case BUFFER:
                return playbackEvents.register(PlayEvent.BUFFER, eventKey);

            case IDLE:
                return playbackEvents.register(PlayEvent.IDLE, eventKey);

            case WARNING:
                return playbackEvents.register(PlayEvent.WARNING, eventKey);

            case ERROR:
                return playbackEvents.register(PlayEvent.ERROR, eventKey);

            case SEEK:
                return seekEvents.register(SeekEventType.SEEK, eventKey);

            case TIME:
                return seekEvents.register(SeekEventType.TIME, eventKey);

            case FULLSCREEN:
                return fullscreenEvents.register(FullscreenEventType.FULLSCREEN, eventKey);

            case CAST:
                return castEvents.register(CastEventType.CAST, eventKey);

            case LEVELS:
                return qualityEvents.register(QualityEventType.LEVELS, eventKey);

            case LEVELS_CHANGED:
                return qualityEvents.register(QualityEventType.LEVELS_CHANGED, eventKey);

            case VISUAL_QUALITY:
                return qualityEvents.register(QualityEventType.VISUAL_QUALITY, eventKey);

            case AUDIO_TRACKS:
                return audioTrackEvents.register(AudioTrackEventType.AUDIO_TRACKS, eventKey);

            case MUTE:
                return volumeEvents.register(VolumeEventType.MUTE, eventKey);

            case VOLUME:
                return volumeEvents.register(VolumeEventType.VOLUME, eventKey);

            case AUDIO_TRACK_CHANGED:
                return audioTrackEvents.register(AudioTrackEventType.AUDIO_TRACK_CHANGED, eventKey);

            case AD_BREAK_START:
                return adEvents.register(AdEventType.AD_BREAK_START, eventKey);

            case AD_BREAK_END:
                return adEvents.register(AdEventType.AD_BREAK_END, eventKey);

            case AD_BREAK_IGNORED:
                return adEvents.register(AdEventType.AD_BREAK_IGNORED, eventKey);

            case AD_CLICK:
                return adEvents.register(AdEventType.AD_CLICK, eventKey);

            case AD_COMPANIONS:
                return adEvents.register(AdEventType.AD_COMPANIONS, eventKey);

            case AD_COMPLETE:
                return adEvents.register(AdEventType.AD_COMPLETE, eventKey);

            case AD_ERROR:
                return adEvents.register(AdEventType.AD_ERROR, eventKey);

            case AD_WARNING:
                return adEvents.register(AdEventType.AD_WARNING, eventKey);

            case AD_IMPRESSION:
                return adEvents.register(AdEventType.AD_IMPRESSION, eventKey);

            case AD_META:
                return adEvents.register(AdEventType.AD_META, eventKey);

            case AD_PAUSE:
                return adEvents.register(AdEventType.AD_PAUSE, eventKey);

            case AD_PLAY:
                return adEvents.register(AdEventType.AD_PLAY, eventKey);

            case AD_REQUEST:
                return adEvents.register(AdEventType.AD_REQUEST, eventKey);

            case AD_SCHEDULE:
                return adEvents.register(AdEventType.AD_SCHEDULE, eventKey);

            case AD_SKIPPED:
                return adEvents.register(AdEventType.AD_SKIPPED, eventKey);

            case AD_STARTED:
                return adEvents.register(AdEventType.AD_STARTED, eventKey);

            case AD_TIME:
                return adEvents.register(AdEventType.AD_TIME, eventKey);

            case BEFORE_PLAY:
                return adEvents.register(AdEventType.BEFORE_PLAY, eventKey);

            case BEFORE_COMPLETE:
                return adEvents.register(AdEventType.BEFORE_COMPLETE, eventKey);

            case AD_VIEWABLE_IMPRESSION:
                return adEvents.register(AdEventType.AD_VIEWABLE_IMPRESSION, eventKey);

            // Types without a case here are not registered and report false, which in turn makes
            // addListeners return false.
            default:
                return false;
        }
    }

    @Override
    public final void setFullscreen(boolean isFullscreen, boolean handlerFullscreen) {
        // The handler is optional; when none is set only the core's fullscreen state changes.
        FullscreenHandler handler = pluginHolder.fullscreenHandler;
        if (handler != null) {
            // The handler receives the second flag and the core the first, so the two can be set
            // to different values.
            handler.setFullscreen(handlerFullscreen);
        }
        core.setFullscreen(isFullscreen);
    }

    @Override
    public final void setConfig(PlayerConfig playerConfig) {
        // The tracker keeps the config first, then the config holder receives it and refreshes,
        // and core.setup runs last, after both already hold the new config.
        stateTracker.config = playerConfig;
        configHolder.configReceiver.setConfig(playerConfig);
        // The UI config is taken from the player config and stored before refresh is called, so
        // the refresh sees the new value.
        configHolder.configState.uiConfig = playerConfig.o().h();
        configHolder.refresh();
        core.setup(playerConfig);

    }

    @Override
    public final void setVolume(int volume) {
        // The int is cast straight to float with no scaling or clamping here; for example 50
        // becomes 50.0f.
        core.playerHolder.getPlayer().setVolume((float) volume);
    }

    @Override
    public final List getAllItems() {
        // Returns the tracker's audio track list, not the playlist.
        return stateTracker.audioTracks;
    }

    @Override
    public final void onConfigurationChanged(boolean showTitle, Configuration configuration) {
        // Only the showTitle flag is forwarded to the action bar helper.
        actionBarHelper.onConfigurationChanged(showTitle);
    }

    @Override
    public final void setPictureInPicture(boolean controlsVisible) {
        // The same flag goes to both the controls presenter and the tracker's controls container,
        // keeping the two in step.
        backgroundControl.setControlsVisible(controlsVisible);
        stateTracker.applyControlsContainer(controlsVisible);
    }

    @Override
    public final void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
        // Stored on the plugin holder, where setFullscreen reads it on each call.
        pluginHolder.setFullscreenHandler(fullscreenHandler);
    }

    @Override
    public final void pause() {
        core.pause();
    }

    @Override
    public final void play() {
        core.play();
    }

    /**
     * Stops the underlying player directly instead of going through a core command, then resets
     * the tracker by hand.
     */
    @Override
    public final void stop() {
        core.playerHolder.getPlayer().stop();
        PlayerStateTracker tracker = core.stateTracker;
        // State is set to IDLE before updateState is called, so the update sees the idle state;
        // the pending request and started flag are cleared afterwards.
        tracker.state = PlayerState.IDLE;
        tracker.updateState();
        tracker.pendingRequest = null;
        tracker.started = false;
    }

    /**
     * Same helper call as shouldHandleActionBar, but without an activity or action bar.
     */
    public final boolean handleActionBar() {
        return actionBarHelper.apply(null, null);
    }

}

/*
 * Builds the player's UI view models, keeps them in the public components map keyed by UiElement,
 * and controls when they are enabled and subscribed. The constructor stores its collaborators,
 * adds itself to the supplied list, and posts buildComponents to the handler, so the map stays
 * empty until that posted task runs. The anonymous casting and settings listeners, togglePlaylist
 * and applyConfig all look models up in the map when they are called instead of holding
 * references, which lets them be wired before the models they use exist. Every model is built from
 * the primary ListenerSet's dispatchers plus the shared PlayerCore and ControlsTimer; from the
 * secondary set only feedEvents is read. setConfig and setControlsVisible are the outside entry
 * points: the first subscribes or unsubscribes models according to a config, and the second
 * broadcasts a visibility event and re-enables models.
 */
package ui;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.bridge.parse.ListenerSet;
import app.player.menu.AudioTracksViewModel;
import app.player.menu.BaseViewModel;
import app.player.menu.CastViewModel;
import app.player.menu.CaptionsViewModel;
import app.player.menu.ControlsViewModel;
import app.player.menu.DisplayStateViewModel;
import app.player.menu.LockableViewModel;
import app.player.menu.MediaInfoViewModel;
import app.player.menu.MediaInfoViewModel2;
import app.player.menu.NextUpViewModel;
import app.player.menu.NextUpViewModel2;
import app.player.menu.PlaybackRateViewModel;
import app.player.menu.PlayerControlsViewModel;
import app.player.menu.PlayerViewModel;
import app.player.menu.QualitySubmenuViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import player.bridge.PlayerCore;
import player.bridge.PlayerStateTracker;

import events.ActionBinder;
import events.AudioTrackEvents;
import events.BufferEvents;
import events.CaptionEvents;
import events.CastEvents;
import events.ControlEvents;
import events.FullscreenEventDispatcher;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.SeekEventDispatcher;
import events.SourceStore;
import events.ViewableEventDispatcher;
import events.VolumeEventDispatcher;

import eventdata.VisibilityEvent;
import eventtypes.ControlEventType;

import playerstate.CastState;
import playerstate.PlayerStateHolder;

import display.DisplayConfig;

import util.BooleanUtils;

import analytics.AnalyticsTracker;

import core.CastHelper;
import core.PlaybackState;
import core.UiElement;

/**
 * As a CastHelper.PlayerListener it receives its helper through attachCastHelper, and that helper
 * is read both when models are built and when visibility events are created.
 */
public final class ControlsPresenter implements CastHelper.PlayerListener {
    /**
     * Raw map from UiElement to a BaseViewModel subclass, filled only by buildComponents. Callers
     * cast whatever they read, and getComponent performs the same lookup with a null fallback.
     */
    public HashMap components = new HashMap();
    private PlayerStateHolder playerState;
    private ListenerSet primaryBundle;
    private ListenerSet secondaryBundle;
    private PlayerCore configStore;
    private Handler handler;
    /**
     * Shared by most of the view models. updateComponentsVisibility starts it only in the PLAYING
     * state, and setConfig clears its active flag.
     */
    private ControlsTimer uiTimer;
    /**
     * The caller's list, which ends up holding this presenter (added in the constructor), then
     * displayState and playerModel (added in buildComponents).
     */
    private List componentList;
    private SessionManager sessionManager;
    private SourceStore settings;
    private AnalyticsTracker analytics;
    private CastHelper castHelper;
    private MediaRouter mediaRouter;

    /**
     * Implemented inline in buildComponents. Every method reads the CASTING_MENU entry at call
     * time, so the map must already hold the CastViewModel, which buildComponents stores as its
     * very last step.
     */
    public interface CastingListener {
        void disconnectCasting();

        LiveData getCastingVisibility();

        LiveData getConnectionState();

        LiveData getRouteName();

        void showCastingMenu();
    }

    /**
     * Its check state is the enabled value of the SETTINGS_MENU model, and the open methods enable
     * that same model and select a submenu on it.
     */
    public interface SettingsListener {
        void openCaptionsMenu();

        void openPlaybackMenu();

        boolean isChecked();

        void setChecked(boolean checked);
    }

    /**
     * Bound to togglePlaylist, so the returned value is the playlist's new enabled state, or false
     * when nothing was toggled.
     */
    public interface ToggleAction {
        boolean toggle();
    }

    /**
     * The raw ArrayList is kept by reference and appended to both here and later during the build.
     */
    public ControlsPresenter(
            PlayerStateHolder state,
            ListenerSet primary,
            ListenerSet secondary,
            PlayerCore config,
            Handler mainHandler,
            ControlsTimer timer,
            ArrayList compList,
            AnalyticsTracker tracker,
            MediaRouter router,
            SessionManager manager,
            SourceStore store) {
        playerState = state;
        primaryBundle = primary;
        secondaryBundle = secondary;
        configStore = config;
        handler = mainHandler;
        uiTimer = timer;
        componentList = compList;
        sessionManager = manager;
        settings = store;
        // This presenter goes into the list before any model does, so it always comes ahead of
        // displayState and playerModel.
        compList.add(this);
        analytics = tracker;
        mediaRouter = router;
        // Building is deferred to the handler's thread. Until this task runs, getComponent returns
        // null for every element and setConfig's posted applyConfig finds no models, unless it was
        // queued after this task.
        handler.post(() -> buildComponents());
    }

    /**
     * Models are created in dependency order because later constructors take earlier models as
     * arguments. displayState and nextUp come first, the four submenus before settingsMenu, and
     * controlsModel and playerModel before the lists that NextUpViewModel and CastViewModel
     * receive.
     */
    private void buildComponents() {
        ControlEvents primaryControls = primaryBundle.feedEvents;
        ControlEvents secondaryControls = secondaryBundle.feedEvents;
        PlaylistEventDispatcher primaryState = primaryBundle.stateEvents;
        ActionBinder primaryActions = primaryBundle.adEvents;
        // Snapshot of the field at the moment the build runs. A later attachCastHelper call
        // replaces the field but not the reference this DisplayStateViewModel was given.
        CastHelper castHelper = this.castHelper;

        DisplayStateViewModel displayState =
                new DisplayStateViewModel(
                        primaryControls, secondaryControls, primaryState, primaryActions,
                        castHelper);

        // The same displayState is later passed to both PlayerControlsViewModel and
        // PlayerViewModel, so all three share one display-state model.
        components.put(UiElement.PLAYER_CONTROLS_CONTAINER, displayState);
        componentList.add(displayState);

        ControlEvents controls2 = primaryBundle.feedEvents;
        PlaylistEventDispatcher state2 = primaryBundle.stateEvents;
        SeekEventDispatcher seek = primaryBundle.fullscreenEvents;
        ViewableEventDispatcher clicks = primaryBundle.clickEvents;
        PlayerCore core = configStore;
        DisplayConfig displayConfig = core.displayConfig;

        // Also placed in controlsList below, so NextUpViewModel receives it alongside the control
        // bar and center controls.
        NextUpViewModel2 nextUp =
                new NextUpViewModel2(controls2, state2, seek, clicks, core, displayConfig);
        components.put(UiElement.NEXT_UP, nextUp);
        HashMap map3 = components;
        UiElement errorElement = UiElement.ERROR;

        PlayerBinder binder = primaryBundle.muteEvents;
        ControlEvents controls3 = primaryBundle.feedEvents;
        PlayerEventDispatcher lifecycle3 = primaryBundle.lifecycleEvents;
        PlaylistEventDispatcher state3 = primaryBundle.stateEvents;

        MediaInfoViewModel mediaInfo =
                new MediaInfoViewModel(binder, controls3, lifecycle3, state3);
        // Stored under the ERROR key.
        map3.put(errorElement, mediaInfo);
        HashMap map5 = components;
        UiElement overlayElement = UiElement.OVERLAY;

        PlayerCore core6 = configStore;
        PlayerEventDispatcher lifecycle4 = primaryBundle.lifecycleEvents;
        PlaylistEventDispatcher state4 = primaryBundle.stateEvents;
        PlayerBinder binder2 = primaryBundle.muteEvents;
        ControlEvents controls4 = primaryBundle.feedEvents;
        ActionBinder actions4 = primaryBundle.adEvents;
        FullscreenEventDispatcher fullscreen4 = primaryBundle.playlistItemEvents;

        MediaInfoViewModel2 mediaInfo2 =
                new MediaInfoViewModel2(
                        core6, lifecycle4, state4, binder2, controls4, actions4, fullscreen4);
        // Stored under the OVERLAY key.
        map5.put(overlayElement, mediaInfo2);

        // This listener is created before CASTING_MENU exists and handed to
        // PlayerControlsViewModel. That works only because each method looks the model up when it
        // is called, not when the listener is constructed.
        CastingListener castingListener =
                new CastingListener() {

                    private static void enableCastingMenu(BaseViewModel model) {
                        model.setEnabled(Boolean.TRUE);
                    }

                    @Override
                    public final LiveData getConnectionState() {
                        CastViewModel model = (CastViewModel) components.get(UiElement.CASTING_MENU);
                        return model.castState;
                    }

                    @Override
                    public final LiveData getRouteName() {
                        CastViewModel model = (CastViewModel) components.get(UiElement.CASTING_MENU);
                        return model.deviceName;
                    }

                    // Does nothing unless the cast model reports isCastReady(). Otherwise it
                    // unselects the route on the model's own router, resets castState to
                    // DISCONNECTED, clears deviceName and disables the menu, in that order.
                    @Override
                    public final void disconnectCasting() {
                        CastViewModel model = (CastViewModel) components.get(UiElement.CASTING_MENU);
                        if (model.isCastReady()) {
                            model.router.unselect(1);
                            model.castState.setValue(CastState.DISCONNECTED);
                            model.deviceName.setValue(null);
                            model.setEnabled(Boolean.FALSE);
                        }
                    }

                    @Override
                    public final void showCastingMenu() {
                        BaseViewModel model = (BaseViewModel) components.get(UiElement.CASTING_MENU);
                        // The lookup runs immediately on the caller's thread, while
                        // setEnabled(TRUE) runs later on the handler's thread.
                        handler.post(() -> enableCastingMenu(model));
                    }

                    @Override
                    public final LiveData getCastingVisibility() {
                        CastViewModel model = (CastViewModel) components.get(UiElement.CASTING_MENU);
                        return model.connected;
                    }
                };

        PlayerStateHolder stateHolder = playerState;
        PlayerCore core8 = configStore;
        PlayerBinder binder5 = primaryBundle.muteEvents;
        ControlEvents controls5 = primaryBundle.feedEvents;
        PlayerEventDispatcher lifecycle5 = primaryBundle.lifecycleEvents;
        PlaylistEventDispatcher state5 = primaryBundle.stateEvents;
        SeekEventDispatcher seek5 = primaryBundle.fullscreenEvents;
        ActionBinder actions5 = primaryBundle.adEvents;
        FullscreenEventDispatcher fullscreen5 = primaryBundle.playlistItemEvents;
        CastEvents castEvents = primaryBundle.timeEvents;
        ControlsTimer timer = uiTimer;
        // The same ControlsTimer instance fills two separate constructor parameters.
        ControlsTimer timerCopy = timer;

        // Receives displayState and castingListener, which connect the center controls to the
        // shared display state and to the casting menu.
        PlayerControlsViewModel controlsModel =
                new PlayerControlsViewModel(
                        stateHolder,
                        core8,
                        binder5,
                        controls5,
                        lifecycle5,
                        state5,
                        seek5,
                        actions5,
                        fullscreen5,
                        castEvents,
                        timer,
                        timerCopy,
                        displayState,
                        castingListener);
        components.put(UiElement.CENTER_CONTROLS, controlsModel);

        // Holds only nextUp and is not passed to any constructor shown here.
        ArrayList settingsModels = new ArrayList();
        settingsModels.add(nextUp);
        PlayerCore core10 = configStore;
        CaptionEvents captionEvents = primaryBundle.displayEvents;
        PlaylistEventDispatcher state6 = primaryBundle.stateEvents;
        ControlEvents controls6 = primaryBundle.feedEvents;
        ControlsTimer timer2 = uiTimer;

        // The caption, quality, audio-track and playback-rate submenus each get their own
        // dispatcher from the primary set and the shared timer, and all four are then injected
        // into the settings menu.
        CaptionsViewModel captionsModel =
                new CaptionsViewModel(core10, captionEvents, state6, controls6, timer2);
        components.put(UiElement.SETTINGS_CAPTIONS_SUBMENU, captionsModel);

        PlayerCore core11 = configStore;
        ListenerSet primary7 = primaryBundle;
        PlaylistEventDispatcher state7 = primary7.stateEvents;
        ControlEvents controls7 = primary7.feedEvents;
        ControlsTimer timer3 = uiTimer;

        QualitySubmenuViewModel qualityModel =
                new QualitySubmenuViewModel(core11, primary7.qualityEvents, state7, controls7, timer3);
        components.put(UiElement.SETTINGS_QUALITY_SUBMENU, qualityModel);

        PlayerCore core12 = configStore;
        AudioTrackEvents audioEvents = primaryBundle.bufferEvents;
        PlaylistEventDispatcher state8 = primaryBundle.stateEvents;
        ControlEvents controls8 = primaryBundle.feedEvents;
        ControlsTimer timer4 = uiTimer;

        AudioTracksViewModel audioModel =
                new AudioTracksViewModel(core12, audioEvents, state8, controls8, timer4);
        components.put(UiElement.SETTINGS_AUDIOTRACKS_SUBMENU, audioModel);

        PlayerCore core14 = configStore;
        PlayerEventDispatcher lifecycle9 = primaryBundle.lifecycleEvents;
        PlaylistEventDispatcher state9 = primaryBundle.stateEvents;
        SeekEventDispatcher seek9 = primaryBundle.fullscreenEvents;
        ControlEvents controls9 = primaryBundle.feedEvents;
        ControlsTimer timer5 = uiTimer;

        PlaybackRateViewModel rateModel =
                new PlaybackRateViewModel(core14, lifecycle9, state9, seek9, controls9, timer5);
        components.put(UiElement.SETTINGS_PLAYBACK_SUBMENU, rateModel);

        // A one-element list holding controlsModel, passed to the settings menu.
        List list = new ArrayList();
        list.add(controlsModel);

        ControlEvents controls10 = primaryBundle.feedEvents;
        PlaylistEventDispatcher state10 = primaryBundle.stateEvents;
        FullscreenEventDispatcher fullscreen10 = primaryBundle.playlistItemEvents;
        Handler handlerRef = handler;
        PlayerCore core17 = configStore;
        PlayerStateTracker tracker17 = core17.stateTracker;
        ControlsTimer timer6 = uiTimer;

        // Receives all four submenu models, so it must be built after them. Its key,
        // SETTINGS_MENU, is the one SettingsListener reads.
        ControlsViewModel settingsMenu =
                new ControlsViewModel(
                        controls10,
                        state10,
                        fullscreen10,
                        qualityModel,
                        captionsModel,
                        audioModel,
                        rateModel,
                        handlerRef,
                        core17,
                        tracker17,
                        list,
                        timer6);
        components.put(UiElement.SETTINGS_MENU, settingsMenu);

        // Calls that change state are posted to the handler, while isChecked reads the enabled
        // LiveData synchronously on the calling thread.
        SettingsListener settingsListener = new SettingsListener() {

            // The menu is enabled first and then switched to the playback submenu. The cast
            // assumes the SETTINGS_MENU entry is a ControlsViewModel, which buildComponents
            // guarantees.
            private static void enableAndOpenPlayback(BaseViewModel model) {
                model.setEnabled(Boolean.TRUE);
                ((ControlsViewModel) model).setSelectedItem(UiElement.SETTINGS_PLAYBACK_SUBMENU);
            }

            private static void setMenuEnabled(BaseViewModel model, boolean enabled) {
                model.setEnabled(enabled);
            }

            private static void enableAndOpenCaptions(BaseViewModel model) {
                model.setEnabled(Boolean.TRUE);
                ((ControlsViewModel) model).setSelectedItem(UiElement.SETTINGS_CAPTIONS_SUBMENU);
            }

            @Override
            public final void setChecked(boolean checked) {
                BaseViewModel model = (BaseViewModel) components.get(UiElement.SETTINGS_MENU);
                // Because the change is posted, an isChecked call made right after setChecked can
                // still return the previous value.
                handler.post(() -> setMenuEnabled(model, checked));
            }

            @Override
            public final void openPlaybackMenu() {
                BaseViewModel model = (BaseViewModel) components.get(UiElement.SETTINGS_MENU);
                handler.post(() -> enableAndOpenPlayback(model));
            }

            @Override
            public final boolean isChecked() {
                BaseViewModel model = (BaseViewModel) components.get(UiElement.SETTINGS_MENU);
                return BooleanUtils.valueOrDefault((Boolean) model.enabled.getValue(), false);
            }

            @Override
            public final void openCaptionsMenu() {
                BaseViewModel model = (BaseViewModel) components.get(UiElement.SETTINGS_MENU);
                handler.post(() -> enableAndOpenCaptions(model));
            }
        };

        // Read lazily, like the listeners, because PLAYLIST is stored only after PlayerViewModel
        // is built.
        ToggleAction toggle = () -> togglePlaylist();
        Handler handlerLocal = handler;
        PlayerStateHolder stateHolder2 = playerState;
        PlayerCore core3 = configStore;
        DisplayConfig displayConfig1 = core3.displayConfig;
        PlayerBinder binder11 = primaryBundle.muteEvents;
        PlayerEventDispatcher lifecycle11 = primaryBundle.lifecycleEvents;
        PlaylistEventDispatcher state11 = primaryBundle.stateEvents;
        VolumeEventDispatcher volume11 = primaryBundle.viewableEvents;
        FullscreenEventDispatcher fullscreen11 = primaryBundle.playlistItemEvents;
        SeekEventDispatcher seek11 = primaryBundle.fullscreenEvents;
        CaptionEvents captions11 = primaryBundle.displayEvents;
        BufferEvents buffer11 = primaryBundle.controlEvents;
        ControlEvents controls11 = primaryBundle.feedEvents;
        ControlEvents secondaryControls11 = secondaryBundle.feedEvents;
        ActionBinder actions11 = primaryBundle.adEvents;
        ControlsTimer timer7 = uiTimer;
        ControlsTimer timer7Copy = timer7;
        AnalyticsTracker tracker11 = analytics;
        SourceStore source11 = settings;

        // The widest model. It takes both bundles' feed events, the toggle, settingsListener,
        // settingsMenu, displayState, the analytics tracker and the source store. It is stored
        // under CONTROLBAR and also appended to componentList.
        PlayerViewModel playerModel =
                new PlayerViewModel(
                        handlerLocal,
                        stateHolder2,
                        core3,
                        displayConfig1,
                        binder11,
                        lifecycle11,
                        state11,
                        volume11,
                        fullscreen11,
                        seek11,
                        captions11,
                        buffer11,
                        controls11,
                        secondaryControls11,
                        actions11,
                        toggle,
                        settingsListener,
                        settingsMenu,
                        timer7,
                        timer7Copy,
                        tracker11,
                        displayState,
                        source11);

        componentList.add(playerModel);
        components.put(UiElement.CONTROLBAR, playerModel);
        // Ordered as control bar, center controls, then nextUp, and handed to the playlist model.
        List controlsList = new ArrayList();
        controlsList.add(playerModel);
        controlsList.add(controlsModel);
        controlsList.add(nextUp);

        HashMap map14 = components;
        UiElement playlistElement = UiElement.PLAYLIST;

        ControlEvents controls14 = primaryBundle.feedEvents;
        PlaylistEventDispatcher state14 = primaryBundle.stateEvents;
        ViewableEventDispatcher clicks14 = primaryBundle.clickEvents;
        PlayerEventDispatcher lifecycle14 = primaryBundle.lifecycleEvents;
        FullscreenEventDispatcher fullscreen14 = primaryBundle.playlistItemEvents;
        PlayerCore core15 = configStore;
        PlayerStateTracker tracker15 = core15.stateTracker;
        DisplayConfig displayConfig15 = core15.displayConfig;

        NextUpViewModel nextUpViewModel =
                new NextUpViewModel(
                        controls14,
                        state14,
                        clicks14,
                        lifecycle14,
                        fullscreen14,
                        core15,
                        tracker15,
                        controlsList,
                        displayConfig15);
        map14.put(playlistElement, nextUpViewModel);
        // The cast model gets the control bar and center controls but not nextUp.
        List castList = new ArrayList();
        castList.add(playerModel);
        castList.add(controlsModel);
        ControlEvents controls15 = primaryBundle.feedEvents;
        PlayerCore core16 = configStore;
        PlayerStateTracker tracker16 = core16.stateTracker;
        ControlsTimer timer16 = uiTimer;
        MediaRouter router16 = mediaRouter;
        SessionManager manager16 = sessionManager;
        PlayerEventDispatcher lifecycle16 = primaryBundle.lifecycleEvents;

        CastViewModel castModel =
                new CastViewModel(
                        controls15, core16, tracker16, castList, timer16, router16, manager16,
                        lifecycle16);
        // Last entry added to the map, which is what makes CastingListener's lookups succeed once
        // the build is done.
        components.put(UiElement.CASTING_MENU, castModel);
    }

    /**
     * Returns early once the holder is marked destroyed. Otherwise it enables every
     * LockableViewModel in the map and starts the timer only when playback is PLAYING.
     */
    private void updateComponentsVisibility() {
        PlayerStateHolder holder = playerState;
        if (holder.destroyed) {
            return;
        }

        PlaybackState value = (PlaybackState) holder.playbackState.getValue();
        boolean playing = false;
        // Exactly PLAYING, PAUSED and LOADING count as playing. Any other state, or a null value
        // before one is set, leaves the flag false. For example, with PAUSED the loop runs without
        // skipping anything, but the timer is not started below.
        if (value == PlaybackState.PLAYING || value == PlaybackState.PAUSED
                || value == PlaybackState.LOADING) {
            playing = true;
        }

        for (UiElement element : (Set<UiElement>) components.keySet()) {
            BaseViewModel model = (BaseViewModel) components.get(element);

            // The control bar is only shown while media is playing, paused or loading
            if (model instanceof PlayerViewModel && !playing) {
                continue;
            }

            // Models that are not LockableViewModel instances are left untouched by this loop.
            if (model instanceof LockableViewModel) {
                ((LockableViewModel) model).setEnabled(Boolean.TRUE);
            }
        }

        if (value == PlaybackState.PLAYING) {
            uiTimer.start();
        }
    }

    /**
     * Loops over every UiElement constant, not just the map's keys. An element found in the
     * config's set is subscribed with the config, and every other element is unsubscribed. For
     * example, if the set held only CONTROLBAR and PLAYLIST, those two models would be subscribed
     * and all the rest unsubscribed.
     */
    private void applyConfig(PlayerConfig config) {
        Set enabledSet = config.o().h();

        for (UiElement element : UiElement.values()) {
            BaseViewModel model = (BaseViewModel) components.get(element);
            if (enabledSet.contains(element)) {
                model.subscribe(config);
            } else {
                model.unsubscribe();
            }
        }
    }

    /**
     * Flips the playlist model's enabled value and returns the new value. Returns false when the
     * PLAYLIST model is absent or its enabled value is still null, so a false result can mean
     * either the playlist was hidden or nothing changed.
     */
    private boolean togglePlaylist() {
        NextUpViewModel playlist = (NextUpViewModel) components.get(UiElement.PLAYLIST);
        if (playlist != null) {
            Boolean value = (Boolean) playlist.enabled.getValue();
            if (value != null) {
                boolean enabled = !value;
                playlist.setEnabled(enabled);
                // For example, when enabled goes from false to true, showOverlay("interaction",
                // "interaction") is called and true is returned. Going from true to false calls
                // notifyPlayerAction("interaction") instead and returns false.
                if (enabled) {
                    playlist.showOverlay("interaction", "interaction");
                } else {
                    playlist.notifyPlayerAction("interaction");
                }
                return enabled;
            }
        }
        return false;
    }

    /**
     * Returns null for elements that were never stored, which includes every element until the
     * posted build has run.
     */
    public final BaseViewModel getComponent(UiElement element) {
        if (components.containsKey(element)) {
            return (BaseViewModel) components.get(element);
        }
        return null;
    }

    /**
     * The timer's active flag is cleared right away on the caller's thread, while the models'
     * subscription changes wait for the handler. In the meantime the models keep their previous
     * subscriptions.
     */
    public final void setConfig(PlayerConfig config) {
        uiTimer.active = false;
        handler.post(() -> applyConfig(config));
    }

    /**
     * One event object, carrying the castHelper current at this moment, is dispatched under
     * CONTROLS to both bundles, primary first. Only when visible is true are the models re-enabled
     * and the timer possibly started.
     */
    public final void setControlsVisible(boolean visible) {
        VisibilityEvent event = new VisibilityEvent(castHelper, visible);
        primaryBundle.feedEvents.dispatch(ControlEventType.CONTROLS, event);
        secondaryBundle.feedEvents.dispatch(ControlEventType.CONTROLS, event);
        if (visible) {
            updateComponentsVisibility();
        }
    }

    /**
     * Affects the events that setControlsVisible creates from now on. It does not change the
     * DisplayStateViewModel if the build has already run.
     */
    @Override
    public final void attachCastHelper(CastHelper castHelper) {
        this.castHelper = castHelper;
    }
}

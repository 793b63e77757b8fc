/*
 * Drives the Cast menu by tracking discovered Cast routes, the connected device's name and a
 * CastState. It uses MediaRouter and Cast SessionManager callbacks, which are built only when the
 * Chromecast plugin is available. Session callbacks set the state and the device name, the remote
 * media callback raises the state to CONNECTED once the receiver reports playing, and route
 * callbacks rebuild the route list. setEnabled opens or closes the menu: it starts or stops route
 * discovery, pauses local playback while the menu is open and resumes it on close. PLAY and IDLE
 * events heard between subscribe and unsubscribe update the connected flag.
 */
package app.player.menu;

import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import cast.CastState;

import util.BooleanUtils;
import util.PluginType;

import java.util.ArrayList;
import java.util.List;

import player.bridge.PlayerCore;
import player.bridge.PlayerStateProvider;

import model.PlayerState;

import events.ControlEvents;
import events.PlayerEventDispatcher;

import event.IdleEvent;
import event.PlayEvent;

import eventtype.PlayerEventType;

import ui.ControlsTimer;
import ui.ControlsUtil;

import listener.CastListener;
import listener.PlayListener;

// Controller for when user wants to Cast video to external device.
// Listens to state changes, and enables appropriate button.
public final class CastViewModel extends BaseViewModel implements CastListener, PlayListener {
    /**
     * This field is public and nulled by release; every router call below is guarded by
     * isCastReady.
     */
    public MediaRouter router;
    public final MutableLiveData<Boolean> connected;
    public final MutableLiveData<List<MediaRouter.RouteInfo>> routes;  // Available Cast routes
    public final MutableLiveData<String> deviceName;  // Current Cast device
    public final MutableLiveData<CastState> castState;
    private PlayerStateProvider playerState;
    private PlayerCore playerController;
    /**
     * Set to PLAYING only when opening the menu paused local playback, so that closing resumes
     * only in that case.
     */
    private PlayerState previousState;
    /**
     * This is the same list object passed to the constructor; setEnabled toggles its controls and
     * release clears it.
     */
    private List mediaRoutes;
    private ControlsTimer castController;
    private PlayerEventDispatcher playbackEvents;
    /**
     * Remote client of the current session, kept so its callback can be unregistered on disconnect
     * or on release.
     */
    private RemoteMediaClient remoteClient;
    private MediaRouteSelector routeSelector;
    private RemoteMediaClient.Callback remoteCallback;
    private MediaRouter.Callback routeCallback;
    private SessionManager sessionManager;
    private SessionManagerListener sessionListener;

    public CastViewModel(ControlEvents eventBus, PlayerCore playerController, PlayerStateProvider playerState, List mediaRoutes, ControlsTimer castController, MediaRouter router, SessionManager sessionManager, PlayerEventDispatcher playbackEvents) {
        super(eventBus);
        this.playerController = playerController;
        this.playerState = playerState;
        this.mediaRoutes = mediaRoutes;
        this.castController = castController;
        this.router = router;
        this.sessionManager = sessionManager;
        this.playbackEvents = playbackEvents;

        if (PluginType.CHROMECAST.isAvailable()) {  // Cast callbacks are only set up when Chromecast is available
            // Listen to Chromecast playback status
            remoteCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    super.onStatusUpdated();
                    if (remoteClient != null) {
                        MediaStatus mediaStatus = remoteClient.getMediaStatus();
                        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                            castState.setValue(CastState.CONNECTED);
                        }
                    }
                }
            };
            // Listen for states of active Cast connection
            sessionListener = new SessionManagerListener() {
                @Override
                public void onSessionStarted(Session session, String sessionId) {
                    onSessionConnected((CastSession) session);
                }

                @Override
                public void onSessionStarting(Session castSession) {
                    onSessionConnecting((CastSession) castSession);
                }

                @Override
                public void onSessionResuming(Session session, String sessionId) {
                    onSessionConnecting((CastSession) session);
                }

                @Override
                public void onSessionResumed(Session session, boolean wasSuspended) {
                    onSessionConnected((CastSession) session);
                }

                @Override
                public void onSessionSuspended(Session session, int reason) {

                }

                @Override
                public void onSessionEnding(Session castSession) {
                }

                @Override
                public void onSessionEnded(Session session, int error) {
                    // The state is published first; onSessionDisconnected then resets the device
                    // name, the casting flag and the remote callback.
                    castState.setValue(CastState.DISCONNECTED);
                    onSessionDisconnected((CastSession) session);
                }

                @Override
                public void onSessionStartFailed(Session session, int error) {
                    castState.setValue(CastState.ERROR);
                    onSessionDisconnected((CastSession) session);
                }

                @Override
                public void onSessionResumeFailed(Session session, int error) {
                    castState.setValue(CastState.ERROR);
                    onSessionDisconnected((CastSession) session);
                }

                private void onSessionConnecting(CastSession castSession) {
                    updateDeviceName(castSession.getCastDevice());
                    castState.setValue(CastState.CONNECTING);
                    // The controls timer is told that casting is under way as soon as a session
                    // starts connecting. Only onSessionDisconnected sets it back to false.
                    castController.setCasting(true);
                }

                private void onSessionConnected(CastSession castSession) {
                    updateDeviceName(castSession.getCastDevice());
                    // The remote client is read fresh from each connected session and stored, so
                    // later status updates and the release step use it.
                    remoteClient = castSession.getRemoteMediaClient();
                    if (remoteClient != null) {
                        remoteClient.registerCallback(remoteCallback);
                    }
                }

                private void onSessionDisconnected(CastSession castSession) {
                    deviceName.setValue(null);
                    castController.setCasting(false);
                    // The client is taken from the ending session rather than from the stored
                    // field, so the callback is removed from that session's own client.
                    remoteClient = castSession.getRemoteMediaClient();
                    if (remoteClient != null) {
                        remoteClient.unregisterCallback(remoteCallback);
                    }
                }

                private void updateDeviceName(CastDevice castDevice) {
                    String deviceName = null;
                    // A session without a device clears the shown name instead of keeping the
                    // previous one.
                    if (castDevice != null) {
                        deviceName = castDevice.getFriendlyName();
                    }
                    CastViewModel.this.deviceName.setValue(deviceName);
                }
            };
            // Listen for Cast devices becoming available / not
            routeCallback = new MediaRouter.Callback() {
                @Override
                public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                    // Every add, change or removal rebuilds the whole route list rather than
                    // patching it.
                    super.onRouteAdded(router, route);
                    updateRoutes();
                }

                @Override
                public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    updateRoutes();
                }

                @Override
                public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteRemoved(router, route);
                    updateRoutes();
                }
            };
            // React to Cast devices becoming available / not
            routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(
                            MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)   // Filter Cast device results
                    .build();
        }

        // These LiveData objects must exist before the session replay below, because the replay
        // writes to deviceName through the listener.
        connected = new MutableLiveData<>();
        routes = new MutableLiveData<>();
        deviceName = new MutableLiveData<>();
        castState = new MutableLiveData<>();

        // Initialize values
        routes.setValue(null);
        // Both start as null; routes stays null, not empty, until the first route event after
        // discovery starts.
        deviceName.setValue(null);

        // Connect to existing Cast session
        if (isCastReady() && PluginType.CHROMECAST.isAvailable()) {
            // This runs only when Chromecast is available and Cast is ready, so sessionListener
            // has been built by this point.
            this.sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
            Session casting = this.sessionManager.getCurrentCastSession();
            // An already connected session is replayed through onSessionStarted, so the device
            // name and the remote callback match it. That path leaves castState unset until the
            // receiver reports playing.
            if (casting != null && casting.isConnected()) {
                sessionListener.onSessionStarted(casting, casting.getSessionId());
            }
        }
    }

    @Override
    public void onCastAvailable(PlayEvent playEvent) {
        // Any PLAY event while Cast is ready marks connected as true, whatever castState holds.
        if (isCastReady()) {
            this.connected.setValue(Boolean.TRUE);
        }
    }

    @Override
    public void onCastSessionChanged(IdleEvent idleEvent) {
        // On IDLE, connected follows castState: it is true only for CONNECTED, and false for
        // CONNECTING, ERROR, DISCONNECTED or unset.
        if (isCastReady()) {
            CastState state = this.castState.getValue();
            this.connected.setValue(state == CastState.CONNECTED);
        }
    }

    // Start monitoring for Cast devices
    private void startRouteDiscovery() {
        // Registered only while the Cast menu is enabled
        if (isCastReady()) {
            // Discovery is turned off again by removeCallback when the menu closes or the model is
            // released.
            this.router.addCallback(this.routeSelector, routeCallback, 1);
        }
    }

    /**
     * When the menu opens while PLAYING and not CONNECTED, previousState becomes PLAYING and
     * playback pauses; when the menu closes, previousState is cleared and playback resumes.
     * Opening while paused or while CONNECTED leaves previousState as it was.
     */
    private void updatePlayback(Boolean enabled) {
        CastState state = this.castState.getValue();
        // Pause player when submenu is open
        if (enabled && playerState.getState() == PlayerState.PLAYING && state != CastState.CONNECTED) {
            previousState = playerState.getState();
            playerController.pause();
        }
        if (!enabled && previousState == PlayerState.PLAYING) {
            previousState = null;
            playerController.resume();
        }
    }

    private void updateRoutes() {
        if (isCastReady()) {
            List<MediaRouter.RouteInfo> routes = this.router.getRoutes();
            List<MediaRouter.RouteInfo> currentRoutes = new ArrayList<>();
            for (MediaRouter.RouteInfo mediaRoute : routes) {
                // Only routes whose extras carry a CastDevice are kept, and contains drops
                // repeats. For example, [r1 without a device, r2 with one, r2 again] becomes [r2].
                if (CastDevice.getFromBundle(mediaRoute.getExtras()) != null && !currentRoutes.contains(
                        mediaRoute)) {
                    currentRoutes.add(mediaRoute);
                }
            }
            // A new list object is published each time rather than a mutated one.
            this.routes.setValue(currentRoutes);
        }
    }

    @Override
    public void unsubscribe() {
        // super.unsubscribe also runs from release, so playbackEvents must still be set here;
        // release nulls it only after super.release returns.
        super.unsubscribe();
        playbackEvents.removeListener(PlayerEventType.IDLE, this);
        playbackEvents.removeListener(PlayerEventType.PLAY, this);
    }

    @Override
    public void release() {
        super.release();
        playerController = null;
        playerState = null;
        playbackEvents = null;
        castController = null;
        // The cleared list is the caller's own object, so its contents are emptied for the caller
        // as well.
        mediaRoutes.clear();
        mediaRoutes = null;

        // This check must come before router and sessionManager are nulled below, or the callbacks
        // would not be removed.
        if (isCastReady()) {
            this.router.removeCallback(routeCallback);
            this.sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
            if (remoteClient != null) {
                remoteClient.unregisterCallback(remoteCallback);
            }
            remoteClient = null;
        }

        router = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        remoteCallback = null;
        sessionListener = null;
    }

    // Connect to device selected
    public final void selectRoute(MediaRouter.RouteInfo routeInfo) {
        if (isCastReady()) {
            // Closing the menu through setEnabled also stops route discovery and resumes any
            // playback the menu paused.
            router.selectRoute(routeInfo);
            setEnabled(Boolean.FALSE);
        }
    }

    public final boolean isCastReady() {
        // Only null checks are made: the result is false after release, or when the model was
        // built without a router or a session manager.
        return router != null && this.sessionManager != null;
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig) {
        // The base subscribe sets enabled directly instead of calling setEnabled, so subscribing
        // neither starts discovery nor pauses playback. On a repeated subscribe it calls
        // unsubscribe first, which removes the IDLE and PLAY listeners before they are added
        // again.
        super.subscribe(playerConfig);
        playbackEvents.addListener(PlayerEventType.IDLE, this);
        playbackEvents.addListener(PlayerEventType.PLAY, this);
    }

    @Override
    public void setEnabled(Boolean setToEnabled) {
        // Without Cast, every request is forced to closed, whatever the argument.
        if (!isCastReady()) {
            // Cast isn't available, so everything stays hidden.
            super.setEnabled(Boolean.FALSE);
            ControlsUtil.setEnabled(mediaRoutes, false);
            castController.setCastMenuOpen(false);
        } else {
            // A null request is resolved through valueOrDefault with false as the default.
            boolean enabled = BooleanUtils.valueOrDefault(setToEnabled, false);
            // The steps run in order: discovery, the enabled LiveData, the route controls, local
            // playback, and then the timer's menu flag.
            if (enabled) {
                startRouteDiscovery();
            } else {
                this.router.removeCallback(routeCallback);
            }
            super.setEnabled(enabled);
            ControlsUtil.setEnabled(mediaRoutes, enabled);
            updatePlayback(enabled);
            castController.setCastMenuOpen(enabled);
        }
    }
}

/*
 * Drives a single video playback screen: it shows a loading spinner and error overlay, loads media
 * for a content id, reacts to connectivity, audio-focus, cast and picture-in-picture changes, and
 * switches the player between an inline and a fullscreen layout. The constructor either asks
 * PlaybackHelper to load data and returns, or, when PlaybackConfig already has data and controls
 * are enabled, passes the content id straight to loadMedia. The ExoPlayer, cast player, route and
 * fullscreen listener live in static fields, so all instances share them. pausePlayer unregisters
 * the connectivity listener and resumePlayer registers it again. release nulls the context, after
 * which every public method that checks the context does nothing.
 */
package app.player;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.framework.CastContext;

import config.PlaybackConfig;
import ui.IconResources;
import ui.ScreenUtils;
import analytics.AnalyticsLogger;
import listener.FullscreenListener;
import model.LoadResult;

import cast.CastConnectionManager;

import static androidx.mediarouter.media.MediaControlIntent.CATEGORY_REMOTE_PLAYBACK;

/**
 * Receives ExoPlayer events and cast session availability callbacks; the player event overrides
 * below only forward to the interface defaults.
 */
public class PlayerManager implements
        Player.EventListener,
        SessionAvailabilityListener  {

    /**
     * The constructor and initPlayerManager append a further "PD" to this tag for their own log
     * lines.
     */
    private static final String TAG = PlayerManager.class.getSimpleName()+"PD--";

    /**
     * release calls execute on this and then drops it; releasePlayer also calls execute but keeps
     * the reference and clears audioManager instead.
     */
    private PlayerTask controller = null;

    /**
     * Static, so every PlayerManager sees the same player, and releasing it through one instance
     * clears it for all of them.
     */
    private static SimpleExoPlayer exoPlayer = null;

    private DefaultTrackSelector trackSelector;
    /**
     * Filled by saveTrackParameters during release, before trackSelector is set to null.
     */
    private DefaultTrackSelector.Parameters trackParameters;

    private MediaRouter mediaRouter;
    private CastContext castContext;
    /**
     * Public and static; releaseCast releases it, ends the cast session and sets it back to null.
     */
    public static CastPlayer castPlayer;
    /**
     * Static and shared across instances; routeCallback sets it only for routes that support
     * remote playback and clears it on unselect.
     */
    private static MediaRouter.RouteInfo castRoute;
    private RemotePlaybackClient remoteClient;
    private PlayerView playerView;
    private ProgressBar loadingView;
    /**
     * Public static gate: when false, the constructor and the reconnect path skip loadMedia and
     * the media route button is hidden.
     */
    public static boolean controlsEnabled = true;
    private static boolean isCastActive = false;
    private MediaRouteButton mediaRouteButton;
    private FrameLayout castOverlay;
    private LinearLayout castLayout;
    private ImageView castIcon;
    private TextView bufferingView;
    /**
     * stopPolling clears pollHandler's queue only while this is true, then resets it.
     */
    private boolean isPolling = false;
    private Handler pollHandler;
    private boolean isReady = true;
    private Context context;
    private String contentId;
    private boolean isLive = false;
    private ImaAdsLoader imaAdsLoader;
    private static FullscreenListener fullscreenListener;
    private ImaAdsLoader secondaryAdsLoader;
    private boolean adsLoaded = false;
    private boolean isMuted = false;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * retryLoad clears this before loading; reloadIfPending loads only while it is set and does
     * not clear it.
     */
    private boolean waitingForLoad = false;
    private int mediaIndex = 0;
    private int currentIndex = 0;
    private TextView midrollView = null;
    private TextView errorView = null;
    private TextView overlayView = null;
    /**
     * Field initializers run in declaration order, so each Boolean in this chain copies the one
     * above it; all of them, and fullscreenState further down, start as false.
     */
    private Boolean initialFlag = false;
    private Boolean pipFlag = initialFlag;
    private Boolean fullscreenFlag = pipFlag;
    private Boolean castFlag = fullscreenFlag;
    private Boolean adsFlag = castFlag;
    /**
     * Read by closeFullscreen, which returns at once when it is true; it is false at construction.
     */
    private Boolean isFullscreenDisabled = adsFlag;
    private boolean isBuffering = false;
    private boolean isReleased = false;
    /**
     * Set by the connectivity listener; showError and onRetryClick read it to pick the offline
     * message or toast.
     */
    private boolean isNetworkAvailable = true;
    private MediaSessionCompat mediaSession;
    private ImageView fullscreenIcon;

    private boolean isPipActive = false;

    private RelativeLayout.LayoutParams playerLayoutParams;
    private boolean fullscreenPreferred;
    /**
     * Only index 0 is read: showError checks it, calls reloadIfPending and then clears it.
     */
    private boolean[] pendingRetry;
    private InterstitialAd interstitialAd;
    private AdsManager adsManager;
    private long resumePosition = 0;
    private long pauseStartTime = 0;
    private RelativeLayout landscapeLayout = null;
    private RelativeLayout portraitLayout = null;
    private RelativeLayout fullscreenLayout = null;
    /**
     * True after openFullscreen completes and false after closeFullscreen completes.
     */
    private Boolean fullscreenState = isFullscreenDisabled;
    private long lastPosition = 0;
    private boolean isPaused = false;
    /**
     * Updated by onPipModeChanged; while true, pausePlayer keeps audio focus and the audio
     * manager, and release skips the loaded-interstitial branch.
     */
    private boolean isInPip = false;
    private boolean isLoadingVisible = false;

    /**
     * Does nothing unless both context and playerView are non-null, leaving every field at its
     * default. Any exception during setup is logged to analytics with level 1 and is not rethrown.
     */
    public PlayerManager(Context context, PlayerView playerView, String contentId) {
        if(context != null && playerView != null){
            try {
                this.contentId = contentId;
                this.context = context;
                this.playerView = playerView;

                isInPip = false;
                isPaused = false;
                pipDisabled = false;

                // isFullscreenDisabled is still false here, so this marks the shared player as not
                // released for the new instance.
                PlaybackConfig.playerReleased = isFullscreenDisabled;

                // Listen for connectivity changes
                registerCastListener();

                // Shown before either branch, so the spinner stays visible while PlaybackHelper is
                // still fetching data.
                showLoading(this.playerView, this.context);
                // Without loaded data, setup stops here and later work depends on the
                // PlayerEventListener handed to PlaybackHelper.
                if(!PlaybackConfig.dataLoaded){
                    PlaybackHelper.load(this.context, this.contentId);
                    PlaybackHelper.setListener(new PlayerEventListener(this));
                    return;
                }

                if(controlsEnabled){
                    Log.d(TAG + "PD", "call initPlayerManager from else.");
                    loadMedia(this.contentId);
                    // initPlayerManager calls loadMedia again, so on this path the content id
                    // reaches loadMedia twice.
                    initPlayerManager(this.playerView, this.context, this.contentId);
                }

            } catch (Exception e) {
                AnalyticsLogger.getInstance().logError(this.contentId, "PlayerManager", e.getLocalizedMessage(),1);
                Log.e(TAG, "" + e);
            }
        }
    }

    /**
     * Acts only when a cast player exists. The route callback is removed before the player is
     * released, so route events no longer reach this instance. The session is ended with
     * stop-casting set to true, and both static and instance references are then cleared.
     */
    private void releaseCast(){
        try{
            if(castPlayer != null){
                if(mediaRouter != null){
                    mediaRouter.removeCallback(routeCallback);
                }
                castPlayer.release();
                if(castContext != null){
                    castContext.getSessionManager().endCurrentSession(true);
                }
                castPlayer = null;
                castContext = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when connectivity is lost. Unlike release, it keeps the context, the connectivity
     * registration and the track selector, so the manager can load again when the connection
     * returns.
     */
    private void releasePlayer() {
        try {
            Log.d(TAG, "inside releaseInternally");
            stopPolling();
            isPipActive = false;
            isReleased = false;

            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }

            if (mediaSession != null) {
                mediaSession.release();
            }

            if (controller != null) {
                controller.execute();
                audioManager = null;
            }

            hideMidrollLoading();

            // The secondary loader is released only when adsLoaded is true, and the flag is then
            // cleared so that a second call does not release it again.
            if (adsLoaded && secondaryAdsLoader != null) {
                secondaryAdsLoader.release();
                adsLoaded = false;
            }

            if (imaAdsLoader != null) {
                // Detaches the loader from the player before releasing it.
                imaAdsLoader.setPlayer(null);
                imaAdsLoader.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the exception to the shared fullscreen listener if one is set; otherwise it only
     * prints the stack trace.
     */
    private void reportError(Exception exception){
        if(this.getFullscreenListener() != null){
            this.getFullscreenListener().onError(exception);
        } else {
            exception.printStackTrace();
        }
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit, leaving the other window flags as they are. The
     * changed attributes must be written back with setAttributes to take effect.
     */
    private void setFullscreenFlag(boolean isFullscreen, Activity activity) {
        Log.d(TAG, "inside setFullscreen");
        WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
        if (isFullscreen) {
            windowLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            windowLayoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(windowLayoutParams);
    }

    /**
     * Ratio 0 gives 32% of the screen height, 1 gives 86%, and any other value gives the full
     * height. For a 2000 px screen that is 640, 1720 and 2000 px; the int cast truncates, so 2001
     * × 0.32 = 640.32 becomes 640. It only edits the stored params object and does nothing when
     * none is stored. A context that is not an Activity throws, and the exception is caught here.
     */
    private void applyHeightRatio(int heightRatio) {
        try {
            if (playerLayoutParams != null) {
                // Using ternary operators to decide the height value
                playerLayoutParams.height = (heightRatio == 0) ? (int) (getScreenHeight((Activity) context) * 0.32) :
                        (heightRatio == 1) ? (int) (getScreenHeight((Activity) context) * 0.86) :
                                getScreenHeight((Activity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner and buffering text, then shows a black, centred error TextView over the
     * player. That view is created and added to playerView only once and reused afterwards. A null
     * message throws at isEmpty and ends in the outer catch, which logs to analytics.
     */
    private void showError(Context context, PlayerView playerView, String contentId, String message) {
        Log.d(TAG, "inside showError");
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
                isLoadingVisible = false;
            }
            if (bufferingView != null) {
                bufferingView.setVisibility(View.GONE);
            }
            if (context != null) {
                try {
                    if (errorView == null) {
                        errorView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        errorView.setLayoutParams(layoutParams);
                        errorView.setPadding(4, 4, 4, 4);
                        errorView.setBackgroundColor(Color.BLACK);
                        errorView.setTextColor(Color.WHITE);
                        errorView.setGravity(Gravity.CENTER);
                        errorView.setVisibility(View.VISIBLE);
                        playerView.addView(errorView);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getFullscreenListener() != null) {
                getFullscreenListener().onErrorShown();
            }

            // A pending retry is used once: reloadIfPending runs and index 0 is cleared, so the
            // next error does not trigger it again.
            if (pendingRetry != null && pendingRetry[0]) {
                reloadIfPending();
                pendingRetry[0] = false;
            }

            if (errorView != null) {
                // An empty message calls loadMedia and then picks the text from connectivity. Any
                // other message is shown as given.
                if (message.isEmpty()) {
                    loadMedia(contentId);
                    if(!isNetworkAvailable){
                        errorView.setText("Check Internet Connection!!");
                    } else {
                        errorView.setText("Some issue occurs!!");
                    }
                } else {
                    errorView.setText(message);
                }

                // Each call installs a new click listener, replacing the earlier one, with this
                // call's content id, context and view.
                errorView.setOnClickListener(v -> onRetryClick(contentId, context, playerView, v));
            }
            // Stops polling so that no queued update runs while the error is shown.
            stopPolling();
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "showError", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * On the first call, builds a 144 px large indeterminate spinner centred in a new
     * RelativeLayout and adds it to playerView. Later calls only make the existing spinner visible
     * again. Either way, isLoadingVisible becomes true.
     */
    private void showLoading(PlayerView playerView, Context context) {
        Log.d(TAG, "inside showLoading");
        try {
            if (loadingView == null) {
                RelativeLayout overlay = new RelativeLayout(context);
                loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                loadingView.setIndeterminate(true);
                loadingView.setVisibility(View.VISIBLE);
                // Elevation puts the spinner above sibling views that have lower elevation.
                loadingView.setElevation(32f);
                loadingView.getIndeterminateDrawable().setColorFilter(-8355712, PorterDuff.Mode.MULTIPLY);
                loadingView.setPadding(4, 4, 4, 4);
                int size = 144;
                RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(size, size);
                spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                overlay.addView(loadingView, spinnerParams);
                playerView.addView(overlay);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
            isLoadingVisible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPolling() {
        try {
            Log.d(TAG, "inside stopPolling");
            if (isPolling && pollHandler != null) {
                // Passing null removes every pending callback and message queued on the handler.
                pollHandler.removeCallbacksAndMessages(null);
                isPolling = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the selector's current parameters; without a selector the earlier copy is kept.
     */
    private void saveTrackParameters() {
        try {
            if (trackSelector != null) {
                trackParameters = trackSelector.getParameters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context's AudioManager. It pauses first if the device is in a call, in
     * communication mode or ringing, but requests focus afterwards in every case. Each call
     * creates a new listener and stores it in focusListener within the same expression, so
     * pausePlayer and release can abandon that exact listener. The result of the focus request is
     * ignored.
     */
    private void requestAudioFocus(Context context){
        if(context != null){
            try {
                audioManager =  (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if(audioManager != null){
                    int audioMode = audioManager.getMode();
                    try {
                        if(AudioManager.MODE_IN_CALL == audioMode){
                            pausePlayer();
                        } else if(AudioManager.MODE_IN_COMMUNICATION == audioMode){
                            pausePlayer();
                        }else  if (AudioManager.MODE_RINGTONE == audioMode){
                            pausePlayer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            try {
                                switch (focusChange) {
                                    case AudioManager.AUDIOFOCUS_GAIN:
                                        // resumePlayer itself calls requestAudioFocus, so
                                        // regaining focus leads to a fresh focus request with a
                                        // new listener.
                                        if (exoPlayer != null && audioManager != null) {
                                            resumePlayer();
                                        }
                                        // focusListener is also set when focus is requested, so
                                        // abandoning focus passes the registered listener.
                                        focusListener = this;
                                        break;
                                    case AudioManager.AUDIOFOCUS_LOSS:
                                        // Focus is abandoned here, and then pausePlayer abandons
                                        // it again and clears audioManager, unless the player is
                                        // in PiP.
                                        if(audioManager != null){
                                            audioManager.abandonAudioFocus(this);
                                        }
                                        focusListener = this;
                                        if (exoPlayer != null) {
                                            pausePlayer();
                                        }
                                        break;
                                    // A transient loss pauses playback, and so does a loss where
                                    // ducking is allowed.
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                        focusListener = this;
                                        if (exoPlayer != null) {
                                            pausePlayer();
                                        }
                                        break;
                                    // A duckable loss pauses playback as well, rather than
                                    // lowering the volume.
                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                        focusListener = this;
                                        if (exoPlayer != null) {
                                            pausePlayer();
                                        }
                                        break;
                                    default:
                                        focusListener = this;
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch (Exception e) {
                AnalyticsLogger.getInstance().logError(this.contentId, "AudioFocusManagerForPip", e.getLocalizedMessage(),1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the media when the connection comes back; releases the player
     * and shows an error when it is lost.
     */
    private void registerCastListener() {
        // Only the connected flag is used. On connect, the error view is hidden, but media is
        // reloaded only when the manager was offline before, so repeated connect events do not
        // reload. If data is still not loaded, PlaybackHelper reloads it and the handler returns.
        // On disconnect, the player is released and showError gets an empty message; because
        // isNetworkAvailable was just set to false, this shows the internet-connection text.
        CastConnectionManager.getInstance(context).register((state, connected, changed) -> {
            try {
                if(this.context != null && playerView != null) {
                    if (connected) {
                        if(errorView != null){
                            errorView.setVisibility(View.GONE);
                        }
                        if(!isNetworkAvailable){
                            isNetworkAvailable = true;
                            if(!PlaybackConfig.dataLoaded){
                                PlaybackHelper.reload(this.context, this.contentId);
                                PlaybackHelper.setListener(new PlayerEventListener(this));
                                return;
                            }

                            try{
                                if(controlsEnabled){
                                    loadMedia(this.contentId);
                                }

                                if(!controlsEnabled) {
                                    if(mediaRouteButton != null){
                                        mediaRouteButton.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        isNetworkAvailable = false;
                        releasePlayer();
                        String urlToPlay = "";
                        showError(this.context, playerView, this.contentId, urlToPlay);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passes the stored parameters for the content id on.
     * @return always null
     */
    private LoadResult loadMedia(String contentId) {
        try {
            // Looks up the entry for this content id in PlaybackConfig.mediaParams and passes it
            // on. Exceptions are printed and swallowed, so callers never see a failure from this
            // method.
            com.airbnb.epoxy.m_2.a(PlaybackConfig.mediaParams.get(contentId));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the height in pixels from the metrics that ScreenUtils supplies for the activity.
     */
    private int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(activity);
        return displayMetrics.heightPixels;
    }

    /**
     * Synchronized on the class because the listener is a static field shared by all instances.
     */
    private static synchronized FullscreenListener getFullscreenListener() {
        return fullscreenListener;
    }

    /**
     * Removes the midroll view from the player and drops the reference, so a later one is created
     * fresh.
     */
    private void hideMidrollLoading() {
        try {
            Log.d(TAG, "inside hideMidrollLoading");
            if (midrollView != null) {
                playerView.removeView(midrollView);
                midrollView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Immersive-sticky hides the status and navigation bars; a swipe shows them only briefly. The
     * layout flags keep content laid out as if the bars were absent, so it does not jump. Requires
     * the context to be an Activity.
     */
    private void hideSystemUi() {
        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * When offline, only a toast is shown and nothing is loaded; otherwise the content id is
     * loaded again.
     */
    private void onRetryClick(String contentId, Context context, PlayerView playerView, View v) {
        try{
            if(!isNetworkAvailable){
                Toast.makeText(context, "Check Network Connection!!", Toast.LENGTH_SHORT).show();
            } else {
                loadMedia(contentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the pending flag before loading, so a later reloadIfPending does nothing.
     */
    private void retryLoad() {
        waitingForLoad = false;
        loadMedia(contentId);
    }

    private void reloadIfPending() {
        if (waitingForLoad) {
            loadMedia(contentId);
        }
    }


    /**
     * Loads the content id, logging any failure to analytics; the view and context arguments are
     * not used.
     */
    private void initPlayerManager(PlayerView playerView, Context context, String contentId){
        Log.d(TAG + "PD", "inside initPlayerManager");
        try{
            loadMedia(contentId);
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "initPlayerManager", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * Rotation to landscape and the layout swap happen only from portrait, and the swap happens
     * only when a fullscreen listener is set. Player and overlay get full width and 86% of the
     * screen height when a fullscreen layout exists (2000 px → 1720 px), otherwise the full
     * height. Layout params that are not FrameLayout params throw; the exception is logged,
     * reported to the listener and leaves the remaining steps undone.
     */
    public void openFullscreen(Context context, FrameLayout overlayContainer) {
        try {
            Log.d(TAG, "inside openFullscreenDialog");
            Activity activity = (Activity) context;

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  // Set to landscape

                if (getFullscreenListener() != null) {
                    this.getFullscreenListener().onFullscreenOpened();

                    if (fullscreenLayout != null) {
                        fullscreenLayout.setVisibility(View.VISIBLE);
                    }
                    if (portraitLayout != null) {
                        portraitLayout.setVisibility(View.GONE);
                    }
                    if (landscapeLayout != null) {
                        landscapeLayout.setVisibility(View.GONE);
                    }
                }
            }

            if (playerView != null) {
                FrameLayout.LayoutParams playerLayoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
                playerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                if(fullscreenLayout != null){
                    playerLayoutParams.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    playerLayoutParams.height = this.getScreenHeight(activity);
                }
                playerView.setLayoutParams(playerLayoutParams);
            }

            if (overlayContainer != null) {
                FrameLayout.LayoutParams overlayLayoutParams = (FrameLayout.LayoutParams) overlayContainer.getLayoutParams();
                overlayLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;  // Full width
                if(fullscreenLayout != null){
                    overlayLayoutParams.height = (int) (getScreenHeight(activity) * 0.86);
                } else {
                    overlayLayoutParams.height = this.getScreenHeight(activity);
                }
                overlayContainer.setLayoutParams(overlayLayoutParams);
                overlayContainer.setVisibility(View.VISIBLE);
            }

            if (activity.getActionBar() != null){
                activity.getActionBar().hide();
            }

            // Set the fullscreen button to minimize icon
            Log.d(TAG, "mFullScreenIcon: " + fullscreenIcon);
            if (fullscreenIcon != null) {
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, IconResources.fullscreenExitIcon));
            }

            // Recorded only after all layout changes succeed; the window flag is set last.
            this.fullscreenState = true;
            setFullscreenFlag(true, activity);
        } catch (Exception e) {
            Log.e(TAG, "Exception in openFullscreenDialog with message: " + e.getMessage());
            AnalyticsLogger.getInstance().logError(contentId, "openFullscreenDialog", e.getLocalizedMessage(),1);
            reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * isPaused is set even when no player exists. The connectivity listener is unregistered, so
     * network changes go unobserved until resumePlayer registers it again. In PiP, audio focus and
     * the audio manager are kept; otherwise focus is abandoned and the manager cleared.
     */
    public void pausePlayer(){
        try{
            this.isPaused = true;
            if(this.exoPlayer != null && this.context != null && this.playerView != null){
                this.playerView.onPause();
                this.exoPlayer.setPlayWhenReady(false);
                CastConnectionManager.getInstance(this.context).unregister();
                this.stopPolling();

                if(this.audioManager != null && !isInPip){
                    audioManager.abandonAudioFocus(focusListener);
                    audioManager = null;
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "pausePlayer", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the context is non-null and sets it to null at the end, so a second call,
     * and later calls to pause, resume or toggle, do nothing. Track parameters are saved first
     * because trackSelector is cleared further down. Failures are logged to analytics and end the
     * remaining steps.
     */
    public void release(){
        Log.d(TAG, "inside release");
        try {
           if( this.context != null){
                PlaybackConfig.playerReleased = true;
                isReleased = false;

                this.saveTrackParameters();

                if(this.audioManager != null){
                    this.audioManager.abandonAudioFocus(focusListener);
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    isLoadingVisible = false;
                }

                try {
                    if (interstitialAd != null) {
                        loadMedia(contentId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // retryLoad clears waitingForLoad before loading. stop(true) then resets the
                // player, and the stored positions are zeroed before the player is released and
                // the static reference cleared.
                if (exoPlayer != null) {
                    this.retryLoad();

                    try {
                        if (interstitialAd != null && !isInPip) {
                            if (interstitialAd.isLoaded()) {
                                loadMedia(contentId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    exoPlayer.stop(true);
                    pauseStartTime = 0;
                    resumePosition = 0;

                    if (imaAdsLoader != null) {
                        imaAdsLoader.release();
                    }

                    exoPlayer.release();

                    exoPlayer = null;
                    trackSelector = null;
                }

                this.stopPolling();
                // Unregisters connectivity and removes the route callback, so no later event
                // reaches this released instance.
                CastConnectionManager.getInstance(this.context).unregister();

                if (mediaRouter != null) {
                    mediaRouter.removeCallback(routeCallback);
                }

                if (mediaSession != null) {
                    mediaSession.release();
                }

                if (controller != null) {
                    controller.execute();
                    controller = null;
                }

                if (imaAdsLoader != null) {
                    imaAdsLoader.setPlayer(null);
                    imaAdsLoader.release();
                }

                if (this.context != null) {
                    this.context = null;
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "release", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * The connectivity listener is registered again first, because pausePlayer unregistered it.
     * For live content, the seek to the default position runs after play is requested.
     */
    public void resumePlayer(){
        try{
            this.isPaused = false;
            this.pipDisabled = false;
            if(this.exoPlayer != null && this.context != null && this.playerView != null){
                registerCastListener();
                this.playerView.onResume();
                this.exoPlayer.setPlayWhenReady(true);

                this.requestAudioFocus(this.context);

                // Media is loaded again only when the adsLoaded flag is set.
                if(adsLoaded){
                    loadMedia(contentId);
                }

                if (exoPlayer.isCurrentWindowLive()) {
                    exoPlayer.seekToDefaultPosition();
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "resumePlayer", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * Writes a static field, so the last listener set by any instance receives events for all of
     * them.
     */
    public void setFullscreenListener(FullscreenListener listener) {
        PlayerManager.fullscreenListener = listener;
    }

    /**
     * When the playerView field is null, it falls back to the view passed in. Rotation to portrait
     * and the layout swap happen only from landscape, and the swap needs a fullscreen listener.
     * Both views are restored through ScreenUtils, and the system UI flags are reduced to
     * LAYOUT_STABLE, clearing the immersive flags that hideSystemUi sets.
     */
    public void closeFullscreen(Context context, PlayerView playerView, FrameLayout overlayContainer) {
        try {
            // Returns early when fullscreen is disabled.
            if (isFullscreenDisabled) {
                return; // Exit if fullscreen is disabled
            }

            Log.d(TAG, "inside closeFullscreenDialog");
            Activity activity = (Activity) context;

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (getFullscreenListener() != null) {
                    this.getFullscreenListener().onFullscreenClosed();

                    if (this.playerView == null) this.playerView = playerView;

                    if (fullscreenLayout != null) {
                        // Padding is reset only when a fullscreen layout exists, since that is the
                        // only case where it is hidden here.
                        this.playerView.setPadding(0, 0, 0, 0);
                        fullscreenLayout.setVisibility(View.GONE);
                    }
                    if (portraitLayout != null) portraitLayout.setVisibility(View.VISIBLE);
                    if (landscapeLayout != null) landscapeLayout.setVisibility(View.VISIBLE);
                }
            }

            if (this.playerView == null) this.playerView = playerView;
            ScreenUtils.restoreLayout(this.playerView);
            ScreenUtils.restoreLayout(overlayContainer);

            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (activity.getActionBar() != null) activity.getActionBar().show();

            // Cleared before the icon change and the window flag, so a failure in either still
            // leaves the state as closed.
            this.fullscreenState = false;

            if (fullscreenIcon != null) {
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, IconResources.fullscreenEnterIcon));
            }
            setFullscreenFlag(false, activity);

        } catch (Exception e) {
            Log.e(TAG, "Exception in closeFullscreenDialog with message: " + e.getMessage());
            AnalyticsLogger.getInstance().logError(this.contentId, "closeFullscreenDialog", e.getLocalizedMessage(),1);
            reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Only routes that support remote playback are tracked. On unselect, the remote client is
     * released and the route is cleared.
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(TAG, "onRouteSelected: route=" + info);
            try {
                // The route is stored in the static field, so it is visible to every instance.
                if (info.supportsControlCategory(CATEGORY_REMOTE_PLAYBACK)) {
                    castRoute = info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info, int reason) {
            Log.d(TAG, "onRouteUnselected: route=" + info);
            try {
                if (info.supportsControlCategory(CATEGORY_REMOTE_PLAYBACK)) {
                    // The remote client is released only while a route is stored; the route is
                    // cleared in either case.
                    if(castRoute != null && remoteClient != null){
                        remoteClient.release();
                        remoteClient = null;
                    }
                    castRoute = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each player event override here only calls the interface default, so player events,
     * including errors, cause no action in this class until handling is added.
     */
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(@Player.State int state) {
        Player.EventListener.super.onPlaybackStateChanged(state);
    }

    /**
     * Playback errors do not reach showError or the analytics logger from here.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    // SessionAvailabilityListener methods

    @Override
    public void onCastSessionAvailable() {
        try {
            if(controlsEnabled){
                loadMedia(contentId);
            }

            if(mediaRouteButton != null){
                mediaRouteButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "onCastSessionAvailable", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the context is non-null. A live session logs one cast-end event and clears
     * isLive, so a repeated callback does not log again. The cast views are used without null
     * checks; any exception is printed, and in every case the finally block releases the cast
     * player and ends the session.
     */
    @Override
    public void onCastSessionUnavailable() {
        try {
            if(this.context != null){
                if (isLive) {
                    AnalyticsLogger.getInstance().logEvent(this.contentId + " - LIVE", "cast play end", "", 1);
                    isLive = false;
                }

                castLayout.setVisibility(View.VISIBLE);

                castOverlay.setVisibility(View.VISIBLE);

                loadMedia(contentId);
                loadMedia(contentId);
                castIcon.setVisibility(View.GONE);

                // isLoadingVisible is set even when no spinner exists.
                isLoadingVisible = true;

                if(loadingView != null){
                    loadingView.setVisibility(View.VISIBLE);
                    isLoadingVisible = true;
                }

                isReleased = false;

                loadMedia(contentId);
                loadMedia(contentId);
                loadMedia(contentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseCast();
        }
    }

    /**
     * Returns false when PiP has been disabled here, and false below Android N. On N and N_MR1 it
     * returns true without any check. From O onward it checks the picture-in-picture app op for
     * this process's uid, with tag passed as the package name, and any result other than
     * MODE_ALLOWED gives false. Exceptions also give false.
     */
    public Boolean isPipSupported(Context context, String tag){
        try {
            if(pipDisabled){
                return false;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.N) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (sdkInt >= Build.VERSION_CODES.O) {
                    return appOpsManager.checkOpNoThrow(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                            android.os.Process.myUid(),
                            tag
                    )
                            == AppOpsManager.MODE_ALLOWED;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Instance field, set to false at construction and reset by the constructor and resumePlayer;
     * isPipSupported reads it.
     */
    private boolean pipDisabled = false;

    /**
     * Does nothing without a player view and context. Both isUsable branches make the same calls,
     * so only isNeedFullscreen decides the outcome. Opening applies ratio 2, the full screen
     * height; closing applies ratio 0, 32% of the height. The ratio is applied after the open or
     * close call.
     */
    public void toggleFullscreen(boolean isNeedFullscreen, boolean isUsable) {
        try {
            if (this.playerView != null && this.context != null) {
                FrameLayout overlayContainer = this.playerView.getOverlayFrameLayout();

                if (!isUsable) {
                    if (isNeedFullscreen) {
                        this.openFullscreen(this.context, overlayContainer);
                        this.applyHeightRatio(2);
                    } else {
                        this.closeFullscreen(this.context, this.playerView, overlayContainer);
                        this.applyHeightRatio(0);
                    }
                } else {
                    if (isNeedFullscreen) {
                        this.openFullscreen(this.context, overlayContainer);
                        this.applyHeightRatio(2);
                    } else {
                        this.closeFullscreen(this.context, this.playerView, overlayContainer);
                        this.applyHeightRatio(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPipModeChanged(Boolean isInPipMode) {
        try {
            // Stores the new mode in isInPip, which pausePlayer and release read, and keeps a
            // local copy for the checks below.
            boolean isPipMode = isInPip  = isInPipMode;
            if(this.context != null && this.playerView != null){

                if (this.exoPlayer != null) {
                    if (isPipMode) {
                        this.loadMedia(contentId);
                    }

                    // On leaving PiP, media is loaded again and the controller is turned back on
                    // only when controls are enabled.
                    if (!isInPip) {
                        loadMedia(this.contentId);

                        if(controlsEnabled){
                            playerView.setUseController(true);
                        }

                    }
                }

                // The media route button is hidden only when a controller exists and controls are
                // disabled.
                if (controller != null) {
                    if(mediaRouteButton != null && !controlsEnabled){
                        mediaRouteButton.setVisibility(View.GONE);
                    }
                }

                // In PiP, the stored layout params fill the parent. On leaving, the height depends
                // on fullscreenPreferred: 86% plus immersive mode, or 32%. For a 2000 px screen
                // that is 1720 or 640 px, with width set to WRAP_CONTENT. Failures are logged to
                // analytics.
                if(isPipMode){
                    if(this.playerLayoutParams != null){
                        this.playerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        this.playerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                } else{
                    if(this.playerLayoutParams != null){
                        if (this.fullscreenPreferred) {
                            this.playerLayoutParams.height = (int)  (getScreenHeight((Activity) context) * 0.86);
                            this.hideSystemUi();
                        } else {
                            this.playerLayoutParams.height = (int)  (getScreenHeight((Activity) context) * 0.32);
                        }
                        this.playerLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logError(this.contentId, "isPlayerInPipMode", e.getLocalizedMessage(),1);
            e.printStackTrace();
        }
    }
}

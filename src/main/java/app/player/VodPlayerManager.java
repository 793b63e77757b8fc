/*
 * Manages on-demand video playback on a local SimpleExoPlayer and on a Cast receiver. When a cast
 * session starts or ends, it moves the play list, current index and resume position between the
 * two players. The constructor stores the context, view and VODModel list, then either starts
 * config loading or calls initPlayerManager. It also registers a connectivity listener whose
 * callbacks tear down or rebuild the local player. The static fields player, castPlayer and
 * remoteRoute are shared by every instance. pausePlayback, resumePlayback and releasePlayer are
 * the public lifecycle entry points; releasePlayer nulls context, after which the methods guarded
 * by a context check skip their work.
 */
package app.player;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RemotePlaybackClient;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.vidgyor.model.VODModel;
import com.vidgyor.screen_handler.UpdateServices;

import config.PlaybackConfig;
import ui.IconResources;
import ui.ScreenUtils;
import analytics.AnalyticsLogger;
import media.MediaEntry;
import media.QueueItemBuilder;
import loader.LoadResult;
import network.CastConnectionManager;
import session.SessionState;

import java.util.ArrayList;
import java.util.List;

public class VodPlayerManager implements Player.EventListener, SessionAvailabilityListener {

   /**
    * Static, so all instances share one cast player. It receives the built queue in
    * onCastSessionAvailable and supplies the resume point in onCastSessionUnavailable.
    */
   public static CastPlayer castPlayer;
   /**
    * Non-null only while a selected route supports the remote playback control category;
    * onRouteUnselected clears it.
    */
   private static MediaRouter.RouteInfo remoteRoute;
   private static final String TAG = VodPlayerManager.class.getSimpleName() + "PD--";
   /**
    * Local player, static and so shared across instances. resetPlayer and releasePlayer release it
    * and set it to null, so every use in this class checks it for null first.
    */
   private static SimpleExoPlayer player;
   /**
    * Tracks route selection. Only routes that support remote playback change remoteRoute, and any
    * exception is printed instead of being propagated; releasePlayer removes this callback.
    */
   private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
      @Override
      public void onRouteSelected(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
         Log.d(TAG, "onRouteSelected: route=" + route);
         try {
            // A selected route without the remote playback category leaves remoteRoute as it was.
            if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
               remoteRoute = route;

            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      @Override
      public void onRouteUnselected(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route, int reason) {
         Log.d(TAG, "onRouteUnselected: route=" + route);
         try {
            if (route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)) {
               // The client of the route being left is released and cleared before the route field
               // is cleared.
               if (remoteRoute != null && remotePlaybackClient != null) {
                  remotePlaybackClient.release();
                  remotePlaybackClient = null;
               }
               remoteRoute = null;

            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   };
   /**
    * Index into mediaItems of the item being played, starting at 0. It is the start index of the
    * cast queue, picks the title logged in analytics, and is taken from the cast player when
    * casting ends.
    */
   private int currentIndex = 0;
   private boolean autoStart = true;
   /**
    * Position in milliseconds carried across player teardown. It is captured when connectivity
    * drops and when casting starts, and taken from the cast player when casting ends.
    */
   private long resumePosition = 0;
   private DefaultTrackSelector.Parameters trackParameters;
   private Context context;
   /**
    * Raw list whose elements are cast to VODModel on every read.
    */
   private ArrayList mediaItems;
   /**
    * Size of mediaItems taken at construction; later it is only logged.
    */
   private int itemCount = 0;
   private PlayerView playerView;
   private String contentId;
   /**
    * When true, pausePlayback keeps audio focus and releasePlayer skips the interstitial branch;
    * setPipMode sets it.
    */
   private boolean pipMode;
   private MediaRouteButton castButton;
   private ImaAdsLoader adsLoader;
   private InterstitialAd interstitialAd;
   /**
    * Last known connectivity state, starting at true. Only a change from false to true triggers a
    * reload in onInternetConnectionChanged, and the error view's tap handler checks it before
    * retrying.
    */
   private boolean boolConnected = true;
   private TextView castStatusView;
   private ImageView thumbnail;
   private FrameLayout playerContainer;
   private TextView positionText;
   private DefaultTimeBar timeBar;
   private TextView durationText;
   private LinearLayout controlsLayout;
   private ImageView playButton;
   private ImageView pauseButton;
   private ImageView posterImage;
   private ProgressBar loadingBar;
   private ImageView fullscreenButton;
   private AudioManager mAudioManager;
   private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
   private DefaultTrackSelector trackSelector;
   private CastSession castSession;
   /**
    * Reset to false whenever the local player is torn down or is about to be reloaded.
    */
   private boolean prepared = false;
   private CastContext castContext;
   private QueueItemBuilder queueItemBuilder;
   private RelativeLayout topOverlay = null;
   private RelativeLayout middleOverlay = null;
   private RelativeLayout bottomOverlay = null;
   private Boolean isFullscreen = false;
   private RemotePlaybackClient remotePlaybackClient;
   private MediaRouter mediaRouter;
   private MediaSessionCompat mediaSession;
   /**
    * Set by pausePlayback and cleared by resumePlayback, so onCastSessionUnavailable can pause the
    * reloaded local player again.
    */
   private boolean paused;
   /**
    * onCastSessionAvailable only runs its body while this is false and sets it to true;
    * onCastSessionUnavailable clears it.
    */
   private boolean castActive = false;
   /**
    * Set when a cast session end has been handled, so a repeated unavailable callback is ignored;
    * cleared when a new session starts.
    */
   private boolean castSessionEnded = false;
   private boolean playing;
   /**
    * Created once by showError and afterwards only shown or hidden.
    */
   private TextView errorView;

   /**
    * Does nothing when ctx or onlinePlayerView is null. Otherwise it stores the inputs, releases
    * any cast player held by PlayerManager and starts UpdateServices. If the playback config is
    * not loaded yet it hands loading to PlaybackHelper; otherwise it initialises at once. Every
    * exception is printed and swallowed, so a failure part way leaves the object partly set up.
    */
   public VodPlayerManager(Context ctx,
                           String contentId,
                           PlayerView onlinePlayerView,
                           ArrayList testMediaItems) {
      try {

         if (ctx != null && onlinePlayerView != null) {

            if (null != this.mediaItems && !this.mediaItems.isEmpty()) {
               this.mediaItems.clear();
            }
            context = ctx;
            playerView = onlinePlayerView;
            mediaItems = testMediaItems;
            this.contentId = contentId;
            prepared = false;
            // Resets the shared started flag for this new instance.
            PlaybackConfig.isPlayerStarted = false;

            if (PlayerManager.castPlayer != null) {
               PlayerManager.castPlayer.release();
            }

            pipMode = false;
            // A null testMediaItems throws here. The outer catch absorbs it, so the constructor
            // returns before config loading and network registration.
            itemCount = mediaItems.size();

            try {
               // Caught on its own so that a failure to start the service does not skip config
               // loading below.
               ctx.startService(new Intent(ctx, UpdateServices.class));
            } catch (Exception e) {
               e.printStackTrace();
            }

            // With no config yet, loading goes to PlaybackHelper with an MraidWebViewClient bound
            // to this manager, instead of initialising here.
            if (!PlaybackConfig.configLoaded){
               PlaybackHelper.loadConfig(ctx, this.contentId);
               PlaybackHelper.setListener(new MraidWebViewClient(this));
            } else {
               Log.d(TAG, "call initPlayerManager from else.");

               this.initPlayerManager(this.contentId);

            }

            // Registered after the fields are assigned, because the callback reads context,
            // playerView and contentId.
            registerNetworkListener();


         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Reloads by calling initPlayerManager for the stored contentId and prints any exception.
    */
   private void reloadPlayer(final boolean b) {
      try {
         initPlayerManager(contentId);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Connectivity callback from CastConnectionManager. On loss it records the position, tears down
    * the local player and shows the error view. On regain it hides the error view and, only if the
    * previous state was disconnected, reloads the config or the player.
    */
   private void onInternetConnectionChanged(int old_state, boolean connected, boolean sync) {
      try {
         Log.d(TAG, "call autoPlayOnInternetConnection.");

         if (context != null && playerView != null) {

            if (connected) {

               if (errorView != null) {
                  errorView.setVisibility(View.GONE);
               }

               // Repeated connected callbacks while already connected do nothing more than hide
               // the error view.
               if (!boolConnected) {

                  boolConnected = true;
                  if (!PlaybackConfig.configLoaded){
                     PlaybackHelper.loadConfig(context, contentId);
                     PlaybackHelper.setListener(new MraidWebViewClient(this));
                  } else {
                     Log.d(TAG, "call initPlayerManager from else.");

                     try {
                        // The poster and cast status views are removed before the reload so they
                        // do not cover the new player.
                        removeExtraViews();
                        reloadPlayer(false);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

               }

            } else {
               boolConnected = false;
               // The position is saved before resetPlayer nulls the player, so a later reload or
               // cast can resume from it.
               if (player != null)
                  resumePosition = player.getCurrentPosition();

               resetPlayer();
               // The first loss builds the view through showError; later losses only make it
               // visible again.
               if (errorView != null){
                  errorView.setVisibility(View.VISIBLE);
               } else {
                  showError(context, playerView);
               }
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Only logs an analytics event tagged with the content id.
    */
   private void onCastClicked(View view) {

      AnalyticsLogger.
              getInstance().
              logEvent(contentId + " - VOD", "cast clicked", "", 1);
   }

   /**
    * Starts the remote player from the custom play button and swaps the button pair so only pause
    * shows.
    */
   private void onPlayClicked(View view) {
      pauseButton.setVisibility(View.VISIBLE);
      playButton.setVisibility(View.GONE);
      castPlayer.setPlayWhenReady(true);
   }

   /**
    * Pauses the remote player and swaps the button pair so only play shows.
    */
   private void onPauseClicked(View view) {
      pauseButton.setVisibility(View.GONE);
      playButton.setVisibility(View.VISIBLE);
      castPlayer.setPlayWhenReady(false);
   }

   private void onPlayerViewClicked(View view) {
      playerView.showController();
   }

   /**
    * Shows the cast button once any device is available; this method never hides it.
    */
   private void onCastStateChanged(int state) {
      if (state != CastState.NO_DEVICES_AVAILABLE) {
         if (castButton != null) {
            castButton.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Each removal has its own guard, so a failure with the poster does not leave the cast status
    * view in place. castStatusView is nulled so the next cast session builds a fresh one, while
    * posterImage keeps its reference.
    */
   private void removeExtraViews() {
      Log.d(TAG, "removeExtraView");
      try {
         if (posterImage != null) {
            playerView.removeView(posterImage);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (loadingBar != null) {
         loadingBar.setVisibility(View.GONE);
      }

      try {
         if (castStatusView != null) {
            playerView.removeView(castStatusView);
            castStatusView = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Releases the ad loader before the player. stop(true) also clears the player's playlist and
    * position, then the static player is released and nulled and prepared is cleared. It does
    * nothing when there is no player.
    */
   private void resetPlayer() {
      try {
         Log.d(TAG, "inside reset");

         if (player != null) {
            Log.d(TAG, "inside reset not null");
            if (adsLoader != null) {
               adsLoader.release();
            }

            player.stop(true);
            player.release();
            prepared = false;
            player = null;

         }
      } catch (Exception e) {
         e.printStackTrace();
      }


   }

   private void handleError(Exception e) {
      clearSession();
      e.printStackTrace();
   }

   /**
    * Sets or clears only the FLAG_FULLSCREEN bit, with OR or AND-NOT, so other window flags are
    * kept; the attributes are then applied again.
    */
   private void setFullscreenFlag(boolean fullscreen, Activity activity) {
      try {
         Log.d(TAG, "inside setFullscreen");

         WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
         if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
         } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
         }
         activity.getWindow().setAttributes(attrs);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds a full-size black overlay with centred retry text, adds it to the player view and
    * hides the loading bar. A tap retries only while boolConnected is true; otherwise a toast asks
    * the user to check the network.
    */
   private void showError(final Context ctx, final PlayerView onlinePlayerView) {
      Log.d(TAG, "inside showError");
      if (ctx != null) {
         try {
            errorView = new TextView(ctx);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT

            );
            errorView.setLayoutParams(params);
            errorView.setPadding(4, 4, 4, 4);
            errorView.setBackgroundColor(0xFF000000);
            errorView.setTextColor(0xFFFFFFFF);
            errorView.setGravity(Gravity.CENTER);
            initPlayerManager(contentId);
            errorView.setText("Some error occurs!! Please try again");
            onlinePlayerView.addView(errorView);
            if (loadingBar != null)
               loadingBar.setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  try {
                     if (boolConnected) {
                        removeExtraViews();
                        prepared = false;
                        reloadPlayer(false);
                        errorView.setVisibility(View.GONE);
                     } else {
                        Toast.makeText(ctx, "Check Network Connection!!", Toast.LENGTH_SHORT).show();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Keeps the track selector's current parameters beyond the player; releasePlayer calls it just
    * before releasing the player.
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
    * Turns each VODModel into a MediaEntry and picks the MIME type from the URL: HLS gets the M3U8
    * type, any other inferred type gets MP4. For example, a URL ending in .m3u8 is inferred as
    * HLS, and one ending in .mp4 falls to MP4. An exception stops the loop, but the entries built
    * so far are still returned.
    */
   private ArrayList buildMediaItems(ArrayList mediaItems) {
      ArrayList localList = new ArrayList();
      localList.clear();
      String mimType = "video/mp4";
      Log.d(TAG, "AllMediaItems sizeOfList " + itemCount);
      try {
         for (int index = 0; index < mediaItems.size(); index++) {
            @C.ContentType int type = Util.inferContentType(Uri.parse(((VODModel) mediaItems.get(index)).getUrl()));
            mimType = type == C.TYPE_HLS ? MimeTypes.APPLICATION_M3U8 : MimeTypes.VIDEO_MP4;
            localList.add(new MediaEntry.Builder()
                    .setUri(Uri.parse(((VODModel) mediaItems.get(index)).getUrl()))
                    .setTitle(((VODModel) mediaItems.get(index)).getTitle())
                    .setMimeType(mimType).build());
            Log.d(TAG, "AllMediaItems inside " + ((VODModel) mediaItems.get(index)).getUrl());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return localList;
   }

   /**
    * First pauses if the device is in a call, in communication or ringing, then still requests
    * permanent music focus with a new listener. The listener resumes on gain and pauses on every
    * kind of loss.
    */
   private void requestAudioFocus() {
      try {
         if (null != context) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (null != mAudioManager) {
               // Because the mode is checked here, playback that resumePlayback starts during a
               // call is paused again at once.
               if (AudioManager.MODE_IN_CALL == mAudioManager.getMode()) {
                  if (player != null) {
                     pausePlayback();
                  }
               } else if (AudioManager.MODE_IN_COMMUNICATION == mAudioManager.getMode()) {
                  if (player != null) {
                     pausePlayback();
                  }
               } else if (AudioManager.MODE_RINGTONE == mAudioManager.getMode()) {
                  if (player != null) {
                     pausePlayback();
                  }
               }

               if (null != mAudioManager) {
                  // The listener is stored so pausePlayback and releasePlayer can later abandon
                  // focus with the same instance.
                  mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                     public void onAudioFocusChange(int focusChange) {
                        try {
                           switch (focusChange) {
                              case AudioManager.AUDIOFOCUS_GAIN:
                                 Log.d(TAG, "AUDIOFOCUS_GAIN");
                                 if (player != null)
                                    resumePlayback();
                                 mAudioFocusListener = this;
                                 break;

                              case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                 Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                                 mAudioFocusListener = this;
                                 if (player != null) {
                                    pausePlayback();
                                 }
                                 break;

                              // Ducking is handled like a transient loss: playback pauses instead
                              // of lowering the volume.
                              case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                 Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                                 mAudioFocusListener = this;
                                 if (player != null) {
                                    pausePlayback();
                                 }
                                 break;

                              case AudioManager.AUDIOFOCUS_LOSS:
                                 Log.d(TAG, "AUDIOFOCUS_LOSS");

                                 if (null != mAudioManager) {
                                    // On permanent loss focus is abandoned, so it comes back only
                                    // through a new requestAudioFocus call, such as the one from
                                    // resumePlayback.
                                    mAudioManager.abandonAudioFocus(this);
                                 }
                                 mAudioFocusListener = this;
                                 if (player != null) {
                                    pausePlayback();
                                 }
                                 break;

                              default:
                                 Log.d(TAG, "default");
                                 mAudioFocusListener = this;
                                 break;
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  };
                  // Uses the stream-based request form with the music stream and a permanent-gain
                  // hint.
                  mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
                  );
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Each call registers a new lambda with the CastConnectionManager singleton. pausePlayback and
    * releasePlayer unregister it, and resumePlayback registers it again.
    */
   private void registerNetworkListener() {

      CastConnectionManager.getInstance(context).register((int old_state, boolean connected, boolean sync)
              -> onInternetConnectionChanged(old_state, connected, sync));

   }

   private synchronized SessionState clearSession() {

      return null;
   }

   /**
    * Looks up the inventory config for inventoryId and passes it to m_2.a, printing any exception;
    * the return value is always null.
    */
   private LoadResult initPlayerManager(String inventoryId) {

      try {
         com.airbnb.epoxy.m_2.a(PlaybackConfig.inventoryConfigs.get(inventoryId));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Below Android N it returns false, and from N up to just before O it returns true without
    * checking. On O and above it asks AppOpsManager whether the picture-in-picture op is
    * MODE_ALLOWED for this uid and packageName. For example, SDK 25 gives true and SDK 23 gives
    * false; any exception also gives false.
    */
   public Boolean isPictureInPictureAllowed(Context context, String packageName) {

      try {
         int currentPictureInPictureVersion = Build.VERSION.SDK_INT;
         if (currentPictureInPictureVersion >= Build.VERSION_CODES.N) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return (currentPictureInPictureVersion >= Build.VERSION_CODES.O
                    ? appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    packageName) == AppOpsManager.MODE_ALLOWED
                    : true);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Sets paused even when nothing else happens, so the pause is still reapplied when casting
    * ends. With a player present it pauses the view and the player, unregisters the connectivity
    * listener and, outside picture-in-picture, abandons audio focus and drops the AudioManager.
    */
   public void pausePlayback() {

      try {
         paused = true;
         if (null != context) {
            if (playerView != null && player != null) {
               playerView.onPause();
               player.setPlayWhenReady(false);
               CastConnectionManager.getInstance(context).unregister();

               // In picture-in-picture, focus is kept for the playback that continues in the
               // floating window.
               if (null != mAudioManager && !pipMode) {
                  mAudioManager.abandonAudioFocus(mAudioFocusListener);
                  mAudioManager = null;
               }
            }
         }
      } catch (Exception e) {

         e.printStackTrace();
      }
   }

   /**
    * The analytics events are logged before the player is released; they read the duration of the
    * player and the title and id of mediaItems at currentIndex.
    */
   public void releasePlayer() {

      try {
         if (null != context) {
            if (player != null) {
               try {
                  // An interstitial that is loaded while not in picture-in-picture causes an
                  // initPlayerManager call before teardown.
                  if (null != interstitialAd) {
                     if (!pipMode && interstitialAd.isLoaded()) {
                        initPlayerManager(contentId);
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               // Saved while the player still exists, just before it is released.
               saveTrackParameters();
               AnalyticsLogger.
                       getInstance().
                       logEvent(contentId + " - VOD", "video play duration",
                               "" + (((VODModel) mediaItems.get(currentIndex)).getTitle()),
                               player.getDuration());
               AnalyticsLogger.
                       getInstance().
                       logEvent(contentId + " - VOD", "video play duration id",
                               "" + ((VODModel) mediaItems.get(currentIndex)).getId(),
                               player.getDuration());
               player.release();
               player = null;
               playing = false;
            }
            // Focus is abandoned here whatever pipMode is, unlike in pausePlayback.
            if (null != mAudioManager) {
               mAudioManager.abandonAudioFocus(mAudioFocusListener);
            }
            CastConnectionManager.getInstance(context).unregister();

            if (null != mediaRouter) {
               mediaRouter.removeCallback(routeCallback);
            }

            if (null != mediaSession) {
               mediaSession.release();
            }
            if (adsLoader != null) {
               adsLoader.setPlayer(null);
               adsLoader.release();
            }
            // Nulling context makes later calls to pausePlayback, resumePlayback and releasePlayer
            // skip their work.
            if (null != context) {
               context = null;
            }
         }
      } catch (Exception e) {

         e.printStackTrace();
      }
   }

   /**
    * Clears paused. With a player present it resumes the view, registers the connectivity listener
    * again, starts playback and requests audio focus, which may pause again during a call.
    */
   public void resumePlayback() {
      try {
         paused = false;
         if (null != context) {
            if (playerView != null && player != null) {
               playerView.onResume();
               registerNetworkListener();
               player.setPlayWhenReady(true);
               requestAudioFocus();
            }
         }
      } catch (Exception e) {

         e.printStackTrace();
      }
   }

   /**
    * Logs an analytics event with the current title only when entering picture-in-picture; leaving
    * it only updates the flag.
    */
   public void setPipMode(boolean value) {
      try {
         pipMode = value;
         if (pipMode)
            AnalyticsLogger.
                    getInstance().
                    logEvent(contentId + " - VOD", "pip mode",
                            "" + (((VODModel) mediaItems.get(currentIndex)).getTitle()),
                            1);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * This and every Player.EventListener override below only forward to the interface default, so
    * this class adds no handling of its own for those events.
    */
   @Override
   public void onAvailableCommandsChanged(Player.Commands availableCommands) {
      Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
   }

   /**
    * castActive lets this run once per session. It sets up the cast button, turns mediaItems into
    * cast queue items and captures the local position. It then loads the queue into castPlayer
    * from currentIndex at that position with repeat off, switches the UI to cast controls and
    * status text, and finally tears down the local player.
    */
   @Override
   public void onCastSessionAvailable() {
      try {
         if (!castActive) {
            playerView.setUseController(true);

            playerView.showController();

            // The button setup and listeners are attached only when a button view exists, and each
            // session adds another cast state listener.
            if (castButton != null) {
               CastButtonFactory.setUpMediaRouteButton(context, castButton);
               if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                  castButton.setVisibility(View.VISIBLE);
               }

               castContext.addCastStateListener((int state) -> onCastStateChanged(state));
               castButton.setOnClickListener(view -> onCastClicked(view));
            }
            ArrayList builtMediaItems = buildMediaItems(mediaItems);
            // The flags change before the queue loads, so if anything below throws, castActive
            // stays true and a repeated available callback is skipped.
            castSessionEnded = false;
            castActive = true;

            int localSize = builtMediaItems.size();
            MediaQueueItem[] mediaItem = new MediaQueueItem[localSize];
            Log.d(TAG, "" + localSize);
            for (int i = 0; i < localSize; i++) {
               mediaItem[i] = queueItemBuilder.toQueueItem((MediaEntry) builtMediaItems.get(i));
               Log.d(TAG, "" + builtMediaItems.get(i));
            }
            // Read before resetPlayer releases the local player. Without a player, the earlier
            // saved resumePosition is used, such as one captured when connectivity dropped.
            if (player != null) {
               resumePosition = player.getCurrentPosition();
            }

            // Load items into the player.
            castPlayer.loadItems(mediaItem, currentIndex, resumePosition, Player.REPEAT_MODE_OFF);

            AnalyticsLogger.
                    getInstance().
                    logEvent(contentId + " - VOD", "cast play",
                            "",
                            1);
            if (loadingBar != null)
               loadingBar.setVisibility(View.GONE);
            // Built once per session; removeExtraViews nulls it, so the next session creates a new
            // view with the current device name.
            if (castStatusView == null) {
               castStatusView = new TextView(context);
               // The height of 72 is in pixels, since LayoutParams take raw pixel sizes.
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                       ViewGroup.LayoutParams.MATCH_PARENT,
                       72
               );
               castStatusView.setLayoutParams(params);
               castStatusView.setPadding(4, 4, 4, 4);
               castStatusView.setBackgroundColor(0xFF000000);
               castStatusView.setTextColor(0xFFFFFFFF);
               castStatusView.setGravity(Gravity.CENTER);
               castSession = castContext.getSessionManager().getCurrentCastSession();
               castStatusView.setText("Playing on " + castSession.getCastDevice().getFriendlyName());
               playerView.addView(castStatusView);
            }
            if (playerView.isControllerVisible())
               playerView.showController();
            controlsLayout.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            playButton.setOnClickListener(v -> onPlayClicked(v));
            pauseButton.setOnClickListener(v -> onPauseClicked(v));
            castStatusView.setOnClickListener((View view) -> onPlayerViewClicked(view));
            // Hides the local container, thumbnail and progress widgets; INVISIBLE keeps the
            // layout space of the time row.
            playerContainer.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
            positionText.setVisibility(View.INVISIBLE);
            timeBar.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
            // The local player is released last, after its position was captured and the cast
            // queue loaded.
            resetPlayer();
            clearSession();

         }
      } catch (Exception e) {
         e.printStackTrace();
      }


   }

   /**
    * Restores the local UI and player once per session end; it needs castSessionEnded to be false
    * and context to be non-null. The cast player's index and position are adopted only when both
    * are non-zero: index 2 at 30000 ms is taken, but index 0 at 30000 ms, or index 3 at 0, keeps
    * the earlier values.
    */
   @Override
   public void onCastSessionUnavailable() {
      try {
         if (context != null && !castSessionEnded) {
            controlsLayout.setVisibility(View.VISIBLE);

            AnalyticsLogger.
                    getInstance().
                    logEvent(contentId + " - VOD", "cast play end",
                            "",
                            1);
            playerContainer.setVisibility(View.VISIBLE);
            initPlayerManager(contentId);
            thumbnail.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            timeBar.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            // Both checks must pass, so resuming a later item at its very start falls back to the
            // stored index and position.
            if (castPlayer.getCurrentPosition() != 0 && castPlayer.getCurrentWindowIndex() != 0) {
               currentIndex = castPlayer.getCurrentWindowIndex();
               resumePosition = castPlayer.getCurrentPosition();
            }
            removeExtraViews();
            prepared = false;
            reloadPlayer(false);
            // A pause made before or during casting is applied again to the reloaded player.
            if (paused) {
               pausePlayback();
            }
            // Marking the end and clearing castActive lets the next available callback start a new
            // session.
            castSessionEnded = true;
            castActive = false;
            clearSession();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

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
   public void onIsPlayingChanged(boolean isPlaying) {
      Player.EventListener.super.onIsPlayingChanged(isPlaying);
   }

   @Override
   public void onLoadingChanged(boolean isLoading) {
      Player.EventListener.super.onLoadingChanged(isLoading);
   }

   @Override
   public void onMediaItemTransition(MediaItem mediaItem, int reason) {
      Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
   }

   @Override
   public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
      Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
   }

   @Override
   public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
   }

   @Override
   public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
   }

   @Override
   public void onPlaybackStateChanged(int state) {
      Player.EventListener.super.onPlaybackStateChanged(state);
   }

   @Override
   public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
      Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
   }

   /**
    * Player errors get only the interface default here; the error overlay comes from the
    * connectivity path through showError.
    */
   @Override
   public void onPlayerError(ExoPlaybackException error) {
      Player.EventListener.super.onPlayerError(error);
   }

   @Override
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
   }

   @Override
   public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
      Player.EventListener.super.onPositionDiscontinuity(reason);
   }

   @Override
   public void onRepeatModeChanged(int repeatMode) {
      Player.EventListener.super.onRepeatModeChanged(repeatMode);
   }

   @Override
   public void onSeekProcessed() {
      Player.EventListener.super.onSeekProcessed();
   }

   @Override
   public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
      Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
   }

   @Override
   public void onStaticMetadataChanged(List<Metadata> metadataList) {
      Player.EventListener.super.onStaticMetadataChanged(metadataList);
   }

   @Override
   public void onTimelineChanged(Timeline timeline, @Player.TimelineChangeReason int reason) {
      Player.EventListener.super.onTimelineChanged(timeline, reason);
   }

   @Override
   public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
   }


   /**
    * Returns to portrait when in landscape, detaches the player view and controller from their
    * parents, shows the action bar, resets the fullscreen icon and clears the window fullscreen
    * flag. context must be an Activity; otherwise the cast fails, and the catch logs the message
    * and calls handleError.
    */
   public void closeFullscreen(final Context context, PlayerView onlinePlayerView, final FrameLayout onlineControllerView) {
      try {
         Log.d(TAG, "inside closeFullscreenDialog");
         Activity activity = (Activity) context;
         int orientation = activity.getResources().getConfiguration().orientation;
         if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            clearSession();
         }

         // Uses the given view when this manager has none yet.
         if (playerView == null)
            playerView = onlinePlayerView;
         ScreenUtils.removeFromParent(playerView);
         ScreenUtils.removeFromParent(onlineControllerView);

         if (null != activity.getActionBar()) {
            activity.getActionBar().show();
         }
         isFullscreen = false;
         if (fullscreenButton != null)
            fullscreenButton.
                    setImageDrawable(ContextCompat.getDrawable(activity, IconResources.fullscreenOpenIcon));
         //set full screen flag
         setFullscreenFlag(false, activity);
      } catch (Exception e) {
         Log.e(TAG, "Exception in closeFullscreenDialog with message: " + e.getMessage());
         handleError(e);
         e.printStackTrace();
      }
   }

   /**
    * Overload that carries the old and new position info; it also only forwards to the interface
    * default.
    */
   @Override
   public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
   }

   /**
    * Overload with a manifest argument; it also only forwards to the interface default.
    */
   @Override
   public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
      Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
   }
}

/*
 * Plays a live TV stream in an ExoPlayer PlayerView, with optional IMA ads, a local comment list,
 * casting, picture-in-picture, and pausing for calls and network loss. init works out the stream
 * URL, either from a JSON API request or from intent extras and app configuration, and then calls
 * buildMediaSourceWithMediaItem, which builds a fresh player for that URL. The same builder is
 * called again from the error text, network reconnection, onRestart and onResume. releasePlayer
 * saves the position, tears the player down and nulls exoPlayer, which is the signal onResume uses
 * to rebuild. Fields such as videoUrl, videoUrlType, resumeOnReturn and restartTask carry state
 * between these callbacks.
 */
package com.ralvotor.whitelabel.video;

import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvSettingsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import comments.CommentAdapter;

import ads.BannerAdManager;

import network.RequestManager;

import java.util.ArrayList;
import java.util.List;

import settings.BaseActivity;

import org.json.JSONObject;

import logging.AppLog;

public class NativeVideoPlayActivity extends BaseActivity implements ConnectivityReceiver.NetworkChangeListener, AdErrorEvent.AdErrorListener {

    /**
     * Fires when the user navigates away, for example with Home. Picture-in-picture is entered
     * only above API 25, where PictureInPictureParams exists, and only when the device declares
     * the picture-in-picture feature. Default params are used.
     */
    @Override
    public void onUserLeaveHint() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    /**
     * Holds this same activity instance. It is used as the Context for helpers and as the receiver
     * of the getAdsLoader method reference.
     */
    private NativeVideoPlayActivity activityContext;
    /**
     * Backing list handed to CommentAdapter when the adapter is built. It starts empty, and
     * comments typed into the edit box are added through the adapter.
     */
    protected ArrayList comments = new ArrayList<>();
    /**
     * When true, finish() removes the whole task and relaunches MainActivityNewDesign instead of
     * finishing normally. onBackPress sets it when this activity is the task root, and leaving
     * picture-in-picture also sets it.
     */
    boolean restartTask = false;
    /**
     * Address of the stream to play. It starts from the "video_url" extra, which may be null, and
     * init may replace it from the API response or from configuration. It is parsed again on every
     * rebuild.
     */
    private String videoUrl = "";
    Bundle extras;


    private SimpleExoPlayer exoPlayer;
    private CastPlayer castPlayer;
    private CastContext castContext;
    private RelativeLayout videoLayout;
    /**
     * Saved playback position, clamped to zero or more. releasePlayer, onNetworkDisconnected and
     * the STATE_IDLE branch of the player listener all write it, together with currentWindowIndex.
     */
    private long contentPosition;
    private int currentWindowIndex;
    /**
     * Last known orientation. getOrientation writes it from the display size, and
     * onConfigurationChanged writes it from the new configuration.
     */
    int orientation;
    private ProgressBar progressBar;
    private RelativeLayout commentEditLayout;
    private ConnectivityReceiver connectivityReceiver;
    private RelativeLayout toolbarLayout;
    private ImageView backImage;
    private RelativeLayout adLayout;
    private RelativeLayout commentsLayout;
    private RecyclerView commentsRecycler;
    private CommentAdapter commentAdapter;
    private PlayerView playerView;
    private View controlsView;
    private DefaultControlDispatcher controlDispatcher;
    private ImageButton fullscreenButton;

    /**
     * Registered in onResume and removed in onPause, only on API 23 to 29. Ringing and off-hook
     * states pause playback. The idle state calls resume(), which starts playback whenever a
     * player exists and is not already set to play.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Incoming call: pause playback
                pause();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Not in call: resume playback
                resume();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                pause();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private TextView errorText;
    private Drawable pauseDrawable;
    /**
     * "native" (compared ignoring case) hides the share button. Any other value shows the share
     * button and makes onRestart pick fallbackUrl. The value can be overwritten by the
     * "video_url_type" extra or by a configuration type.
     */
    private String videoUrlType = "native";
    private ImageView shareImage;
    private TextView goLiveText;
    private View liveButton;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ImaSdkAdsConfig imaConfig;
    private ImageView reloadImage;
    private ImaAdsLoader adsLoader;
    private boolean pendingResume = false;
    private String fallbackUrl;
    /**
     * Every lifecycle call on this manager is guarded by a null check, so the screen works without
     * it.
     */
    private BannerAdManager bannerAdManager;
    /**
     * Set when the player reaches STATE_IDLE. onNetworkConnected rebuilds the player once and then
     * clears the flag.
     */
    private boolean resumeOnReturn = false;
    /**
     * Taken from the "CHANNEL_CODE" extra. When it is non-empty, "/code/" plus this value is
     * appended to the live TV API URL.
     */
    private String channelCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video_play);
        activityContext = NativeVideoPlayActivity.this;

        // Without a network the screen shows a toast and calls finish(). finish only schedules
        // teardown, so init() below still runs in this call. restartTask is still false here, so
        // the override takes the plain finish path.
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activityContext, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }
        init();

        // The analytics call is wrapped so that any failure is only printed and cannot stop the
        // screen from opening.
        try {
            AnalyticsTracker.getInstance(activityContext).trackScreenIfEnabled("Live Tv", activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent, wires up every view and click handler, loads the ads configuration, and
     * only then chooses where the URL comes from. The order matters because
     * buildMediaSourceWithMediaItem reads progressBar, shareImage, adsLoader and imaConfig, which
     * all have to be set before the first build.
     */
    private void init() {
        videoUrl = getIntent().getStringExtra("video_url");
        channelCode = getIntent().getStringExtra("CHANNEL_CODE");
        extras = getIntent().getExtras();

        Helper.handleNotificationBundle(activityContext, extras);
        connectivityReceiver = new ConnectivityReceiver(activityContext);

        toolbarLayout = findViewById(R.id.toolbarRL);

        ColorDrawable[] color = new ColorDrawable[2];
        color[0] = new ColorDrawable(Color.parseColor("#88000000"));
        color[1] = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable layerDrawable = new LayerDrawable(color);

        // The toolbar gets the first, semi-transparent black drawable as a flat background over
        // the video.
        toolbarLayout.setBackground(color[0]);
        backImage = findViewById(R.id.backIV);

        errorText = findViewById(R.id.videoErrorTV);

        // Tapping the error text hides it and retries playback by building a new player for the
        // current videoUrl.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                buildMediaSourceWithMediaItem(Uri.parse(videoUrl));
            }
        });
        // backButton only tints and sets the icon. Taps on the surrounding backLL view go through
        // onBackPressed, so the back-arrow tap follows the same landscape/portrait rules as the
        // system back key.
        backButton(backImage);
        findViewById(R.id.backLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareImage = findViewById(R.id.shareIV);
        reloadImage = findViewById(R.id.reloadIV);
        EditText commentET = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        progressBar = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);

        videoLayout = findViewById(R.id.videoRL);

        commentsRecycler = findViewById(R.id.commentsRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // stackFromEnd anchors the list to the bottom, so a short list sits just above the input
        // and new comments appear at the bottom.
        layoutManager.setStackFromEnd(true);
        commentsRecycler.setLayoutManager(layoutManager);
        commentsRecycler.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new CommentAdapter(comments);
        commentsRecycler.setAdapter(commentAdapter);
        findViewById(R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = commentAdapter.getItemCount();
                String commentTxt = commentET.getText().toString();
                // Non-blank text is added through the adapter, the list scrolls toward its end so
                // the new item is visible, and the box is cleared. Text that Helper.isNonEmpty
                // rejects only shows a snackbar.
                if (Helper.isNonEmpty(commentTxt)) {
                    commentAdapter.addComment(commentTxt);
                    commentsRecycler.smoothScrollToPosition(commentAdapter.getItemCount());
                    commentET.setText("");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        int PlayIconColor = getResources().getColor(R.color.media_color);
        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same pause resource.
        pauseDrawable.mutate().setColorFilter(PlayIconColor, PorterDuff.Mode.SRC_ATOP);

        IconDrawable refreshIcon = new IconDrawable(this, Iconify.IconValue.fa_refresh).color(ContextCompat.getColor(activityContext, R.color.white)).actionBarSize();
        reloadImage.setImageDrawable(refreshIcon);

        liveButton = findViewById(R.id.liveBT);

        // getGradientView needs at least two entries here. The first color is the left edge and
        // the second is the right edge of the live button's horizontal gradient.
        List colorCodes = new ArrayList();
        colorCodes.add("#3E0230");
        colorCodes.add("#8A1D00");

        // Both animations are loaded once and reused by the touch handler and the
        // picture-in-picture handler.
        slideOutAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.trans_top_out);

        slideInAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.trans_top_in);

        getGradientView(liveButton, colorCodes);

        // This must run before any build, because buildMediaSourceWithMediaItem decides between
        // the ads path and the plain path from adsLoader and imaConfig.
        initializeSdkAdsConfig();


        // API path. With channelCode "news1" the request goes to the configured API URL followed
        // by "/code/news1"; without a code, the bare API URL is used. The response arrives
        // asynchronously. In this branch the "video_url_type" extra is never read, so the type
        // comes only from LiveTvConfig or stays "native".
        if(AppConfiguration.getInstance(activityContext).platFormConfig.isLiveTvFromApi()) {
            String url = !TextUtils.isEmpty(channelCode) ? AppConfiguration.getInstance(activityContext).platFormConfig.getLiveTvApi() + "/code/" + channelCode : AppConfiguration.getInstance(activityContext).platFormConfig.getLiveTvApi();
            RequestManager.getInstance(activityContext).requestJson(url, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                // A player is built only when "status" is true and data carries a non-empty
                // "live_tv_url". When a LiveTvSettingsConfig exists, only the URL is taken.
                // Otherwise a LiveTvConfig must exist to supply both URL and type. If neither
                // exists, videoUrl keeps its earlier value from the intent.
                public void handleResponse(JSONObject response) {
                    boolean statusCode = response.optBoolean("status");
                    if (statusCode) {

                        JSONObject data = response.optJSONObject("data");
                        if (data != null && Helper.isNonEmpty(data.optString("live_tv_url"))) {

                            if (AppConfiguration.getInstance(activityContext).getLiveTvSettingsConfig() != null) {
                                videoUrl = data.optString("live_tv_url");
                            } else {
                                LiveTvConfig liveTvConfig = AppConfiguration.getInstance(activityContext).getLiveTvConfig();

                                if (liveTvConfig != null) {
                                    videoUrl = data.optString("live_tv_url");
                                    videoUrlType = liveTvConfig.type;
                                }
                            }
                            buildMediaSourceWithMediaItem(Uri.parse(videoUrl));
                        }


                    }
                }
            }, new Response.ErrorListener() {
                // Request failures are not handled, so no player is built and the screen stays
                // without playback.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } else {
            // Local path, in priority order: the intent URL, then LiveTvSettingsConfig (its URL
            // and type), then LiveTvConfig (its liveTvYoutubeUrl and type). If all of them leave
            // videoUrl empty, the activity finishes before any player is built.
            if (extras != null && extras.containsKey("video_url_type")) {
                videoUrlType = extras.getString("video_url_type");
            }
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(activityContext).getLiveTvSettingsConfig();
                if (liveTvSettingsConfig != null) {
                    videoUrl = liveTvSettingsConfig.liveTvUrl;
                    videoUrlType = liveTvSettingsConfig.type;
                } else {
                    LiveTvConfig liveTvConfig = AppConfiguration.getInstance(this).getLiveTvConfig();
                    if (liveTvConfig != null) {
                        videoUrl = liveTvConfig.liveTvYoutubeUrl;
                        videoUrlType = liveTvConfig.type;
                    }
                }

            }

            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
                return;
            }
            buildMediaSourceWithMediaItem(Uri.parse(videoUrl));
        }


    }


    /**
     * Builds the whole playback setup for one URI. It sets the share button, touch and control
     * handlers, replaces any previous player with a new ExoPlayer, prepares it either through IMA
     * ads or through a type-specific media source, attaches a state listener, and hands the stream
     * to a cast session if one exists. Each call re-registers every listener and creates a new
     * CastPlayer.
     */
    private void buildMediaSourceWithMediaItem(Uri uri) {
        AppLog.debug("uri", uri.toString() + "");
        progressBar.setVisibility(View.VISIBLE);
        if (videoUrlType.equalsIgnoreCase("native")) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
            IconDrawable shareIcon = new IconDrawable(activityContext, Iconify.IconValue.fa_share_alt).color(Color.parseColor("#ffffff")).actionBarSize();
            shareImage.setImageDrawable(shareIcon);
            findViewById(R.id.shareLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVideoUrl();
                }
            });
        }
        playerView = findViewById(R.id.playerView);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        controlsView = findViewById(R.id.controls);

        playerView.setBackgroundColor(Color.parseColor("#000000"));
        // On each finger-down the custom controls are toggled. The toolbar slides out or in with
        // them, and the comments panel is kept invisible in both cases. Returning false leaves the
        // event for PlayerView's own handling.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (controlsView != null) {
                        if (controlsView.getVisibility() == View.VISIBLE) {
                            controlsView.setVisibility(View.INVISIBLE);
                            commentsLayout.setVisibility(View.INVISIBLE);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                            slideOutAnim(slideOutAnimation, toolbarLayout);
                        } else {
                            controlsView.setVisibility(View.VISIBLE);
                            commentsLayout.setVisibility(View.INVISIBLE);
                            slideInAnim(slideInAnimation, toolbarLayout);
                        }
                    }
                }
                return false;
            }
        });


        // The play button only flips playWhenReady. The icon is swapped later by
        // onPlayerStateChanged, so it always reflects the player's actual state.
        final ImageView playButton = controlsView.findViewById(R.id.exo_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    boolean playWhenReady = exoPlayer.getPlayWhenReady();
                    if (playWhenReady) {
                        exoPlayer.setPlayWhenReady(false);
                    } else {
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
            }
        });

        fullscreenButton = controlsView.findViewById(R.id.exo_fullscreen_icon);
        goLiveText = controlsView.findViewById(R.id.go_live_text_view);
        // Seeking to getDuration() moves playback to the end of the current window, which for a
        // live stream is the live edge.
        goLiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    exoPlayer.seekTo(exoPlayer.getDuration());
                }
            }
        });
        fullscreenButton.setOnClickListener(this::onFullScreenButtonClicked);
        controlDispatcher = new DefaultControlDispatcher();


        // This factory feeds DefaultMediaSourceFactory, which is used for MediaItem playback on
        // the ads path. The separate dataSourceFactory_n below is used by buildMediaSource on the
        // plain path.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));

        // The ads loader is supplied lazily through getAdsLoader, and the PlayerView is the
        // surface that hosts ad overlays.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(activityContext::getAdsLoader)
                .setAdViewProvider(playerView);

        // The previous player, if any, is released and its position saved before the field is
        // reassigned, so two players never hold the view at once. releasePlayer also detaches and
        // releases adsLoader.
        releasePlayer();
        exoPlayer = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        playerView.setPlayer(exoPlayer);

        // The shared CastContext is fetched through the application context. A new CastPlayer
        // wraps it on every build.
        castContext = CastContext.getSharedInstance(this.getApplicationContext());
        castPlayer = new CastPlayer(castContext);


        String userAgent = null;
        if (activityContext != null) {
            userAgent = Util.getUserAgent(activityContext, getResources().getString(R.string.app_name));
        }
        // The last argument enables cross-protocol redirects, so an http URL that redirects to
        // https, or the reverse, is still followed. Default connect and read timeouts are used.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        DefaultDataSourceFactory dataSourceFactory_n = new DefaultDataSourceFactory(activityContext, null, defaultHttpDataSourceFactory);

        MediaSource mediaSource = buildMediaSource(uri, dataSourceFactory_n);

        // The ads path is taken only when the loader exists and the ads config is enabled. It
        // binds the loader to this new player and plays a MediaItem carrying the ad tag. Otherwise
        // the media source inferred from the URI is prepared directly.
        if (adsLoader != null && imaConfig != null && imaConfig.isImaAdsEnable()) {
            adsLoader.setPlayer(exoPlayer);
            Uri adTagUri = Uri.parse(imaConfig.getAdCode());
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .setAdTagUri(adTagUri)
                    .build();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
        } else {
            exoPlayer.prepare(mediaSource);
        }

        // A newly built player starts with playWhenReady false, so this toggle sets it to true and
        // playback begins as soon as the media is ready.
        exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());

        // Keeps the UI in step with the player. The play/pause icon and the keep-screen-on flag
        // follow playWhenReady, and the progress bar follows the buffering state.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    playButton.setImageResource(R.drawable.exo_controls_play);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Remember the position so playback can be rebuilt once the network returns.
                if (playbackState == Player.STATE_IDLE) {
                    // exoPlayer is checked for null because this callback can still arrive while
                    // releasePlayer is tearing down the player.
                    if (exoPlayer != null) {
                        currentWindowIndex = exoPlayer.getCurrentWindowIndex();
                        contentPosition = Math.max(0, exoPlayer.getContentPosition());
                        resumeOnReturn = true;
                    }
                }
                // The progress bar is visible only during STATE_BUFFERING, so the later READY
                // check never changes the result.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Errors are only printed. In ExoPlayer a fatal error moves the player to STATE_IDLE,
            // which the handler above turns into a rebuild on the next onNetworkConnected.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }
        });


        // With an active cast session, the same URL is sent to the receiver as a buffered movie
        // with a generic content type. It starts at the local content position when that is above
        // zero, and from the start otherwise.
        if (castPlayer.isCastSessionAvailable()) {
            com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);

            com.google.android.gms.cast.MediaInfo mediaInfo = new com.google.android.gms.cast.MediaInfo.Builder(uri.toString())
                    .setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("video/x-unknown")
                    .setMetadata(movieMetadata)
                    .build();

            long startPosition = 0;


            if (exoPlayer.getContentPosition() > 0) {
                startPosition = exoPlayer.getContentPosition();
            }
            castPlayer.loadItem(new MediaQueueItem.Builder(mediaInfo).build(), startPosition);


        }
    }


    /**
     * Picks the source class from the type Util.inferContentType gives for the URI, which is based
     * on its path. For example, ".../live.m3u8" maps to HLS and ".../manifest.mpd" maps to DASH,
     * while anything unrecognized falls to TYPE_OTHER and plays as a progressive file.
     */
    private MediaSource buildMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        int type = Util.inferContentType(uri);
        AppLog.debug(uri.toString());
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Paints a horizontal two-color gradient across the view. Each entry must be a string
     * Color.parseColor accepts, and a list with fewer than two entries leaves the background
     * untouched. The shader is rebuilt on each resize from the view's current width, so the
     * gradient spans the view's full width.
     */
    private void getGradientView(final View view, List colorCodes) {
        if (colorCodes != null && colorCodes.size() > 1) {
            final int startColor = Color.parseColor((String) colorCodes.get(0));
            final int endColor = Color.parseColor((String) colorCodes.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int vHeight = view.getHeight();

                    int vWidth = view.getWidth();
                    return new LinearGradient(0, 0, vWidth, 0, new int[]{
                            startColor, endColor,
                    }, new float[]{
                            0, 1,
                    }, Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(shaderFactory);
            view.setBackground(paintDrawable);
        }
    }


    /**
     * Derives orientation from the raw display size instead of the configuration. For example,
     * 1080x2340 gives portrait, and equal sides give square. It also stores the result in the
     * orientation field.
     */
    public int getOrientation() {
        Display display = getWindowManager().getDefaultDisplay();

        orientation = Configuration.ORIENTATION_UNDEFINED;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * Ignores the per-item ads configuration and always returns the single shared loader, which is
     * null when IMA ads are disabled.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return adsLoader;
    }


    /**
     * Loads the back arrow and tints it white with SRC_ATOP before placing it in the given image
     * view.
     */
    private void backButton(ImageView imageView) {
        Drawable backIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        backIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(backIcon);
        return;
    }


    /**
     * The animation is started before the visibility change, so the slide plays while the view
     * becomes visible.
     */
    private void slideInAnim(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the toolbar's space in the layout, so the video does not
     * shift when it hides.
     */
    private void slideOutAnim(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shares only when an id can be extracted from videoUrl. The text is the id, then Helper's
     * download line, then the configured app URL, each on its own line. The subject is the app
     * name followed by " Live TV".
     */
    public void shareVideoUrl() {
        String videoId = Helper.extractYoutubeVideoId(videoUrl);
        if (videoId != null && !TextUtils.isEmpty(videoId)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            shareIntent.putExtra(Intent.EXTRA_TEXT, videoId + "" + "\n" + Helper.getDownloadAppTextWithColon(activityContext) + "\n" + AppConfiguration.getInstance(activityContext).appUrl);
            startActivity(Intent.createChooser(shareIntent, "Share URL"));
        }
    }

    /**
     * Only records the new orientation. Video sizing and the fullscreen icon are handled by
     * setLandScapeMode and setPortraitMode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            orientation = newConfig.orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Saves the position, hides the go-live control and shows a snackbar. If any step throws, for
     * example because goLiveText is not yet bound, a toast is shown instead.
     */
    @Override
    public void onNetworkDisconnected() {
        try {
            if (exoPlayer != null) {
                currentWindowIndex = exoPlayer.getCurrentWindowIndex();
                contentPosition = Math.max(0, exoPlayer.getContentPosition());
            }
            goLiveText.setVisibility(View.GONE);
            Snackbar.make(this.getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activityContext, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the player only if it had dropped to STATE_IDLE, then shows the go-live control
     * again. The receiver is registered in onResume and removed in onPause, so this runs only
     * while the screen is in the foreground.
     */
    @Override
    public void onNetworkConnected() {
        if (resumeOnReturn) {
            buildMediaSourceWithMediaItem(Uri.parse(videoUrl));
            resumeOnReturn = false;
        }

        if (goLiveText != null) {
            goLiveText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player is released whenever the activity stops. onRestart or onResume then builds a new
     * one.
     */
    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdManager != null) {
            bannerAdManager.destroyAd();
        }
        super.onDestroy();
    }

    /**
     * Paints a vertical black-to-transparent fade. Because the stops are 0 and 0.5, a 200px-tall
     * view is black at y=0, fully transparent by y=100, and transparent below that.
     */
    public void getGradientView(final View view) {
        final int startColor = Color.parseColor("#000000");
        final int endColor = Color.TRANSPARENT;
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int vHeight = view.getHeight();

                return new LinearGradient(0, 0, 0, vHeight, new int[]{
                        startColor, endColor,
                }, new float[]{
                        0, .5f,
                }, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        view.setBackground(paintDrawable);
    }

    /**
     * The target orientation is chosen from the display size. Portrait switches to landscape, and
     * landscape or square switches back to portrait.
     */
    private void onFullScreenButtonClicked(View view) {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setLandScapeMode(false);
        } else {
            setPortraitMode(false);
        }
    }

    /**
     * Landscape hides the live button, lets the video fill its parent and locks the screen to
     * landscape.
     */
    private void setLandScapeMode(boolean isHasInitView) {
        liveButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        videoLayout.setLayoutParams(params);
        setFullScreenIconDrawable(R.drawable.ic_fullscreen_skrink, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, isHasInitView);
    }

    /**
     * Nothing happens until fullscreenButton has been found, which first occurs in
     * buildMediaSourceWithMediaItem. Before that, neither the icon nor the requested orientation
     * changes.
     */
    private void setFullScreenIconDrawable(int resource, int requestedOrientation, boolean isHideShowingNativeAd) {
        if (fullscreenButton != null) {
            Drawable drawable = getResources().getDrawable(resource);
            fullscreenButton.setImageDrawable(drawable);
            setRequestedOrientation(requestedOrientation);
        }
    }


    /**
     * With restartTask set, the task is removed and MainActivityNewDesign is started through a
     * restart intent, which opens it as the root of a fresh, cleared task. Otherwise this is an
     * ordinary finish.
     */
    @Override
    public void finish() {
        if (restartTask) {
            finishAndRemoveTask();
            Intent restartIntent = Intent.makeRestartActivityTask(new ComponentName(this, MainActivityNewDesign.class));
            startActivity(restartIntent);
        } else {
            super.finish();
        }
    }

    /**
     * Portrait restores the fixed video height from the live_tv_video_height dimension, centers
     * the video and locks the screen to portrait.
     */
    private void setPortraitMode(boolean isHasInitView) {
        liveButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.live_tv_video_height));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoLayout.setLayoutParams(params);
        setFullScreenIconDrawable(R.drawable.ic_fullscreen_expand, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, isHasInitView);
    }

    /**
     * In landscape, back only returns to portrait. In portrait, it first marks restartTask when
     * this is the last activity in its task, so that the finish triggered by super.onBackPressed
     * relaunches the main screen. The player is then released.
     */
    private void onBackPress() {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (isTaskRoot()) {
                restartTask = true;
            }
            super.onBackPressed();
            releasePlayer();
        } else {
            setPortraitMode(false);
        }

    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    /**
     * The whole config lookup chain is wrapped, so a failure anywhere leaves imaConfig null and
     * ads disabled. When ads are enabled, the loader's callback hides the go-live control while an
     * ad is loaded, playing, paused or resumed, and shows it again when the ad ends.
     */
    private void initializeSdkAdsConfig() {
        try {
            imaConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imaConfig != null && imaConfig.isImaAdsEnable()) {
            adsLoader = new ImaAdsLoader.Builder(activityContext)
                    .setVideoAdPlayerCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                        @Override
                        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {

                        }

                        @Override
                        public void onBuffering(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onContentComplete() {

                        }

                        @Override
                        public void onEnded(AdMediaInfo adMediaInfo) {
                            AppLog.debug("");
                            goLiveText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(AdMediaInfo adMediaInfo) {
                        }

                        @Override
                        public void onLoaded(AdMediaInfo adMediaInfo) {
                            AppLog.debug("");
                            goLiveText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause(AdMediaInfo adMediaInfo) {
                            AppLog.debug("");
                            goLiveText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPlay(AdMediaInfo adMediaInfo) {
                            AppLog.debug("");
                            goLiveText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResume(AdMediaInfo adMediaInfo) {
                            AppLog.debug("");
                            goLiveText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {

                        }
                    })
                    .build();
        }

    }

    /**
     * Logs the ad error's message, code, numeric code and type; nothing else is done.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AppLog.debug("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        AppLog.debug("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        AppLog.debug("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        AppLog.debug("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }

    /**
     * The order matters. The position is saved while the player is still alive, the view and ads
     * loader are detached before release, and the field is nulled so onResume knows a rebuild is
     * needed. Any exception is only printed.
     */
    private void releasePlayer() {
        try {
            if (exoPlayer != null) {
                currentWindowIndex = exoPlayer.getCurrentWindowIndex();
                contentPosition = Math.max(0, exoPlayer.getContentPosition());
                exoPlayer.setPlayWhenReady(false);
                playerView.setPlayer(null);
                if (adsLoader != null) {
                    adsLoader.setPlayer(null);
                    adsLoader.release();
                }
                exoPlayer.release();
                exoPlayer = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changes state only when the player exists and is set to play, so repeated calls are
     * harmless.
     */
    private void pause() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Starts playback only when a player exists and is not already set to play. Before the first
     * build or after a release, this is a no-op.
     */
    private void resume() {
        if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * In picture-in-picture everything except the video is hidden. On leaving picture-in-picture
     * the live button, ad area and controls are restored, comments stay hidden, and restartTask is
     * set so a later finish relaunches the main screen.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration config) {
        if (isInPictureInPictureMode) {
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            if (controlsView != null) {
                controlsView.setVisibility(View.INVISIBLE);
            }
            toolbarLayout.setVisibility(View.INVISIBLE);
            slideOutAnim(slideOutAnimation, toolbarLayout);
        } else {
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            if (controlsView != null) {
                controlsView.setVisibility(View.VISIBLE);
            }
            slideInAnim(slideInAnimation, toolbarLayout);
            restartTask = true;
        }
    }

    /**
     * Runs after onStop, before onStart and onResume. "native" streams rebuild from videoUrl, and
     * other types use fallbackUrl, but only when Helper.isNonEmpty accepts it. After a rebuild
     * here exoPlayer is no longer null, so onResume skips its own rebuild.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String finalUrl = "";
        AppLog.error("native", "in-onRestart");
        if (videoUrlType.equalsIgnoreCase("native")) {
            finalUrl = videoUrl;
        } else {
            finalUrl = fallbackUrl;
        }
        if (Helper.isNonEmpty(finalUrl)) {
            buildMediaSourceWithMediaItem(Uri.parse(finalUrl));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.error("native", "in-onResume");
        // playerView is set only by a previous build, so this recreates a player released by
        // onStop or onPause without building before init has chosen a URL.
        if (exoPlayer == null && playerView != null) {
            buildMediaSourceWithMediaItem(Uri.parse(videoUrl));
        }
        resume();

        LinearLayout adContainer = findViewById(R.id.linearLayout);
        // Must stay paired with the unregister in onPause. Unregistering a receiver that was never
        // registered throws.
        activityContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (bannerAdManager != null) {
            bannerAdManager.resumeAd();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // The call-state listener is attached only on API 23 to 29, matching the
                    // detach in onPause.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // On API 26 and above, playback keeps running in picture-in-picture and is only paused
        // otherwise. On older versions the player is released, and onResume builds it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!isInPictureInPictureMode()) {
                pause();
            }
        } else {
            releasePlayer();
        }
        activityContext.unregisterReceiver(connectivityReceiver);
        if (bannerAdManager != null) {
            bannerAdManager.pauseAd();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

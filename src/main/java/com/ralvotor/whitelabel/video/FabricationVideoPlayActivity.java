/*
 * Plays one video URL taken from the launching intent in an ExoPlayer view, with optional IMA ads,
 * a local comment list, sharing, fullscreen and picture-in-picture. initViews binds the layout,
 * sets up ads and calls preparePlayer, which builds a fresh player on each call and starts from
 * the window and position held in windowIndex and contentPosition. onStop, onPause on older APIs,
 * onConnectionLost and the player's idle state save those two fields; onStart, onRestart,
 * onResume, onNewIntent and onConnectionRestored rebuild the player through preparePlayer.
 * Fullscreen follows orientation: enterFullscreen and exitFullscreen request landscape or portrait
 * and swap the resize mode and icon.
 */
package com.ralvotor.whitelabel.video;

import android.app.ActivityManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

import comments.CommentAdapter;

import ads.BannerAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static logging.AppLog.debug;
import static logging.AppLog.error;

import settings.BaseActivity;

/**
 * Reacts to connectivity changes through connectivityReceiver, which onResume registers and
 * onPause unregisters. It also receives IMA ad errors, which it only logs.
 */
public class FabricationVideoPlayActivity extends BaseActivity
        implements ConnectivityReceiver.ConnectivityListener, AdErrorEvent.AdErrorListener {

    /**
     * Set to null after each release, so null means the player must be rebuilt. onStart, onResume
     * and onNewIntent test for this.
     */
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Starts empty rather than null, so the equalsIgnoreCase calls in the connectivity handlers
     * have a string to work on even when onCreate returns before initViews.
     */
    private String videoUrl = "";
    private String fallbackUrl;
    /**
     * Set when the player goes idle and cleared once onConnectionRestored has rebuilt it. A
     * reconnect never touches a player that did not stop.
     */
    private boolean resumePending = false;
    private TextView errorText;
    private RelativeLayout videoLayout;

    private FrameLayout fullscreenButton;
    private DefaultControlDispatcher controlDispatcher;
    private ProgressBar progressBar;

    private boolean reconnectHandled;
    /**
     * Turned on when the activity leaves picture-in-picture. finish then removes this task and
     * relaunches the main screen.
     */
    boolean restartTask = false;

    /**
     * Starts at 0, not C.INDEX_UNSET, so the first preparePlayer seeks to window 0 at position 0.
     * onNewIntent sets it to C.INDEX_UNSET so a new video starts at its default position.
     */
    private int windowIndex;
    /**
     * Saved playback position in milliseconds. Every place that saves it clamps it at 0 with
     * Math.max.
     */
    private long contentPosition;

    private View liveButton;
    private ImageView backIcon, reloadIcon;
    private ImageView fullscreenIcon, shareIcon;
    private RelativeLayout adLayout;
    private RelativeLayout commentsLayout, commentEditLayout;
    private RecyclerView commentsList;
    /**
     * Raw list handed to CommentAdapter in initViews.
     */
    protected ArrayList comments = new ArrayList<>();
    private View rewindButton, fastForwardButton, nextButton, prevButton;
    private View controllerLayout, bottomLayout;
    private RelativeLayout toolbarLayout;
    private Animation slideInAnimation, slideOutAnimation;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Stays "native" when the intent has no video_url_type. "native" hides the share button and
     * makes onRestart use videoUrl instead of fallbackUrl.
     */
    private String urlType = "native";

    private BannerAdManager bannerAdManager;

    /**
     * Ringing and off-hook pause playback and idle resumes it. resumePlayer turns playWhenReady on
     * whenever it is off, so a video paused before the call starts again when the call ends.
     * onResume attaches it under the same API bounds that onPause uses to remove it.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePlayer();
                //do all necessary action to pause the audio
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                resumePlayer();
                //do all necessary action to resume the audio
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //do all necessary action to pause the audio
                pausePlayer();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private CommentAdapter commentAdapter;
    Bundle extras;

    /**
     * Last orientation value written by getScreenOrientation or onConfigurationChanged.
     */
    int orientation;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    private FabricationVideoPlayActivity activity;
    private Drawable pauseDrawable;

    /**
     * Any exception from the configuration chain is printed and leaves imaSdkAdsConfig null, so no
     * ads loader is built. adsLoader exists only when ads are enabled, and preparePlayer checks
     * both the loader and the config before it takes the ads path.
     */
    private void initAds() {
        try {
            imaSdkAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imaSdkAdsConfig != null && imaSdkAdsConfig.isImaAdsEnable()) {
            adsLoader = new ImaAdsLoader.Builder(activity).build();
        }
    }

    private ImaAdsLoader adsLoader;


    /**
     * Uses views that preparePlayer looks up, so a player must have been prepared at least once
     * before this runs.
     */
    private void hideControls() {
        bottomLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
        rewindButton.setVisibility(View.GONE);
        fastForwardButton.setVisibility(View.GONE);
    }

    private void initViews() {
        // The URL is read before any view is bound. A null or empty URL finishes the activity and
        // returns, leaving the views and connectivityReceiver unset.
        videoUrl = getIntent().getStringExtra("video_url");
        extras = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, extras);
        if (extras != null) {
            if (extras.containsKey("video_url_type")) {
                urlType = extras.getString("video_url_type");
            }
        }
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        connectivityReceiver = new ConnectivityReceiver(activity);
        toolbarLayout = findViewById(R.id.toolbarRL);
        // Alpha 0x88 is 136 of 255, so the toolbar fill is black at about 53 percent opacity.
        ColorDrawable backgroundColor = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable colorDrawable1 = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] drawableArray = new Drawable[2];
        drawableArray[0] = backgroundColor;
        drawableArray[1] = colorDrawable1;
        LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
        toolbarLayout.setBackground(backgroundColor);
        backIcon = findViewById(R.id.backIV);
        errorText = findViewById(R.id.videoErrorTV);
        // Tapping the error text hides it and rebuilds the player from the current videoUrl.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                preparePlayer(Uri.parse(videoUrl));
            }
        });

        setBackIcon();
        LinearLayout backLayout = findViewById(R.id.backLL);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shareIcon = findViewById(R.id.shareIV);
        // Sharing is offered only for non-native URL types.
        if (urlType.equalsIgnoreCase("native")) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            IconDrawable shareIconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share_alt)
                    .color(Color.parseColor("#ffffff"))
                    .actionBarSize();

            shareIcon.setImageDrawable(shareIconDrawable);
            LinearLayout shareLayout = findViewById(R.id.shareLL);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo();
                }
            });
        }

        reloadIcon = findViewById(R.id.reloadIV);

        EditText commentField = findViewById(R.id.commentET);
        adLayout = findViewById(R.id.adrelativeLayout);
        commentsLayout = findViewById(R.id.commentsRL);
        progressBar = findViewById(R.id.progressBar2);
        commentEditLayout = findViewById(R.id.commentEditRL);
        videoLayout = findViewById(R.id.videoRL);
        commentsList = findViewById(R.id.commentsRV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end anchors the items at the bottom of the list view.
        layoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setItemAnimator(new DefaultItemAnimator());
        this.commentAdapter = new CommentAdapter(comments);
        commentsList.setAdapter(commentAdapter);
        findViewById(R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int commentIndex = commentAdapter.getItemCount() - 1;
                String comment = commentField.getText().toString();
                // Blank input is rejected with a snackbar. Otherwise the comment is appended, the
                // list scrolls toward the end and the field is cleared.
                if (Helper.isNonEmpty(comment)) {
                    commentAdapter.addComment(comment);
                    commentsList.smoothScrollToPosition(commentAdapter.getItemCount());
                    commentField.setText("");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        int color = getResources().getColor(R.color.media_color);

        pauseDrawable = getResources().getDrawable(R.drawable.pause);
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        pauseDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_refresh)
                .color(ContextCompat.getColor(activity, R.color.white))
                .actionBarSize();
        reloadIcon.setImageDrawable(iconDrawable);


        liveButton = findViewById(R.id.liveBT);
        List<String> colorsList = new ArrayList<String>();
        colorsList.add("#3E0230");
        colorsList.add("#8A1D00");
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
        // Paints the live button with a left-to-right gradient from the first colour to the
        // second.
        applyGradientBackground(colorsList, liveButton);
        // Ads must be set up before the first preparePlayer, because preparePlayer picks the ads
        // path by whether adsLoader is set.
        initAds();
        preparePlayer(Uri.parse(videoUrl));
    }

    /**
     * Needs at least two colours and uses only the first two; with fewer, the view's background is
     * left as it is. The shader ignores the size it is given and reads the view's own width. For a
     * 300-pixel-wide button, the gradient runs from the first colour at x 0 to the second at x
     * 300.
     */
    private void applyGradientBackground(List<String> colorList, View drawableView) {
        if (colorList != null && colorList.size() > 1) {
            int startColor = Color.parseColor(colorList.get(0));
            int endColor = Color.parseColor(colorList.get(1));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    height = drawableView.getHeight();
                    width = drawableView.getWidth();
                    return new LinearGradient(0, 0, width, 0,
                            new int[]{
                                    startColor,
                                    endColor


                            },
                            new float[]{0, 1},
                            Shader.TileMode.REPEAT);
                }
            };
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            drawableView.setBackground(p);
        }
    }

    /**
     * Shows the spinner, releases any old player and builds a new one. It looks up the controller
     * views again, then prepares either through IMA or through a source chosen by URL type.
     * playerView is looked up only when player is null, which is the case on the first call and
     * after each release.
     */
    private void preparePlayer(Uri videoUri) {
        progressBar.setVisibility(View.VISIBLE);
        if (player == null) {
            playerView = findViewById(R.id.playerView);
        }

        // This factory only serves the MediaItem path used for IMA ads.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this,
                        Util.getUserAgent(this, getString(R.string.app_name)));


        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(this::getAdsLoader)
                .setAdViewProvider(playerView);

        // A new player is built on every call, and this method is reached from onStart, onRestart,
        // onNewIntent, retry and reconnect. Any player already held is released first.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // The controller views are fetched again on each call because hideControls, showControls
        // and the fullscreen handler rely on these fields.
        bottomLayout = playerView.findViewById(R.id.exoBottomLL);
        StyledPlayerControlView controllerView = playerView.findViewById(R.id.exo_controller);
        fullscreenButton = controllerView.findViewById(R.id.exo_fullscreen_button);
        controllerLayout = playerView.findViewById(R.id.exo_controllerLL);
        nextButton = playerView.findViewById(R.id.exo_next);
        prevButton = playerView.findViewById(R.id.exo_prev);
        rewindButton = playerView.findViewById(R.id.exo_rew);
        fastForwardButton = playerView.findViewById(R.id.exo_ffwd);
        MediaRouteButton mediaRouteButton = playerView.findViewById(R.id.media_route_button);
        // The cast route button is hidden on every build.
        mediaRouteButton.setVisibility(View.GONE);

        showControls();
        // This listener runs on ACTION_DOWN, before PlayerView reacts to the tap. A visible
        // controller is about to hide, so the toolbar slides out; otherwise it slides in.
        // Returning false lets PlayerView go on handling the touch.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (controllerView != null) {
                        if (controllerView.getVisibility() == View.VISIBLE) {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                            hideWithAnimation(slideOutAnimation, toolbarLayout);
                        } else {
                            commentsLayout.setVisibility(View.INVISIBLE);
                            showWithAnimation(slideInAnimation, toolbarLayout);
                        }
                    }
                }


                return false;

            }
        });

        fullscreenIcon = controllerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(
                view -> activity.onFullscreenClick(view));

        this.controlDispatcher = new DefaultControlDispatcher();

        playerView.setPlayer(player);
        String userAgent = null;


        if (activity != null) {
            userAgent = Util.getUserAgent(activity, getResources().getString(R.string.app_name));
        }
        // Connect and read timeouts are 8000 ms each, and the last argument lets redirects switch
        // between http and https.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                userAgent,
                null,
                8000,
                8000,
                true);
        DefaultDataSourceFactory dataSourceFactory2 = new DefaultDataSourceFactory(activity, null, httpDataSourceFactory);


        MediaSource source = createMediaSource(videoUri, dataSourceFactory2);
        // C.INDEX_UNSET means there is no saved point. Any other value, including the initial 0,
        // seeks there before preparing.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(windowIndex, contentPosition);
        }

        // With IMA ads on, the MediaItem path goes through the DefaultMediaSourceFactory built
        // earlier, which pulls the ads loader from getAdsLoader. The prebuilt source is then left
        // unused.
        if (adsLoader != null && imaSdkAdsConfig != null && imaSdkAdsConfig.isImaAdsEnable()) {
            adsLoader.setPlayer(player);
            Uri adTagUri = Uri.parse(imaSdkAdsConfig.getAdCode());
            MediaItem mediaItem =
                    new MediaItem.Builder()
                            .setUri(videoUri)
                            .setAdTagUri(adTagUri)
                            .build();
            player.setMediaItem(mediaItem);
            player.prepare();
        } else {
            // resetPosition is the opposite of haveStartPosition, so a saved seek survives
            // prepare. Passing false for resetState keeps the rest of the player's state.
            player.prepare(source, !haveStartPosition, false);
        }


        // A newly built player has playWhenReady off, so this toggle turns it on and playback
        // starts once the player is ready.
        player.setPlayWhenReady(!player.getPlayWhenReady());
        // The listener is attached only to the new player; the previous listener went away with
        // the released player.
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The screen stays on while playback is wanted and may turn off once it is paused.
                if (playWhenReady) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }


                // Going idle (error or stop) saves the window and position and flags
                // resumePending. onConnectionRestored then rebuilds the player from that point.
                if (playbackState == Player.STATE_IDLE) {
                    windowIndex = player.getCurrentWindowIndex();
                    contentPosition = Math.max(0, player.getContentPosition());
                    resumePending = true;
                }

                // The spinner shows only while buffering and is hidden in every other state.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Starts the animation, then marks the layout invisible. A null layout is ignored.
     */
    private void hideWithAnimation(Animation animation, RelativeLayout layout) {

        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns the same loader for every media item, whatever its ad settings. It is null when ads
     * are off.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return adsLoader;
    }


    /**
     * Portrait enters fullscreen; landscape and square both exit. On a 1080 by 1920 display
     * getScreenOrientation reports portrait, so a tap switches to landscape.
     */
    private void onFullscreenClick(View view) {
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            enterFullscreen(false);
        } else {
            exitFullscreen(false);
        }
    }

    /**
     * Hides the live button and fills the frame, cropping if needed. It stretches the video
     * container over its whole parent and then requests landscape.
     */
    private void enterFullscreen(boolean animated) {
        liveButton.setVisibility(View.INVISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoLayout.setLayoutParams(videoLayoutParams);
        updateFullscreenState(R.drawable.ic_fullscreen_skrink, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, animated);
    }

    private void exitFullscreen(boolean animated) {
        liveButton.setVisibility(View.VISIBLE);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        updateFullscreenState(R.drawable.ic_fullscreen_expand, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, animated);
    }

    /**
     * Brings the app's launcher task to the front.
     */
    public static void bringLauncherToFront(Context context) {
        // Checks this app's tasks in the order getAppTasks returns them and moves the first task
        // whose base intent has the launcher category. If no task matches, nothing happens.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> taskList = am.getAppTasks();
        for (ActivityManager.AppTask task : taskList) {
            Intent baseIntent = task.getTaskInfo().baseIntent;
            Set<String> categories = baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                task.moveToFront();
                return;
            }
        }
    }

    /**
     * Swaps the fullscreen icon and locks the requested orientation. After that, rotating the
     * device does not change it until the other orientation is requested.
     */
    private void updateFullscreenState(int drawableResourceId, int requestedOrientation, boolean animated) {
        fullscreenIcon.setImageDrawable(this.getResources().getDrawable(drawableResourceId));
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * Does nothing when there is no player or it is already paused, so repeated calls from the
     * call listener and onPause add nothing.
     */
    private void pausePlayer() {
        if (player != null) {
            boolean playing = player.getPlayWhenReady();
            if (playing) player.setPlayWhenReady(false);
        }
    }

    /**
     * Does nothing when there is no player or playWhenReady is already on.
     */
    private void resumePlayer() {
        if (player != null) {
            boolean playing = player.getPlayWhenReady();
            if (!playing) player.setPlayWhenReady(true);
        }
    }

    private void setBackIcon() {
        // Tints the back arrow white.
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        upArrow.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(upArrow);
    }

    private void showWithAnimation(Animation animation, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Util.inferContentType works from the URI path. A URL ending in .m3u8 gets an HLS source,
     * .mpd gets DASH, and a plain .mp4 falls to TYPE_OTHER.
     */
    private MediaSource createMediaSource(final Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        // DASH, SmoothStreaming and HLS each get their own source. Only TYPE_OTHER gets a
        // progressive source, and any other value throws.
        int type = Util.inferContentType(uri);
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


    private void showControls() {
        bottomLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        fastForwardButton.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the display's width and height instead of reading the configuration, stores the
     * result in orientation and returns it. Equal sides give ORIENTATION_SQUARE.
     */
    public int getScreenOrientation() {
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
    } // getScreenOrientation()

    public void shareVideo() {
        // Shares only when a YouTube id can be pulled from videoUrl; otherwise the tap does
        // nothing. The text puts a short YouTube link, the download prompt and the configured app
        // URL on separate lines.
        String videoId = Helper.extractYoutubeVideoId(videoUrl);
        if (videoId != null && !TextUtils.isEmpty(videoId)) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + " Live TV");
            String videoUrlForShare = "https://youtu.be/" + videoId + "\n" + Helper.getDownloadAppTextWithColon(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl;
            shareIntent.putExtra(Intent.EXTRA_TEXT, videoUrlForShare);

            startActivity(Intent.createChooser(shareIntent, "Share URL"));
        }
    }

    //Interface Methods
    @Override
    public void onConnectionLost() {


        // Saves the window and position and clears reconnectHandled, but leaves the player
        // running. If playback then fails and goes idle, the listener in preparePlayer sets
        // resumePending.
        try {
            if (videoUrl != null && !(videoUrl.equalsIgnoreCase(""))) {
                if (player != null) {
                    reconnectHandled = false;
                    windowIndex = player.getCurrentWindowIndex();
                    contentPosition = Math.max(0, player.getContentPosition());
                }

            }
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            // If the snackbar cannot be shown, a toast carries the same message.
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onConnectionRestored() {
        // reconnectHandled is cleared by onConnectionLost and set here, so the rebuild runs at
        // most once per disconnect.
        if (videoUrl != null && !(videoUrl.equalsIgnoreCase("")) && !reconnectHandled) {
            reconnectHandled = true;
            // If the player has not gone idle since it was last built, nothing is rebuilt even
            // after a reconnect.
            if (resumePending) {
                preparePlayer(Uri.parse(videoUrl));
                resumePending = false;
            }
        }

    }

    @Override
    public void finish() {
        // After leaving picture-in-picture, finishing removes this whole task and starts the main
        // screen in a new, cleared task.
        if (restartTask) {
            finishAndRemoveTask();
            Intent restartIntent = Intent.makeRestartActivityTask(new ComponentName(FabricationVideoPlayActivity.this, MainActivityNewDesign.class));
            FabricationVideoPlayActivity.this.startActivity(restartIntent);
        } else {
            super.finish();
        }
    }

    /**
     * Draws a top-to-bottom fade from black to transparent, using the view's height and ignoring
     * its width. With stops at 0 and 0.5, a 200-pixel-tall view goes from black at the top to
     * transparent at 100 pixels and stays transparent below.
     */
    public void getGradientView(View v) {
        int startColor = Color.parseColor("#000000");
        int endColor = Color.TRANSPARENT;
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                height = v.getHeight();
                return new LinearGradient(0, 0, 0, height,
                        new int[]{
                                startColor,
                                endColor


                        },
                        new float[]{0, 0.5f},
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        v.setBackground(p);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Logs the message, code, code number and type under one tag. Playback is not changed
        // here.
        error("adErrorEvent", adErrorEvent.getError().getMessage() + ">>");
        error("adErrorEvent", adErrorEvent.getError().getErrorCode() + ">>");
        error("adErrorEvent", adErrorEvent.getError().getErrorCodeNumber() + ">>");
        error("adErrorEvent", adErrorEvent.getError().getErrorType() + ">>");
    }

    @Override
    public void onBackPressed() {
        // In portrait inside picture-in-picture, back moves the launcher task forward instead of
        // finishing. Otherwise in portrait the normal back runs. Outside portrait, back only
        // leaves fullscreen.
        if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    isInPictureInPictureMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bringLauncherToFront(this);
                }
            } else {
                super.onBackPressed();
            }
        } else {
            exitFullscreen(false);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Uses the orientation from the new configuration, not from the display. Any value
            // other than landscape, including undefined, exits fullscreen.
            orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullscreen(true);
            } else {
                exitFullscreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabrication_video_play);
        // activity is set before the network check because initViews, initAds and the receivers
        // all use it.
        activity = this;
        // After a failed network check, onCreate returns before initViews runs.
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
        try {
            // A tracking failure is printed and does not stop the screen.
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Live Tv", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAdManager != null) {
            bannerAdManager.destroyAd();
        }
        // The ads loader is detached from the player before it is released.
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
            adsLoader.release();
        }
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing video_url extra compares unequal, reaches the empty check and finishes the
        // activity. The same URL only resumes playback. A new URL resets windowIndex, so it does
        // not inherit the old video's saved point.
        if (!(videoUrl.equalsIgnoreCase(intent.getStringExtra("video_url")))) {
            videoUrl = intent.getStringExtra("video_url");
            windowIndex = C.INDEX_UNSET;
            extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("video_url_type")) {
                    urlType = extras.getString("video_url_type");
                }
            }
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
            } else {
                // Setting player to null here makes preparePlayer look up playerView again.
                if (player != null) {
                    player.release();
                    player = null;
                }
                preparePlayer(Uri.parse(videoUrl));
            }

        } else {
            resumePlayer();
        }
    }

    @Override
    public void onPause() {
        if (bannerAdManager != null) {
            bannerAdManager.pauseAd();
        }
        super.onPause();

        // From API 26, the player keeps playing in picture-in-picture and otherwise is only
        // paused, keeping its buffer. On older versions the position is saved and the player
        // released, and onResume rebuilds it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!isInPictureInPictureMode()) {
                pausePlayer();
            }
        } else {
            if (player != null) {
                windowIndex = player.getCurrentWindowIndex();
                contentPosition = Math.max(0, player.getContentPosition());
                player.setPlayWhenReady(false);
                player.release();
                player = null;
            }
        }
        // Pairs with registerReceiver in onResume.
        activity.unregisterReceiver(connectivityReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager != null) {
                    // The phone-state listener is removed here, only on API 23 to 29.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // In picture-in-picture, everything but the video is hidden. On leaving it, the overlays
        // come back, the comments stay invisible and restartTask is armed for finish.
        if (isInPictureInPictureMode) {
            liveButton.setVisibility(View.INVISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            hideControls();
            toolbarLayout.setVisibility(View.INVISIBLE);
            hideWithAnimation(slideOutAnimation, toolbarLayout);
        } else {
            liveButton.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.INVISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            showControls();
            showWithAnimation(slideInAnimation, toolbarLayout);
            restartTask = true;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        debug("native", "in-onRestart");
        // With a non-native type, fallbackUrl is used. It is never assigned here, so it stays null
        // and the rebuild is left to onResume.
        String url = urlType.equalsIgnoreCase("native") ? videoUrl : fallbackUrl;
        // For native URLs the player is rebuilt here, so the onStart that follows skips its own
        // rebuild because player is already set.
        if (Helper.isNonEmpty(url)) {
            preparePlayer(Uri.parse(url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        debug("native", "in-onResume");

        LinearLayout banner = findViewById(R.id.linearLayout);
        // Rebuilds the player when onPause or onStop released it and nothing has prepared it
        // since, then makes sure playWhenReady is on.
        if (player == null && Helper.isNonEmpty(videoUrl)) {
            preparePlayer(Uri.parse(videoUrl));
        }
        resumePlayer();

        // Registered on every resume and removed on every pause.
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bannerAdManager != null) bannerAdManager.resumeAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is rebuilt on start only from API 24. It is skipped when onCreate or
        // onRestart already built one.
        if (Util.SDK_INT >= Build.VERSION_CODES.N && player == null) {
            preparePlayer(Uri.parse(videoUrl));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the window and position and releases the player, so each stop leaves player null
        // for onRestart, onStart or onResume to rebuild from the saved point.
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            contentPosition = Math.max(0, player.getContentPosition());
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    @Override
    public void onUserLeaveHint() {
        // On API 26 and up, leaving with the home button turns the activity into
        // picture-in-picture, and onPause then keeps playback running.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            enterPictureInPictureMode();
        }
    }

}

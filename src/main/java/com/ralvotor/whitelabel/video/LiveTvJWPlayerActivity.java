/*
 * Plays a live TV stream in a JW Player view, with a local comments list, a share action and a
 * live button shown over the video. onCreate calls initialize, which wires the views and resolves
 * the stream. The address, type and player key come either from a JSON API, when the platform
 * config says live TV comes from the API, or from the intent extras with the stored live TV
 * settings as a fallback. Either way it ends in playVideo, which sets up the player and, on its
 * first call only, attaches the event listeners. Lifecycle callbacks register the connectivity
 * receiver and call-state listener, pause and resume playback, switch to picture-in-picture, and
 * use restartTask to decide whether finish relaunches the main screen.
 */
package com.ralvotor.whitelabel.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.app.PictureInPictureParams;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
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

import logging.AppLog;

import org.json.JSONObject;

import player.CastHelper;

import setup.AdsHelper;

import events.AdEvent;
import events.AdPauseEvent;
import events.AdPlayEvent;
import events.CastEventType;
import events.CompleteEvent;
import events.FrameEvent;
import events.PauseEvent;
import events.ErrorEvent;
import events.AdErrorEvent2;
import events.PlayEvent;

import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdCompleteListener;
import listeners.AdEventListener;
import listeners.AdErrorListener;
import listeners.ErrorListener2;
import listeners.CastCallback;
import listeners.PauseListener;
import listeners.PlayListener;

/**
 * Also acts as the connectivity listener for the receiver built in initialize, and as an IMA ad
 * error listener whose callback only logs the error details.
 */
public class LiveTvJWPlayerActivity extends BaseActivity implements
        ConnectivityReceiver.ConnectivityListener, AdErrorEvent.AdErrorListener {
    /**
     * Set to this in onCreate before initialize runs, so anonymous listeners and helpers can use
     * it as the Context.
     */
    private LiveTvJWPlayerActivity activity;
    /**
     * Backing list handed to the comment adapter in initialize; it starts empty, and new comments
     * go through the adapter's addComment.
     */
    protected ArrayList comments = new ArrayList();
    private Bundle extras;
    /**
     * Overwritten both by onConfigurationChanged and by each call to getOrientation, so it holds
     * whichever ran last.
     */
    int orientation;
    private CommentAdapter commentsAdapter;
    private RelativeLayout videoLayout;
    private ImageView backIcon;
    private TextView errorText;
    /**
     * When true, finish removes this task and relaunches the main activity in a new task. It is
     * set when back is pressed on the task root, and when picture-in-picture mode ends.
     */
    boolean restartTask = false;
    private Button liveButton;
    private ImaSdkAdsConfig imaAdsConfig;
    private String channelCode;

    private Drawable pauseDrawable;
    private ConnectivityReceiver connectivityReceiver;
    private ProgressBar progressBar;
    private RecyclerView commentsList;
    private BannerAdManager bannerAdManager;
    /**
     * Replaced in initialize by the video_url extra, which can be null; both null and empty are
     * later treated as having no stream.
     */
    private String videoUrl = "";
    private String jwPlayerKey = "";
    private CastContext castContext;
    private CastPlayer castPlayer;
    /**
     * Taken from the player view in playVideo and null until then, which is why pause, resume and
     * the key handler check it first.
     */
    private CastHelper player;
    private JWPlayerView playerView;
    private ImageView reloadIcon, shareIcon;
    private View liveTvButton;
    /**
     * Pauses on ringing or an active or dialing call and resumes once the line is idle again;
     * onResume registers it and onPause removes it.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause playback
                pausePlayer();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: Play playback
                resumePlayer();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                pausePlayer();
            }
            // The superclass call runs after the player has already been paused or resumed.
            super.onCallStateChanged(state, ignored);
        }
    };
    /**
     * Stays "native" unless the video_url_type extra or the live TV settings give another type;
     * updateShareIcon reads it to show or hide sharing.
     */
    private String videoType = "native";
    private Animation transOutAnimation;
    private Animation transInAnimation;
    private RelativeLayout toolbarLayout;
    /**
     * Read by onConnectionRestored, which replays the stream when it is true and then always
     * clears it.
     */
    private boolean reloadPending = false;
    /**
     * Set by the first playVideo call so that later calls, such as reloads after an error or a
     * restored connection, skip attaching the event listeners again.
     */
    private boolean listenersAdded = false;

    private void expandVideo(boolean iconVisible) {

        // The live TV button is shown again whenever the video goes back to its inline size.
        liveTvButton.setVisibility(View.VISIBLE);
        // The video gets the full width and a fixed height from the live_tv_video_height
        // dimension, centred in its parent; onBackPressed calls this outside portrait mode.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.live_tv_video_height));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(lp);
        updateFullscreenIcon(R.drawable.ic_fullscreen_expand, 1, iconVisible);
    }

    private void updateFullscreenIcon(int iconId, int visibility, boolean invisible) {
    }

    private void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Same as pausePlayer, but any exception from the player is caught and printed; onStop uses
     * this one so stopping the activity cannot fail on a player error.
     */
    private void pausePlayerSafely() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume, from the idle call state and from the delayed check for
     * picture-in-picture; it does nothing before playVideo has set the player.
     */
    private void resumePlayer() {
        if (player != null) {
            player.play();
        }
    }

    private void tintBackIcon() {
        // The drawable is tinted white with SRC_ATOP, so only its opaque pixels take the colour
        // and the arrow keeps its shape.
        Drawable backDrawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        backDrawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIcon.setImageDrawable(backDrawable);
    }

    /**
     * Hides the share icon for the native video type and shows it for any other type.
     */
    private void updateShareIcon() {
        // The match ignores case, so a type of "NATIVE" also hides the icon; any other value, from
        // the extras or the live TV settings, shows it.
        if (videoType.equalsIgnoreCase("native")) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
            IconDrawable shareIconDrawable = new IconDrawable(activity, Iconify.IconValue.fa_share_alt)
                    .color(Color.parseColor("#ffffff"))
                    .actionBarSize();
            shareIcon.setImageDrawable(shareIconDrawable);
            // The click listener goes on the surrounding shareLL layout, so a tap anywhere in that
            // container shares.
            LinearLayout shareTV = findViewById(R.id.shareLL);
            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareVideo();
                }
            });
        }
    }

    /**
     * Keeps the display awake while video or an ad plays; the play and ad-play events pass true,
     * and pause and the ad end, skip, error and pause events pass false.
     */
    private void setKeepScreenOn(boolean isPlaying) {

        if (isPlaying)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void applyGradientBackground(List<String> colorCodeList, View view) {
        // Needs at least two colour strings, and only the first two are used; a null list or one
        // with fewer than two entries leaves the background untouched.
        if (colorCodeList == null || colorCodeList.size() <= 1) return;
        final int color1 = Color.parseColor(colorCodeList.get(0));
        final int color2 = Color.parseColor(colorCodeList.get(1));

        // The shader is rebuilt each time the drawable is resized, so the gradient always runs
        // from the left edge to the current width of the view.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int height1 = view.getHeight();
                int width1 = view.getWidth();
                // The two colours sit at stops 0 and 1, so the gradient runs left to right across
                // one view width; with the colours from initialize it goes from #3E0230 on the
                // left to #8A1D00 on the right.
                return new LinearGradient(0, 0, width1, 0, new int[]{color1, color2}, new float[]{0, 1}, Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        view.setBackground(p);
    }

    private void loadImaAdsConfig() {
        // Any exception while walking the config chain is caught, leaving imaAdsConfig null, so
        // playVideo then builds the player without ads.
        try {
            this.imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize() {
        // The three extras are read first because both the API path and the extras path below may
        // overwrite them.
        videoUrl = getIntent().getStringExtra("video_url");
        jwPlayerKey = getIntent().getStringExtra("jw_player_key");
        channelCode = getIntent().getStringExtra("CHANNEL_CODE");
        extras = getIntent().getExtras();
        Helper.processIntentExtras(activity, extras);
        connectivityReceiver = new ConnectivityReceiver(activity);
        toolbarLayout = findViewById(R.id.toolbarRL);

        // The toolbar gets a black background with #88 alpha, so the video stays partly visible
        // behind it.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable colorDrawable2 = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable gradientDrawable = new LayerDrawable(new Drawable[]{
                colorDrawable,
                colorDrawable2,
        });
        toolbarLayout.setBackground(colorDrawable);
        backIcon = findViewById(R.id.backIV);
        liveButton = findViewById(R.id.btnLive);
        errorText = findViewById(R.id.videoErrorTV);
        // Tapping the error text hides it and starts the current videoUrl again through playVideo.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorText.setVisibility(View.GONE);
                playVideo(Uri.parse(videoUrl));
            }
        });
        tintBackIcon();
        LinearLayout linearLayoutBack = findViewById(R.id.backLL);
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hidden until a player or ad callback in playVideo shows it.
        liveButton.setVisibility(View.GONE);
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeks by the negated duration of the player; this listener can only fire after
                // playVideo has set player, since the button is shown only from player callbacks.
                player.seek(-player.getDuration());
            }
        });
        shareIcon = findViewById(R.id.shareIV);
        // The icon starts from the initial "native" value here and is updated again once the
        // type from the extras or the api is applied.
        updateShareIcon();
        reloadIcon = findViewById(R.id.reloadIV);
        final EditText commentView = this.findViewById(R.id.commentET);
        progressBar = findViewById(com.ironsource.sdk.mediation.R.id.progressBar2);
        videoLayout = this.findViewById(R.id.videoRL);
        commentsList = findViewById(R.id.commentsRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps the latest comments at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setItemAnimator(new DefaultItemAnimator());
        commentsAdapter = new CommentAdapter(this.comments);
        commentsList.setAdapter(commentsAdapter);
        this.findViewById(R.id.sendCommentTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int previousDataSize = commentsAdapter.getItemCount();
                final String comment = commentView.getText().toString();
                // A blank comment shows a snackbar instead, and the text field keeps its content.
                if (Helper.isNonEmpty(comment)) {
                    commentsAdapter.addComment(comment);
                    // Scrolls toward the end of the list so the comment just added comes into
                    // view.
                    commentsList.smoothScrollToPosition(commentsAdapter.getItemCount());
                    commentView.setText("");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Comment field can't be blank", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        int color = getResources().getColor(R.color.media_color);
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // uses of the same pause resource.
        pauseDrawable = getResources().getDrawable(com.torneren.ads.rtb.R.drawable.pause);
        pauseDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IconDrawable reloadIconDrawable = new IconDrawable(this, Iconify.IconValue.fa_refresh)
                .color(ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.white))
                .actionBarSize();
        reloadIcon.setImageDrawable(reloadIconDrawable);
        liveTvButton = findViewById(R.id.liveBT);
        List<String> gradientColorsList = new ArrayList<>();
        gradientColorsList.add("#3E0230");
        gradientColorsList.add("#8A1D00");
        transOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
        transInAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);

        // Applies the two-colour left-to-right gradient to the live TV button.
        applyGradientBackground(gradientColorsList, liveTvButton);
        // Must run before any playVideo call, because playVideo reads imaAdsConfig to decide
        // whether to add IMA ads.
        loadImaAdsConfig();
        // On the API path playback starts only from the network response; on the other path it
        // starts at once from the extras or the stored settings.
        if (AppConfiguration.getInstance(activity).platFormConfig.isLiveTvFromApi()) {

            // Without a channel code the base live TV API is requested; with one, "/code/" and the
            // code are appended, so a code of "news" requests the base path followed by
            // "/code/news".
            String url = TextUtils.isEmpty(channelCode) ? AppConfiguration.getInstance(activity).platFormConfig.getLiveTvApi() : AppConfiguration.getInstance(activity).platFormConfig.getLiveTvApi() + "/code/" + channelCode;
            RequestManager.getInstance(activity).requestJson(url, new Response.Listener<org.json.JSONObject>() {
                @Override
                public void onResponse(org.json.JSONObject response) {
                    // Playback starts only when status is true and data has a non-empty
                    // live_tv_url; any other response, or a failed request, leaves the screen with
                    // nothing playing.
                    if (response.optBoolean("status")) {
                        org.json.JSONObject data = response.optJSONObject("data");
                        if (data != null && Helper.isNonEmpty(data.optString("live_tv_url"))) {
                            LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(activity).getLiveTvSettingsConfig();
                            // The API address is applied only when live TV settings exist, and the
                            // type and player key always come from those settings, not from the
                            // response. Without settings, playVideo still runs with the address
                            // taken from the intent.
                            if (liveTvSettingsConfig != null) {
                                videoUrl = data.optString("live_tv_url");
                                videoType = liveTvSettingsConfig.type;
                                jwPlayerKey = liveTvSettingsConfig.JwPlayerKey;
                            }
                            updateShareIcon();
                            playVideo(Uri.parse(videoUrl));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } else {

            // An explicit video_url_type extra overrides the default "native" type.
            if (extras != null && extras.containsKey("video_url_type"))
                videoType = extras.getString("video_url_type");
            // With no stream address in the intent, the address, type and key all come from the
            // stored live TV settings.
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                LiveTvSettingsConfig liveTvSettingsConfig = AppConfiguration.getInstance(this).getLiveTvSettingsConfig();
                if (liveTvSettingsConfig != null) {

                    videoUrl = liveTvSettingsConfig.liveTvUrl;
                    videoType = liveTvSettingsConfig.type;
                    jwPlayerKey = liveTvSettingsConfig.JwPlayerKey;
                }
            }
            // If neither source gave an address, the activity closes without setting up a player.
            if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
                finish();
                return;
            }
            updateShareIcon();
            playVideo(Uri.parse(videoUrl));
        }
    }

    /**
     * Shows the spinner, binds the player view, builds a one-item playlist from the uri, adds IMA
     * ads when they are enabled in config, then starts playback and attaches the event listeners.
     * The event listeners are attached on the first call only.
     */
    private void playVideo(Uri uri) {
        // Each call starts by showing the spinner, which the playback state listeners or the
        // first-frame cast handler hide again.
        AppLog.debug("uri", "" + uri.toString());
        progressBar.setVisibility(View.VISIBLE);
        // Runs on every call with the key resolved in initialize, before the player is read from
        // the view.
        AdsHelper.setup(this, jwPlayerKey);
        playerView = findViewById(R.id.playerView);
        // The player comes from the same view on every call, so a reload sets up the existing
        // player again instead of making a new one.
        player = playerView.getPlayer();
        castContext = CastContext.getSharedInstance(getApplicationContext());
        // Only one cast player is created and kept across calls; the first-frame listener uses it
        // to hand the stream to a cast session.
        if (castPlayer == null)
            castPlayer = new CastPlayer(castContext);
        // The player is given a stub action bar whose calls have no effect
        player.bindActionBar(this, new ActionBar() {
            @Override
            public void addTab(ActionBar.Tab tab) {
            }

            @Override
            public void setCustomView(int resId) {
            }

            @Override
            public void setDisplayOptions(int options) {
            }

            @Override
            public void setIcon(int resId) {
            }

            @Override
            public void setLogo(int resId) {
            }

            @Override
            public void setSubtitle(int resId) {
            }

            @Override
            public void setTitle(int resId) {
            }

            @Override
            public void addTab(ActionBar.Tab tab, int position) {
            }

            @Override
            public void setCustomView(View view) {
            }

            @Override
            public void setDisplayOptions(int options, int mask) {
            }

            @Override
            public void setIcon(Drawable icon) {
            }

            @Override
            public void setLogo(Drawable logo) {
            }

            @Override
            public void setSubtitle(CharSequence subtitle) {
            }

            @Override
            public void setTitle(CharSequence title) {
            }

            @Override
            public void addTab(ActionBar.Tab tab, int position, boolean setSelected) {
            }

            @Override
            public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
            }

            @Override
            public void addTab(ActionBar.Tab tab, boolean setSelected) {
            }

            @Override
            public void addOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener listener) {
            }

            @Override
            public View getCustomView() {
                return null;
            }

            @Override
            public int getDisplayOptions() {
                return 0;
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public int getNavigationItemCount() {
                return 0;
            }

            @Override
            public int getNavigationMode() {
                return 0;
            }

            @Override
            public int getSelectedNavigationIndex() {
                return 0;
            }

            @Override
            public ActionBar.Tab getSelectedTab() {
                return null;
            }

            @Override
            public CharSequence getSubtitle() {
                return null;
            }

            @Override
            public ActionBar.Tab getTabAt(int index) {
                return null;
            }

            @Override
            public int getTabCount() {
                return 0;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public void hide() {
            }

            @Override
            public boolean isShowing() {
                return false;
            }

            @Override
            public ActionBar.Tab newTab() {
                return null;
            }

            @Override
            public void removeAllTabs() {
            }

            @Override
            public void removeOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener listener) {
            }

            @Override
            public void removeTab(ActionBar.Tab tab) {
            }

            @Override
            public void removeTabAt(int position) {
            }

            @Override
            public void selectTab(ActionBar.Tab tab) {
            }

            @Override
            public void setBackgroundDrawable(Drawable drawable) {
            }

            @Override
            public void setDisplayHomeAsUpEnabled(boolean enabled) {
            }

            @Override
            public void setDisplayShowCustomEnabled(boolean enabled) {
            }

            @Override
            public void setDisplayShowHomeEnabled(boolean enabled) {
            }

            @Override
            public void setDisplayShowTitleEnabled(boolean enabled) {
            }

            @Override
            public void setDisplayUseLogoEnabled(boolean enabled) {
            }

            @Override
            public void setListNavigationCallbacks(SpinnerAdapter adapter, ActionBar.OnNavigationListener listener) {
            }

            @Override
            public void setNavigationMode(int mode) {
            }

            @Override
            public void setSelectedNavigationItem(int position) {
            }

            @Override
            public void show() {
            }
        });

        //Load the media file using a PlaylistItem
        PlaylistItem item = new PlaylistItem.Builder()
                .m(uri.toString())
                .F("")
                .g("")
                .d();
        // The playlist always holds exactly this one item for the current uri.
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(item);

        PlayerConfig config;
        // Ads are added only when an IMA config was loaded and reports ads as enabled; its ad code
        // becomes the VMAP advertising config.
        if (imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
            ImaVmapAdvertisingConfig advertisingConfig = new ImaVmapAdvertisingConfig.Builder()
                    .f(imaAdsConfig.getAdCode())
                    .b();

            config = new PlayerConfig.Builder()
                    .C(playlist)
                    .b(advertisingConfig)
                    .f();

            // With ads, reaching the ready state only hides the spinner; the live button waits for
            // the ad complete or ad skipped event.
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    if (state == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                    } else if (state == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {

            config = new PlayerConfig.Builder()
                    .C(playlist)
                    .f();

            // Without ads, the live button appears as soon as playback is ready, and buffering
            // shows the spinner again.
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    if (state == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                        liveButton.setVisibility(View.VISIBLE);
                    } else if (state == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The config is applied before play so the new playlist, and ads if any, are in place when
        // playback starts.
        player.setup(config);

        player.play();

        // Listeners below are attached once for the life of the activity; the playback state
        // listeners above are added on every call.
        if (listenersAdded)
            return;
        listenersAdded = true;

        player.addListener(new CastCallback() {
            @Override
            public void onFirstFrame(FrameEvent frameEvent) {
                // Runs only when a cast session exists; the same uri is then loaded on the cast
                // player as a live stream of unknown video type.
                if (castPlayer.isCastSessionAvailable()) {
                    com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
                    MediaInfo mediaInfo = new MediaInfo.Builder(uri.toString())
                            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                            .setContentType(MimeTypes.VIDEO_UNKNOWN)
                            .setMetadata(movieMetadata)
                            .build();
                    // A position of zero or less becomes 0, and a positive position is cut to a
                    // long, so 12.7 becomes 12 before it is given to the cast player.
                    long position = player.getPosition() > 0 ? (long) player.getPosition() : 0;
                    MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo).build();
                    castPlayer.loadItem(mediaQueueItem, position);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, CastEventType.FIRST_FRAME);

        player.addListener(new PlayListener() {
            @Override
            public void onPlay(PlayEvent playEvent) {
                // Playback started, so the screen is kept on.
                setKeepScreenOn(true);
            }
        }, CastEventType.PLAY);

        player.addListener(new PauseListener() {
            @Override
            public void onPause(AdErrorEvent2 adErrorEvent) {
                // Playback paused, so the screen may turn off again.
                setKeepScreenOn(false);
            }
        }, CastEventType.PAUSE);

        player.addEventListener(CastEventType.ERROR, new ErrorListener2() {
            @Override
            public void onError(PauseEvent event) {
                // The message is logged first; any exception here, for example when the event
                // carries no exception, is caught and printed, and no reload happens.
                try {
                    AppLog.log("Jwplayer  " + event.getMessage());
                    String errorMessage = event.getException().toString();

                    // Only this exact exception text triggers a reload. The reload calls playVideo
                    // again, which sets up the player again and keeps the listeners already attached.
                    if (errorMessage.equalsIgnoreCase("com.google.android.exoplayer2.ExoPlaybackException: Source error")) {
                        playVideo(Uri.parse(videoUrl));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        player.addEventListener(CastEventType.AD_COMPLETE, new AdPauseListener() {
            @Override
            public void onAdComplete(AdPauseEvent adPauseEvent) {
                // Once the ad is done the live button is shown and the screen may turn off until
                // content playback fires its own play event.
                liveButton.setVisibility(View.VISIBLE);
                setKeepScreenOn(false);
            }
        });

        player.addEventListener(CastEventType.AD_PLAY, new AdPlayListener() {
            @Override
            public void onAdPlay(AdPlayEvent adPlayEvent) {
                // An ad is playing, so the screen is kept on as for normal playback.
                setKeepScreenOn(true);
            }
        });

        player.addEventListener(CastEventType.AD_SKIPPED, new AdEventListener() {
            @Override
            public void onAdSkipped(ErrorEvent errorEvent) {
                // A skipped ad is handled like a completed one: the live button appears and
                // keep-screen-on is cleared.
                liveButton.setVisibility(View.VISIBLE);
                setKeepScreenOn(false);

            }
        });

        player.addEventListener(CastEventType.AD_ERROR, new AdCompleteListener() {
            @Override
            public void onAdError(CompleteEvent adErrorEvent) {
                // An ad error only clears keep-screen-on; the live button is left as it is.
                setKeepScreenOn(false);
            }
        });

        player.addEventListener(CastEventType.AD_PAUSE, new AdErrorListener() {
            @Override
            public void onAdPause(AdEvent adPauseEvent) {
                // Pausing an ad clears keep-screen-on, as pausing the video does.
                setKeepScreenOn(false);

            }
        });

    }

    public void shareVideo() {

        // Sharing works only for addresses from which a YouTube video id can be extracted; for any
        // other address, or a null or empty id, the method returns without doing anything.
        String videoId = Helper.extractYoutubeVideoId(videoUrl);
        if (videoId == null || TextUtils.isEmpty(videoId))
            return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(com.ironsource.sdk.mediation.R.string.app_name) + " Live TV");
        // The shared text holds a short youtu.be link built from the id, the download-app text and
        // the app address, each on its own line.
        share.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/" + videoId + "\n" + Helper.getDownloadAppTextWithColon(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl);
        startActivity(Intent.createChooser(share, "Share URL"));
    }

    @Override
    public void onConnectionLost() {
        try {
            // The snackbar is attached to the root of the decor view; if that fails, the same
            // message is shown as a long toast.
            Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionRestored() {
        // The stream is replayed only when a reload was marked as pending; the flag is cleared
        // after every restore either way.
        if (reloadPending)
            playVideo(Uri.parse(videoUrl));
        reloadPending = false;
    }

    @Override
    public void finish() {

        // With restartTask set, this task is removed and the main activity is started in a fresh
        // task, so leaving does not end on an empty back stack; otherwise it is a normal finish.
        if (restartTask) {
            finishAndRemoveTask();
            Intent i = Intent.makeRestartActivityTask(new ComponentName(LiveTvJWPlayerActivity.this, MainActivityNewDesign.class));
            startActivity(i);
        } else
            super.finish();
    }

    /**
     * Gives the view a vertical fade from black at the top to transparent; the gradient is rebuilt
     * from the view height on every resize.
     */
    public void getGradientView(View view) {

        final int startColor = Color.parseColor("#000000");

        ShapeDrawable.ShaderFactory sf2 = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                int height2 = view.getHeight();
                // Stops at 0 and 0.5 mean the fade ends halfway down; for a 200 pixel tall view it
                // is black at y 0, transparent at y 100, and stays transparent below that.
                return new LinearGradient(0, 0, 0, height2, new int[]{
                        startColor, Color.TRANSPARENT}, new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable p2 = new PaintDrawable();
        p2.setShape(new RectShape());
        p2.setShaderFactory(sf2);
        view.setBackground(p2);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Logs the message, error code, code number and error type of the IMA error; nothing else
        // reacts to it.
        AppLog.debug("adErrorEvent", "" + adErrorEvent.getError().getMessage() + ">>");
        AppLog.debug("adErrorEvent", "" + adErrorEvent.getError().getErrorCode() + ">>");
        AppLog.debug("adErrorEvent", "" + adErrorEvent.getError().getErrorCodeNumber() + ">>");
        AppLog.debug("adErrorEvent", "" + adErrorEvent.getError().getErrorType() + ">>");
    }

    @Override
    public void onBackPressed() {

        //In portrait mode back press leaves the screen
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // When this activity is the task root, restartTask makes the finish triggered by the
            // back press start the main activity instead of leaving the app.
            if (this.isTaskRoot())
                restartTask = true;

            super.onBackPressed();
        } else {

            //Otherwise the inline video layout is restored
            expandVideo(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Portrait leaves fullscreen and landscape enters it, each only when the state
            // differs; an exception, such as a null player before playVideo, is caught and
            // printed.
            orientation = newConfig.orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (player.isFullscreen())
                    player.setFullscreen(false, true);

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isFullscreen())
                    player.setFullscreen(true, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jw_video_play);
        activity = this;
        // Set right after the layout is inflated, before initialize runs.
        baseFeaturesEnabled = false;
        // finish only schedules the activity to close, so initialize below still runs even without
        // a network.
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
        }
        initialize();
        try {
            // Screen tracking is wrapped so that a failure there cannot stop the activity from
            // starting.
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Live Tv", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad, if any, before the superclass tears the activity down.
        if (bannerAdManager != null)
            bannerAdManager.destroyAd();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the player is fullscreen, back leaves fullscreen and the superclass handling
            // of the key is skipped; otherwise the key is handled as usual.
            if (player != null && player.isFullscreen()) {
                player.setFullscreen(false, true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // After 800 ms the activity checks whether it is now in picture-in-picture mode and,
            // if so, resumes playback so the small window keeps playing.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                        resumePlayer();
                    }
                }
            }, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registration in onResume; the receiver is registered there and removed
        // here on every pause.
        activity.unregisterReceiver(connectivityReceiver);
        if (bannerAdManager != null)
            bannerAdManager.pauseAd();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The call-state listener is removed here only on the same API levels, 23 through
                // 29, on which onResume registers it; on other levels calls do not pause playback.
                TelephonyManager mgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // The phone state listener is detached while paused; it is attached only on API 23
                // through 29, and on other levels calls do not pause playback.
                if (mgr != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Leaving picture-in-picture sets restartTask, so the next finish starts the main activity
        // in a new task.
        if (!isInPictureInPictureMode) {
            restartTask = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.error("native", "in-onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.error("native", "in-onResume");
        // Restarts playback when the activity comes back to the foreground; before playVideo has
        // run this does nothing.
        resumePlayer();
        LinearLayout bannerView = findViewById(R.id.linearLayout);
        // Registered on every resume for connectivity changes, which reach onConnectionLost and
        // onConnectionRestored.
        activity.registerReceiver(connectivityReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        if (bannerAdManager != null)
            bannerAdManager.resumeAd();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelephonyManager mgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // The call-state listener is attached only from API 23 up to, but not including,
                // API 30.
                if (mgr != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        // Playback is paused whenever the activity stops, with any player exception caught.
        pausePlayerSafely();
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        // Picture-in-picture is entered only on API 26 or later, and only when the device reports
        // the picture-in-picture feature.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }


    /**
     * Works out the orientation from the display size instead of the configuration: equal sides
     * give square, a narrower width gives portrait, and otherwise landscape. A 1080 by 1920
     * display, for example, returns portrait.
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
        return orientation; // return L=2, P=1 or square=3
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPipMode, newConfig);
        // The callback can arrive before playVideo has set the player, in which case it is
        // ignored.
        if (player == null)
            return;
        player.onPictureInPictureModeChanged(inPipMode, newConfig);
        // Player controls are hidden while in picture-in-picture mode and shown again when it
        // ends.
        if (inPipMode) {
            player.setControls(false);
        } else {
            player.setControls(true);
        }
    }
}

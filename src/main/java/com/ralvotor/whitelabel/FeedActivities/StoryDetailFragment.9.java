package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.vidgyor.activity.LiveTVFullScreenActivity;
import com.torneren.sdk.widget.TornerenView;
import app.feed2.CategoryAdapter;
import app.feed2.EntitiesAdapter;
import app.feed2.RelatedNewsAdapter;
import app.feed2.TagsAdapter;
import ads.AdsHelper;
import app.feed.ConfirmDialogHelper;
import logging.AppLog;

// Story detail screen: article web views, inline video playback with cast and IMA ads,
// the fullscreen and popup video controls, ad views and the read-more layout.
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    float descFontSize;
    private ImageView adImage;
    float lineSpacing;
    private Button commentButton;
    private Toolbar toolbar;
    private String titleColor;
    private String bodyColor;
    private ImaSdkAdsConfig imaAdsConfig;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private String savedVideoUrl;
    private boolean authorImageView;
    private ImaAdsLoader imaAdsLoader;
    private int currentState;
    private long playbackPosition;
    private TextView authorNameText;
    private TextView descText;
    private FrameLayout fullScreenButton;
    private ImageView fullScreenIcon;
    private TitleTextView titleView;
    private Dialog fullscreenDialog;
    private Uri videoUri;
    private View adsView;
    private ImageView thumbnailView;
    private RelativeLayout headerLayout;
    private ImageView playIcon;
    private RelativeLayout bottomBannerLayout;
    private FrameLayout adFrame;
    private RelativeLayout audioContainer;
    private FrameLayout adFrame2;
    private RelativeLayout bottomAdContainer;
    private FrameLayout inlineVideoContainer;
    private boolean isAdLoaded;
    private PlayerControlView playerControls;
    private View dividerView2;
    private View authorDivider;
    private View adsView2;
    private View bottomDivider;
    public NewsStory story;
    private View adDivider;
    private AppAdsConfig adsConfig;
    public NestedWebView storyWebView;
    private NativeAdView nativeAdView;
    private View dividerView3;
    public WebView webView;
    private CardView videoCard;
    private LinearLayout commentsContainer;
    private ImageView closeButton;
    private DefaultControlDispatcher controlDispatcher;
    private Drawable placeholder;
    private ProgressBar loadingBar;
    private MediaRouteButton castButton;
    private TornerenView commentsView;
    private AdsHelper adsHelper;
    private ProgressBar adProgressBar;
    private RelativeLayout liveLayout;
    private LinearLayout adsContainer;
    protected boolean isFullscreen2;
    private RelativeLayout adContainer2;
    String storyTitle;
    private PlayerView playerView;
    RelativeLayout rootLayout;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    RelativeLayout adLayout2;
    private RecyclerView relatedRecycler;
    private AdConfig adConfig2;
    private RecyclerView categoryRecycler;
    private RelatedNewsAdapter relatedAdapter;
    private TextView authorView;
    SharedPreferences fontPrefs;
    private RecyclerView entitiesRecycler;
    private TagsAdapter tagsAdapter;
    private TextView dateView;
    private RecyclerView moreStoriesRecycler;
    private EntitiesAdapter entitiesAdapter;
    private CategoryAdapter categoryAdapter;
    private String displayBlockStyle = "display : block";
    private String displayNoneStyle = "display : none";
    private boolean adShown = false;
    private boolean playerStopped = false;
    private boolean isStoryVisible = true;
    private boolean fullscreen = false;
    private boolean adRetryPending = false;
    private String bookmarkKey = "";

    /**
     * Runs only when authorImageView is false and the fragment is attached. The 110 ms delay lets
     * the web views and container finish layout so the measured heights are not 0.
     */
    private void adjustReadMoreLayout() {
        if (!authorImageView && activity != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int parentHeight = getRelatedContainer2(StoryDetailFragment.this).getMeasuredHeight();
                    // The return value is unused; only measured heights below decide the layout.
                    storyWebView.getContentHeight();
                    int webView1Height = storyWebView.getMeasuredHeight();
                    int webView2Height = getBodyWebView(StoryDetailFragment.this).getMeasuredHeight();
                    AppLog.error("webviewsHeight", "parent height- " + parentHeight + "webView1 height- " + webView1Height + "webView2 height- " + webView2Height);

                    int readMoreHeight = (int) getHostActivity(StoryDetailFragment.this).getResources().getDimension(R.dimen.read_more_height);
                    // Collapsing to the read-more layout happens only in fullscreen mode, and only
                    // when the container is at least read_more_height tall; otherwise the full
                    // body stays visible.
                    if (isFullscreen(StoryDetailFragment.this)) {
                        if (parentHeight >= readMoreHeight) {
                            getBodyWebView(StoryDetailFragment.this).setVisibility(View.GONE);
                            getRelatedContainer(StoryDetailFragment.this).setVisibility(View.GONE);
                            getReadMoreText(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                            getInfoLayout(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                            // The video frame is clamped to read_more_height while collapsed and
                            // set back to WRAP_CONTENT when the info layout is tapped.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, readMoreHeight);
                            getVideoFrame(StoryDetailFragment.this).setLayoutParams(layoutParams);

                            getInfoLayout(StoryDetailFragment.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateAdLayout(StoryDetailFragment.this);
                                    getBodyWebView(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                    getRelatedContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                    getReadMoreText(StoryDetailFragment.this).setVisibility(View.GONE);
                                    getInfoLayout(StoryDetailFragment.this).setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    getVideoFrame(StoryDetailFragment.this).setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }
                    // The loading flag is set whether or not the layout was collapsed.
                    setLoadingVideo(StoryDetailFragment.this, true);
                }
            }, 110);
        }
    }

    static Activity getHostActivity(StoryDetailFragment fragment) {
        return fragment.activity;
    }

    static LinearLayout getCommentsContainer(StoryDetailFragment fragment) {
        return fragment.commentsContainer;
    }

    static void callPopulateCategories(StoryDetailFragment fragment) {
        fragment.populateCategories();
    }

    private void playVideoUri(Uri videoUri) {
        // Nothing is built unless the fragment is the visible page, so off-screen pages do not
        // create players or take audio focus.
        if (getUserVisibleHint()) {
            requestAudioFocus(true);
            playerView = rootLayout.findViewById(R.id.playerView);
            playerControls = rootLayout.findViewById(R.id.cast_control_view);
            playerControls.show();
            playerControls.setVisibility(View.VISIBLE);
            dividerView2 = playerControls.findViewById(R.id.exoBottomLL);
            dividerView3 = playerControls.findViewById(R.id.exo_controllerLL);
            authorDivider = playerControls.findViewById(com.ironsource.sdk.mediation.R.id.exo_next);
            adsView2 = playerControls.findViewById(com.ironsource.sdk.mediation.R.id.exo_prev);
            bottomDivider = playerControls.findViewById(com.ironsource.sdk.mediation.R.id.exo_rew);
            adDivider = playerControls.findViewById(com.ironsource.sdk.mediation.R.id.exo_ffwd);
            headerLayout = rootLayout.findViewById(R.id.videoPopupRL);
            bottomBannerLayout = rootLayout.findViewById(R.id.videoPopupFL);
            TextView labelTv = (TextView) rootLayout.findViewById(R.id.videoPopupTitleTV);
            labelTv.setText(story.title);
            videoCard = rootLayout.findViewById(R.id.videoPopupCL);
            videoCard.setVisibility(View.GONE);
            closeButton = rootLayout.findViewById(R.id.pipCrossIB);
            adImage = rootLayout.findViewById(R.id.fullScreenIV);
            audioContainer = rootLayout.findViewById(R.id.fullScreenRL);
            castButton = playerControls.findViewById(R.id.media_route_button);
            // The cast button stays non-clickable until the player reports STATE_READY.
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast) {
                castButton.setVisibility(View.VISIBLE);
                castButton.setClickable(false);
                CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), castButton);
                MediaRouteButton castButtonCast = rootLayout.findViewById(R.id.media_route_button_casted);
                CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), castButtonCast);
            } else {
                castButton.setVisibility(View.GONE);
            }

            // With an ad loaded the video opens in the popup; otherwise the inline video is closed
            // before the player is set up.
            if (isAdLoaded) {
                openVideoPopup();
            } else {
                closeInlineVideo();
            }
            playerView.setOnTouchListener((v, event) -> toggleVideoControls(v, event));
            controlDispatcher = new DefaultControlDispatcher();
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausePlayer();
                    callCloseInlineVideo(StoryDetailFragment.this);
                }
            });
            audioContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the play icon and the dim overlay together, so the two always
                    // show the same state.
                    if (getPlayIcon(StoryDetailFragment.this).getVisibility() == View.VISIBLE) {
                        getPlayIcon(StoryDetailFragment.this).setVisibility(View.INVISIBLE);
                        getAudioContainer(StoryDetailFragment.this).setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        getPlayIcon(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                        // #4D000000 is black at about 30% alpha (0x4D = 77 of 255), dimming the
                        // video behind the play icon.
                        getAudioContainer(StoryDetailFragment.this).setBackgroundColor(Color.parseColor("#4D000000"));
                    }
                }
            });
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resumeVideo(StoryDetailFragment.this);
                    enterFullScreenFor(StoryDetailFragment.this, true);
                }
            });

            // The dialog and the fullscreen button are set up before the player is built; the
            // button's handler uses the popup state to choose between entering fullscreen and
            // leaving it.
            createFullScreenDialog();
            setupFullScreenButton();
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(
                            activity, Util.getUserAgent(activity, getString(com.ironsource.sdk.mediation.R.string.app_name)));
            DefaultMediaSourceFactory
                    mediaSourceFactory =
                    new DefaultMediaSourceFactory(dataSourceFactory)
                            .setAdsLoaderProvider(configuration -> getAdsLoader(configuration))
                            .setAdViewProvider(playerView);
            exoPlayer = new SimpleExoPlayer.Builder(activity).setMediaSourceFactory(mediaSourceFactory).build();
            playerView.setPlayer(exoPlayer);
            playerControls.setPlayer(exoPlayer);
            String userAgent = null;
            if (activity != null) {
                userAgent = Util.getUserAgent(activity, getResources().getString(com.ironsource.sdk.mediation.R.string.app_name));
            }

            // HTTP source with 8000 ms connect and read timeouts; the last argument allows
            // redirects between http and https.
            DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent, null,
                    8000, 8000, true);

            MediaSource mediaSource = buildMediaSource(videoUri, new DefaultDataSourceFactory(activity, null, factory));
            // currentState holds a window index and stays C.INDEX_UNSET until the player reaches
            // STATE_IDLE once; only then is there a saved window and position to seek back to.
            boolean haveResumePosition = currentState != C.INDEX_UNSET;
            if (haveResumePosition) {
                // The seek runs before prepare so playback starts at the saved window and offset
                // instead of at zero.
                exoPlayer.seekTo(currentState, playbackPosition);
            }
            // The IMA path is taken only when the loader exists and the config enables it; it
            // builds a MediaItem with the ad tag so the media source factory's ads loader provider
            // can attach ads. Otherwise the plain media source from buildMediaSource is used, with
            // no ads.
            if (imaAdsLoader != null && imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
                // The ads loader must be bound to this player before prepare, or it cannot follow
                // playback to insert ads.
                imaAdsLoader.setPlayer(exoPlayer);
                Uri adTagUri = Uri.parse(imaAdsConfig.getAdCode());
                MediaItem mediaItem = new MediaItem.Builder().setUri(videoUri).setAdTagUri(adTagUri).build();
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
            } else {
                // The second argument resets position only when there is no resume point, so a
                // seek made just above is kept; state is never reset here.
                exoPlayer.prepare(mediaSource, !haveResumePosition, false);
            }
            if (!adShown) {
                // This toggles playWhenReady rather than setting it, so on a freshly built player
                // (false) it starts playback, and it is skipped entirely once an ad has been
                // shown.
                exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
            }
            exoPlayer.addListener(new Player.EventListener() {

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The screen is kept on only while playback is requested; clearing the flag on
                    // pause lets the device sleep again.
                    if (playWhenReady) {
                        getHostActivity(StoryDetailFragment.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getHostActivity(StoryDetailFragment.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    AppLog.debug(getTag(StoryDetailFragment.this), "exo playbackState- " + playbackState + " playWhenReady-" + playWhenReady);
                    // STATE_IDLE is reached after a stop or an error; the window and position
                    // saved here are what the next playVideoUri call seeks to.
                    if (playbackState == Player.STATE_IDLE) {
                        if (getExoPlayer(StoryDetailFragment.this) != null) {
                            setCurrentState(StoryDetailFragment.this, getExoPlayer(StoryDetailFragment.this).getCurrentWindowIndex());
                            // Content position can be negative around ad breaks or before a
                            // timeline exists, so it is clamped to 0 before it is stored as the
                            // resume point.
                            setPlaybackPosition(StoryDetailFragment.this, Math.max(0, getExoPlayer(StoryDetailFragment.this).getContentPosition()));
                            setPlayerStopped(StoryDetailFragment.this, true);
                        }
                    }
                    if (playbackState == Player.STATE_BUFFERING) {
                        getBufferingBar(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getBufferingBar(StoryDetailFragment.this).setVisibility(View.INVISIBLE);
                    }
                    // STATE_READY follows the buffering branch above, so the bar set INVISIBLE
                    // there is changed to GONE here, and the cast button accepts taps only from
                    // this point.
                    if (playbackState == Player.STATE_READY) {
                        getBufferingBar(StoryDetailFragment.this).setVisibility(View.GONE);
                        getCastButton(StoryDetailFragment.this).setClickable(true);
                        // The watch event is logged once per auto-play; the flag is cleared right
                        // after so later READY transitions, such as after a seek, do not log
                        // again.
                        if (isAutoPlayEnabled(StoryDetailFragment.this)) {
                            AnalyticsTracker.getInstance(getHostActivity(StoryDetailFragment.this)).logVideoWatched(story.title, story.postId, story.youTubeUrl, story.guid);
                            setAutoPlay(StoryDetailFragment.this, false);
                        }
                        // This log reads the Vidgyor config before the null checks on the next
                        // line, so it runs even when those checks would skip the pause.
                        AppLog.debug(getTag(StoryDetailFragment.this), "onPlayerStateChanged Pause Vidgyor " + AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable());
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig() != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                            AppLog.debug(getTag(StoryDetailFragment.this), "onPlayerStateChanged() Pause Vidgyor");
                            LiveTVFullScreenActivity liveTVFullScreenActivity = new LiveTVFullScreenActivity();
                            liveTVFullScreenActivity.Z();
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // With no network the error type is not inspected; the user always sees the
                    // no-connection retry label.
                    if (Helper.isNetworkAvailable(getHostActivity(StoryDetailFragment.this))) {
                        switch (error.type) {
                            case ExoPlaybackException.TYPE_SOURCE:
                                AppLog.error("exoUri", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                                getCommentsContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                setPlaying(StoryDetailFragment.this, false);
                                break;

                            case ExoPlaybackException.TYPE_RENDERER:
                                getCommentsContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                setPlaying(StoryDetailFragment.this, false);
                                AppLog.error("exoUri", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                                break;
                            // Only unexpected errors close the overlay and show a retry label;
                            // source and renderer errors just show the comments container and mark
                            // the player as not playing.
                            case ExoPlaybackException.TYPE_UNEXPECTED:
                                AppLog.error("exoUri", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                                getLabelText(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                closeVideoOverlay(StoryDetailFragment.this);
                                getLabelText(StoryDetailFragment.this).setText("Some thing went wrong\nTap to retry");
                                break;
                        }
                    } else {
                        getLabelText(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                        closeVideoOverlay(StoryDetailFragment.this);
                        getLabelText(StoryDetailFragment.this).setText("No Internet Connection\nTap to retry");
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    AppLog.error("exoUri", "onPositionDiscontinuity: " + reason);

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    AppLog.error("exoUri", "onPlaybackParametersChanged: " + playbackParameters.pitch);
                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }
    }

    static void setAdsView(StoryDetailFragment fragment, View view) {
        fragment.adsView = view;
    }

    static void callPausePlayer(StoryDetailFragment fragment) {
        fragment.pausePlayer();
    }

    private void setupFullScreenButton() {
        PlayerControlView playerControlView = rootLayout.findViewById(R.id.cast_control_view);
        fullScreenIcon = playerControlView.findViewById(R.id.exo_fullscreen_icon);
        fullScreenButton = playerControlView.findViewById(R.id.exo_fullscreen_button);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button enters fullscreen when no popup is open and leaves inline
                // fullscreen when one is.
                if (!isPopupOpen(StoryDetailFragment.this)) {
                    enterFullScreenFor(StoryDetailFragment.this, false);
                } else {
                    callExitInlineFullscreen(StoryDetailFragment.this);
                }
            }
        });
    }

    /**
     * Only AdView instances are resumed; null and other view types are ignored.
     */
    private void resumeAdView(View adView) {
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).resume();
            }
        }
    }

    static Uri getVideoUri(StoryDetailFragment fragment) {
        return fragment.videoUri;
    }

    static void setAdRetryPending(StoryDetailFragment fragment, boolean pending) {
        fragment.adRetryPending = pending;
    }

    static void callShareStory(StoryDetailFragment fragment, String channel) {
        fragment.shareStory(channel);
    }

    /**
     * The dialog is replaced on every playVideoUri call. Back first leaves the popup fullscreen,
     * using the ad exit path while an ad is showing, and then always does the default back
     * handling.
     */
    private void createFullScreenDialog() {
        fullscreenDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Overscan) {
            @Override
            public void onBackPressed() {
                if (isPopupOpen(StoryDetailFragment.this)) {
                    if (isAdShowing(StoryDetailFragment.this)) {
                        callExitFullscreenDialog(StoryDetailFragment.this);
                    } else {
                        callExitInlineFullscreen(StoryDetailFragment.this);
                    }
                }
                // Always called, so the dialog is dismissed even when no popup was open.
                super.onBackPressed();
            }
        };
    }

    /**
     * Does nothing when there is no player or playback is already requested, so repeated calls are
     * harmless.
     */
    private void resumePlayer() {

        if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    static void setAdShown(StoryDetailFragment fragment, boolean shown) {
        fragment.adShown = shown;
    }

    static void callReleaseAds(StoryDetailFragment fragment) {
        fragment.releaseAds();
    }

}

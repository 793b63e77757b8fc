/*
 * Shows one news story inside a story pager: the layout is inflated once, colours, font sizes and
 * ad settings are read from the shared app configuration, and the story is then either bound as
 * given or fetched in full by post id before binding. The body HTML is read from bundled
 * templates, its placeholders are filled, it is split in two around an in-content banner, and the
 * halves load into two web views whose page-finished callbacks start sharing, ads and the
 * read-more check. Video stories go to an inline YouTube view, a path chosen by a "jwplayer"
 * player type, or an ExoPlayer with optional IMA ads and Cast hand-off, and the player container
 * moves between the inline slot, a floating popup and a fullscreen dialog. Scrolling near the end
 * loads related news, tags, entities and a delayed share sheet once per view, guarded by the
 * bookmarked flag. Lifecycle and visibility callbacks pause, resume and release the players, web
 * views, banners and the call-state listener.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.entity.designConfigs.StoryViewPlayer;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityBroadcastReceiver;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.PausableHandler;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.squareup.picasso.Picasso;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.sdk.widget.TornerenView;

import de.hdodenhof.circleimageview.CircleImageView;

import ads.BannerAdManager;
import java.util.ArrayList;
import java.util.List;

import player.CastHelper;

import playerevents.CastEventType;
import playerevents.PlayerEvent;

import playercallbacks.CastCallback;

import app.feed.ConfirmDialogHelper;

import helpers.AdsHelper;

import app.feed2.TagsAdapter;
import app.feed2.CategoryAdapter;
import app.feed2.EntitiesAdapter;
import app.feed2.RelatedNewsAdapter;

import videoplayer.VideoPlayerHelper;

import logging.AppLog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;
import ads.ErrorCallback;
import nativeads.NativeAdHelper;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import android.util.Log;
import android.view.Gravity;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import java.util.HashMap;
import toast.DisplayToast;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.FbCommentsActivity;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TaboolaConfig;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;
import network.RequestManager;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import pubmaticads.PubmaticAdView;
import java.net.URL;
import text.TextUtil;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import com.android.volley.Response;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.vidgyor.activity.LiveTVFullScreenActivity;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;
import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import androidx.fragment.app.DialogFragment;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.utilities.ShareStoryBottomSheet;
import android.graphics.PorterDuff;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.cast.framework.CastButtonFactory;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.view.ViewTreeObserver;
import androidx.appcompat.widget.ContentFrameLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.torneren.ads.mediation.adbanner.BannerListener;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.VideoView;

/**
 * Implements SurfaceHolder.Callback with empty methods, View.OnTouchListener for taps on images
 * inside the story web views (see onTouch), and ConfirmDialogHelper.DialogListener, whose accept
 * answer asks for storage permission so a share card can be written. State is kept in instance
 * fields, not in fragment arguments: newInstance fills story, autoPlay, toolbar and cast context,
 * and onCreate reads only the text-to-speech language from the arguments.
 */
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    /**
     * Callbacks to the host activity. onAttach casts the activity into the listener field, and
     * that field is what the code calls: onStoryLoaded after a story is bound or fetched,
     * onContentReady after the SSO credit request succeeds, and onFullscreenChanged with true when
     * the player floats in the popup and false when it returns.
     */
    public interface StoryActionListener {
        void onStoryLoaded(NewsStory story);

        void onContentReady();

        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * Ad slots of the story page. loadAdAt acts only on AFTER_DATE and AFTER_THUMB, and
     * reserveAdSlot maps only TOP, AFTER_DATE and AFTER_THUMB to a layout; MIDDLE and
     * AFTER_CONTENT can be passed but have no slot of their own.
     */
    private enum AdPlacement { TOP, AFTER_DATE, AFTER_THUMB, MIDDLE, AFTER_CONTENT }

    interface OffsetListener {
        void onOffsetChanged(int start, int end);
    }

    float touchEndX;
    private ImageView adImage;
    float touchEndY;
    private LinearLayout footerLayout;
    private CardView topAdCard;
    private boolean isBookmarked;
    private CardView middleAdCard;
    private Button retryButton;
    private CardView afterContentAdCard;
    private Toolbar toolbar;
    private CardView afterDateAdCard;
    private String storyHtml;
    private PlatformConfig platformConfig;
    private String videoUrl;
    /**
     * Filled only by setStoryActionListener; the callbacks in this class go through listener,
     * which onAttach takes from the host activity.
     */
    StoryActionListener storyActionListener;
    private String titleFontFamily;
    private Drawable loadingDrawable;
    private String titleColor;
    private Drawable errorDrawable;
    BannerAdManager bannerAdManager;
    private String bylineFontFamily;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    /**
     * Read through isAdPlaying: it picks the exit path on back press in the fullscreen dialog and,
     * when the network returns, whether playback restarts through showExoPlayer or playVideoUri.
     */
    private boolean adPlaying;
    private NestedWebView contentWebView;
    private String bylineColor;
    private CardView nativeAdCard;
    private String descFontFamily;
    /**
     * ExoPlayer for non-YouTube video. Built in playVideoUri and set back to null by releasePlayer
     * and, on API 23 and lower, by onPause and onStop, so every use checks it for null first.
     */
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private String descColor;
    private CastHelper castHelper;
    /**
     * True while the player container sits in the floating popup: openVideoPopup sets it,
     * closeInlineVideo and restoreFullscreenVideo clear it. playVideoUri reads it to put a rebuilt
     * player straight back into the popup or inline.
     */
    private boolean isAdLoaded;
    private ProgressBar progressBar;
    private String backgroundColor;
    private TextView authorNameText;
    private LinearLayout storyContainer;
    private String linkColor;
    private ImaAdsLoader imaAdsLoader;
    private TextView authorDescText;
    private DescriptionTextView descriptionView;
    private float textSize;
    private int resumeWindow;
    private TextView bySourceNameText;
    private DescriptionTextView descriptionView2;
    private LinearLayout adsContainer;
    /**
     * Last content position in milliseconds, saved when the player goes idle, goes offline or is
     * released, and used as the seek target when playVideoUri builds the player again.
     */
    private long playbackPosition;
    private ImageView bySourceImageView;
    private TextView readTimeText;
    private BannerAdContainer bannerAdContainer;
    private TextView categoryView;
    private FrameLayout adFrame;
    private TextView extraCategory;
    private ImageView fullScreenIcon;
    private boolean commentsLoaded;
    private TitleTextView titleView;
    private Dialog fullscreenDialog;
    private View topAdView;
    private TitleTextView relatedTitleView;
    private Uri videoUri;
    private View middleAdView;
    private TitleTextView moreStoriesTitleView;
    private boolean isLoadedState;
    private View afterContentAdView;
    private StoryTitleTextView storyTitleView;
    private LinearLayout tagsLayout;
    /**
     * Makes startVideoPlayback reach setupExoPlayer only on its first call; it is not cleared
     * anywhere in this class.
     */
    private boolean mIsLoadingVideo;
    private View afterDateAdView;
    private ImageView thumbnailView;
    private LinearLayout entitiesLayout;
    private ConnectivityBroadcastReceiver connectivityReceiver;
    private View afterThumbAdView;
    private ImageView playButton;
    private LinearLayout relatedLayout;
    private RelativeLayout bottomNavLayout;
    private View programmaticAdView;
    private ImageView bookmarkIcon;
    private TextView loadingText;
    private RelativeLayout authorInfoLayout;
    private TextView liveText;
    private BylineTextView dateView;
    private TextView sourceText;
    private RelativeLayout authorLayout;
    private FrameLayout headerFrame;
    private TextView publishTimeText;
    private RelativeLayout videoOverlayLayout;
    private Handler progressHandler;
    private FrameLayout contentLayout;
    private RelativeLayout topAdLayout;
    private boolean isVideoCompleted;
    private Runnable progressRunnable;
    private FrameLayout fullscreenRoot;
    private RelativeLayout afterDateAdLayout;
    /**
     * Set when the YouTube player reports ready; the connectivity receiver restarts playback only
     * after this is true.
     */
    private boolean videoReady;
    private PlayerControlView playerControlView;
    private FrameLayout videoFrame;
    private RelativeLayout afterThumbAdLayout;
    private View dividerView;
    private boolean castConnected;
    private ConstraintLayout headerLayout;
    private LinearLayout middleAdContainer;
    private View bottomDivider;
    private UserPreferences userPreferences;
    private ConstraintLayout storyHeaderLayout;
    private LinearLayout afterContentAdContainer;
    private View optionsSticky;
    private OffsetListener offsetListener;
    private ImageView closeIcon;
    /**
     * The story shown. newInstance sets it from the pager list and initializeStory replaces it
     * with the fully fetched post; many methods read its fields without a null check, so it has to
     * be set before the view is created.
     */
    public NewsStory story;
    private LinearLayout topAdContainer;
    private View optionsNonSticky;
    private CircleImageView authorImage;
    /**
     * Taken from the story in newInstance. Live stories request the live variant of the post URL
     * and are refetched on a timer by refreshYouTubeView; showNetworkSnackbar clears it before its
     * refresh fetch.
     */
    private boolean isLive;
    private View youtubePlayView;
    /**
     * Holds the first half of the split body, or the whole body when the in-content ad is off;
     * bodyWebView holds the second half.
     */
    public NestedWebView storyWebView;
    private NestedScrollView scrollView;
    private NativeAdView nativeAdView;
    private View liveView;
    /**
     * A third web view that loads a fixed URL from the theme; it is configured at the end of
     * setupWebView and hidden when the theme has none.
     */
    public WebView webView;
    private LinearLayout nativeAdContainer;
    private CardView videoCard;
    private NativeAdLoader nativeAdLoader;
    private int loadCount;
    private LinearLayout bodyLayout;
    private LinearLayout liveLayout;
    private ImageView castIcon;
    private AppCompatRatingBar ratingBar;
    private ImageView playIcon;
    private String adLocation;
    private LinearLayout authorContainer;
    private DefaultControlDispatcher controlDispatcher;
    private Drawable loadingIcon;
    private ProgressBar adProgressBar;
    private LinearLayout programmaticAdContainer;
    private MediaRouteButton mediaRouteButton;
    private TornerenView tornerenView;
    private YouTubePlayerView youTubePlayerView;
    private LinearLayout afterDateAdContainer;
    private CastContext mCastContext;
    private TornerenView tornerenRatingView;
    private VideoPlayerHelper videoPlayerHelper;
    private LinearLayout afterThumbAdContainer;
    private CastPlayer mCastPlayer;
    private RelativeLayout adLayout;
    private ProgressBar videoProgressBar;
    private RelativeLayout youtubeContainer;
    private Button readMoreButton;
    private LinearLayout actionsLayout;
    private RelativeLayout audioContainer;
    protected boolean isFullscreen;
    private RelativeLayout playerContainer;
    private StoryDetailTheme storyTheme;
    String shareUrl;
    private PlayerView playerView;
    private AdConfig adConfig;
    private boolean castSessionStarted;
    RelativeLayout audioLayout;
    private JWPlayerView jwPlayerView;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private boolean jwPlayerIsFullScreen;
    RelativeLayout adLayout2;
    private RecyclerView entitiesRecycler;
    private AdConfig bannerAdConfig;
    SharedPreferences preferences;
    private RecyclerView tagsRecycler;
    private RelatedNewsAdapter relatedNewsAdapter;
    private TextView videoTitleText;
    SharedPreferences modePreferences;
    private RecyclerView moreStoriesRecycler;
    private TagsAdapter tagsAdapter;
    private TextView videoDurationText;
    float touchStartX;
    private RecyclerView categoryRecycler;
    private EntitiesAdapter entitiesAdapter;
    private RelativeLayout liveBadgeLayout;
    float touchStartY;
    private CategoryAdapter categoryAdapter;
    private ImageView liveIcon;
    float touchOffset = 0.0F;
    /**
     * Bound to the looper of the thread that creates the fragment, so its posts run on that
     * thread.
     */
    Handler handler = new Handler();
    String descriptionText = "";
    TextView excerptText;
    /**
     * Paused in onPause and resumed in onResume.
     */
    PausableHandler pausableHandler = new PausableHandler();
    private boolean firstLoad = false;
    private boolean isPendingLoad = false;
    private String dateStyleTemplate = "<%= story_date.style %>";
    private String displayBlockStyle = "display : block";
    private String displayNone = "display : none";
    private String styleTemplate = "<%= storyimage.style %>";
    private String styleTemplate2 = "<%= writtenby.style %>";
    private String htmlTemplate = "<%= agency.style %>";
    private String bodyHtml = "";
    /**
     * Native player for audio stories. setupAudioPlayer prepares it, page visibility pauses and
     * starts it, and onDestroy stops, resets and releases it.
     */
    MediaPlayer audioPlayer = new MediaPlayer();
    // Pauses playback while a call rings or is active and resumes it when the line is idle again.
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                StoryDetailFragment.pauseMediaFor(StoryDetailFragment.this);
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                StoryDetailFragment.this.resumePlayer();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                StoryDetailFragment.pauseMediaFor(StoryDetailFragment.this);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Set by showAdLayout when a cast session takes over. While set, playVideoUri does not touch
     * playWhenReady, and the next applyTheme reruns the author, colour and tag setup and clears
     * it.
     */
    private boolean adShown = false;
    private Boolean isBookmarkedFlag = Boolean.FALSE;
    private boolean isStereoModeEnabled = true;
    private boolean castRequested = false;
    private boolean isVideoStarted = false;
    private boolean showadShownView = true;
    /**
     * Set by pauseMedia. onStart replays the ExoPlayer for videoUri and clears it; resumeMedia
     * starts playback and clears it when isPendingLoad is set as well.
     */
    private boolean isPendingPlay = false;
    /**
     * The inline player's visibility as last seen by the scroll listener, so the popup is opened
     * or closed only when that visibility changes.
     */
    private boolean isFullscreenSet = false;
    /**
     * Refetches the story through refreshSafely when it runs.
     */
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.runRefreshSafely(StoryDetailFragment.this);
        }
    };
    private boolean actionButtonShown = false;
    private boolean videoAdLoaded = false;
    private String logTagValue = StoryDetailFragment.class.getSimpleName();
    private String videoId = "";

    /**
     * Returns adImage, the fullscreen image view found in playVideoUri; the overlay click hides or
     * shows it.
     */
    static ImageView getPlayIcon(StoryDetailFragment fragment) {
        return fragment.adImage;
    }

    /**
     * Setter used by the delayed read-more check, which marks the video as started every time it
     * runs.
     */
    static void setVideoStarted(StoryDetailFragment fragment, boolean value) {
        fragment.isVideoStarted = value;
    }

    /**
     * Lets the retry snackbar's listener rerun the whole content setup.
     */
    static void callShowStoryContent(StoryDetailFragment fragment) {
        fragment.showStoryContent();
    }

    /**
     * Decides whether the "jwplayer" path is used. Both conditions come from platformConfig's
     * storyViewPlayer: its type must read "jwplayer" in any case, and its key must be non-empty.
     * Only then is AdsHelper initialised with that key and true returned; a missing config,
     * another type or an empty key all give false.
     */
    private boolean activateJwPlayer(){
        boolean requestToActivateJwPlayer=false;
        boolean isValidJwToken=false;

        if(platformConfig!=null){
            StoryViewPlayer storyViewPlayer=platformConfig.featuresConfig.storyViewPlayer;
            if(storyViewPlayer!=null&&!TextUtils.isEmpty(storyViewPlayer.type)&&storyViewPlayer.type.equalsIgnoreCase("jwplayer")) {
                requestToActivateJwPlayer=true;
                if(!TextUtils.isEmpty(storyViewPlayer.key)) {
                    isValidJwToken=true;
                }
            }
        }
        // The second check reads the same config again, so the key passed to AdsHelper is the one
        // just validated.
        if (requestToActivateJwPlayer&&isValidJwToken&&platformConfig!=null){
            StoryViewPlayer storyViewPlayer=platformConfig.featuresConfig.storyViewPlayer;
            // AdsHelper is initialised on every call that returns true, so each playStoryVideo or
            // resumeMedia call on this path repeats it.
            AdsHelper.init(activity,storyViewPlayer.key);

            return true;
        }
        return false;
    }

    private void setupAfterDateAd() {
        NewsStory currentStory = story;
        // Stories that carry a YouTube video get no after-date banner.
        if (currentStory != null && (Helper.isNonEmpty(currentStory.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl))
                || story.body.contains("https://www.youtube.com/"))) {
            // Returns before touching the layout, so a YouTube story keeps the after-date slot in
            // whatever state it had.
            return;
        }
        // The layout is made visible before any request, so the slot is shown even when
        // createAdView loads nothing.
        afterDateAdLayout.setVisibility(View.VISIBLE);
        FeedsAdsConfig feedsAdsConfig = adsConfig != null ? adsConfig.feedsAdsConfig : null;
        ProgrammaticAdsConfig programmaticConfig;
        AdConfig afterDateAdConfig;
        // The after-date config is used only when feed ads are on and a programmatic config
        // provides one; otherwise null is passed and createAdView requests no banner.
        if (feedsAdsConfig != null && feedsAdsConfig.status
                && (programmaticConfig = feedsAdsConfig.programmaticAdsConfig) != null
                && programmaticConfig.getAfterDateAdConfig() != null) {
            afterDateAdConfig = adsConfig.feedsAdsConfig.programmaticAdsConfig.getAfterDateAdConfig();
        } else {
            afterDateAdConfig = null;
        }
        // The returned view is kept so onPause, onResume and onDestroyView can pause, resume and
        // release it.
        afterDateAdView = createAdView(afterDateAdContainer, "Banner - in after date", afterDateAdConfig, AdPlacement.AFTER_DATE);
    }

    static RelativeLayout getVideoOverlayLayout(StoryDetailFragment fragment) {
        return fragment.videoOverlayLayout;
    }

    static void setAdLoaded(StoryDetailFragment fragment, boolean value) {
        fragment.isAdLoaded = value;
    }

    /**
     * Sets isFullscreen, which adjustReadMoreLayout reads before cutting the body.
     */
    static void callSetFullscreen(StoryDetailFragment fragment, boolean value) {
        fragment.isFullscreen = value;
    }

    /**
     * True only while an ExoPlayer exists, is neither ended nor idle and has playWhenReady set;
     * buffering with playWhenReady counts as active. The scroll listener uses it to decide whether
     * a player scrolled off screen should float.
     */
    private boolean isPlaybackActive() {
        return exoPlayer != null && exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED && exoPlayer.getPlaybackState() != Player.STATE_IDLE && exoPlayer.getPlayWhenReady();
    }

    /**
     * Same as setupAfterDateAd for the after-thumbnail slot but without the YouTube check;
     * loadAdAt makes that check before calling it.
     */
    private void setupAfterThumbAd() {
        afterThumbAdLayout.setVisibility(View.VISIBLE);
        FeedsAdsConfig feedsAdsConfig = adsConfig != null ? adsConfig.feedsAdsConfig : null;
        ProgrammaticAdsConfig programmaticConfig;
        AdConfig afterThumbAdConfig;
        if (feedsAdsConfig != null && feedsAdsConfig.status
                && (programmaticConfig = feedsAdsConfig.programmaticAdsConfig) != null
                && programmaticConfig.getAfterThumbAdConfig() != null) {
            afterThumbAdConfig = adsConfig.feedsAdsConfig.programmaticAdsConfig.getAfterThumbAdConfig();
        } else {
            afterThumbAdConfig = null;
        }
        afterThumbAdView = createAdView(afterThumbAdContainer, "Banner - in after thumb", afterThumbAdConfig, AdPlacement.AFTER_THUMB);
    }

    static LinearLayout getLiveLayout(StoryDetailFragment fragment) {
        return fragment.liveLayout;
    }

    static void setVideoCompleted(StoryDetailFragment fragment, boolean value) {
        fragment.isVideoCompleted = value;
    }

    /**
     * Despite the name, runs setupBannerAd, which configures the banner container; setupWebView
     * calls it on the first finished page and on the page's inner_html_call signal.
     */
    static void callLoadAds(StoryDetailFragment fragment) {
        fragment.setupBannerAd();
    }

    private boolean isYouTubeUri(Uri uri) {
        try {
            String videoType = story.getVideoType();
            if(Helper.isNonEmpty(videoType))
            {
                if(videoType.equalsIgnoreCase("youtube")){
                    return true;
                }
            }else if ("www.youtube.com".equals(uri.getHost())) {
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Wires the native audio block: cover image, tinted play/pause button, an asynchronously
     * prepared MediaPlayer for story.audioLink, a seek bar in whole seconds and a once-a-second
     * position update. MediaPreparedListener finishes the setup once the stream is ready.
     */
    private void setupAudioPlayer() {
        final TextView audioTitle = (TextView) audioLayout.findViewById(R.id.audioTitle);
        final TextView startText = (TextView) audioLayout.findViewById(R.id.tvStartTime);
        final TextView endText = (TextView) audioLayout.findViewById(R.id.tvEndTime);

        final FloatingActionButton playPauseButton = (FloatingActionButton) audioLayout.findViewById(R.id.playPauseButton);
        // A white toolbar colour, in any case, is replaced by black for the button tint; any other
        // toolbar colour is parsed and used as it is.
        if (AppConfiguration.getInstance().design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")){
            playPauseButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        }
        else {
            playPauseButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor)));
        }
        ImageView imageView = (ImageView) audioLayout.findViewById(R.id.coverImageView);
        Picasso.get().load(story.fullImage).placeholder(R.drawable.placeholder_default_image).into(imageView);
        audioTitle.setVisibility(View.GONE);
        // loadingDrawable holds the play icon and errorDrawable the pause icon; the button starts
        // on the pause icon and the click handler below swaps them.
        loadingDrawable = new IconDrawable(activity, Iconify.IconValue.fa_play).colorRes(com.ironsource.sdk.mediation.R.color.white).actionBarSize();
        errorDrawable = new IconDrawable(activity, Iconify.IconValue.fa_pause).colorRes(com.ironsource.sdk.mediation.R.color.white).actionBarSize();
        playPauseButton.setImageDrawable(errorDrawable);
        String audioSrc = story.audioLink;
        try {
            // reset returns the player to its idle state so setDataSource is allowed even after an
            // earlier load, and prepareAsync leaves the rest to the prepared listener. Any error
            // is only printed, and the page still shows the controls.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.reset();
            audioPlayer.setDataSource(audioSrc);
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SeekBar playerSeekBar = (SeekBar) audioLayout.findViewById(R.id.volumeSeekBar);
        // The prepared listener receives the seek bar, end-time label and button it needs once the
        // stream's length is known.
        audioPlayer.setOnPreparedListener(new MediaPreparedListener(this, playerSeekBar, endText, playPauseButton));
        // Progress is in whole seconds and only user drags seek, converting to milliseconds:
        // progress 75 seeks to 75000 ms.
        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean input) {
                if (audioPlayer != null && input) {
                    audioPlayer.seekTo(i * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final Handler handler = new Handler();
        // Runs at once and then reposts itself on handler every 1000 ms, moving the seek bar to
        // the position in whole seconds and the start label to formatDuration of the position. An
        // exception, such as from a released player, is printed and skips the repost, which ends
        // the loop.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (audioPlayer != null) {
                        int mediaPos_new = audioPlayer.getCurrentPosition() / 1000;
                        playerSeekBar.setProgress(mediaPos_new);
                        startText.setText(StoryDetailFragment.formatDuration(audioPlayer.getCurrentPosition()));
                    }
                    handler.postDelayed(this, 1000); //Looping the thread after 1 second
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing shows the play icon and starting shows the pause icon, so the icon
                // always offers the opposite action.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playPauseButton.setImageDrawable(StoryDetailFragment.getLoadingDrawable(StoryDetailFragment.this));
                } else {
                    audioPlayer.start();
                    playPauseButton.setImageDrawable(StoryDetailFragment.getErrorDrawable(StoryDetailFragment.this));
                }
            }
        });

    }

    /**
     * Read by the connectivity receiver, which restarts playback only after the YouTube player is
     * ready.
     */
    static boolean isVideoReady(StoryDetailFragment fragment) {
        return fragment.videoReady;
    }

    static void setFirstLoad(StoryDetailFragment fragment, boolean value) {
        fragment.firstLoad = value;
    }

    static void callLoadComments(StoryDetailFragment fragment) {
        fragment.setupComments();
    }

    static boolean isCastConnected(StoryDetailFragment fragment) {
        return fragment.castConnected;
    }

    static void setCommentsLoaded(StoryDetailFragment fragment, boolean value) {
        fragment.commentsLoaded = value;
    }

    /**
     * Despite the name, only sets or clears the window's keep-screen-on flag.
     */
    static void callUpdateInlineState(StoryDetailFragment fragment, boolean isPlaying) {
        fragment.setKeepScreenOn(isPlaying);
    }

    /**
     * Stores the URI and, on the first call only, sets up the ExoPlayer. For a non-null URI it
     * then creates a CastPlayer from mCastContext and registers a first-frame callback with
     * castHelper; when a cast session is available that callback loads the same URI into the
     * session as a buffered stream of unknown video type. isLoadedState is set at the end.
     */
    private void startVideoPlayback(final Uri uri) {
        videoUri = uri;
        if(!mIsLoadingVideo) {
            mIsLoadingVideo = true;
            isStereoModeEnabled=true;
            setupExoPlayer(videoUri);
        }

        if(videoUri!=null){
            mCastPlayer=new CastPlayer(mCastContext);
            castHelper.h(new CastCallback() {
                @Override
                public void onEvent(PlayerEvent event) {

                    if (StoryDetailFragment.getCastPlayer(StoryDetailFragment.this) != null && StoryDetailFragment.getCastPlayer(StoryDetailFragment.this).isCastSessionAvailable()) {
                        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                        MediaInfo mediaInfo = new MediaInfo.Builder(uri.toString())
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(MimeTypes.VIDEO_UNKNOWN)
                                .setMetadata(movieMetadata).build();
                        // The cast starts at castHelper's position when that is above zero,
                        // otherwise from the beginning.
                        long castPosition = 0;
                        if (StoryDetailFragment.getCastHelper(StoryDetailFragment.this).getPosition() > 0) {
                            castPosition = (long) StoryDetailFragment.getCastHelper(StoryDetailFragment.this).getPosition();
                        }
                        StoryDetailFragment.getCastPlayer(StoryDetailFragment.this).loadItem(new MediaQueueItem.Builder(mediaInfo).build(), castPosition);
                    }
                }
            }, CastEventType.FIRST_FRAME);
        }
        isLoadedState =true;
    }

    /**
     * Replaces the three font-family placeholders with family names read from the bundled font
     * files and keeps those names in fields. replaceAll treats each placeholder as a regular
     * expression; its dots match any character, which includes the literal dot, so the
     * placeholders still match.
     */
    private String applyFontFamilies(String html) {
        titleFontFamily = Helper.getFontFamilyName(activity, "fonts/titlefont.ttf");
        bylineFontFamily = Helper.getFontFamilyName(activity, "fonts/bylinetext.ttf");
        descFontFamily = Helper.getFontFamilyName(activity, "fonts/desctext.ttf");
        return html.replaceAll("<%= heading.fontfamily %>", titleFontFamily).replaceAll("<%= byline.fontfamily %>", bylineFontFamily)
                .replaceAll("<%= desc.fontfamily %>", descFontFamily);
    }

    static void setVideoAdLoaded(StoryDetailFragment fragment, boolean value) {
        fragment.videoAdLoaded = value;
    }

    /**
     * Runs releaseViewResources, which releases the player and clears listeners, child views and
     * pending handler work.
     */
    static void callReleasePlayers(StoryDetailFragment fragment) {
        fragment.releaseViewResources();
    }

    /**
     * Shows fullscreenRoot, the player container, hides the body, content layout and YouTube
     * button, and runs startVideoPlayback, which builds the ExoPlayer through setupExoPlayer. A
     * failure is printed and the header views are hidden either way.
     */
    private void playJwVideo(Uri uri) {
        fullscreenRoot.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        try {
            startVideoPlayback(uri);
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        hideHeaderViews();
    }

    /**
     * Shows the story's categories as a horizontal list when the theme asks for a category header.
     * Each Category copies name and id from the story's category model and takes the story's
     * categoryType; an exception mid-loop is printed and the list keeps what was built so far.
     * Picking a category pauses the ExoPlayer. Without categories, or with the header off, the
     * list is hidden.
     */
    private void setupCategoryHeader() {
        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.showCategoryHeader) {
            ArrayList<Category> categories = new ArrayList<>();
            List<StoryCategoryModel> categoryArray = story.categoryArray;
            if (categoryArray != null && categoryArray.size() > 0) {
                categoryRecycler.setVisibility(View.VISIBLE);
                int index = 0;
                try {
                    for (; index < story.categoryArray.size(); index++) {
                        Category category = new Category();
                        category.Name = story.categoryArray.get(index).getCategoryName();
                        category.categoryId = story.categoryArray.get(index).getCategoryId();
                        category.type = story.categoryType;
                        categories.add(category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                categoryRecycler.setLayoutManager(layoutManager);
                categoryAdapter = new CategoryAdapter(activity, categories, storyTheme, new CategoryAdapter.OnCategoryClickListener() {
                    @Override
                    public void onCategorySelected() {
                        StoryDetailFragment.callPauseExoPlayer(StoryDetailFragment.this);
                    }
                });
                categoryRecycler.setAdapter(categoryAdapter);
            } else {
                categoryRecycler.setVisibility(View.GONE);
            }
        } else {
            categoryRecycler.setVisibility(View.GONE);
        }
    }

    static boolean isAdPlaying(StoryDetailFragment fragment) {
        return fragment.adPlaying;
    }

    static void setPlaybackPosition(StoryDetailFragment fragment, long position) {
        fragment.playbackPosition = position;
    }

    /**
     * Hides the video and header views, shows the body again and clears the keep-screen-on flag.
     */
    private void playDefaultVideo() {
        contentLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        fullscreenRoot.setVisibility(View.GONE);
        hideHeaderViews();
        bodyLayout.setVisibility(View.VISIBLE);
        AppLog.error("youTubeViewWork", "from simple flow: ");
        setKeepScreenOn(false);
    }

    // Toggles the player controls on each touch and lets the event pass through.
    private boolean onPlayerTouch(View view, MotionEvent event) {
        if (playerControlView.isVisible()) {
            playerView.hideController();
            playerControlView.hide();
        } else {
            playerView.showController();
            playerControlView.show();
        }
        return false;
    }

    /**
     * dateView and bylineView are the same view (see initViews), so turning the date off hides the
     * whole byline line, read time aside.
     */
    private void updateDateVisibility() {
        if (!storyTheme.showDate) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
        }
    }

    static void setResumeWindow(StoryDetailFragment fragment, int window) {
        fragment.resumeWindow = window;
    }

    private Drawable iconDrawable;
    BannerAdManager adLoader;
    private String fontColor;
    private ImaSdkAdsConfig googleAdsConfig;
    private String fontUrl;
    private CardView liveCard;
    private String cachedFontName;
    private String sourceName;
    private TextView headerTxt;
    private View adsView;
    private ImageView heroImage;
    private View adContainerView;
    private RelativeLayout bottomAdContainer;
    private View adDivider;
    private boolean adRetryPending;
    private LinearLayout bottomAdContainer2;
    private CircleImageView authorAvatar;
    private boolean fullscreen2;
    private View dividerView2;
    private AppAdsConfig adsConfig;
    private Drawable backIconDrawable;
    private Drawable placeholder;
    private TornerenView commentsView;
    private CastContext castContext;
    private RelativeLayout relativeLayout;
    private Button actionButton;
    String storyLink;
    RelativeLayout rootLayout;
    private ProgrammaticAdsConfig pbmratAdConfig;
    private AdConfig adConfig2;
    private RecyclerView recyclerViewB;
    private boolean bookmarked = false;
    private boolean audioPlaying = false;
    private boolean isFullscreen3 = false;
    private boolean adsLoaded = false;
    private boolean viewCreated = false;
    private String bookmarkKey = "";

    /**
     * Shows imageModels at index in the hero image with a fade sequence and, when the sequence
     * ends, calls itself for the next index, or for 0 when loop is set and the last image was
     * shown. With three images and loop on the order is 0, 1, 2, 0 and so on; with loop off it
     * stops after 2. Each entry is cast to String, so the list must hold image URLs.
     */
    private void startImageSlideshow(int index, boolean loop, ArrayList imageModels) {

        playIcon.setVisibility(View.GONE);
        heroImage.setVisibility(View.INVISIBLE);

        // Lets the Target, which the Picasso callback runs, know whether it was reached during the
        // into() call below.
        AtomicBoolean shouldAnimate = new AtomicBoolean(true);
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (shouldAnimate.get()) {

                    Animation fadein = new AlphaAnimation(0, 1);
                    fadein.setInterpolator(new AccelerateInterpolator());
                    fadein.setDuration(1000);
                    getHeroImage(StoryDetailFragment.this).startAnimation(fadein);


                    AlphaAnimation fadeout = new AlphaAnimation(1, 0);
                    fadeout.setInterpolator(new AccelerateInterpolator());
                    fadeout.setDuration(1000);


                    getHeroImage(StoryDetailFragment.this).startAnimation(fadeout);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        };


        // into(ImageView, Callback) takes a Callback, so the Target's handlers are run from one;
        // they do not use the bitmap argument.
        Picasso.get().load((String) imageModels.get(index))
                .error(R.drawable.placeholder_default_image_square)
                .into(heroImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        target.onBitmapLoaded(null, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        target.onBitmapFailed(e, null);
                    }
                });
        // The flag is cleared right after into() returns, so the Target's own fades run only when
        // the callback fired before that; a callback arriving later finds it false and does
        // nothing.
        shouldAnimate.set(false);


        // The set fades in over the first 500 ms, holds, and fades out from 3500 to 4500 ms; its
        // end listener moves the slideshow on.
        Animation fadein = new AlphaAnimation(0, 1);
        fadein.setInterpolator(new DecelerateInterpolator());
        fadein.setDuration(500);
        Animation fadeout = new AlphaAnimation(1, 0);
        fadeout.setInterpolator(new AccelerateInterpolator());
        fadeout.setStartOffset(3500);
        fadeout.setDuration(1000);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadein);
        animation.addAnimation(fadeout);
        animation.setRepeatCount(1);
        heroImage.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // advance to the next image, or start over when looping
                if ((imageModels.size() - 1) > index) {
                    callStartImageSlideshow(StoryDetailFragment.this, index + 1, loop, imageModels);
                } else if (loop) {
                    callStartImageSlideshow(StoryDetailFragment.this, 0, loop, imageModels);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Ignores the ad configuration and returns the single IMA loader, which is null when IMA ads
     * are off; playVideoUri hands this method to the media source factory as its ads loader
     * provider.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return imaAdsLoader;
    }

    /**
     * Loads the in-content banner into the given container. A missing activity, or feed ads
     * switched off while app ads are on, logs a failure reason and returns. Only with app ads on
     * and a non-null config is a banner requested; otherwise the container is just emptied.
     */
    private void loadMiddleBannerAd(LinearLayout adContainerView2, String from, AdConfig ad) {
        if (activity == null) {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), from, "feed_config_disable", "banner_ad_failure");
            return;
        }
        if (adsConfig != null && adsConfig.isStatus()) {
            if (adsConfig.feedsAdsConfig != null && !adsConfig.feedsAdsConfig.status) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), from, "feed_config_disable", "banner_ad_failure");
                return;
            }

        }
        // Old views are removed before each request so repeated calls do not stack banners.
        adContainerView2.removeAllViews();

        if (adsConfig != null && adsConfig.isStatus()) {
            // Width and height come from the config as strings and are parsed to ints, so a
            // non-numeric value throws NumberFormatException out of this method.
            if (ad != null) {
                String adUnitId = ad.getAdUnitID();
                AppLog.debug("Stories", "middle adId: " + adUnitId);
                BannerAdManager bannerAdManager = new BannerAdManager(null, activity, false, true);
                // The banner view goes into dividerView, the field onPause, onResume and
                // onDestroyView pause, resume and release.
                dividerView = bannerAdManager.loadCustomSizeBannerWithA9(new AdSize(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight())), adUnitId, ad.getPubmaticAdUnitID(), story,
                        false, true, "Banner - in content", adContainerView2, new ErrorCallback() {
                            @Override
                            public void onFailure(String error) {
                                // A failed request retries once with the fallback unit id; that
                                // call passes a null callback, so it is not retried again, and its
                                // view replaces dividerView.
                                if (!TextUtils.isEmpty(ad.getAdUnitIdCallBack())) {
                                    AppLog.debug("Stories", "middle adId: fallback " + ad.getAdUnitIdCallBack());
                                    setDividerView(StoryDetailFragment.this, bannerAdManager.loadCustomSizeBannerWithA9(new AdSize(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight()))
                                            , ad.getAdUnitIdCallBack(), ad.getPubmaticAdUnitID(), story, false, true,
                                            "Banner - in content", adContainerView2, null, ad.getAdType(), ad.getA9SlotUUid()));
                                }
                            }

                            @Override
                            public void onSuccess() {

                            }
                        }, ad.getAdType(), ad.getA9SlotUUid());

                adContainerView2.setVisibility(View.VISIBLE);


            }

        }
    }

    /**
     * Read by the connectivity receiver: playback is rebuilt on reconnect only while a cast
     * session has taken over the page.
     */
    static boolean isAdShown(StoryDetailFragment fragment) {
        return fragment.adShown;
    }

    /**
     * Lets the banner failure callback store the fallback banner view for the lifecycle methods.
     */
    static void setDividerView(StoryDetailFragment fragment, View view) {
        fragment.dividerView = view;
    }

    /**
     * Runs only for audio-category stories with the native audio player theme. With an audio link
     * the player block is shown and prepared; without one it is hidden. The audio button is hidden
     * in both cases, though a tap on it would open AudioActivity with the story.
     */
    private void setupAudioButton() {
        if (story.categoryType != null && story.categoryType.equalsIgnoreCase("audio")) {
            if (storyTheme.isNativeAudioPlayer) {
                Button actionButton = rootLayout.findViewById(R.id.audioButton);
                CoordinatorLayout topView = rootLayout.findViewById(R.id.clTopView);
                if (story.audioLink != null && !story.audioLink.equalsIgnoreCase("")) {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setHeight(40);
                    topView.setVisibility(View.VISIBLE);
                    setupAudioPlayer();
                } else {
                    actionButton.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    actionButton.setHeight(0);
                }
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent audioIntent = new Intent(getHostActivity(StoryDetailFragment.this), AudioActivity.class);
                        audioIntent.putExtra("story", story);
                        startActivity(audioIntent);
                    }
                });

            }
        }
    }

    /**
     * Parses the related-news response: with status true each object in data.related_news becomes
     * a NewsStory, and the list goes to setupRelatedStories with the theme's relatedCount as the
     * adapter design id. A missing status key, missing data or bad JSON is printed and nothing is
     * shown; an empty array shows nothing either.
     */
    private void loadRelatedStories(AppConfiguration appConfig, JSONObject response) {
        try {
            if (response.getBoolean("status") == true) {
                List<NewsStory> stories = new ArrayList<>();

                JSONObject data = response.optJSONObject("data");
                JSONArray storiesArray = data.optJSONArray("related_news");

                if ((storiesArray != null) && (storiesArray.length() > 0)) {
                    for (int i = 0; i < storiesArray.length(); i++) {
                        JSONObject storyObj = storiesArray.optJSONObject(i);
                        NewsStory story = new NewsStory(storyObj);
                        stories.add(story);
                    }

                    if (Helper.isNonEmpty(titleColor)) {
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }

                    setupRelatedStories(stories, appConfig.design.storyDetailTheme.relatedCount);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads the top banner when adConfig has a unit id; an empty or missing id does nothing. Width
     * and height are parsed from the config, so non-numeric values throw.
     */
    private void loadTopAd() {
        String adId = adConfig != null ? adConfig.getAdUnitID() : "";
        AppLog.debug("Stories", "top adId: " + adId);
        if (!TextUtils.isEmpty(adId)) {
            int width = Integer.parseInt(adConfig.getWidth());
            int height = Integer.parseInt(adConfig.getHeight());
            AdSize adSize = new AdSize(width, height);

            // fullscreen2 holds the theme's isReadMore; without read-more the after-date slot is
            // set up here as well.
            if (!fullscreen2) {
                setupAfterDateAd();
            }

            BannerAdManager bannerAdManager = new BannerAdManager(null, activity, false, true);
            // The top banner's view is stored in afterDateAdView, the field the lifecycle methods
            // pause, resume and release; TopBannerAdListener gets the manager and size for its own
            // failure handling.
            afterDateAdView = bannerAdManager.loadCustomSizeBannerWithA9(adSize, adId, adConfig.getPubmaticAdUnitID(), story,
                    false, true, "Banner-top", topAdContainer, new TopBannerAdListener(this, bannerAdManager, adSize), adConfig.getAdType(), adConfig.getA9SlotUUid());

            topAdContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the middle banner into adsContainer when isMiddleAdEnabled holds. With an enabled
     * bottom ad config as well, the load happens only when from is non-empty; without one it
     * always happens. With the middle ad off the layout around adsContainer is hidden.
     */
    private void loadInContentAd(String from) {

        if (isMiddleAdEnabled()) {
            if (programmaticAdsConfig != null && programmaticAdsConfig.bottomAdConfig != null && programmaticAdsConfig.bottomAdConfig.isEnable()) {
                if (Helper.isNonEmpty(from)) {
                    AdConfig adConfig2 = adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status
                            && null != adsConfig.feedsAdsConfig.getMiddleAdConfig() ? adsConfig.feedsAdsConfig.getMiddleAdConfig() : null;
                    loadMiddleBannerAd(adsContainer, "Banner - in content", adConfig2);
                }
            } else {
                AdConfig adConfig2 = adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status
                        && null != adsConfig.feedsAdsConfig.getMiddleAdConfig() ? adsConfig.feedsAdsConfig.getMiddleAdConfig() : null;
                loadMiddleBannerAd(adsContainer, "Banner - in content", adConfig2);

            }
        } else {
            hideSidebar();
        }
    }

    /**
     * Decides the feed section logged with a post read: personalised_category when set, category
     * otherwise.
     */
    static boolean isViewCreated(StoryDetailFragment fragment) {
        return fragment.viewCreated;
    }

    static void setAfterDateAdView(StoryDetailFragment fragment, View view) {
        fragment.afterDateAdView = view;
    }

    /**
     * Loads the after-content ad, either a native ad or a banner depending on the bottom config. A
     * missing activity or feed ads switched off log a reason and return.
     */
    private void loadBottomAd() {

        try {
            // adConfig2 is filled from the programmatic bottom config once and then reused by
            // later calls and by the failure callback.
            if (adConfig2 == null && programmaticAdsConfig != null) {
                adConfig2 = programmaticAdsConfig.bottomAdConfig;
            }

        } catch (Exception ee) {
            ee.printStackTrace();
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-after content", "config_in_catch_block", "banner_ad_failure");

        }
        if (activity == null) {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-after content", "feed_config_disable", "banner_ad_failure");
            return;
        }
        if (adsConfig != null && adsConfig.isStatus()) {
            if (adsConfig.feedsAdsConfig != null && !adsConfig.feedsAdsConfig.status) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-after content", "feed_config_disable", "banner_ad_failure");
                return;
            }

        }

        // Nothing loads unless the bottom config exists and is enabled, the device is online and
        // an ad unit id is set; of these, only the empty id is logged.
        if (adConfig2 != null && adConfig2.isEnable()) {


            if (!Helper.isNetworkAvailable(activity)) {
                return;
            }
            if (TextUtils.isEmpty(adConfig2.getAdUnitID())) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-after content", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }

            bottomAdContainer.setVisibility(View.VISIBLE);



            // Native bottom ads bind the layout's media, headline, body, icon, advertiser and
            // call-to-action views, then request one ad. The unit id is taken only when feed ads
            // are on and stays empty otherwise.
            if (adConfig2.isNative()) {
                String bottomAdId = "";
                if (adsConfig != null && adsConfig.isStatus()) {
                    if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status) {
                        bottomAdId = adsConfig.feedsAdsConfig.StoryScreenNative != null && !TextUtils.isEmpty(adsConfig.feedsAdsConfig.StoryScreenNative.getNativeAdUnitID()) ? adsConfig.feedsAdsConfig.StoryScreenNative.getNativeAdUnitID() : "";

                    }


                    nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.contentad_image));
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.contentad_logo));
                    nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.contentad_advertiser));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));

                    nativeAdLoader = new NativeAdLoader();
                    nativeAdLoader.initialize();

                    String finalBottomAdId = bottomAdId;

                    nativeAdLoader.load(activity, 1, new NativeAdLoader.AdsLoadedListener() {
                        @Override
                        public void onAdsLoaded(Queue ads) {
                            ArrayList adList = new ArrayList<>(ads);
                            // A null first entry means no ad arrived, and NativeAdHelper is asked
                            // to fill the view from the unit id; otherwise the delivered ad is
                            // shown with the featured card style.
                            if (adList.get(0) == null) {
                                NativeAdHelper.populateAdView(getHostActivity(StoryDetailFragment.this), getNativeAdView(StoryDetailFragment.this), finalBottomAdId);
                            } else {


                                CardConfig smallCardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
                                NativeAdHelper.showAd(getHostActivity(StoryDetailFragment.this), getNativeAdView(StoryDetailFragment.this), (NativeAd) adList.get(0), false, smallCardConfig, false);
                            }
                        }
                    }, false, false);


                }
            } else {
                bottomAdContainer2.setVisibility(View.GONE);
                bottomAdContainer2.removeAllViews();
                String adId = "";
                if (adsConfig != null && adsConfig.isStatus()) {
                    if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status) {
                        adId = adConfig2.getAdUnitID();
                    }
                    AppLog.debug("Stories", " bottom adId: " + adId);
                    // adLoader is created in setupTopAd; until that has run, the banner branch
                    // requests nothing.
                    if (!TextUtils.isEmpty(adId) && adLoader != null) {

                        try {
                            // The whole banner request sits in a try with an empty catch, so a bad
                            // width or height or any loader error leaves the container hidden with
                            // no log.
                            AdSize adSize = new AdSize(Integer.parseInt(adConfig2.getWidth()), Integer.parseInt(adConfig2.getHeight()));

                            BannerAdManager bannerManager = new BannerAdManager(null, activity, false, true);
                            adsView = bannerManager.loadCustomSizeBannerWithA9(adSize, adId, adConfig2.getPubmaticAdUnitID(), story,
                                    false, true, "Banner-after content", bottomAdContainer2, new ErrorCallback() {
                                        @Override
                                        public void onFailure(String error) {
                                            if (!TextUtils.isEmpty(getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack())) {
                                                AppLog.debug("Stories", " bottom adId: fallback" + getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack());
                                                // The fallback banner goes to bottomAdContainer2 and
                                                // uses a null callback, so it is tried at most once.
                                                setAdsView(StoryDetailFragment.this, bannerManager.loadCustomSizeBannerWithA9(adSize, getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack(), getAdConfig2(StoryDetailFragment.this).getPubmaticAdUnitID(), story,
                                                        false, true, "Banner-after content", bottomAdContainer2, null, getAdConfig2(StoryDetailFragment.this).getAdType(), getAdConfig2(StoryDetailFragment.this).getA9SlotUUid()));

                                            }

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    }, adConfig2.getAdType(), adConfig2.getA9SlotUUid());
                            bottomAdContainer2.setVisibility(View.VISIBLE);
                        } catch (Exception ee) {

                        }
                    }
                }
            }
        }


    }

    /**
     * Toggles text-to-speech in the host, which must be a StoryDetailActivity or the cast throws.
     * While speaking it stops and shows the back drawable on the button; otherwise it shows the
     * launcher drawable and starts reading the story in the language found for bookmarkKey, the
     * TTS language from the arguments. The header parameter is not read.
     */
    private void toggleBookmark(Button bookmarkButton, View header) {

        if (((StoryDetailActivity) requireActivity()).isSpeaking) {
            ((StoryDetailActivity) requireActivity()).stopSpeaking();
            bookmarkButton.setBackground(backIconDrawable);
        } else {
            bookmarkButton.setBackground(placeholder);
            ((StoryDetailActivity) requireActivity()).startTextToSpeech(story, Helper.getInstance().findTtsLanguage(activity, bookmarkKey));
        }

    }

    static boolean isLive(StoryDetailFragment fragment) {
        return fragment.isLive;
    }

    static void setBookmarked(StoryDetailFragment fragment, boolean bookmarked) {
        fragment.bookmarked = bookmarked;
    }

    /**
     * Picks the media source from the content type ExoPlayer infers from the URI. Types 0, 1 and 2
     * reach the HLS factory below, type 4 gets a progressive source, and any other value throws
     * IllegalStateException to the caller of playVideoUri. It runs even when IMA ads are on,
     * although the source is only used without them.
     */
    private MediaSource buildMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        int contentType = Util.inferContentType(uri);
        if (contentType != 0 && contentType != 1 && contentType != 2) {
            if (contentType != 4) {
                throw new IllegalStateException("Unsupported type: " + contentType);
            }
            AppLog.debug("Stories", "Other");
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        // DASH, SmoothStreaming and HLS content all go through the HLS source
        DefaultHlsExtractorFactory extractorFactory = new DefaultHlsExtractorFactory();
        AppLog.debug("Stories", "hls");
        return new HlsMediaSource.Factory(dataSourceFactory).setExtractorFactory(extractorFactory).createMediaSource(uri);
    }
    /**
     * Second half of the split body; it gets content only when isMiddleAdEnabled holds and is
     * hidden otherwise.
     */
    public NestedWebView bodyWebView;
    private CardView bannerCard;
    private LinearLayout bottomContainer;
    private String savedVideoUrl;
    private float fontSizeOffset;
    private LinearLayout headerContainer;
    private TextView sourceView;
    private TextView categoryLabel;
    private LinearLayout adContainer;
    private ImageView galleryIcon;
    private BylineTextView bylineView;
    private RelativeLayout castOverlayLayout;
    private FrameLayout heroImageFrame;
    private boolean isRefreshing;
    private FrameLayout playerFrame;
    private ConstraintLayout videoLayout;
    private View authorDivider;
    private ImageView closeButton;
    private LinearLayout relatedContainer;
    private LinearLayout shareContainer;
    private Drawable placeholderDrawable;
    private LinearLayout commentsContainer;
    private MediaRouteButton castButton;
    YouTubePlayer youTubePlayer;
    private LinearLayout aboveWebViewAdContainer;
    private CastPlayer castPlayer;
    protected boolean isFullscreen2;
    String storyTitle;
    private DisplayToast toaster;
    /**
     * Makes the second web view hide the header on its first finished load only.
     */
    private boolean sharePending = false;
    /**
     * From newInstance. While set, the story is populated without a network fetch, comments,
     * related news, tags and Taboola are skipped, and onCreateView adds its own toolbar and back
     * button.
     */
    private boolean autoPlay = true;
    private boolean isCastingActive = false;
    /**
     * Set when a cast session is lost; the next session start logs one cast event and clears it.
     */
    private boolean pendingCastAnalytics = false;
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.hideVideoViewsFor(StoryDetailFragment.this);
        }
    };
    /**
     * Set by the first finished load of either body web view, so the once-per-page work in
     * setupWebView runs a single time.
     */
    private boolean IsFullScreenShown = false;
    private String logTag = StoryDetailFragment.class.getSimpleName();

    /**
     * Installs the one scroll listener that drives read tracking, the floating video and the
     * bottom-of-story loads; the root parameter is not read.
     */
    private void setupScrollListener(final RelativeLayout root) {

        NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {
                    // Passes scrollX and scrollY to the listener's percent and scroll parameters
                    // unchanged.
                    if (StoryDetailFragment.getScrollListener(StoryDetailFragment.this) != null) {
                        StoryDetailFragment.getScrollListener(StoryDetailFragment.this).onProgress(scrollX, scrollY);
                    }

                    // Helper.isDefaultEnabled is a shared static flag: the first scroll past 100
                    // px logs the post read and category and then clears it, so later scrolls,
                    // here or in any other fragment, skip this until something sets it again.
                    // Entity names are joined with ", " and the last separator cut, so A and B
                    // give "A, B".
                    if (Helper.isDefaultEnabled && scrollY > 100) {
                        List<EntitiesModel> entityList = story.entitiesArrayList;
                        String entityValues = "";
                        boolean hasEntities = entityList != null && entityList.size() > 0;

                        if (hasEntities) {
                            for (int index = 0; index < story.entitiesArrayList.size(); index++) {
                                entityValues += story.entitiesArrayList.get(index).getName() + ", ";
                            }

                            entityValues = entityValues.substring(0, entityValues.length() - 2);
                        }

                        // The feed section follows viewCreated: personalised_category when set,
                        // category otherwise.
                        String feedSection = StoryDetailFragment.isViewCreated(StoryDetailFragment.this) ? "personalised_category" : "category";

                        AnalyticsTracker.getInstance(StoryDetailFragment.getHostActivity(StoryDetailFragment.this)).logPostRead(story, entityValues, feedSection);

                        AnalyticsHelper.getInstance(StoryDetailFragment.getHostActivity(StoryDetailFragment.this)).trackPostRead(story, entityValues);

                        StoryDetailFragment.this.trackCategory();

                        Helper.isDefaultEnabled = false;
                    }

                    // Video stories are those with post type "videos" or a non-empty YouTube URL.
                    // An exception anywhere in this block, such as a null post type, is printed
                    // and the bottom check below still runs.
                    boolean isVideo = story.postType.equalsIgnoreCase("videos") || (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase(""));

                    if (isVideo) {
                        boolean isVisible = StoryDetailFragment.this.isViewVisibleOnScreen(StoryDetailFragment.getInlineVideoContainer(StoryDetailFragment.this));

                        // Acts only when the inline player's visibility differs from the last
                        // value seen and the fullscreen dialog is not showing. Scrolled off while
                        // playing and not casting, the player floats in the popup; otherwise an ad
                        // in progress is resumed and, while casting, the popup is closed.
                        if (StoryDetailFragment.isFullscreenSet(StoryDetailFragment.this) != isVisible && !StoryDetailFragment.isPopupOpen(StoryDetailFragment.this)) {
                            StoryDetailFragment.setFullscreenSet(StoryDetailFragment.this, isVisible);

                            if (!isVisible && !StoryDetailFragment.isCastConnected(StoryDetailFragment.this) && StoryDetailFragment.callIsPlaybackActive(StoryDetailFragment.this)) {
                                StoryDetailFragment.callOpenVideoPopup(StoryDetailFragment.this);
                            } else {
                                if (StoryDetailFragment.getExoPlayer(StoryDetailFragment.this) != null && StoryDetailFragment.getExoPlayer(StoryDetailFragment.this).isPlayingAd()) {
                                    StoryDetailFragment.this.startPlayer();
                                }

                                if (StoryDetailFragment.isCastConnected(StoryDetailFragment.this)) {
                                    StoryDetailFragment.callCloseInlineVideo(StoryDetailFragment.this);
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                NestedScrollView storyScrollView = StoryDetailFragment.getScrollView(StoryDetailFragment.this);
                View child = storyScrollView.getChildAt(storyScrollView.getChildCount() - 1);

                // Distance from the visible bottom to the end of the content: a child bottom of
                // 3000, height 1800 and scrollY 1150 give 50, which is within the 100 px
                // threshold.
                int diff = (child.getBottom() - (storyScrollView.getHeight() + storyScrollView.getScrollY()));

                if (diff <= 100) {
                    // bookmarked makes the bottom loads run once per view; loadRelatedNews clears
                    // it on a network error, so the next scroll to the end tries all of them
                    // again. Web-page stories never get these sections.
                    if (!StoryDetailFragment.isBookmarked(StoryDetailFragment.this) && story != null && !story.isWebPage) {
                        StoryDetailFragment.setBookmarked(StoryDetailFragment.this, true);
                        setupTaboola();
                        loadRelatedNews();
                        setupTags();
                        setupEntities();

                        // The share prompt needs both the theme and the remote-config switch and
                        // appears at most once a day: time since the last share is in seconds and
                        // must exceed 86400, so a share 30 hours ago (108000 s) qualifies.
                        if (AppConfiguration.getInstance().design.storyDetailTheme.userLikelyToShare && NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG) {
                            long elapsedSeconds = (System.currentTimeMillis() / 1000) - (Helper.getLongPref(StoryDetailFragment.getHostActivity(StoryDetailFragment.this), "share-widget-pref", "share_widget_last_shared") / 1000);
                            AppLog.debug(StoryDetailFragment.getLogTag(StoryDetailFragment.this), " " + elapsedSeconds);
                            if (elapsedSeconds > 1 * 24 * 3600) {
                                StoryDetailFragment.callSchedulePopup(StoryDetailFragment.this, story, false);
                            }
                        } else if (AppConfiguration.getInstance().design.storyDetailTheme.isShowTrendStory) {
                            long elapsedSeconds = (System.currentTimeMillis() / 1000) - (Helper.getLongPref(StoryDetailFragment.getHostActivity(StoryDetailFragment.this), "share-widget-pref", "trending_share_widget_last_shared") / 1000);
                            AppLog.debug(StoryDetailFragment.getLogTag(StoryDetailFragment.this), " " + elapsedSeconds);
                            if (elapsedSeconds > 1 * 24 * 3600) {
                                StoryDetailFragment.this.loadRandomPopularStory();
                            }
                        }
                    }
                }
            }
        };

        scrollView.setOnScrollChangeListener(scrollListener);
    }

    static void setAutoPlay(StoryDetailFragment fragment, boolean autoPlay) {
        fragment.autoPlay = autoPlay;
    }

    /**
     * True when the first child's height plus the vertical padding exceeds the scroll view's
     * height: a child of 1500 px with 20 px padding in a 1600 px view gives 1520, not enough to
     * scroll. No child gives false. loadSocialMediaDelayed uses this to run the bottom loads for
     * pages that cannot scroll.
     */
    private boolean hasScrollContent(NestedScrollView nestedScrollView) {
        View childAt = nestedScrollView.getChildAt(0);
        if (childAt == null) {
            return false;
        }
        int measuredHeight = childAt.getHeight() + nestedScrollView.getPaddingTop() + nestedScrollView.getPaddingBottom();
        int height = nestedScrollView.getHeight();
        return height < measuredHeight;
    }

    /**
     * Fills the author block from the first author only. Name and description rows appear only
     * when non-empty, styled from the theme, and the image falls back to the default profile
     * drawable. Without authors nothing changes, so earlier visibility stays as it was.
     */
    private void populateAuthor() {

        List<PostAuthorModel> authors = story.getPostAuthorList();

        boolean hasAuthors = authors != null && authors.size() > 0;

        if (hasAuthors) {
            String authorName = authors.get(0).getName();
            Log.d("AuthorName", authorName);
            String authorDescription = authors.get(0).getDescription();
            String authorImagePath = authors.get(0).getImagePath();

            if (Helper.isNonEmpty(authorName)) {
                authorInfoLayout.setVisibility(View.VISIBLE);
                authorNameText.setText(authorName);

                authorNameText.setTextSize(storyTheme.getAuthorTitleTextSize());
                authorNameText.setTextColor(Color.parseColor(storyTheme.getAuthorFontColor()));
            }
            if (Helper.isNonEmpty(authorDescription)) {
                authorDescText.setVisibility(View.VISIBLE);
                authorDescText.setText(authorDescription);

                authorDescText.setTextSize(storyTheme.getAuthorDescTextSize());
                authorDescText.setTextColor(Color.parseColor(storyTheme.getAuthorFontColor()));
            }

            if (Helper.isNonEmpty(authorImagePath)) {

                Picasso.get().load(authors.get(0).getImagePath())
                        .placeholder(R.drawable.profile_default_image).into(authorImage);

            } else {
                authorImage.setImageResource(R.drawable.profile_default_image);
            }
        }
    }

    /**
     * Looks up the news source by id in the parsed source map. A hit loads the icon into imageView
     * when one is set and the source name into the by-source label; a miss or empty map hides the
     * source image view. The name parameter is the story's newsSourceId.
     */
    private void loadSourceIcon(final ImageView imageView, String name) {
        NewsSourceDataParser parser = new NewsSourceDataParser(activity);
        final NewsSourceModel sourceModel;
        HashMap<String, NewsSourceModel> sourceMap = parser.getMapNewsSourceModel();

        if (sourceMap != null && !sourceMap.isEmpty()) {
            sourceModel = sourceMap.get(name);
        } else {
            sourceModel = null;
        }

        if (sourceModel != null && imageView != null) {
            if (Helper.isNonEmpty(sourceModel.getIcon())) {
                AppLog.debug(logTag, sourceModel.getIcon());
                Picasso.get().load(sourceModel.getIcon())
                        .placeholder(R.drawable.placeholder_default_image_square)
                        .into(imageView);
            }

            if (Helper.isNonEmpty(sourceModel.getName())) {
                bySourceNameText.setText(sourceModel.getName());
            }
        } else {
            bySourceImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Read by the scroll listener to act only on a change of the inline player's visibility.
     */
    static boolean isFullscreenSet(StoryDetailFragment fragment) {
        return fragment.isFullscreenSet;
    }

    /**
     * Stores the player handed over by the YouTube ready callback, so pausing and the connectivity
     * receiver can reach it.
     */
    static void attachYouTubePlayer(StoryDetailFragment fragment, YouTubePlayer youTubePlayer) {
        fragment.youTubePlayer = youTubePlayer;
    }

    /**
     * In HTML mode the colours are pushed into the loaded pages through their updateStoryMode
     * script function with background, body and link colours, for example
     * updateStoryMode('#000000' , '#eeeeee' ,'<link colour>') in night mode; bodyWebView gets the
     * call only when the middle ad is on, as only then does it hold text. Otherwise the native
     * text views are recoloured. Parse errors are printed.
     */
    private void updateTextColors() {
        try {
            if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isBodyHTML) {
                storyWebView.loadUrl("javascript:updateStoryMode('" + this.backgroundColor + "' , '" + this.bodyColor + "' ,'" + this.linkColor + "')");

                if (isMiddleAdEnabled()) {
                    bodyWebView.loadUrl("javascript:updateStoryMode('" + this.backgroundColor + "' , '" + this.bodyColor + "' ,'" + this.linkColor + "')");
                }
            } else {
                this.descriptionView.setTextColor(Color.parseColor(this.bodyColor));
                this.descriptionView2.setTextColor(Color.parseColor(this.bodyColor));
                this.bylineView.setTextColor(Color.parseColor(this.bylineColor));
                this.readTimeText.setTextColor(Color.parseColor(this.bylineColor));
                this.storyTitleView.setTextColor(Color.parseColor(this.titleColor));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Body text colour from night mode or the theme; used in the HTML paragraph style, the
     * updateStoryMode call and the native text views.
     */
    private String bodyColor;

    /**
     * Shows the configured top and bottom static image ads when enabled, sized from dp values in
     * the theme through Helper.dpToPx. A tap opens the link; without a link the image is shown but
     * not clickable.
     */
    private void setupStaticAds() {

        if (storyTheme.getTopStaticAd() != null && storyTheme.getTopStaticAd().getNativeAdsEnabled()) {
            ImageView ivStaticAdTop = (ImageView) rootLayout.findViewById(R.id.ivStaticAdTop);
            ivStaticAdTop.setVisibility(View.VISIBLE);
            Picasso.get().load(storyTheme.getTopStaticAd().getBannerUrl()).into(ivStaticAdTop);

            final String openLink = storyTheme.getTopStaticAd().getOpenLink();

            if (!TextUtils.isEmpty(openLink)) {
                ivStaticAdTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(openLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        boolean canOpenApp = false;
                        // The target app's package is set on the intent only when configured, and
                        // canHandleIntent then checks it, so a missing app, or no package at all,
                        // falls back to the in-app WebViewActivity.
                        if(!TextUtils.isEmpty(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getTopStaticAd().getOpenAppPackage())){
                            intent.setPackage(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getTopStaticAd().getOpenAppPackage());
                            canOpenApp = Helper.canHandleIntent(StoryDetailFragment.getHostActivity(StoryDetailFragment.this),intent);
                        }

                        if (canOpenApp) {
                            startActivity(intent);
                        }else{
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra("url", openLink);
                            startActivity(intent1);
                        }
                    }
                });
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivStaticAdTop.getLayoutParams();
            layoutParams.height = (int) Helper.dpToPx(activity, storyTheme.getTopStaticAd().getHeight());
            layoutParams.width = (int) Helper.dpToPx(activity, storyTheme.getTopStaticAd().getWidth());
            ivStaticAdTop.setLayoutParams(layoutParams);
        }

        if (storyTheme.getBottomStaticAd() != null && storyTheme.getBottomStaticAd().getNativeAdsEnabled()) {
            ImageView ivStaticAdBottom = (ImageView) rootLayout.findViewById(R.id.ivStaticAdBottom);
            ivStaticAdBottom.setVisibility(View.VISIBLE);
            Picasso.get().load(storyTheme.getBottomStaticAd().getBannerUrl()).into(ivStaticAdBottom);

            final String openLink = storyTheme.getBottomStaticAd().getOpenLink();

            if (!TextUtils.isEmpty(openLink)) {
                ivStaticAdBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(openLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        boolean canOpenApp = false;
                        if(!TextUtils.isEmpty(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getBottomStaticAd().getOpenAppPackage())){
                            intent.setPackage(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getBottomStaticAd().getOpenAppPackage());
                            canOpenApp = Helper.canHandleIntent(StoryDetailFragment.getHostActivity(StoryDetailFragment.this),intent);
                        }

                        if (canOpenApp) {
                            startActivity(intent);
                        }else{
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra("url", openLink);
                            startActivity(intent1);
                        }
                    }
                });
            }

            //Set Height and width
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivStaticAdBottom.getLayoutParams();
            layoutParams.height = (int) Helper.dpToPx(activity, storyTheme.getBottomStaticAd().getHeight());
            layoutParams.width = (int) Helper.dpToPx(activity, storyTheme.getBottomStaticAd().getWidth());
            ivStaticAdBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Read by setupWebView so the second web view hides the header on its first finished load
     * only.
     */
    static boolean isSharePending(StoryDetailFragment fragment) {
        return fragment.sharePending;
    }

    /**
     * Lets the slideshow's animation listener move on to the next image.
     */
    static void callStartImageSlideshow(StoryDetailFragment fragment, int position, boolean shuffle, ArrayList images) {
        fragment.startImageSlideshow(position, shuffle, images);
    }

    // Requests transient audio focus while other music is playing, or releases it.
    private void updateAudioFocus(boolean requestFocus) {
        try {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (requestFocus) {
                if (audioManager.isMusicActive()) {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            } else {
                // The request above used a null listener, so abandoning with null gives that focus
                // up.
                audioManager.abandonAudioFocus(null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a queue item for the video and a new CastPlayer on every call, uses an open session
     * at once, and listens for later session changes.
     */
    private void startCasting(Uri uri) {
        final MediaQueueItem mediaQueueItem = buildMediaQueueItem(uri);
        castPlayer = new CastPlayer(castContext);
        // With a session already open and casting enabled globally, the queue's first item is
        // replaced by this video from position 0, the casting layout is shown and the local player
        // paused by showAdLayout, and a pending cast analytics event is logged once. Otherwise the
        // casting overlay is hidden.
        if (castPlayer.isCastSessionAvailable() && Helper.isCastEnabled) {
            castPlayer.removeItem(0);
            castPlayer.loadItem(mediaQueueItem, 0L);
            showAdLayout();
            if (pendingCastAnalytics) {
                pendingCastAnalytics = false;
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
                NewsStory currentStory = story;
                tracker.logCastEvent(currentStory, "video", currentStory.youTubeUrl);
            }
        } else {
            castOverlayLayout.setVisibility(View.GONE);
            isCastingActive = false;
        }

        // On a later session start the local player is released and the item loaded at the stored
        // position; on loss the analytics flag is set again so the next connection is logged, a
        // snackbar reports it and the casting message is hidden.
        castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
            @Override
            public void onCastSessionAvailable() {
                if (StoryDetailFragment.getCastPlayer(StoryDetailFragment.this) != null) {
                    StoryDetailFragment.callReleasePlayer(StoryDetailFragment.this);
                    long position = StoryDetailFragment.getExoPlayer(StoryDetailFragment.this) != null ? StoryDetailFragment.getExoPlayer(StoryDetailFragment.this).getContentPosition() : 0L;
                    StoryDetailFragment.setPlaybackPosition(StoryDetailFragment.this, Math.max(0L, position));
                    StoryDetailFragment.getCastPlayer(StoryDetailFragment.this).loadItem(mediaQueueItem, StoryDetailFragment.getPlaybackPosition(StoryDetailFragment.this));
                    if (StoryDetailFragment.isCastAnalyticsPending(StoryDetailFragment.this)) {
                        StoryDetailFragment.setCastAnalyticsPending(StoryDetailFragment.this, false);
                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(StoryDetailFragment.getHostActivity(StoryDetailFragment.this));
                        NewsStory currentStory = StoryDetailFragment.this.story;
                        tracker.logCastEvent(currentStory, "video", currentStory.youTubeUrl);
                    }
                }
            }

            @Override
            public void onCastSessionUnavailable() {
                StoryDetailFragment.setCastAnalyticsPending(StoryDetailFragment.this, true);
                Snackbar.make(StoryDetailFragment.getHostActivity(StoryDetailFragment.this).findViewById(android.R.id.content), "Cast Connection Lost", Snackbar.LENGTH_SHORT).show();
                StoryDetailFragment.getCastingMessageLayout(StoryDetailFragment.this).setVisibility(View.GONE);
                StoryDetailFragment.setCastingActive(StoryDetailFragment.this, false);
            }
        });
    }

    /**
     * Shows the hero image, sized from the theme's ratio, or a looping slideshow when the theme
     * enables a random gallery, and sets up the gallery badge.
     */
    private void loadHeroImage(String imageUrl) {
        heroImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        heroImageFrame.setVisibility(View.VISIBLE);
        int widthPixels = Helper.getDisplayMetrics2(activity).widthPixels;
        // imageRatio is "width,height": "16,9" on a 1080 px wide screen gives 1080 × 9/16 = 607 px
        // when dpToPx scales both values alike. A zero result keeps the layout height; no ratio
        // gives full width with wrapped height.
        if (Helper.isNonEmpty(storyTheme.imageRatio)) {
            String[] ratio = storyTheme.imageRatio.split(",");
            double imageHeight = widthPixels
                    * ((double) Helper.dpToPx(activity, Float.parseFloat(ratio[1])) / Helper.dpToPx(activity, Float.parseFloat(ratio[0])));
            if (imageHeight != 0.0) {
                heroImage.getLayoutParams().height = (int) imageHeight;
                heroImage.requestLayout();
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            heroImage.setLayoutParams(params);
        }

        List<Gallery> galleries = story.galleries;
        // With random gallery on, the hero image URL followed by every gallery image forms a
        // looping slideshow, and the badge and static image code below are skipped.
        if (galleries != null && galleries.size() > 0 && storyTheme.isRandomGallery) {
            ArrayList images = new ArrayList<>();
            images.add(imageUrl);
            for (int index = 0; index < story.galleries.size(); index++) {
                images.add(story.galleries.get(index).imagePath);
            }
            startImageSlideshow(0, true, images);
        } else {
            List<Gallery> storyGalleries = story.galleries;
            // The gallery badge shows for more than one gallery image and no YouTube URL; the
            // theme's alignment can hide it or pin it to a corner or the centre, and an unknown
            // value keeps the layout's gravity.
            if (storyGalleries != null && storyGalleries.size() > 1 && !Helper.isNonEmpty(story.youTubeUrl)) {
                galleryIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(storyTheme.galleryIconALign)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) galleryIcon.getLayoutParams();
                    if (storyTheme.galleryIconALign.equalsIgnoreCase("hide")) {
                        galleryIcon.setVisibility(View.GONE);
                    } else if (storyTheme.galleryIconALign.equalsIgnoreCase("top|end")) {
                        layoutParams.gravity = Gravity.TOP | Gravity.END;
                    } else if (storyTheme.galleryIconALign.equalsIgnoreCase("bottom|end")) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (storyTheme.galleryIconALign.equalsIgnoreCase("top|start")) {
                        layoutParams.gravity = Gravity.TOP | Gravity.START;
                    } else if (storyTheme.galleryIconALign.equalsIgnoreCase("bottom|start")) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (storyTheme.galleryIconALign.equalsIgnoreCase("center")) {
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    galleryIcon.setLayoutParams(layoutParams);
                }
            } else {
                galleryIcon.setVisibility(View.GONE);
            }

            // Without an image URL the whole header frame is hidden.
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(imageUrl)
                        .placeholder(R.drawable.placeholder_default_image)
                        .into(heroImage);
            } else {
                hideHeaderViews();
            }
        }
    }

    static CardView getBannerCard(StoryDetailFragment fragment) {
        return fragment.bannerCard;
    }

    /**
     * Lets the web view client hide the header when the second body page loads.
     */
    static void callHideHeaderViews(StoryDetailFragment fragment) {
        fragment.hideHeaderViews();
    }

    /**
     * Pauses through the control dispatcher created in playVideoUri; before a player has been
     * built both are null and nothing happens.
     */
    private void pausePlayer() {
        try {
            DefaultControlDispatcher controlDispatcher = this.controlDispatcher;
            if (controlDispatcher != null) {
                SimpleExoPlayer player = exoPlayer;
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Read by setupWebView so the once-per-page work runs for the first finished load only.
     */
    static boolean isFullScreenShown(StoryDetailFragment fragment) {
        return fragment.IsFullScreenShown;
    }

    /**
     * Lets the delayed social-media runnable test whether the page can scroll at all.
     */
    static boolean callHasScrollContent(StoryDetailFragment fragment, NestedScrollView nestedScrollView) {
        return fragment.hasScrollContent(nestedScrollView);
    }
    RelativeLayout headerLayout2;
    float density;
    private boolean isVideoLoaded;
    /**
     * The flag passed to the last enterFullScreen call; the exit methods use it to choose between
     * popup and inline.
     */
    private boolean isLandscape;
    private TitleTextView subtitleView;
    private TextView authorView;
    private String lastShareTarget;
    private RelativeLayout adContainer2;
    private View adDivider2, adDivider3, bottomAdDivider;
    private RelativeLayout bottomAdLayout, commentLayout;
    private Button commentButton;
    private CardView audioCard, programmaticCard, cardView;

    private FrameLayout fullScreenButton,adFrame2;

    /*
     * inline video player
     * */
    private FrameLayout inlineVideoContainer;

    private LinearLayout socialShareLayout ;

    private CategoryAdapter dialogHelper;
    /**
     * True while the fullscreen dialog holds the player; read through isPopupOpen.
     */
    private boolean isLoaded = false;
    private UserPreferences consoleClient;
    private TagsAdapter adsSession;
    private ProgressBar loadingBar;

    /**
     * Host activity cast in onAttach; it receives the StoryActionListener callbacks.
     */
    StoryActionListener listener;


    /**
     * Leaves the fullscreen dialog entered by enterFullScreen. Without a dialog it does nothing.
     */
    private void exitInlineFullscreen() {
        try {
            if (fullscreenDialog != null) {
                // Rotate back to portrait
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen = false;
                boolean isVisible = isViewVisibleOnScreen(inlineVideoContainer);

                // Entered with the landscape flag set (from the overlay's fullscreen image) and
                // with the inline slot scrolled away, the player goes to the popup; otherwise it
                // returns to the inline slot. Either way the view is moved out before the dialog
                // is dismissed.
                if(isLandscape==true && isVisible==false){
                    openVideoPopup();
                }else{
                    closeInlineVideo();
                }
                isLoaded = false;

                // Dismiss the dialog and return to the portrait activity
                fullscreenDialog.dismiss();
                fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_expand));
                // Clearing the dialog makes the next enterFullScreen build a fresh one.
                fullscreenDialog = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*
     * Styles the related articles section header
     * */
    private void styleRelatedHeader() {
        HeaderConfig headerConfig = AppConfiguration.getInstance().design.storyDetailTheme.headerConfig;

        // All styling is skipped when the header config is missing or its status is off.
        if (headerConfig != null && headerConfig.status) {
            RelativeLayout sectionHeader = rootLayout.findViewById(R.id.sectionHeader);
            HeaderTextView sectionName = rootLayout.findViewById(R.id.sectionName);
            ImageView verticalIcon = rootLayout.findViewById(R.id.verticalIcon);
            View underLine = rootLayout.findViewById(R.id.underLineVW);
            sectionHeader.setVisibility(View.VISIBLE);

            sectionName.setText("Related Articles");
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(View.VISIBLE);
                // mutate gives this view its own copy of the drawable, so recolouring it leaves
                // other views that share the background untouched.
                GradientDrawable drawable = (GradientDrawable) verticalIcon.getBackground().mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(drawable);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            int minHeight = sectionHeader.getMinimumHeight();
            // The height is the config value or the view's minimum height, whichever is larger;
            // margins come from a four-value array in left, top, right, bottom order.
            int height = (int) headerConfig.headerHeightMobile > minHeight ? (int) headerConfig.headerHeightMobile : minHeight;
            layoutParams.height = height;
            layoutParams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1],
                    (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLine.setVisibility(View.VISIBLE);
                underLine.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLine.setVisibility(View.GONE);
            }

            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
        }
    }


    /**
     * Remembers the chosen channel for the permission callback, logs the click, then shares an
     * image card through ShareImageIntent unless card sharing is disabled, in which case the story
     * goes straight to the app for that channel. Errors are printed.
     */
    private void shareStory(String mode) {
        try {
            lastShareTarget = mode;
            AnalyticsHelper.getInstance(activity).trackSocialClick(story, mode);
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, story, shareContainer, mode);
            } else
                Helper.shareStoryToApp(story, activity, mode);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns isLoaded, which both enter-fullscreen methods set and both exit methods clear, so it
     * reports whether the fullscreen dialog holds the player.
     */
    static boolean isPopupOpen(StoryDetailFragment t) {
        return t.isLoaded;
    }

    static void callUpdateTextColors(StoryDetailFragment t) {
        t.updateTextColors();
    }

    /**
     * Counterpart of enterFullScreenAlternate: returns to portrait and either floats the player or
     * moves contentLayout back into its frame, testing the visibility of that frame (adFrame2)
     * rather than the inline slot, then dismisses and drops the dialog. The fullscreen icon is
     * left as it is.
     */
    private void exitFullscreenDialog() {
        try {
            if (fullscreenDialog != null) {
                // Rotate back to portrait
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen=false;
                boolean isVisible = isViewVisibleOnScreen(adFrame2);

                if(isLandscape==true && isVisible==false){
                    openVideoPopup();
                }else{
                    restoreFullscreenVideo();
                }
                isLoaded = false;

                // Dismiss the dialog and return to the portrait activity
                fullscreenDialog.dismiss();
                fullscreenDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Delay on social Share for loading
     * */
    private void loadSocialMediaDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callUpdateTextColors(StoryDetailFragment.this);
                if (getBodyWebView(StoryDetailFragment.this) != null)
                    getBodyWebView(StoryDetailFragment.this).loadUrl("javascript:loadSocialMediaJS()");
                if (storyWebView != null){
                    storyWebView.loadUrl("javascript:loadSocialMediaJS()");

                }

                // A page that cannot scroll never fires the scroll listener's bottom trigger, so
                // the bottom sections, including the bottom ad, are loaded here, with bookmarked
                // set so the listener does not repeat them.
                if(!callHasScrollContent(StoryDetailFragment.this, getScrollView(StoryDetailFragment.this))&&story!=null&&!story.isWebPage){
                    setBookmarked(StoryDetailFragment.this, true);
                    loadRelatedNews();
                    loadBottomAd();
                    setupTags();
                    setupEntities();
                }
            }
        }, 100);
    }

    private void requestStoragePermission() {
        // Request code 112 is the one onRequestPermissionsResult checks before retrying the card
        // share.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    static MediaRouteButton getCastButton(StoryDetailFragment t) {
        return t.castButton;
    }

    static void callExitInlineFullscreen(StoryDetailFragment t) {
        t.exitInlineFullscreen();
    }

    /**
     * Moves contentLayout out of the dialog back into its frame, updates castHelper's state,
     * clears the popup flag and tells the host the player is no longer fullscreen. A view must
     * leave its old parent before addView, or Android throws.
     */
    private void restoreFullscreenVideo() {
        // Remove the inline video player from the fullscreen dialog
        ViewGroup fullscreenParent = (ViewGroup) contentLayout.getParent();
        fullscreenParent.removeView(contentLayout);
        adFrame2.addView(contentLayout);
        castHelper.updateCastState(false, true);
        isAdLoaded=false;
        if(listener!=null){
            listener.onFullscreenChanged(false);
        }

    }

    /**
     * Releases the IMA loader and clears the player's ad overlay. It also drops playerView, and
     * releasePlayer does nothing without playerView, so releasePlayer has to run first when the
     * ExoPlayer should be released as well.
     */
    private void releaseAds() {
        if (imaAdsLoader != null) {
            imaAdsLoader.release();
            imaAdsLoader = null;
        }
        if (playerView != null) {
            playerView.getOverlayFrameLayout().removeAllViews();
            playerView = null;
        }
    }

    static long getPlaybackPosition(StoryDetailFragment t) {
        return t.playbackPosition;
    }

    static void callExitFullscreenDialog(StoryDetailFragment t) {
        t.exitFullscreenDialog();
    }

    /**
     * Moves fullscreenRoot from the popup or dialog back into the inline slot, clears the popup
     * flag, shows the controls, hides the popup card and its close button and tells the host.
     * Removing it from its current parent first is required before it can be added elsewhere.
     */
    private void closeInlineVideo() {
        AppLog.debug("Stories", "closeVideoPopup");
        // Remove the inline video player from the dialog
        ViewGroup fullscreenParent = (ViewGroup) fullscreenRoot.getParent();
        fullscreenParent.removeView(fullscreenRoot);

        inlineVideoContainer.addView(fullscreenRoot);
        isAdLoaded = false;
        showPlayerControls();
        closeButton.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        if(listener!=null){
            listener.onFullscreenChanged(false);
        }
    }

    /*
     * Show Social share icons
     * */
    private void setupSocialShare() {
        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isSocialIcons && !story.isWebPage) {
            socialShareLayout.setVisibility(View.VISIBLE);
            audioCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareStory(StoryDetailFragment.this, "fbShare");
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareStory(StoryDetailFragment.this, "gmailShare");
                }
            });
            bannerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareStory(StoryDetailFragment.this, "twitterShare");
                }
            });
            programmaticCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareStory(StoryDetailFragment.this, "whatsappShare");
                }
            });
        } else {
            socialShareLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the casting message layout, sets adShown so playVideoUri and applyTheme know a cast
     * session took over, and pauses the local player.
     */
    private void showAdLayout(){
        bottomAdLayout.setVisibility(View.VISIBLE);
        adShown=true;
        pausePlayer();

    }

    static LinearLayout getRelatedContainer(StoryDetailFragment t) {
        return t.liveLayout;
    }

    static void callCloseInlineVideo(StoryDetailFragment t) {
        t.closeInlineVideo();
    }

    /*
     * Shows the comments section inline or the comments button, as configured
     * */
    private void setupComments() {
        if (!autoPlay) {
            try {
                CommentConfig commentConfig;
                if (platformConfig != null) {
                    commentConfig = platformConfig.featuresConfig.commentConfig;
                } else {
                    commentConfig = null;
                }
                if (commentConfig != null && commentConfig.status) {
                    if (commentConfig.isStoryScreen) {
                        commentButton.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        setupTornerenComments(commentConfig);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                        commentButton.setVisibility(View.VISIBLE);
                    }
                    // The button opens the comments activity for the share URL; it is wired in
                    // both branches but visible only when comments are not inline.
                    commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getHostActivity(StoryDetailFragment.this), FbCommentsActivity.class);
                            intent.putExtra("url", story.shareUrl);
                            startActivity(intent);
                        }
                    });
                } else {
                    commentButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                commentButton.setVisibility(View.GONE);
            }
        }
    }

    /*
     * Prepares the top banner ad, or falls back when it is not configured
     * */
    private void setupTopAd() {
        try {
            if (adConfig == null) {
                if (programmaticAdsConfig != null) {
                    adConfig = programmaticAdsConfig.storyTopAdConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "config_in_catch_block", "banner_ad_failure");
        }
        if (activity != null) {
            // Continues when app ads are missing or off or when feed ads are on; only an enabled
            // app-ads config with feed ads switched off, or a missing activity, reaches the logged
            // failure after the block.
            if (adsConfig == null || !adsConfig.isStatus() || adsConfig.feedsAdsConfig == null
                    || adsConfig.feedsAdsConfig.status) {
                // adLoader is also what createAdView and loadBottomAd use, so those placements
                // need this method to have run first.
                adLoader = new BannerAdManager(null, activity, false, true);
                try {
                    ((StoryDetailActivity) activity).adLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // host is not a StoryDetailActivity
                }
                if (adConfig != null && adConfig.isEnable()) {
                    if (TextUtils.isEmpty(adConfig.getAdUnitID())) {
                        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                        // Static ads stand in for a top banner with no unit id, or a disabled one,
                        // unless a retry is pending; showStoryContent sets that flag, and
                        // populateStory calls setupStaticAds at its end anyway.
                        if (!adRetryPending) {
                            setupStaticAds();
                        }
                        return;
                    }
                    topAdContainer.setVisibility(View.VISIBLE);
                    adContainer2.setVisibility(View.VISIBLE);
                    topAdContainer.removeAllViews();
                    if (adsConfig != null && adsConfig.isStatus()) {
                        activity.runOnUiThread(() -> loadTopAd());
                    }
                } else if (!adRetryPending) {
                    setupStaticAds();
                }
                return;
            }
        }
        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
    }

    static CastHelper getCastHelper(StoryDetailFragment t) {
        return t.castHelper;
    }

    static void callSetupComments(StoryDetailFragment t) {
        t.setupComments();
    }

    /**
     * Sends an SSO credit event only when SSO is enabled, the API hit is switched on and the user
     * is logged in; the UserPreferences made for the check is kept in consoleClient for the
     * request. Video posts send the video event name, all others the article name.
     */
    private void trackSsoCredit() {
        if (AppConfiguration.getInstance().design.getSsoLogin() != null
                && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()
                && (consoleClient = new UserPreferences(activity)).isUserLoggedIn()) {
            sendSsoCreditEvent(AppConfiguration.getInstance().design.getSsoLogin().getAppNameValue(),
                    story.postType.equalsIgnoreCase("videos") ? "video_view_on_indiadotcom_app"
                    : "article_view_on_indiadotcom_app");
        }
    }

    /**
     * Logs a category read only when both the story's category id and name are non-empty.
     */
    private void trackCategory() {
        if (story != null) {
            if (story.categoryId != null && !story.categoryId.isEmpty()) {
                if (story.categoryName != null && !story.categoryName.isEmpty()) {
                    AnalyticsTracker.getInstance(activity).logCategoryRead(story.categoryId, story.categoryName);
                }
            }
        }
    }

    static FrameLayout getInlineVideoContainer(StoryDetailFragment t) {
        return t.inlineVideoContainer;
    }

    /**
     * Lets page-finished and delayed callbacks send the SSO credit event.
     */
    static void callTrackSsoCredit(StoryDetailFragment t) {
        t.trackSsoCredit();
    }

    /**
     * Posts the event name, user id, app name and the story's share URL as uniqueKey to the SSO
     * credit endpoint under the site's key. A success response notifies the host through
     * onContentReady; failures are only logged.
     */
    private void sendSsoCreditEvent(String appName, String eventName) {
        try {
            HashMap<String, String> post = new HashMap<>();
            post.put("event_name", eventName);
            post.put("userId", consoleClient.getUserId());
            post.put("app_name", appName);
            post.put("uniqueKey", story.shareUrl);
            AppLog.debug("TAG", eventName + " " + appName);
            AppLog.debug("TAG", story.shareUrl);
            AppLog.debug("TAG", "eventL " + post);
            String url = AppConfiguration.API_BASE_STAGING + "v3/sso/trackcreditevent/token/"
                    + AppConfiguration.getInstance().websiteKey;
            RequestManager.getInstance(activity).postRequest(url, post, new RequestManager.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    AppLog.debug(StoryDetailFragment.class.getSimpleName()+"TAG","notifySuccess- " + response);
                    listener.onContentReady();
                }

                @Override
                public void onError(VolleyError error) {
                    AppLog.debug(StoryDetailFragment.class.getSimpleName()+"TAG","notifyError(): " + error.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTaboola2() {
        // A one-element array lets the anonymous listener flip the flag, so only the first resize
        // logs an ad result.
        final boolean[] status = {true};
        LinearLayout adContainer = rootLayout.findViewById(R.id.ad_container_taboola);
        TaboolaWidget taboolaWidget = new TaboolaWidget(activity);
        String pageUrl = story != null ? story.shareUrl : "";
        TaboolaConfig taboolaConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.taboolaConfig;
        // Without a Taboola config nothing is added; with one, the widget takes publisher, mode,
        // page type, placement, page URL and post id, and may take over scrolling.
        if (taboolaConfig != null) {
            if (taboolaConfig.isScrollEnabled)
                taboolaWidget.setInterceptScroll(true);

            taboolaWidget.setPublisher(taboolaConfig.publisherId)
                    .setMode(taboolaConfig.mode)
                    .setPageType(taboolaConfig.design)
                    .setPlacement(taboolaConfig.placement)
                    .setPageUrl(pageUrl)
                    .setPageId(story.postId);

            taboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
                @Override
                public void taboolaViewResizeHandler(TaboolaWidget widget, int height) {
                    // Only the first resize counts as an ad result
                    if (status[0]) {
                        AnalyticsTracker.getInstance(getHostActivity(StoryDetailFragment.this))
                                .logAdResult("taboola", getHostActivity(StoryDetailFragment.this).getLocalClassName(), "Taboola - bottom", 1, "taboola", new AdSize(0, 0), "");
                        status[0] = false;

                    }
                }

                @Override
                public boolean taboolaViewItemClickHandler(String s, boolean b) {
                    return true;
                }
            });
            adContainer.addView(taboolaWidget);
            taboolaWidget.fetchContent();
        }
    }

    float descFontSize;
    private boolean darkMode;
    private CardView infoContainer;
    private String bodyHtml2;
    /**
     * Compared with C.INDEX_UNSET in playVideoUri to decide on a resume seek, and used as the
     * window index to seek to.
     */
    private int currentState;
    private LinearLayout rootLayout2;
    private TextView dateTextView;
    private boolean isVideoShown;
    private StoryTitleTextView titleText;
    /**
     * Set on the first setupExoPlayer call; later calls do not build another player.
     */
    private boolean isPlayerInitialized;
    private LinearLayout videoContainer;
    private ImageView shareIcon;
    private TextView bySourceImageText;
    private TextView authorTextView;
    private RelativeLayout bottomBannerLayout;
    private boolean isStoryLoaded;
    private FrameLayout jwPlayerContainer;
    private View firstControlView;
    private View secondControlView;
    private View thirdControlView;
    private ImageView videoThumbImage;
    private View fourthControlView;
    private View fifthControlView;
    private View sixthControlView;
    private LinearLayout youTubeContainer;
    private String youTubeVideoId;
    private ProgressBar commentsProgressBar;
    private TornerenView shareBarView;
    private RelativeLayout relativeTextLayout;
    /**
     * Mirrors setUserVisibleHint; the YouTube player is only built while it is true.
     */
    protected boolean isPageVisible;
    /**
     * Parsed from the theme in applyTheme; 0 strips the template's line-height attribute, any
     * other value replaces the template's 1.5.
     */
    float lineHeight = 0.0F;
    /**
     * Carries the delayed YouTube build; releaseViewResources removes everything posted on it.
     */
    Handler mainHandler = new Handler();
    String afterThumbAdUnit = "";
    private boolean playWhenReady = true;
    private boolean isFromNotification = false;

    /**
     * Fills the two bundled templates and loads them. layoutTemplate is the main container and
     * context the second one; skipAds, which populateStory passes as isRefresh, keeps everything
     * in one web view. An empty main template returns at once.
     */
    private void buildStoryHtml(String layoutTemplate, String context, boolean skipAds) {
        if (!Helper.isNonEmpty(layoutTemplate))
            return;

        String originalTemplate = layoutTemplate;
        String description;
        String description2;

        String storyDescription = story.body;

        // use the body without the video embed when the iframe is hidden
        if (hideYoutubeIframe() && activity.getPackageName() != null) {
            storyDescription = getBodyWithoutVideoEmbed();
        }

        // splitBody returns the first half at index 0 and the second at index 1; the second half
        // is kept in descriptionText, which setupWebView reads to decide which page runs the
        // read-more check.
        String[] stringArray = splitBody(storyDescription);
        descriptionText = description = stringArray[1];
        description2 = stringArray[0];

        if (Helper.isNonEmpty(description2)) {
            //to check whether theres any '>' character present in the description, if present remove it
            if (description2.startsWith(">"))
                description2 = description2.substring(1);
        }
        stringArray[0] = description2;

        // The first half fills the main template and the second half the second template.
        layoutTemplate = layoutTemplate.replace("<%= description %>", description2);
        context = context.replace("<%= description %>", description);
        // One package name forces a fixed font stack; every other build uses the story_page_font
        // string.
        String font = activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana") ? "'Mandali', sans-serif" : getString(R.string.story_page_font);
        // With descFontSize 18 and body colour #222222 this gives "font-size: 18.0px;color:
        // #222222;font-family: " followed by the font.
        String storyDetailParaStyle = "font-size: " + descFontSize + "px;" +
                "color: " + bodyColor + ";" +
                "font-family: " + font + ";";
        layoutTemplate = layoutTemplate.replaceAll("<%= storydetailpara.style %>", storyDetailParaStyle);
        context = context.replaceAll("<%= storydetailpara.style %>", storyDetailParaStyle);

        // Audio embeds get a controls list without playback rate and download.
        if (story.categoryType != null && story.categoryType.equalsIgnoreCase("audio")) {
            layoutTemplate = layoutTemplate.replaceAll("controls=\"controls\"", "controls controlsList= \"noplaybackrate nodownload\"");
            context = context.replaceAll("controls=\"controls\"", "controls controlsList= \"noplaybackrate nodownload\"");
        }

        // Replaces a literal p rule from the template, whitespace included, with the configured
        // size and font; a template whose spacing differs keeps its own rule.
        layoutTemplate = layoutTemplate.replace("p{          " +
                "font-size: 15px;" +
                "          font-family: sans-serif;" +
                "          padding: 0px;" +
                "          margin: 7px 0;" +
                "      }", "p{          " +
                "font-size: " + descFontSize + "px;" +
                "          font-family: " + getString(R.string.story_page_font) + ";" +
                "          padding: 0px;" +
                "          margin: 7px 0;" +
                "      }");


        // The base URL is the share URL's scheme, host and path up to the last slash, so a path of
        // /news/city/story-12 gives /news/city; a malformed URL gives an empty base, and https is
        // then changed to http.
        String storyBaseUrl = "";
        try {
            URL myURL = new URL(story.shareUrl);
            String truncatedUrl = myURL.getFile().substring(0, myURL.getFile().lastIndexOf('/'));
            storyBaseUrl = myURL.getProtocol() + "://" + myURL.getHost() + truncatedUrl;
        } catch (Exception exception) {
            storyBaseUrl = "";
        }

        // A line height of 0 removes the template's line-height attribute; any other value
        // replaces its 1.5, so 1.8 gives line-height:1.8.
        if (lineHeight == 0) {
            layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "");
            context = context.replace("style=\"line-height:1.5\"", "");
        } else {
            layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "style=\"line-height:" + lineHeight + "\"");
            context = context.replace("style=\"line-height:1.5\"", "style=\"line-height:" + lineHeight + "\"");
        }
        // cachedFontName holds the theme's liveHeadingColor, which replaces this colour literal in
        // both templates.
        if (!TextUtils.isEmpty(cachedFontName)) {
            layoutTemplate = layoutTemplate.replace("#b30303", cachedFontName);
            context = context.replace("#b30303", cachedFontName);
        }
        // Night mode lightens the template's grey text colour.
        if (darkMode) {
            layoutTemplate = layoutTemplate.replace("#666666", "#CCCCCC");
            context = context.replace("#666666", "#CCCCCC");
        }

        // Every anchor gets an inline colour from the theme's link colour.
        layoutTemplate = layoutTemplate.replace("<a href", "<a style= \"color :" + this.linkColor + "\"  href");
        context = context.replace("<a href", "<a style= \"color :" + this.linkColor + "\"  href");

        if (storyBaseUrl.startsWith("https")) {
            storyBaseUrl = storyBaseUrl.replace("https", "http");
        }

        // With the middle ad on and no refresh, the halves go to two web views: mode 1 for the
        // first, and mode 2 with header hiding for the second.
        if (isMiddleAdEnabled() && !skipAds) {
            setupWebView(storyWebView, storyBaseUrl, layoutTemplate, 1, false);
            setupWebView(bodyWebView, storyBaseUrl, context, 2, true);
        } else {
            // Video posts whose theme hides the video description load no body; the progress bar
            // is just completed and hidden.
            if (story.postType != null && story.postType.equalsIgnoreCase("videos") && storyTheme!=null && !storyTheme.isVideoDesc) {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // Every other story rebuilds from the untouched template with the whole body,
                // applies the same style, line-height, colour, audio and link replacements, and
                // loads one web view; the second is hidden.
                layoutTemplate = originalTemplate.replace("<%= description %>", storyDescription).replaceAll("<%= storydetailpara.style %>", storyDetailParaStyle).replace("p{          " +
                        "font-size: 15px;" +
                        "          font-family: sans-serif;" +
                        "          padding: 0px;" +
                        "          margin: 7px 0;" +
                        "      }", "p{          " +
                        "font-size: " + descFontSize + "px;" +
                        "          font-family: " + getString(R.string.story_page_font) + ";" +
                        "          padding: 0px;" +
                        "          margin: 7px 0;" +
                        "      }");
                if (lineHeight == 0)
                    layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "");
                else
                    layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "style=\"line-height:" + lineHeight + "\"");
                if (!TextUtils.isEmpty(cachedFontName))
                    layoutTemplate = layoutTemplate.replace("#b30303", cachedFontName);
                if (story.categoryType != null && story.categoryType.equalsIgnoreCase("audio")) {
                    layoutTemplate = layoutTemplate.replaceAll("controls=\"controls\"", "controls controlsList= \"noplaybackrate nodownload\"");
                }
                layoutTemplate = layoutTemplate.replace("<a href", "<a style= \"color :" + this.linkColor + "\"  href");
                setupWebView(storyWebView, storyBaseUrl, layoutTemplate, 1, false);
            }
            bodyWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the pause icon set in setupAudioPlayer.
     */
    static Drawable getErrorDrawable(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.errorDrawable;
    }

    /**
     * Runs populateStory; a true flag also keeps the body in one web view.
     */
    static void setStoryPopulated(StoryDetailFragment storyDetailFragment, boolean isRefresh) {
        storyDetailFragment.populateStory(isRefresh);
    }

    /**
     * Release AdView
     *
     * @param adView -- Ad
     */
    private void releaseAdView(View adView) {
        if (adView != null) {
            // Only AdView, PubmaticAdView and InMobiBanner instances are destroyed; any other
            // view, and null, is ignored.
            if (adView instanceof AdView) {
                AdView adView1 = (AdView) adView;
                adView1.destroy();
            } else if (adView instanceof PubmaticAdView) {
                PubmaticAdView pubmaticAdView = (PubmaticAdView) adView;
                pubmaticAdView.destroy();
            } else if (adView instanceof InMobiBanner) {
                InMobiBanner inMobiBanner = (InMobiBanner) adView;
                inMobiBanner.destroy();
            }
        }
    }

    /**
     * Adds or clears the window's keep-screen-on flag.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn)
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns the play icon set in setupAudioPlayer.
     */
    static Drawable getLoadingDrawable(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.loadingDrawable;
    }

    /**
     * Lets the hide-controls runnable strip the player controls.
     */
    static void hideVideoViewsFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.hideVideoViews();
    }

    /**
     * Loads the comments page and, when configured, the share bar page into their views, passing
     * the story's URL, id, title and image, the config's key and host, and the current dark-mode
     * state.
     */
    private void setupTornerenComments(CommentConfig config) {
        // The container takes focus only when none of its children wants it, so the comment page's
        // inputs can be focused first.
        commentsContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        String darkModeParam;
        if (Helper.getInstance().isDarkModeOn(activity)) {
            darkModeParam = "true";
        } else {
            darkModeParam = "false";
        }
        // Story values are URL encoded before they are appended to these URLs.
        String commentsUrl = "https://cdn.torneren.com/amp.html?url=" + Uri.encode(story.getShareUrl()) + "&id=" + Uri.encode(story.guid) + "&apiKey=" + config.key
                + "&title=" + Uri.encode(story.getTitle()) + "&img=" + Uri.encode(story.getFullImage()) + "&host=" + config.host + "&darkMode=" + darkModeParam;
        String shareBarUrl = "https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=" + config.key + "&host=" + config.host
                + "&id=" + Uri.encode(story.guid) + "&img=" + Uri.encode(story.getFullImage()) + "&title=" + Uri.encode(story.getTitle()) + "&url=" + Uri.encode(story.getShareUrl())
                + "&lang=en&gr=false&darkMode=" + darkModeParam
                + "&defaultEmote=1&items=&mode=horizontal&comments=false&emotes=false";
        // Both pages load through the host activity's static manager; the share bar is shown only
        // when the config asks for it.
        StoryDetailActivity.tornerenManager.load(commentsView, commentsUrl);
        if (config.isShareView) {
            shareBarView.setVisibility(View.VISIBLE);
            StoryDetailActivity.tornerenManager.load(shareBarView, shareBarUrl);
        } else {
            shareBarView.setVisibility(View.GONE);
        }
        // The progress bar shows while the comments page loads and hides when it finishes; links
        // keep the default handling.
        commentsView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                StoryDetailFragment.getCommentsProgressBar(StoryDetailFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                StoryDetailFragment.getCommentsProgressBar(StoryDetailFragment.this).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Uses the same YouTube detection as loadAdAt. The torneren banner needs a non-empty sdk_key
        // as well.
        NewsStory currentStory = story;
        boolean hasYouTubeVideo = currentStory != null && (Helper.isNonEmpty(currentStory.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl))
                || story.body.contains("https://www.youtube.com/"));
        // the torneren banner is only shown on stories without a YouTube video
        if (!TextUtils.isEmpty(config.sdk_key) && !hasYouTubeVideo) {
            setupBannerAd();
        } else {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True only when app ads are on, the middle ad config exists and is enabled, feed ads are on,
     * the middle ad has a unit id, the post type is "news" or "astro", no YouTube iframe leads the
     * body and the story is not a web page. Any exception gives false.
     */
    private boolean isMiddleAdEnabled() {
        boolean enabled = false;
        try {
            AppAdsConfig adsConfig = this.adsConfig;
            if (adsConfig != null && adsConfig.isStatus()) {
                FeedsAdsConfig feedsAdsConfig = this.adsConfig.feedsAdsConfig;
                if (feedsAdsConfig != null && feedsAdsConfig.getMiddleAdConfig() != null
                        && this.adsConfig.feedsAdsConfig.getMiddleAdConfig().isEnable()) {
                    FeedsAdsConfig currentFeedsAdsConfig = this.adsConfig.feedsAdsConfig;
                    boolean status = currentFeedsAdsConfig.status;
                    String adUnitID = currentFeedsAdsConfig.getMiddleAdConfig().getAdUnitID();
                    if (status && adUnitID != null && !TextUtils.isEmpty(adUnitID)) {
                        String postType = story.postType;
                        // hideYoutubeIframe is called as part of this test and can rewrite
                        // story.body and set the post type to "videos", so calling this method can
                        // change the story.
                        if (postType != null
                                && (postType.equalsIgnoreCase("news") || story.postType.equalsIgnoreCase("astro")) && !hideYoutubeIframe()
                                && !story.isWebPage) {
                            enabled = true;
                        }
                    }
                }
            }
            return enabled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Routes a tap on the hero image: YouTube URLs go to the YouTube view, the "jwplayer" path to
     * playJwVideo, and everything else to the inline ExoPlayer.
     */
    private void playStoryVideo() {
        Uri uri = Uri.parse(story.youTubeUrl);
        if (isYouTubeUri(uri)) {
            setupYouTubeView(false);
        } else if (activateJwPlayer()) {
            playJwVideo(uri);
        } else {
            showExoPlayer(uri);
        }
    }

    /**
     * Gives callbacks the current ExoPlayer, which may be null after release.
     */
    static SimpleExoPlayer getExoPlayer(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.exoPlayer;
    }

    static void showPlayerControlsFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.showPlayerControls();
    }

    /**
     * Sets the close icon, builds the player on the first call, starts casting and wires the close
     * button.
     */
    private void setupExoPlayer(Uri uri) {
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.reloadIV);
        closeButton.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_close)
                .color(ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.white)).actionBarSize());
        videoUri = uri;
        AppLog.debug("exoUri", uri.toString());
        // Only the first call builds the player; later calls just hide a visible loader.
        if (!isPlayerInitialized) {
            isPlayerInitialized = true;
            playWhenReady = true;
            playVideoUri(videoUri);
        } else {
            View loader = videoProgressBar;
            if (loader != null && loader.getVisibility() == View.VISIBLE) {
                videoProgressBar.setVisibility(View.GONE);
            }
        }
        // Casting is tried for every non-null URI, each call making a new CastPlayer.
        if (videoUri != null) {
            startCasting(uri);
        }
        isVideoShown = true;
        // The close button hides the inline slot, moves the player back inline and leaves
        // fullscreen if the dialog is open.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryDetailFragment.getInlineVideoContainer(StoryDetailFragment.this).setVisibility(View.GONE);
                StoryDetailFragment.callCloseInlineVideo(StoryDetailFragment.this);
                StoryDetailFragment.callExitInlineFullscreen(StoryDetailFragment.this);
            }
        });
    }

    /**
     * Opens the gallery for the whole story. A non-empty fullTitle is copied into story.title
     * first, which changes the shared story object for the rest of the page as well.
     */
    private void openPhotoGallery() {
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("is_from_detail_page", true);
        if (!TextUtils.isEmpty(story.fullTitle)) {
            NewsStory currentStory = story;
            currentStory.title = currentStory.fullTitle;
        }
        intent.putExtra("post", story);
        startActivity(intent);
    }

    static ProgressBar getCommentsProgressBar(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.commentsProgressBar;
    }

    /**
     * Lets the call-state listener pause the page's media.
     */
    static void pauseMediaFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.pauseMedia();
    }

    // joins following parts until every opened tag of the given name is closed again
    private ArrayList mergeUnclosedTags(List parts, String tag, boolean unused) {
        String openTag = "<" + tag;
        String closeTag = "</" + tag + ">";
        ArrayList merged = new ArrayList<>();
        // Example with tag iframe and parts "a<iframe x>", "y</iframe>", "z": the first part opens
        // one tag and closes none, so it is joined with the next as "a<iframe x><py</iframe>",
        // which balances; index then skips the consumed part and the result is that joined text
        // and "z". The "<p" put back between parts is what split("<p") removed. An unbalanced last
        // part makes get(index + 1) throw, which splitBody catches.
        for (int index = 0; index < parts.size(); index++) {
            String part = (String) parts.get(index);
            int closeCount = TextUtil.countMatches(part, closeTag);
            if (TextUtil.countMatches(part, openTag) != closeCount) {
                String joined = part + "<p" + (String) parts.get(index + 1);
                int openCount = TextUtil.countMatches(joined, "" + openTag);
                int joinedCloseCount = TextUtil.countMatches(joined, "" + closeTag);
                for (; joinedCloseCount != openCount; openCount = TextUtil.countMatches(joined, "" + openTag), joinedCloseCount = TextUtil.countMatches(joined, "" + closeTag)) {
                    index++;
                    joined = joined + "<p" + (String) parts.get(index + 1);
                }
                merged.add(joined);
                index++;
            } else {
                merged.add(part);
            }
        }
        return merged;
    }

    /**
     * Shows the inline ExoPlayer slot and hides the YouTube container, thumbnail and the other
     * player frame before building the player; a failure is printed and the header views are
     * hidden either way.
     */
    private void showExoPlayer(Uri uri) {
        inlineVideoContainer.setVisibility(View.VISIBLE);
        youTubeContainer.setVisibility(View.GONE);
        videoThumbImage.setVisibility(View.GONE);
        jwPlayerContainer.setVisibility(View.GONE);
        try {
            setupExoPlayer(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideHeaderViews();
    }

    /**
     * Shows the control view, when one exists, and the six control views.
     */
    private void showPlayerControls() {
        PlayerControlView controlView = this.playerControlView;
        if (controlView != null) {
            controlView.show();
        }
        firstControlView.setVisibility(View.VISIBLE);
        secondControlView.setVisibility(View.VISIBLE);
        thirdControlView.setVisibility(View.VISIBLE);
        fourthControlView.setVisibility(View.VISIBLE);
        fifthControlView.setVisibility(View.VISIBLE);
        sixthControlView.setVisibility(View.VISIBLE);
    }

    static ProgressBar getProgressBar(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.progressBar;
    }

    /**
     * Runs playVideoUri directly, without the slot changes showExoPlayer makes.
     */
    static void initializePlayerFor(StoryDetailFragment storyDetailFragment, Uri uri) {
        storyDetailFragment.playVideoUri(uri);
    }

    // formats milliseconds as [h:]m:ss
    public static String formatDuration(long millis) {
        // Hours are shown only when non-zero and minutes are not padded: 65000 ms gives "1:05",
        // and 3725000 ms gives hours 1, remainder 125000, minutes 2, seconds 5, so "1:2:05".
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Builds a fragment for the story at position in the list; the element must be a NewsStory or
     * the cast throws. isLive is read from the story, and the toolbar, cast context and both flags
     * are kept in fields.
     */
    public static StoryDetailFragment newInstance(ArrayList stories, int position, Toolbar toolbar, CastContext castContext, boolean isFromNotification, boolean autoPlay) {
        StoryDetailFragment fragment = new StoryDetailFragment();
        NewsStory story = (NewsStory) stories.get(position);
        fragment.story = story;
        fragment.isFromNotification = isFromNotification;
        if (story != null) {
            fragment.isLive = story.isLiveStory();
        }
        fragment.autoPlay = autoPlay;
        fragment.toolbar = toolbar;
        fragment.castContext = castContext;
        return fragment;
    }

    /**
     * Builds the YouTube player or shows the existing one, and hides the header and the ExoPlayer
     * slot either way.
     */
    private void setupYouTubeView(boolean delayed) {
        AppLog.debug("youtubeviewwork " + hideYoutubeIframe());
        try {
            // The player is built only for video stories or a body whose YouTube iframe was
            // hidden, on the visible page, while none exists yet and with a video id; a delayed
            // build waits 1000 ms on mainHandler, which releaseViewResources clears.
            if ((hideYoutubeIframe() || story.postType.equalsIgnoreCase("videos")) && isPageVisible && youTubePlayerView == null) {
                String videoId = youTubeVideoId;
                if (videoId != null && !videoId.isEmpty()) {
                    if (delayed) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StoryDetailFragment.initYouTubePlayerFor(StoryDetailFragment.this);
                            }
                        }, 1000L);
                    } else {
                        initYouTubePlayer();
                    }
                }
            } else if (youTubePlayerView != null) {
                // A rebind (the story's details fetched) hid the container: the player set up before stays shown.
                youTubeContainer.setVisibility(View.VISIBLE);
            }
            // The header and the inline ExoPlayer slot are hidden in every case; errors are
            // printed.
            hideHeaderViews();
            inlineVideoContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static ProgressBar getVideoProgressBar(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.videoProgressBar;
    }

    /**
     * Runs showExoPlayer, so the inline slot is shown and the other containers hidden before the
     * player is built.
     */
    static void playVideoFor(StoryDetailFragment storyDetailFragment, Uri uri) {
        storyDetailFragment.showExoPlayer(uri);
    }

    /**
     * Releases the ExoPlayer, drops the cast player reference, detaches the web views' touch
     * listeners, empties the related and entity layouts and removes the progress runnable and
     * everything posted on mainHandler.
     */
    private void releaseViewResources() {
        releasePlayer();
        destroyWebViews();
        View webView = storyWebView;
        if (webView != null) {
            webView.setOnTouchListener(null);
        }
        View secondWebView = bodyWebView;
        if (secondWebView != null) {
            secondWebView.setOnTouchListener(null);
        }
        ViewGroup related = relatedLayout;
        if (related != null) {
            related.removeAllViews();
        }
        ViewGroup entities = entitiesLayout;
        if (entities != null) {
            entities.removeAllViews();
        }
        Handler progress = progressHandler;
        if (progress != null) {
            progress.removeCallbacks(progressRunnable);
        }
        Handler main = mainHandler;
        if (main != null) {
            main.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Requests the after-date or after-thumbnail ad, except for stories with a YouTube video: a
     * YouTube URL that isYouTubeUri accepts, or a body containing a YouTube watch link. Other
     * placements do nothing.
     */
    private void loadAdAt(AdPlacement placement) {
        NewsStory currentStory = story;
        boolean hasYouTubeVideo;
        if (currentStory != null && (Helper.isNonEmpty(currentStory.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl))
                || story.body.contains("https://www.youtube.com/"))) {
            hasYouTubeVideo = true;
        } else {
            hasYouTubeVideo = false;
        }
        if (placement == AdPlacement.AFTER_DATE && !hasYouTubeVideo) {
            setupAfterDateAd();
        } else if (placement == AdPlacement.AFTER_THUMB && !hasYouTubeVideo) {
            setupAfterThumbAd();
        }
    }

    /**
     * Finds the YouTube view, shows it and its container, and initialises it with a listener that
     * starts the story's video.
     */
    private void initYouTubePlayer() {
        youTubePlayerView = (YouTubePlayerView) rootLayout.findViewById(R.id.youtube_view);
        youTubePlayerView.setVisibility(View.VISIBLE);
        youTubeContainer.setVisibility(View.VISIBLE);
        // Automatic initialisation is off so the view can be initialised below with options for
        // controls and the fullscreen button; setupYouTubeView calls this only while
        // youTubePlayerView is null and this method assigns it, so each view is initialised once.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions playerOptions = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener playerListener = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onError(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError error) {
                super.onError(youTubePlayer, error);
                Log.d("YouTubePlayer", "Error occurred: " + error.name());
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Playback starts at 0 seconds as soon as the player is ready; the player is kept
                // for pausing, and videoReady lets the connectivity receiver act.
                youTubePlayer.loadVideo(StoryDetailFragment.getYouTubeVideoId(StoryDetailFragment.this), 0.0F);
                StoryDetailFragment.attachYouTubePlayer(StoryDetailFragment.this, youTubePlayer);
                StoryDetailFragment.this.videoReady = true;
                // Entering and leaving fullscreen are handed to the host when it is a
                // StoryDetailActivity; with any other host nothing happens.
                StoryDetailFragment.getYouTubePlayerView(StoryDetailFragment.this).addFullscreenListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener() {
                    @Override
                    public void onExitFullscreen() {
                        Log.d("Fullscreen", "Exiting fullscreen mode");
                        if (StoryDetailFragment.this.requireActivity() instanceof StoryDetailActivity) {
                            ((StoryDetailActivity) StoryDetailFragment.this.requireActivity()).exitFullScreen();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(View view, kotlin.jvm.functions.Function0<kotlin.Unit> exitFullscreen) {
                        Log.d("Fullscreen", "Entering fullscreen mode");
                        if (StoryDetailFragment.this.requireActivity() instanceof StoryDetailActivity) {
                            ((StoryDetailActivity) StoryDetailFragment.this.requireActivity()).showFullScreen(view, null);
                        }
                    }
                });
            }
        };
        try {
            youTubePlayerView.initialize(playerListener, playerOptions);
        } catch (Exception e) {
            Log.d("Error", "Error initializing YouTubePlayerView: " + e.getMessage());
        }
    }

    static TextView getLoadingText(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.loadingText;
    }
    float lineSpacing;
    private ImaSdkAdsConfig imaAdsConfig;
    private boolean isPlayerAvailable;
    private TextView heading;
    private View contentView;
    private TextView captionText;
    private Handler uiHandler;
    private Runnable hideRunnable;
    private RelativeLayout aboveWebViewAdLayout;
    private ScrollListener scrollListener;
    private View dividerView3;
    private View adsView2;
    RelativeLayout parentLayout;
    private RelatedNewsAdapter relatedAdapter;
    private boolean isRefreshingFlag = false;
    private boolean isCastResuming = false;

    /**
     * Lets callbacks test the "jwplayer" path.
     */
    static boolean callActivateJwPlayer(StoryDetailFragment fragment) {
        return fragment.activateJwPlayer();
    }

    static LinearLayout getBottomContainer(StoryDetailFragment fragment) {
        return fragment.bottomContainer;
    }

    static boolean callIsPlaybackActive(StoryDetailFragment fragment) {
        return fragment.isPlaybackActive();
    }

    static ScrollListener getScrollListener(StoryDetailFragment fragment) {
        return fragment.scrollListener;
    }

    static boolean callIsYouTubeUri(StoryDetailFragment fragment, Uri uri) {
        return fragment.isYouTubeUri(uri);
    }

    static String getDescriptionText(StoryDetailFragment fragment) {
        return fragment.descriptionText;
    }

    static void callLoadSocialMediaDelayed(StoryDetailFragment fragment) {
        fragment.loadSocialMediaDelayed();
    }

    static StoryDetailTheme getStoryTheme(StoryDetailFragment fragment) {
        return fragment.storyTheme;
    }

    static void callSetupSocialShare(StoryDetailFragment fragment) {
        fragment.setupSocialShare();
    }

    static NestedScrollView getScrollView(StoryDetailFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Lets the read-more tap and other callbacks request a placement ad.
     */
    static void callShowPlacementAd(StoryDetailFragment fragment, AdPlacement placement) {
        fragment.loadAdAt(placement);
    }

    static ImageView getHeroImage(StoryDetailFragment fragment) {
        return fragment.heroImage;
    }

    static void callShowNetworkSnackbar(StoryDetailFragment fragment, boolean isRefresh) {
        fragment.showNetworkSnackbar(isRefresh);
    }

    static AdConfig getAdConfig(StoryDetailFragment fragment) {
        return fragment.adConfig;
    }

    static void callEnterFullScreen(StoryDetailFragment fragment, boolean landscape) {
        fragment.enterFullScreen(landscape);
    }

    /**
     * Rebuilds the page for the current story: theme, audio block, view analytics, header and text
     * views, author block, body templates and the top ad, then static ads even without a story.
     */
    private void populateStory(final boolean isRefresh) {
        if (story != null) {
            applyTheme();
            try {
                setupAudioButton();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Entity names are joined with ", " and the last separator cut, so A, B and C give "A,
            // B, C".
            String entities = "";
            if (story.entitiesArrayList != null && story.entitiesArrayList.size() > 0) {
                for (int i = 0; i < story.entitiesArrayList.size(); i++)
                    entities = entities + story.entitiesArrayList.get(i).getName() + ", ";
                entities = entities.substring(0, entities.length() - 2);
            }
            AnalyticsTracker.getInstance(activity).logPostView(story, entities);
            AnalyticsHelper.getInstance(activity).trackPostView(story, entities);

            // Text and image views are hidden before rebinding; bindStoryContent shows the ones
            // this story needs.
            hideAllViews();
            bindStoryContent(isRefresh);

            if (storyTheme != null && storyTheme.isAuthor)
                populateAuthor();

            if (Helper.isNonEmpty(story.body)) {
                adContainer.setVisibility(View.VISIBLE);
                bodyLayout.setVisibility(View.VISIBLE);
                bodyWebView.setVisibility(View.VISIBLE);
                try {
                    // The bundled template's font URL is pointed at the family named by
                    // story_page_font_family. A missing asset is printed and leaves bodyHtml
                    // unchanged, empty on a first load, and buildStoryHtml then returns without
                    // loading anything.
                    bodyHtml = readStream(activity.getAssets().open("bodycontainer.html"))
                            .replace("https://fonts.googleapis.com/css?family=Mandali", "https://fonts.googleapis.com/css?family=" + getString(com.ralvotor.whitelabel.eightpmprimetime.R.string.story_page_font_family));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bodyHtml2 = readStream(activity.getAssets().open("bodycontainer2.html"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bodyHtml = applyFontFamilies(bodyHtml);
                bodyHtml2 = applyFontFamilies(bodyHtml2);

                buildStoryHtml(bodyHtml, bodyHtml2, isRefresh);
            } else {
                // Without a body the share URL itself loads in the main web view and the body
                // sections are hidden.
                setupWebView(storyWebView, story.shareUrl, "", 1, false);
                adContainer.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
                bodyWebView.setVisibility(View.GONE);
            }

            // The top ad is requested only on the visible page, for stories that are not web pages
            // and have no YouTube video.
            if (!story.isWebPage && getUserVisibleHint()) {
                boolean isVideoPost = (story != null &&
                        ((Helper.isNonEmpty(story.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl)))
                                || story.body.contains("https://www.youtube.com/")));
                if (!isVideoPost) {
                    setupTopAd();
                }
            }
        }
        setupStaticAds();
    }

    /**
     * Hides the progress bar, refetches when a refresh was asked for and the device is online, and
     * for lite categories shows an indefinite offline snackbar.
     */
    private void showNetworkSnackbar(final boolean isRefresh) {
        try {
            progressBar.setVisibility(View.GONE);
            // Online with isRefresh, the story is fetched again as a non-live post, and isLive is
            // cleared first.
            if (Helper.isNetworkAvailable(activity) && isRefresh) {
                isLive = false;
                initializeStory(activity, story.postId, false);
            }

            // Only lite categories show the offline snackbar.
            if (Helper.isLiteCategory(activity)) {
                if (!Helper.isNetworkAvailable(activity)) {

                    try {
                        Snackbar retrySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                        retrySnackbar.setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        retrySnackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                        retrySnackbar.show();

                        // Once shown, the action view's click listener is replaced, so tapping
                        // RETRY dismisses only when the network is back and then reruns
                        // showStoryContent; taps while offline do nothing. If the snackbar cannot
                        // be built, a toast is shown instead.
                        retrySnackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                snackbar.getView().findViewById(com.torneren.sdk.R.id.snackbar_action).setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (Helper.isNetworkAvailable(getHostActivity(StoryDetailFragment.this))) {
                                                    retrySnackbar.dismiss();
                                                    showStoryContent();
                                                }
                                            }
                                        }
                                );
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the byline as HTML for bindStoryViews. A byline of "Staff" with the special character
     * "|" gives "Staff | Updated: " and the date formatted with the theme's dateFormat; a location
     * of "City" then makes it "City, Staff | Updated: …". Without a byline the text starts at
     * "Updated: ".
     */
    private String buildByLineText() {
        String byLineText = "";
        if (storyTheme.showByLineText && !story.byLine.equalsIgnoreCase(""))
            byLineText = story.byLine + " " + storyTheme.byLineSpecialChar;
        String pattern = "yyyy-MM-dd hh:mm:ss";
        String format = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String datePrefix = "Updated: ";
        try {
            format = storyTheme.dateFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any byline text built above is kept, followed by the "Updated: " prefix and the
        // formatted date.
        byLineText = (byLineText.isEmpty() ? "" : byLineText + " ") + datePrefix + Helper.formatEpochSeconds(story.dateString, format);
        if (storyTheme.isShowLocation && !TextUtils.isEmpty(story.location))
            byLineText = story.location + ", " + byLineText;

        // With authors and the edited-by switch at 1, the first getIs_author_count names are
        // joined with " | ", so three authors and a count of 2 give "A | B".
        if (story.postAuthorList != null && story.postAuthorList.size() > 0 && storyTheme.getIsEditedBy() == 1) {
            StringBuilder editText = new StringBuilder();
            for (int i = 0; i < story.postAuthorList.size(); i++) {
                if (i < storyTheme.getIs_author_count()) {
                    if (i == 0) {
                        editText = new StringBuilder(story.postAuthorList.get(0).getName());
                    } else {
                        editText.append(" | ");
                        editText.append(story.postAuthorList.get(i).getName());
                    }
                }
            }
            // Edited-by text 0 with next-line puts the names in bold on the line above, with the
            // first author's image or the theme placeholder in the avatar; with neither image the
            // avatar is hidden and the names are plain. Edited-by text 0 without next-line appends
            // only the first author. Any other value appends "Edited By:" and the names on the
            // same line or the next.
            if (storyTheme.getIsEditedByText() == 0) {
                if (storyTheme.isEditedByNextLine) {
                    if (!TextUtils.isEmpty(story.postAuthorList.get(0).getImagePath())) {
                        authorAvatar.setVisibility(View.VISIBLE);
                        Picasso.get().load(story.postAuthorList.get(0).getImagePath()).into(authorAvatar);
                        byLineText = "<b>" + editText + "</b>" + "<br>" + byLineText;
                    } else {
                        if (!TextUtils.isEmpty(storyTheme.authorImagePlaceholder)) {
                            authorAvatar.setVisibility(View.VISIBLE);
                            Picasso.get().load(storyTheme.authorImagePlaceholder).into(authorAvatar);
                            byLineText = "<b>" + editText + "</b>" + "<br>" + byLineText;
                        } else {
                            authorAvatar.setVisibility(View.GONE);
                            byLineText = editText + "<br>" + byLineText;
                        }
                    }
                } else byLineText += " | " + story.postAuthorList.get(0).getName();
            } else {
                if (storyTheme.isEditedByNextLine)
                    byLineText += " <br> Edited By: " + editText;
                else byLineText += " | Edited By: " + editText;
            }
        }
        // The result can hold <b> and <br>, which bindStoryViews renders through Html.fromHtml.
        AppLog.debug(logTag, byLineText);
        return byLineText;
    }


    /**
     * Shows related stories in a vertical list, minus the current story and duplicates, and hides
     * the section when nothing is left.
     */
    private void setupRelatedStories(List<NewsStory> relatedStoriesList, int designId) {
        if (relatedStoriesList.size() > 0) {
            ArrayList<NewsStory> filteredList = new ArrayList<>();
            for (int j = 0; j < relatedStoriesList.size(); j++) {
                NewsStory news = relatedStoriesList.get(j);
                // A related story is dropped when either its post id or its guid matches the
                // current story, and duplicates found by Helper.containsStory are skipped.
                if (!news.getPostId().equalsIgnoreCase(story.postId)
                        && !news.getGuid().equalsIgnoreCase(story.guid)) {

                    if (!Helper.containsStory(filteredList, news)) {
                        filteredList.add(news);
                    }
                }
            }
            // One column in vertical orientation; nested scrolling is off so the list scrolls with
            // the page. Actions on an item pause the player.
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1, 1, false);
            moreStoriesRecycler.setLayoutManager(mLayoutManager);
            relatedAdapter = new RelatedNewsAdapter(designId, filteredList, activity, darkMode, new RelatedNewsAdapter.RelatedActionListener() {
                @Override
                public void onAction() {
                    callPausePlayer(StoryDetailFragment.this);
                }
            });
            moreStoriesRecycler.setNestedScrollingEnabled(false);
            moreStoriesRecycler.setAdapter(relatedAdapter);

            if (filteredList.size() < 1) {
                relatedLayout.setVisibility(View.GONE);
            } else {
                relatedLayout.setVisibility(View.VISIBLE);
                // With a header config present the plain title is hidden and styleRelatedHeader
                // styles the section header; without one the plain title shows.
                if (AppConfiguration.getInstance().design.storyDetailTheme.headerConfig != null) {
                    styleRelatedHeader();
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        } else relatedLayout.setVisibility(View.GONE);
    }


    /**
     * Reads the story theme, platform config, app ads config and programmatic ads config from the
     * shared configuration. The theme and programmatic config are read once, the ads config on
     * every call; fullscreen2 takes the theme's isReadMore. onCreateView calls this before
     * showStoryContent, which needs these values.
     */
    private void loadConfigs() {
        if (storyTheme == null) {
            try {
                storyTheme = AppConfiguration.getInstance().design.storyDetailTheme;
                fullscreen2 = storyTheme.isReadMore;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (platformConfig == null)
            platformConfig = AppConfiguration.getInstance().platFormConfig;
        if (platformConfig != null)
            adsConfig = platformConfig.getAppAdsConfig();
        // The programmatic config is taken only when feed ads are on; a missing ads config is
        // printed and leaves it null.
        if (programmaticAdsConfig == null) {
            try {
                if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status)
                    programmaticAdsConfig = adsConfig.feedsAdsConfig.programmaticAdsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the scroll listener's scrollX and scrollY.
     */
    interface ScrollListener {
        void onProgress(int percent, int scroll);
    }

    /**
     * Refetches the story with the current live flag; errors are logged, not thrown.
     */
    private void refreshSafely() {
        try {
            initializeStory(activity, story.postId, isLive);
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * Builds the IMA loader when the app's IMA config enables it; otherwise imaAdsLoader stays
     * null and playVideoUri plays without ads. A missing config is printed.
     */
    private void initImaAds() {
        try {
            imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
            imaAdsLoader = new ImaAdsLoader.Builder(activity)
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

                        // When an ad ends while a cast session is open and Helper.adsFlagged is
                        // set, the cast player resumes and contentLayout goes back to its frame.
                        @Override
                        public void onEnded(AdMediaInfo adMediaInfo) {
                            if (getCastPlayer(StoryDetailFragment.this) != null && getCastPlayer(StoryDetailFragment.this).isCastSessionAvailable() && Helper.adsFlagged) {
                                getCastPlayer(StoryDetailFragment.this).setPlayWhenReady(true);
                                restoreFullscreenVideoFor(StoryDetailFragment.this);
                            }
                        }

                        @Override
                        public void onError(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onLoaded(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onPause(AdMediaInfo adMediaInfo) {

                        }

                        // When an ad starts during such a session, the cast player pauses, the
                        // casting message hides and the local player plays the ad out of
                        // fullscreen; with the live-TV feature on, its player is paused too.
                        @Override
                        public void onPlay(AdMediaInfo adMediaInfo) {

                            if (getCastPlayer(StoryDetailFragment.this) != null &&
                                    getCastPlayer(StoryDetailFragment.this).isCastSessionAvailable() && Helper.adsFlagged) {
                                getCastPlayer(StoryDetailFragment.this).setPlayWhenReady(false);
                                getCastingMessageLayout(StoryDetailFragment.this).setVisibility(View.GONE);
                                StoryDetailFragment.this.startPlayer();
                                callSetFullscreen(StoryDetailFragment.this, false);
                                AppLog.debug(getLogTag(StoryDetailFragment.this), "imaAdsLoader.addCallback() Pause Vidgyor " + AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable());

                                if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
                                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig() != null) {
                                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                                            AppLog.debug(getLogTag(StoryDetailFragment.this), "imaAdsLoader.addCallback() Pause Vidgyor");
                                            new LiveTVFullScreenActivity().pausePlayer();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResume(AdMediaInfo adMediaInfo) {

                        }

                        @Override
                        public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {

                        }
                    }).build();
        }
    }

    /**
     * Builds a cast queue item for the URI with the story title and the first non-empty of full
     * image and thumbnail as artwork, as a buffered stream of unknown video type.
     */
    private MediaQueueItem buildMediaQueueItem(Uri uri) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, story.title);
        String imageUrl;
        if (Helper.isNonEmpty(story.fullImage)) {
            imageUrl = story.fullImage;
        } else if (Helper.isNonEmpty(story.thumbImage)) {
            imageUrl = story.thumbImage;
        } else {
            imageUrl = "";
        }
        if (Helper.isNonEmpty(imageUrl)) {
            metadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        MediaInfo mediaInfo = new MediaInfo.Builder(uri.toString()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/x-unknown").setMetadata(metadata).build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    // Splits the story body into two halves of paragraph blocks; falls back to the whole body.
    private String[] splitBody(String body) {
        try {
            String[] parts = new String[2];
            // split("<p") removes the "<p" text from each piece, and appendBlock and
            // mergeUnclosedTags put it back. A body without paragraphs is split on "<div" instead,
            // but only paragraph mode builds halves, so such a body ends up whole in the first
            // half.
            String[] blocks = body.split("<p");
            boolean paragraphMode;
            if (blocks.length <= 1) {
                blocks = body.split("<div");
                paragraphMode = false;
            } else {
                paragraphMode = true;
            }
            List<String> blockList = new ArrayList<>(Arrays.asList(blocks));
            // A body that starts with "<p" yields an empty first piece, which is dropped.
            if (blockList.size() > 0 && TextUtils.isEmpty(blockList.get(0))) {
                blockList.remove(0);
            }
            ArrayList withoutIframes = new ArrayList<>();
            withoutIframes = mergeUnclosedTags(blockList, "iframe", paragraphMode);
            blockList.clear();
            blockList.addAll(withoutIframes);
            withoutIframes.clear();
            ArrayList mergedBlocks = mergeUnclosedTags(blockList, "blockquote", paragraphMode);
            // Integer halving puts the extra block in the second half: five blocks give two and
            // three.
            int half = mergedBlocks.size() / 2;
            String firstHalf;
            String secondHalf;
            if (paragraphMode) {
                firstHalf = "";
                for (int i = 0; i < half; i++) {
                    firstHalf = appendBlock(mergedBlocks, firstHalf, i, "</p>", "<p");
                }
                secondHalf = "";
                for (int i = half; i < mergedBlocks.size(); i++) {
                    secondHalf = appendBlock(mergedBlocks, secondHalf, i, "</p>", "<p");
                }
            } else {
                firstHalf = "";
                secondHalf = "";
            }
            // An empty first half, as with a single block, moves the second half forward, so the
            // first web view gets the text.
            if (TextUtils.isEmpty(firstHalf)) {
                firstHalf = secondHalf;
                secondHalf = "";
            }
            parts[0] = firstHalf;
            parts[1] = secondHalf;
            // With both halves empty the whole body goes first; any exception also returns the
            // whole body and an empty second half.
            if (TextUtils.isEmpty(firstHalf) && TextUtils.isEmpty(secondHalf)) {
                parts[0] = story.body;
                parts[1] = "";
            }
            return parts;
        } catch (Exception e) {
            return new String[]{story.body, ""};
        }
    }

    // Appends a block, restoring the opening tag removed by the split when the block has a closing tag
    // and the counts of closing and opening tags differ.
    private String appendBlock(ArrayList blocks, String text, int index, String closeTag, String openTag) {
        String block = (String) blocks.get(index);
        int closeCount = TextUtil.countMatches(block, closeTag);
        int openCount = TextUtil.countMatches(block, openTag);
        // Example: ">Hello</p>" has one closing and no opening tag, so it is appended as
        // "<p>Hello</p>"; a piece without a closing tag, such as text before the first paragraph,
        // is appended unchanged.
        return block.contains(closeTag) && closeCount != openCount ? text + openTag + block : text + block;
    }

    /**
     * Moves contentLayout into the fullscreen dialog, creating the dialog if needed, switches to
     * landscape and marks the dialog as holding the player; the landscape flag later decides the
     * exit path.
     */
    private void enterFullScreenAlternate(boolean landscape) {
        if (fullscreenDialog == null)
            createFullScreenDialog();
        this.isLandscape = landscape;
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullscreen = true;
        fullscreenDialog.addContentView(contentLayout, new ViewGroup.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        isLoaded = true;
        // The dialog is shown only while the activity is not finishing.
        if (!getActivity().isFinishing())
            fullscreenDialog.show();
    }

    /**
     * Moves fullscreenRoot, the inline player container, into the fullscreen dialog, creating the
     * dialog if needed, switches to landscape, shows the shrink icon and marks the dialog as
     * holding the player.
     */
    private void enterFullScreen(boolean landscape) {
        if (fullscreenDialog == null)
            createFullScreenDialog();
        this.isLandscape = landscape;
        ((ViewGroup) fullscreenRoot.getParent()).removeView(fullscreenRoot);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullscreen = true;
        fullscreenDialog.addContentView(fullscreenRoot, new ViewGroup.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_fullscreen_skrink));
        isLoaded = true;
        if (!getActivity().isFinishing())
            fullscreenDialog.show();
    }

    /**
     * Fetches ten popular posts over the configured search duration, three when no config is set,
     * and schedules the trending share sheet for one of them at random. Errors and a false status
     * are ignored.
     */
    private void loadRandomPopularStory() {
        PopularNewsConfig popularNewsConfig = null;
        try {
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null) {
                popularNewsConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = popularNewsConfig != null ? popularNewsConfig.getSearchDuration() : 3;
        String url = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(activity).websiteKey
                + "/record/10/duration/" + duration;
        RequestManager.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        int length = data.length();
                        // nextInt(0, length) picks an index from 0 to length − 1, so with 10
                        // records any of the 10 can appear.
                        int index = ThreadLocalRandom.current().nextInt(0, length);
                        NewsStory popularStory = new NewsStory(data.optJSONObject(index));
                        callSchedulePopup(StoryDetailFragment.this, popularStory, true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false, false);
    }

    private static final String URL_KEY = "url";
    /**
     * Carries the live refresh chain; onDestroy removes everything on it.
     */
    PausableHandler helper = new PausableHandler();
    private String headingText;
    private PlayerControlView playerControls;
    private TextView categoryView2;
    private boolean isStoryVisible = true;
    private float touchY;
    private boolean autoPlay2 = true;
    private int currentWindowIndex;


    /**
     * Public bridge that the related-news response lambda calls to parse and show the results.
     */
    public static void onConfigurationLoaded(StoryDetailFragment fragment, AppConfiguration configuration, JSONObject object) {
        fragment.loadRelatedStories(configuration, object);
    }

    // ==================== Accessors for nested and anonymous classes ====================

    static LinearLayout getShareContainer(StoryDetailFragment fragment) {
        return fragment.shareContainer;
    }

    static void runRefreshSafely(StoryDetailFragment fragment) {
        fragment.refreshSafely();
    }

    /**
     * Returns bookmarked, the flag that keeps the bottom-of-story loads to once per view.
     */
    static boolean isBookmarked(StoryDetailFragment fragment) {
        return fragment.bookmarked;
    }

    static void callEnterFullScreenAlternate(StoryDetailFragment fragment, boolean flag) {
        fragment.enterFullScreenAlternate(flag);
    }

    static NativeAdLoader getNativeAdLoader(StoryDetailFragment fragment) {
        return fragment.nativeAdLoader;
    }

    static void callOpenLink(StoryDetailFragment fragment, String url) {
        fragment.openLink(url);
    }

    static String getLogTag(StoryDetailFragment fragment) {
        return fragment.logTag;
    }

    static TextView getCategoryView2(StoryDetailFragment fragment) {
        return fragment.categoryView2;
    }

    static void callSchedulePopup(StoryDetailFragment fragment, NewsStory newsStory, boolean trending) {
        fragment.schedulePopup(newsStory, trending);
    }

    static NativeAdView getNativeAdView(StoryDetailFragment fragment) {
        return fragment.nativeAdView;
    }

    static String getAdLocation(StoryDetailFragment fragment) {
        return fragment.adLocation;
    }

    static void callOpenPhotoGallery(StoryDetailFragment fragment, String photoUrl) {
        fragment.openPhotoGallery(photoUrl);
    }

    static boolean isAutoPlay2(StoryDetailFragment fragment) {
        return fragment.autoPlay2;
    }

    static void callOpenVideoPopup(StoryDetailFragment fragment) {
        fragment.openVideoPopup();
    }

    static AdConfig getAdConfig2(StoryDetailFragment fragment) {
        return fragment.adConfig2;
    }

    static NestedWebView getBodyWebView(StoryDetailFragment fragment) {
        return fragment.bodyWebView;
    }

    static void callReleasePlayer(StoryDetailFragment fragment) {
        fragment.releasePlayer();
    }

    static LinearLayout getBodyLayout(StoryDetailFragment fragment) {
        return fragment.bodyLayout;
    }

    static FrameLayout getPlayerFrame(StoryDetailFragment fragment) {
        return fragment.playerFrame;
    }

    static void callPauseExoPlayer(StoryDetailFragment fragment) {
        fragment.pauseExoPlayer();
    }

    static LinearLayout getActionsLayout(StoryDetailFragment fragment) {
        return fragment.actionsLayout;
    }

    static void callAdjustReadMoreLayout(StoryDetailFragment fragment) {
        fragment.adjustReadMoreLayout();
    }


    /**
     * Gets the full story. With autoPlay the held story is used without a request; otherwise the
     * post is fetched by id from the API under the site key.
     */
    public void initializeStory(Context c, String postId, boolean live) {

        // With autoPlay set, no request is made: the held story is reported to the host and
        // populated, with live passed on as isRefresh.
        if (autoPlay) {

            try {
                if (listener != null && story != null) {
                    listener.onStoryLoaded(story);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            populateStory(live);
            return;
        }

        String urlLength = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + AppConfiguration.getInstance(c).websiteKey + "/object/full";

        // Live posts add the "/live/1" suffix to the post-by-id URL.
        final String finalUrl = live ? urlLength + "/live/1" : urlLength;


        RequestManager.getInstance(c).requestJson(finalUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                if (response != null) {

                    try {

                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory post = new NewsStory(data);

                            String fullBody = post.body;
                            // A post with an empty body is ignored: the current story stays and no
                            // error is shown.
                            if (fullBody != null && !TextUtils.isEmpty(fullBody)) {

                                // The fetched post replaces story before the host is told and the
                                // page is rebuilt.
                                story = post;


                                try {

                                    if (listener != null) {
                                        listener.onStoryLoaded(post);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                setStoryPopulated(StoryDetailFragment.this, live);
                            }
                        } else {
                            // A false status, a parse error, a null response and a network error
                            // all go to showNetworkSnackbar.
                            callShowNetworkSnackbar(StoryDetailFragment.this, live);

                        }
                    } catch (Exception ex) {
                        callShowNetworkSnackbar(StoryDetailFragment.this, live);
                    }
                } else {
                    callShowNetworkSnackbar(StoryDetailFragment.this, live);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callShowNetworkSnackbar(StoryDetailFragment.this, live);
            }
        }, true, false);


    }

    /**
     * Shows the share or trending bottom sheet for newsStory after 5 seconds and logs which one
     * was displayed.
     */
    private void schedulePopup(final NewsStory newsStory, final boolean trending) {
        uiHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {

                final DialogFragment sheet = ShareStoryBottomSheet.Factory.create(newsStory, getShareContainer(StoryDetailFragment.this), trending);
                // The check runs when the runnable fires, so a page that has been left, detached
                // or destroyed meanwhile shows nothing.
                if (getActivity() != null && isAdded() && (!getChildFragmentManager().isDestroyed())
                        && (!getActivity().isFinishing())) {

                    if (trending) {

                        AnalyticsTracker.getInstance(getHostActivity(StoryDetailFragment.this)).logSharedOn("story_widget_trending_story_display", newsStory.postId, "");


                    } else {
                        AnalyticsTracker.getInstance(getHostActivity(StoryDetailFragment.this)).logSharedOn("story_widget_share_display", newsStory.postId, "");
                    }

                    try {
                        sheet.show(getChildFragmentManager(), ShareStoryBottomSheet.class.getSimpleName());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }

            }
        };


        // Each call replaces uiHandler and hideRunnable, so onPause and onStop cancel only the
        // latest scheduled sheet.
        uiHandler.postDelayed(hideRunnable, 5000);

    }

    // Reloads the live story and schedules the next reload
    private void refreshYouTubeView() {

        if (isLive) {
            AppLog.error("api-call", "in-handler");


            initializeStory(activity, story.postId, isLive);


            // The update rate is in seconds and the handler takes milliseconds, so a rate of 30
            // gives a 30000 ms delay. A reload already pending is replaced, and onDestroy drops it.
            helper.removeCallbacksAndMessages(null);
            helper.postDelayed(() -> refreshYouTubeView(), storyTheme.liveStoryUpdateRate * 1000);
        }

    }

    // ==================== Photo Gallery ====================

    private void openPhotoGallery(String photoUrl) {
        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
        NewsStory galleryStory = new NewsStory(getActivity());

        if (!TextUtils.isEmpty(story.fullTitle)) galleryStory.title = story.fullTitle;
        else galleryStory.title = story.title;

        galleryStory.shareUrl = story.shareUrl;
        galleryStory.thumbImage = photoUrl;
        galleryStory.fullImage = photoUrl;
        Gallery gallery = new Gallery();
        gallery.setImage_url(photoUrl);
        gallery.setCaption("");
        ArrayList<Gallery> galleries = new ArrayList<>();
        galleryStory.galleries = galleries;
        galleries.add(gallery);
        intent.putExtra("is_from_detail_page", true);

        intent.putExtra("post", galleryStory);
        // Started through the activity with request code 11, so the result goes to the activity
        // rather than to this fragment.
        activity.startActivityForResult(intent, 11);
    }

    // ==================== WebView Helpers ====================

    private void openLink(String url) {


        if (AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.isAnchorTagDisable)
            return;


        if (AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.openLinkInWebBrowser) {
            Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            getActivity().startActivity(httpIntent);
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);


            intent.putExtra(URL_KEY, url);
            startActivity(intent);
        }


    }

    /**
     * Configures a body web view and loads either the given HTML against the base URL or the URL
     * itself. readMoreMode tells the page-finished handler which half it holds, and
     * hideGalleryOnLoad hides the header on the second half's first load. The extra theme web view
     * is set up here as well.
     */
    private void setupWebView(WebView view, String url, String html, int readMoreMode, boolean hideGalleryOnLoad) {
        WebSettings settings = view.getSettings();
        // JavaScript is on for the template's scripts; DOM storage and geolocation are off, and
        // media needs a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        // The bridge object is visible to page scripts as appendHTML; its one method does nothing.
        view.addJavascriptInterface(new JsBridge(activity), "appendHTML");

        // Night mode paints the root and the web view black; otherwise both take the theme
        // background.
        if (storyTitle.equalsIgnoreCase("night mode")) {
            rootLayout.setBackgroundColor(Color.BLACK);
            view.setBackgroundColor(Color.BLACK);
        } else {
            rootLayout.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.storyDetailTheme.backgroundColor));
            view.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.storyDetailTheme.backgroundColor));
        }

        // The fragment's onTouch sends image taps to the photo gallery.
        view.setOnTouchListener(this);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView loadedView, String loadedUrl) {
                super.onPageFinished(loadedView, loadedUrl);
                // IsFullScreenShown is shared by both body web views, so this block runs once per
                // fragment, for whichever page finishes first: the optional header hide, progress
                // and shimmer shutdown, social media scripts, share icons and banner setup.
                if (!isFullScreenShown(StoryDetailFragment.this)) {
                    StoryDetailFragment.this.IsFullScreenShown = true;
                    if (hideGalleryOnLoad && !isSharePending(StoryDetailFragment.this)) {
                        StoryDetailFragment.this.sharePending = true;
                        callHideHeaderViews(StoryDetailFragment.this);
                    }
                    if (getProgressBar(StoryDetailFragment.this) != null) {
                        getProgressBar(StoryDetailFragment.this).setProgress(100);
                        getProgressBar(StoryDetailFragment.this).setVisibility(View.GONE);
                    }
                    try {
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).shimmerContainer.setVisibility(View.GONE);
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).shimmerContainer.setVisibility(View.GONE);
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).shimmerContainer.stopShimmer();
                    } catch (Exception e) {
                        // The host activity is not always a StoryDetailActivity
                    }
                    callLoadSocialMediaDelayed(StoryDetailFragment.this);
                    callSetupSocialShare(StoryDetailFragment.this);
                    callLoadAds(StoryDetailFragment.this);
                }
                // On the visible page each finished load can run the read-more check: the first
                // view (mode 1) when the body was not split, the second (mode 2) when it was, so
                // the check follows the view holding the end of the text. SSO credit tracking runs
                // on each visible finished load.
                if (StoryDetailFragment.this.getUserVisibleHint()) {
                    if ((readMoreMode == 1 && !Helper.isNonEmpty(getDescriptionText(StoryDetailFragment.this)))
                            || (readMoreMode == 2 && Helper.isNonEmpty(getDescriptionText(StoryDetailFragment.this)))) {
                        callAdjustReadMoreLayout(StoryDetailFragment.this);
                    }
                    callTrackSsoCredit(StoryDetailFragment.this);
                }
            }

            @Override
            public void onPageStarted(WebView startedView, String startedUrl, Bitmap favicon) {
                super.onPageStarted(startedView, startedUrl, favicon);
                if (getProgressBar(StoryDetailFragment.this) != null) {
                    getProgressBar(StoryDetailFragment.this).setProgress(0);
                }
            }

            @Override
            public void onReceivedError(WebView failedView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(failedView, request, error);
                if (getProgressBar(StoryDetailFragment.this) != null) {
                    getProgressBar(StoryDetailFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView clickedView, String link) {
                // Image links open in the photo gallery
                if (!link.endsWith(".jpg") && !link.endsWith(".png") && !link.endsWith(".jpeg")) {
                    // The inner_html_call URL is a signal from the page that runs the banner setup
                    // instead of navigating.
                    if (link.startsWith("http://inner_html_call")) {
                        callLoadAds(StoryDetailFragment.this);
                    } else {
                        // Web-page stories let the WebView follow links itself.
                        if (story.isWebPage) {
                            return false;
                        }
                        // Links without a slash are consumed and go nowhere. Others are tracked,
                        // then opened in the app by post id when the id in the link is all digits
                        // and search-post is on, by slug when the link contains the deep-link
                        // domain, and through openLink otherwise.
                        if (link.contains("/")) {
                            AnalyticsHelper.getInstance(getHostActivity(StoryDetailFragment.this)).trackLinkClick(story, link);
                            String linkedPostId = Helper.getPostIdFromUrl(link);
                            if (linkedPostId != null && !TextUtils.isEmpty(linkedPostId) && TextUtils.isDigitsOnly(linkedPostId)
                                    && getStoryTheme(StoryDetailFragment.this) != null && getStoryTheme(StoryDetailFragment.this).isSearchPost()) {
                                Helper.openStoryById(getActivity(), linkedPostId, true, link, "");
                            } else if (!TextUtils.isEmpty(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                                if (link.contains(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                                    String deepLinkPath = link.replace(AppConfiguration.getInstance().platFormConfig.deepLinkDns, "");
                                    Helper.openStoryBySlug(getActivity(), deepLinkPath, true, link, "true");
                                } else {
                                    callOpenLink(StoryDetailFragment.this, link);
                                }
                            } else {
                                callOpenLink(StoryDetailFragment.this, link);
                            }
                        }
                    }
                } else {
                    callOpenPhotoGallery(StoryDetailFragment.this, link);
                }
                return true;
            }
        });

        // HTML is loaded with the base URL so relative links and images resolve against the
        // story's path; an empty html loads the URL directly.
        if (Helper.isNonEmpty(html)) {
            view.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        } else {
            view.loadUrl(url);
        }

        // The extra web view loads the theme's URL when enabled and is hidden otherwise.
        if (storyTheme.isWebViewVisible && !TextUtils.isEmpty(storyTheme.webViewUrl)) {
            WebSettings extraSettings = webView.getSettings();
            extraSettings.setJavaScriptEnabled(true);
            extraSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            extraSettings.setDomStorageEnabled(false);
            extraSettings.setLoadsImagesAutomatically(true);
            extraSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            extraSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new WebViewClient());
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(storyTheme.webViewUrl);
            // above_related places the extra web view below the comments layout and the related
            // list below the extra web view.
            if (!TextUtils.isEmpty(storyTheme.webViewPos) && storyTheme.webViewPos.equalsIgnoreCase("above_related")) {
                RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                webViewParams.addRule(RelativeLayout.BELOW, R.id.rlTornerenWebview);
                webView.setLayoutParams(webViewParams);
                RelativeLayout.LayoutParams relatedParams = (RelativeLayout.LayoutParams) relatedContainer.getLayoutParams();
                relatedParams.addRule(RelativeLayout.BELOW, R.id.storyWebView2);
                relatedContainer.setLayoutParams(relatedParams);
            }
        } else {
            webView.setVisibility(View.GONE);
        }

        // The chrome client reports every console message as handled, so page console output is
        // dropped.
        view.setWebChromeClient(new ConsoleLogChromeClient());
    }

    /**
     * Hides the player controls and the control rows and buttons that playVideoUri looked up; the
     * popup and the hide-controls runnable use it.
     */
    private void hideVideoViews() {
        if (playerControls != null) {
            playerControls.hide();
        }
        dividerView2.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        dividerView3.setVisibility(View.GONE);
        authorDivider.setVisibility(View.GONE);
        adsView2.setVisibility(View.GONE);
        adDivider.setVisibility(View.GONE);
    }

    // ==================== Video Popup ====================

    private void openVideoPopup() {
        AppLog.debug("Stories", "openVideoPopup");

        ((ViewGroup) fullscreenRoot.getParent()).removeView(fullscreenRoot);
        headerLayout.addView(fullscreenRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        isAdLoaded = true;
        hideVideoViews();
        closeButton.setVisibility(View.VISIBLE);
        videoCard.setVisibility(View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The popup is half the screen width at 16:9: on a 1080 px wide screen 540 × 303 px, 10 px
        // from the bottom-right corner.
        int videoWidth = dm.widthPixels / 2;
        int videoHeight = (videoWidth * 9) / 16;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        params.setMargins(10, 10, 10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoCard.setLayoutParams(params);

        if (listener != null) {
            listener.onFullscreenChanged(true);
        }
    }

    /**
     * Releases the ExoPlayer, only while playerView is set, saving the window index and position
     * first so a rebuild can resume, and gives up audio focus.
     */
    private void releasePlayer() {
        if (playerView != null) {
            if (exoPlayer != null) {
                AppLog.log("exo-  paused");

                currentWindowIndex = exoPlayer.getCurrentWindowIndex();

                playbackPosition = Math.max(0, exoPlayer.getContentPosition());
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
                audioPlaying = false;


                // Helper.isVideoFullScreen is a shared static flag; when set, it is cleared here
                // along with the cast player reference and the casting layout.
                if (Helper.isVideoFullScreen) {
                    destroyWebViews();
                    bottomAdLayout.setVisibility(View.GONE);
                    Helper.isVideoFullScreen = false;
                }

                updateAudioFocus(false);
            }
        }
    }


    /**
     * Hides the title, text, byline, image and read-time views before a rebind; bindStoryViews
     * shows the title and byline again.
     */
    private void hideAllViews() {
        descriptionView.setVisibility(View.GONE);
        descriptionView2.setVisibility(View.GONE);
        storyTitleView.setVisibility(View.GONE);
        heroImage.setVisibility(View.GONE);
        bylineView.setVisibility(View.GONE);
        adFrame.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        readTimeText.setVisibility(View.GONE);

    }

    /**
     * adFrame and heroImageFrame are the same view (see initViews), so this hides the image frame,
     * the image and the YouTube button.
     */
    private void hideHeaderViews() {
        adFrame.setVisibility(View.GONE);
        heroImage.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
    }


    // ==================== Video UI ====================

    private void hideSidebar() {
        liveLayout.setVisibility(View.GONE);
    }

    /**
     * Only AdView banners are paused; other ad views are left running.
     */
    private void pauseAdView(View adView) {
        if (adView != null && adView instanceof AdView) {
            ((AdView) adView).pause();
        }
    }


    /**
     * Pauses audio in both body pages, marks a replay as pending for onStart and resumeMedia,
     * pauses the YouTube player when a load is pending, and drops the cast player reference.
     */
    private void pauseMedia() {
        pauseAudio(bodyWebView);
        pauseAudio(storyWebView);
        isPendingPlay = true;
        if (isPendingLoad) {
            hideCastButton();
        }
        destroyWebViews();


    }

    /**
     * Runs a script that pauses each audio element by looking it up through its id; the result is
     * ignored and an error, such as from a null web view, is printed.
     */
    private void pauseAudio(NestedWebView webView) {


        try {

            webView.evaluateJavascript("var players = document.getElementsByTagName(\"audio\");" +
                    " for(var i=0; i<players.length; i++) " +
                    "document.getElementById(players[i]." +
                    "getAttribute(\"id\")).pause()", null);


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Pauses the YouTube player when both the view and the player exist; errors are printed.
     */
    private void hideCastButton() {
        try {
            if (youTubePlayerView != null && youTubePlayer != null) {
                youTubePlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the ExoPlayer directly, without the control dispatcher that pausePlayer uses; used by
     * category, entity and tag taps.
     */
    private void pauseExoPlayer() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }
    }


    // ==================== Scroll Helpers ====================

    private void startLiveIfVisible() {
        if (story != null) {
            if (isLive) {
                if (getUserVisibleHint()) {
                    refreshYouTubeView();

                    isStoryVisible = false;
                }
            }
        }
    }


    /**
     * Returning true marks each console message as handled, so the WebView does not log page
     * console output.
     */
    class ConsoleLogChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmd) {
            return true;
        }

    }

    /**
     * Bridge object that setupWebView exposes to page scripts under the name appendHTML.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void appendHTML() {

        }

    }
    private TextView directorNameView;
    private LinearLayout bodyContainer;
    private AppCompatRatingBar ratingBar2;
    SharedPreferences modePrefs;
    private View youtubeView, ytFullScreenView, overlayView;
    float bylineFontSize;

    SharedPreferences fontPrefs;
    private LinearLayout footerContainer;
    private boolean playing, fullscreen = false;
    private boolean isYoutubeFullscreen = false;

    // Logging
    private String TAG = StoryDetailFragment.class.getSimpleName();


    /**
     * Reads a stream from the given input and returns as a string
     */
    private String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer buffer = new StringBuffer();
        String line;
        try {
            // Lines are joined with nothing between them, so the result has no line breaks. The
            // reader is closed even on error, and a read error returns what was read so far.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * Gives callbacks the current CastPlayer, which may be null.
     */
    static CastPlayer getCastPlayer(StoryDetailFragment fragment) {
        return fragment.castPlayer;
    }

    static YouTubePlayerView getYouTubePlayerView(StoryDetailFragment fragment) {
        return fragment.youTubePlayerView;
    }

    static void callApplyTheme(StoryDetailFragment fragment) {
        fragment.applyTheme();
    }

    /**
     * Binds every view from the inflated layout and wires the video-error and author taps, the
     * progress tint and the IMA loader. Several fields point at the same view, so hiding one hides
     * the other.
     */
    private void initViews() {
        bookmarked = false;
        // activity is captured here and used by almost every method, so initViews must run before
        // anything else touches the page.
        activity = getActivity();
        progressBar = rootLayout.findViewById(com.torneren.sdk.R.id.progress_bar);
        bottomContainer = rootLayout.findViewById(R.id.storyScrollViewLayout);
        captionText = rootLayout.findViewById(R.id.photoDescriptionTV);
        descriptionView = rootLayout.findViewById(R.id.storyDesc);
        descriptionView2 = rootLayout.findViewById(R.id.storyDesc1);
        storyTitleView = rootLayout.findViewById(R.id.storyTitle);
        excerptText = rootLayout.findViewById(R.id.excerptTV);
        titleView = rootLayout.findViewById(R.id.relatedTV);
        subtitleView = rootLayout.findViewById(R.id.tagsTV);
        categoryView = rootLayout.findViewById(R.id.entityTV);
        authorLayout = rootLayout.findViewById(R.id.rlAuthorView);
        // heroImage and videoThumbImage are one view, as are thumbnailView and galleryIcon,
        // dateView and bylineView, adFrame and heroImageFrame, adFrame2 and jwPlayerContainer,
        // commentsContainer and youTubeContainer, and adContainer and bodyContainer.
        heroImage = videoThumbImage = rootLayout.findViewById(R.id.storyThumbImage);
        youtubeContainer = rootLayout.findViewById(R.id.viewMoviesCast);
        ratingBar2 = rootLayout.findViewById(R.id.ratingBarMovie);
        thumbnailView = galleryIcon = rootLayout.findViewById(R.id.galleryIV);
        playIcon = rootLayout.findViewById(R.id.storyThumbCentreImageView);
        playIcon.setVisibility(View.GONE);
        authorView = rootLayout.findViewById(R.id.tvFilmName);
        directorNameView = directorView = rootLayout.findViewById(R.id.tvDirectorName);
        sourceView = rootLayout.findViewById(R.id.tvCastName);
        dateView = bylineView = rootLayout.findViewById(R.id.byAndTime);
        readTimeText = rootLayout.findViewById(R.id.storyReadTime);
        // A particular stored language selection right-aligns the byline and read time.
        if(Helper.getStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY").equalsIgnoreCase("826885342")){
            bylineView.setGravity(Gravity.END);
            readTimeText.setGravity(Gravity.END);
        }
        adFrame = heroImageFrame = rootLayout.findViewById(R.id.frameforImage);
        playerFrame = rootLayout.findViewById(R.id.webviewContentFL);
        inlineVideoContainer = rootLayout.findViewById(R.id.nativeVideoPlayer);
        adFrame2 = jwPlayerContainer = rootLayout.findViewById(R.id.JwVideoPlayer);
        fullscreenRoot = rootLayout.findViewById(R.id.playerRL);
        contentLayout = rootLayout.findViewById(R.id.JWplayerRL);
        closeIcon = rootLayout.findViewById(R.id.youtubeButton);
        authorAvatar = rootLayout.findViewById(R.id.ivAuthor);
        commentsContainer = youTubeContainer = rootLayout.findViewById(R.id.youtube_container);
        adProgressBar = rootLayout.findViewById(R.id.prgrsTorneren);
        relatedLayout = rootLayout.findViewById(R.id.relatedLL);
        headerContainer = rootLayout.findViewById(R.id.webviewLL);
        footerContainer = rootLayout.findViewById(R.id.storyTagsLL);
        entitiesLayout = rootLayout.findViewById(R.id.entitiesLL);
        scrollView = rootLayout.findViewById(R.id.storyScrollView);
        commentButton = rootLayout.findViewById(R.id.commentBT);
        liveLayout = rootLayout.findViewById(R.id.story_box_ad_layout);
        // Several ad slots share the id linearLayout, so each container is looked up inside its
        // own parent layout.
        adsContainer = liveLayout.findViewById(R.id.linearLayout);
        shareContainer = rootLayout.findViewById(R.id.inflatedLL);
        socialShareLayout = rootLayout.findViewById(R.id.socialShareLL);
        actionsLayout = rootLayout.findViewById(R.id.photoDescriptionLL);
        audioCard = rootLayout.findViewById(R.id.fbShareCV);
        cardView = rootLayout.findViewById(R.id.mailShareCV);
        bannerCard = rootLayout.findViewById(R.id.twitterShareCV);
        programmaticCard = rootLayout.findViewById(R.id.whatsappShareCV);
        liveCard = rootLayout.findViewById(R.id.liveCardLayout);
        bottomAdContainer = rootLayout.findViewById(R.id.bottom_ad_layout);
        bottomAdContainer2 = bottomAdContainer.findViewById(R.id.linearLayout);
        nativeAdView = bottomAdContainer.findViewById(R.id.ad_view);
        adContainer2 = rootLayout.findViewById(R.id.top_ad_layout);
        topAdContainer = adContainer2.findViewById(R.id.linearLayout);
        adLayout = afterDateAdLayout = rootLayout.findViewById(R.id.afterDateAdViewRL);
        afterDateAdContainer = adLayout.findViewById(R.id.linearLayout);
        aboveWebViewAdLayout = rootLayout.findViewById(R.id.aboveWebViewAdViewRL);
        aboveWebViewAdContainer = aboveWebViewAdLayout.findViewById(R.id.linearLayout);
        adContainer = bodyContainer = rootLayout.findViewById(R.id.bottomLL);
        bodyLayout = rootLayout.findViewById(R.id.topLL);
        storyWebView = rootLayout.findViewById(R.id.storyWebView);
        bodyWebView = rootLayout.findViewById(R.id.storyWebView1);
        webView = rootLayout.findViewById(R.id.storyWebView2);

        commentsView = rootLayout.findViewById(R.id.commentsView);
        tornerenView = shareBarView = rootLayout.findViewById(R.id.shareBarView);
        headerLayout2 = rootLayout.findViewById(R.id.rlTornerenWebview);
        loadingText = rootLayout.findViewById(R.id.rmBT);
        audioLayout = rootLayout.findViewById(R.id.rmLL);
        audioLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        bottomAdContainer2.setVisibility(View.GONE);
        nativeAdView.setVisibility(View.GONE);
        moreStoriesRecycler = rootLayout.findViewById(R.id.moreStoriesLayoutRV);
        recyclerViewB = rootLayout.findViewById(R.id.storyTagsRV);
        entitiesRecycler = rootLayout.findViewById(R.id.entitiesRV);
        categoryRecycler = rootLayout.findViewById(R.id.categoryRV);
        bottomAdLayout = rootLayout.findViewById(R.id.castingMszRL);
        loadingBar = rootLayout.findViewById(com.ironsource.sdk.mediation.R.id.progressBar2);
        authorNameText = rootLayout.findViewById(R.id.authorNameTV);
        authorDescText = rootLayout.findViewById(R.id.authorDescTV);
        authorInfoLayout = rootLayout.findViewById(R.id.authorRL);
        authorImage = rootLayout.findViewById(R.id.authorIV);
        bySourceImageText = rootLayout.findViewById(R.id.bySourceImageTV);
        bySourceNameText = rootLayout.findViewById(R.id.bySourceNameTV);
        bySourceImageView = rootLayout.findViewById(R.id.bySourceImageIV);
        bannerAdContainer = rootLayout.findViewById(R.id.torneren_ad_view_top);
        categoryView2 = rootLayout.findViewById(R.id.videoErrorTV);
        // Tapping the video error text hides it; for a YouTube story the inline slot is shown
        // again and the keep-screen-on flag cleared.
        categoryView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryDetailFragment.getCategoryView2(StoryDetailFragment.this).setVisibility(View.GONE);
                Uri uri = Uri.parse(story.youTubeUrl);
                if (StoryDetailFragment.callIsYouTubeUri(StoryDetailFragment.this, uri)) {
                    StoryDetailFragment.getInlineVideoContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                    StoryDetailFragment.callUpdateInlineState(StoryDetailFragment.this, false);
                } else {
                    StoryDetailFragment.getCategoryView2(StoryDetailFragment.this).setVisibility(View.GONE);
                }
            }
        });
        // An author tap opens that author's posts when the theme allows it and the story has at
        // least one author.
        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).isAuthorArticle()) {
                    List<PostAuthorModel> postAuthorModels = story.postAuthorList;
                    if (postAuthorModels != null && postAuthorModels.size() > 0) {
                        Helper.openAuthorPosts(StoryDetailFragment.getHostActivity(StoryDetailFragment.this), story.postAuthorList.get(0));
                    }

                }
            }
        });

        // The progress spinner takes a darker shade of the toolbar colour, or primaryDark when the
        // helper returns 0.
        int designColor = Helper.getDarkerToolbarColor(activity, AppConfiguration.getInstance().design);
        if (designColor == 0) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.primaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(designColor, PorterDuff.Mode.SRC_IN);
        }


        // The IMA loader is built now so playVideoUri can attach it to the player later.
        initImaAds();
    }

    /**
     * Styles the read-more button as a rounded pill and gives the fade layout a gradient from
     * transparent to the page background. Night mode uses a grey pill with black text; otherwise
     * the toolbar colours are used, with a white toolbar turned into a black pill with white text.
     */
    private void applyReadMoreStyle() {
        String startColor = "#00FFFFFF";
        String bgColor = "#000000";
        String textColor = "#ffffff";

        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(activity).design.toolbarConfig;
        if (darkMode) {
            bgColor = "#bcbbbd";
            textColor = "#000000";
            startColor = "#00000000";
        } else if (toolbarConfig != null) {
            bgColor = toolbarConfig.toolbarColor;
            textColor = toolbarConfig.categoryLabelFontColor;
            if (Helper.isNonEmpty(bgColor) && bgColor.equalsIgnoreCase("#ffffff")) {
                bgColor = "#000000";
                textColor = "#ffffff";
            }
        }

        GradientDrawable bgShape = new GradientDrawable();
        loadingText.setTextColor(Color.parseColor(textColor));
        bgShape.setColor(Color.parseColor(bgColor));
        bgShape.setCornerRadius(50f);
        bgShape.setStroke(4, Color.TRANSPARENT);
        loadingText.setBackground(bgShape);
        Helper.applyTwoColorGradientBackground(audioLayout, new String[]{startColor, backgroundColor});


    }

    /**
     * Returns bottomAdLayout, the casting message layout that showAdLayout shows.
     */
    static RelativeLayout getCastingMessageLayout(StoryDetailFragment fragment) {
        return fragment.bottomAdLayout;
    }


    /**
     * Returns the YouTube player, which is null until the player reports ready.
     */
    static YouTubePlayer getMediaHelper(StoryDetailFragment fragment) {
        return fragment.youTubePlayer;
    }


    /**
     * Runs setupAfterDateAd; the read-more tap uses it before showing the rest of the body.
     */
    static void updateAdLayout(StoryDetailFragment fragment) {
        fragment.setupAfterDateAd();
    }

    /**
     * Sets colours, text sizes and line spacing from night mode or the theme and the user's font
     * offset, paints the root and styles the read-more block.
     */
    private void applyTheme() {
        // Night mode uses fixed colours; day mode takes them from the theme.
        storyTitle = modePrefs.getString("mode", "day mode");
        if (storyTitle.equalsIgnoreCase("night mode")) {
            bylineColor = "#aaaaaa";
            bodyColor = "#eeeeee";
            titleColor = "#ffffff";
            backgroundColor = "#000000";
            darkMode = true;
        } else {
            darkMode = false;
            backgroundColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.backgroundColor;
            titleColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.titleFontColor;
            bodyColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.descFontColor;
            bylineColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.byLineFontColor;
        }
        linkColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.linkColor;
        // cachedFontName holds the theme's liveHeadingColor; buildStoryHtml swaps it for a colour
        // literal in the templates.
        cachedFontName = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.liveHeadingColor;

        storyTitleView.setTextColor(Color.parseColor(titleColor));
        descriptionView.setTextColor(Color.parseColor(bodyColor));
        descriptionView2.setTextColor(Color.parseColor(bodyColor));

        bylineView.setTextColor(Color.parseColor(bylineColor));
        readTimeText.setTextColor(Color.parseColor(bylineColor));
        try{
            // The user's font-size offset is added to the theme's mobile sizes for the title (kept
            // in density), byline and body: a body size of 16 with offset 2 gives 18, which is
            // also the HTML paragraph size.
            fontSizeOffset = fontPrefs.getInt("fontSize", 0);
        }catch(Exception e){
            e.printStackTrace();
        }

        // append it to base font size

        density = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.titleFontSizeForMobile + fontSizeOffset;

        lineSpacing = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.lineSpacing;
        bylineFontSize = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.bylineFontSizeForMobile + fontSizeOffset;
        descFontSize = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.descFontSizeForMobile + fontSizeOffset;
        lineHeight = Float.valueOf(AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.lineHeight);

        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        AppLog.debug(TAG, "story Background: " + backgroundColor);

        applyReadMoreStyle();

        try {
            // Runs the author, colour and tag setup again when the visible page has loaded its
            // bottom sections, or after casting set adShown, which is cleared. && binds before ||,
            // so adShown alone is enough.
            if (isStoryVisible && bookmarked || adShown) {
                adShown = false;
                populateAuthor();
                updateTextColors();
                setupTags();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean authorImageView;
    private TextView descText;
    private RecyclerView relatedRecycler;
    private String displayNoneStyle = "display : none";
    private boolean playerStopped = false;

    /**
     * Cuts a long body behind a read-more button, once layout has settled, when authorImageView is
     * false and an activity is attached.
     */
    private void adjustReadMoreLayout() {
        if (!authorImageView && activity != null) {
            // Posted 110 ms later so the views have been measured.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int parentHeight = getBottomContainer(StoryDetailFragment.this).getMeasuredHeight();
                    storyWebView.getContentHeight();
                    int webView1Height = storyWebView.getMeasuredHeight();
                    int webView2Height = getBodyWebView(StoryDetailFragment.this).getMeasuredHeight();
                    AppLog.error("webviewsHeight", "parent height- " + parentHeight + "webView1 height- " + webView1Height + "webView2 height- " + webView2Height);

                    int readMoreHeight = (int) getHostActivity(StoryDetailFragment.this).getResources().getDimension(R.dimen.read_more_height);
                    // Only with isFullscreen set and a measured content height of at least
                    // read_more_height is the body cut: the second web view and the layout from
                    // getRelatedContainer hide, the read-more button and gradient show, and the
                    // content frame is clamped to that height. Tapping the gradient loads the
                    // after-date ad and restores everything.
                    if (isFullscreen(StoryDetailFragment.this)) {
                        if (parentHeight >= readMoreHeight) {
                            getBodyWebView(StoryDetailFragment.this).setVisibility(View.GONE);
                            getRelatedContainer(StoryDetailFragment.this).setVisibility(View.GONE);
                            getLoadingText(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                            StoryDetailFragment.this.audioLayout.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, readMoreHeight);
                            getPlayerFrame(StoryDetailFragment.this).setLayoutParams(layoutParams);

                            StoryDetailFragment.this.audioLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateAdLayout(StoryDetailFragment.this);
                                    getBodyWebView(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                    getRelatedContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                    getLoadingText(StoryDetailFragment.this).setVisibility(View.GONE);
                                    StoryDetailFragment.this.audioLayout.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    getPlayerFrame(StoryDetailFragment.this).setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }
                    // isVideoStarted is set every time the check runs, whether or not the body was
                    // cut.
                    setVideoStarted(StoryDetailFragment.this, true);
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

    static void callSetupCategoryHeader(StoryDetailFragment fragment) {
        fragment.setupCategoryHeader();
    }

    /**
     * Builds the ExoPlayer for the visible page: looks up the player, controls, popup and cast
     * views, places the player, wires taps, builds the media source and player, attaches IMA ads
     * when enabled, and listens for state and errors.
     */
    private void playVideoUri(Uri videoUri) {
        // Nothing is built for a page that is not visible.
        if (getUserVisibleHint()) {
            updateAudioFocus(true);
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
            // With casting enabled the cast button stays unclickable until the player reports
            // READY.
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast) {
                castButton.setVisibility(View.VISIBLE);
                castButton.setClickable(false);
                CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), castButton);
                MediaRouteButton castButtonCast = rootLayout.findViewById(R.id.media_route_button_casted);
                CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), castButtonCast);
            } else {
                castButton.setVisibility(View.GONE);
            }

            // A player rebuilt while the popup was open goes straight back into it; otherwise it
            // sits inline.
            if (isAdLoaded) {
                openVideoPopup();
            } else {
                closeInlineVideo();
            }
            // Touches on the player toggle the controls and are not consumed.
            playerView.setOnTouchListener((v, event) -> onPlayerTouch(v, event));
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
                    if (getPlayIcon(StoryDetailFragment.this).getVisibility() == View.VISIBLE) {
                        getPlayIcon(StoryDetailFragment.this).setVisibility(View.INVISIBLE);
                        getVideoOverlayLayout(StoryDetailFragment.this).setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        getPlayIcon(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                        getVideoOverlayLayout(StoryDetailFragment.this).setBackgroundColor(Color.parseColor("#4D000000"));
                    }
                }
            });
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryDetailFragment.this.resumePlayer();
                    callEnterFullScreen(StoryDetailFragment.this, true);
                }
            });

            // A new fullscreen dialog is created on every build and the fullscreen button rewired.
            createFullScreenDialog();
            setupFullScreenButton();
            // The factory asks getAdsLoader for the IMA loader and draws ads into playerView.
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

            // 8000 ms connect and read timeouts, with redirects between http and https allowed.
            DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent, null,
                    8000, 8000, true);

            MediaSource mediaSource = buildMediaSource(videoUri, new DefaultDataSourceFactory(activity, null, factory));
            // currentState is compared with C.INDEX_UNSET; when they differ the player seeks to
            // that window at playbackPosition, and prepare keeps that position because
            // resetPosition is false.
            boolean haveResumePosition = currentState != C.INDEX_UNSET;
            if (haveResumePosition) {
                exoPlayer.seekTo(currentState, playbackPosition);
            }
            // With IMA on the media item carries the ad tag from the config and the player
            // prepares it itself; mediaSource, built above either way, is used only without IMA.
            if (imaAdsLoader != null && imaAdsConfig != null && imaAdsConfig.isImaAdsEnable()) {
                imaAdsLoader.setPlayer(exoPlayer);
                Uri adTagUri = Uri.parse(imaAdsConfig.getAdCode());
                MediaItem mediaItem = new MediaItem.Builder().setUri(videoUri).setAdTagUri(adTagUri).build();
                exoPlayer.setMediaItem(mediaItem);
                exoPlayer.prepare();
            } else {
                exoPlayer.prepare(mediaSource, !haveResumePosition, false);
            }
            // A new player starts with playWhenReady false, so the toggle starts playback; while
            // casting (adShown) the local player stays paused.
            if (!adShown) {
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
                    // The screen stays on while the player wants to play and may sleep otherwise.
                    if (playWhenReady) {
                        getHostActivity(StoryDetailFragment.this).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getHostActivity(StoryDetailFragment.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    AppLog.debug(getLogTag(StoryDetailFragment.this), "exo playbackState- " + playbackState + " playWhenReady-" + playWhenReady);
                    // On idle the window, position and completion flag are saved for a later
                    // resume.
                    if (playbackState == Player.STATE_IDLE) {
                        if (getExoPlayer(StoryDetailFragment.this) != null) {
                            setResumeWindow(StoryDetailFragment.this, getExoPlayer(StoryDetailFragment.this).getCurrentWindowIndex());
                            setPlaybackPosition(StoryDetailFragment.this, Math.max(0, getExoPlayer(StoryDetailFragment.this).getContentPosition()));
                            setVideoCompleted(StoryDetailFragment.this, true);
                        }
                    }
                    // The spinner shows only while buffering.
                    if (playbackState == Player.STATE_BUFFERING) {
                        getVideoProgressBar(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getVideoProgressBar(StoryDetailFragment.this).setVisibility(View.INVISIBLE);
                    }
                    // On READY the spinner goes, the cast button becomes clickable, and with the
                    // live-TV feature on its player is paused so only one video plays.
                    if (playbackState == Player.STATE_READY) {
                        getVideoProgressBar(StoryDetailFragment.this).setVisibility(View.GONE);
                        getCastButton(StoryDetailFragment.this).setClickable(true);
                        // The watched event is logged while autoPlay2 is set, and then autoPlay is
                        // set to false.
                        if (isAutoPlay2(StoryDetailFragment.this)) {
                            AnalyticsTracker.getInstance(getHostActivity(StoryDetailFragment.this)).logVideoWatched(story.title, story.postId, story.youTubeUrl, story.guid);
                            setAutoPlay(StoryDetailFragment.this, false);
                        }
                        AppLog.debug(getLogTag(StoryDetailFragment.this), "onPlayerStateChanged Pause Vidgyor " + AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable());
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig() != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                            AppLog.debug(getLogTag(StoryDetailFragment.this), "onPlayerStateChanged() Pause Vidgyor");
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
                    // Online, source and renderer errors show the YouTube container and clear
                    // keep-screen-on, while unexpected errors release the player and show a
                    // tap-to-retry message. Offline, the player is released and a no-connection
                    // retry message shown; other error types are only ignored.
                    if (Helper.isNetworkAvailable(getHostActivity(StoryDetailFragment.this))) {
                        switch (error.type) {
                            case ExoPlaybackException.TYPE_SOURCE:
                                AppLog.error("exoUri", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                                getCommentsContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                callUpdateInlineState(StoryDetailFragment.this, false);
                                break;

                            case ExoPlaybackException.TYPE_RENDERER:
                                getCommentsContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                callUpdateInlineState(StoryDetailFragment.this, false);
                                AppLog.error("exoUri", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                                break;
                            case ExoPlaybackException.TYPE_UNEXPECTED:
                                AppLog.error("exoUri", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                                getCategoryView2(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                                callReleasePlayer(StoryDetailFragment.this);
                                getCategoryView2(StoryDetailFragment.this).setText("Some thing went wrong\nTap to retry");
                                break;
                        }
                    } else {
                        getCategoryView2(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                        callReleasePlayer(StoryDetailFragment.this);
                        getCategoryView2(StoryDetailFragment.this).setText("No Internet Connection\nTap to retry");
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

    /**
     * Wires the control view's fullscreen button to enter fullscreen, with the landscape flag
     * false, or leave it when the dialog already holds the player.
     */
    private void setupFullScreenButton() {
        PlayerControlView playerControlView = rootLayout.findViewById(R.id.cast_control_view);
        fullScreenIcon = playerControlView.findViewById(R.id.exo_fullscreen_icon);
        fullScreenButton = playerControlView.findViewById(R.id.exo_fullscreen_button);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPopupOpen(StoryDetailFragment.this)) {
                    callEnterFullScreen(StoryDetailFragment.this, false);
                } else {
                    callExitInlineFullscreen(StoryDetailFragment.this);
                }
            }
        });
    }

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
     * Creates a full-screen dialog without an action bar whose back press first moves the player
     * out when the dialog holds it.
     */
    private void createFullScreenDialog() {
        fullscreenDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Overscan) {
            @Override
            public void onBackPressed() {
                // Back press with an ad playing takes the contentLayout exit; otherwise the inline
                // exit.
                if (isPopupOpen(StoryDetailFragment.this)) {
                    if (isAdPlaying(StoryDetailFragment.this)) {
                        callExitFullscreenDialog(StoryDetailFragment.this);
                    } else {
                        callExitInlineFullscreen(StoryDetailFragment.this);
                    }
                }
                // After the player has been moved out, the default handling dismisses the dialog.
                super.onBackPressed();
            }
        };
    }

    /**
     * Starts playback when a player exists and is paused; used when a call ends and when the
     * overlay's fullscreen image is tapped.
     */
    private void resumePlayer() {

        if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    static void setAdShown(StoryDetailFragment fragment, boolean shown) {
        fragment.adShown = shown;
    }

    /**
     * Lets callbacks release the IMA loader and player overlay.
     */
    static void callReleaseAds(StoryDetailFragment fragment) {
        fragment.releaseAds();
    }

    private ImageView imageHeroImageView;
    private String adLocation1;
    private View footerDivider;
    private View headerDivider;
    private TextView dateText;
    private ContentFrameLayout frameLayout;
    protected boolean isFullscreen3_1;
    private ImageView videoHeroImageView;

    static boolean hasVideoLoaded(StoryDetailFragment fragment) {
        return fragment.isVideoLoaded;
    }

    static void setAudioPlaying(StoryDetailFragment fragment, boolean playing) {
        fragment.audioPlaying = playing;
    }

    /**
     * Lets the IMA ad callbacks move contentLayout back into its frame.
     */
    static void restoreFullscreenVideoFor(StoryDetailFragment fragment) {
        fragment.restoreFullscreenVideo();
    }

    /**
     * BANNER AD
     */
    private void setupBannerAd() {
        // Refresh every 60 seconds at 300 × 250; the listener only logs.
        bannerAdContainer.setRefreshInterval(60);
        bannerAdContainer.setSize(com.torneren.ads.mediation.adbanner.AdSize.BANNER_300x250);
        bannerAdContainer.setBannerListener(new BannerListener() {
            @Override
            public void onBannerClicked() {
                Log.e("TAG", "onBannerClicked: ");
            }

            @Override
            public void onBannerFailedToLoad() {
                Log.e("TAG", "onBannerFailedToLoad: ");
            }

            @Override
            public void onBannerFailedToLoadProvider(String s) {
                Log.e("TAG", "onBannerFailedToLoadProvider: " + s);
            }

            @Override
            public void onBannerLoad() {
                Log.e("TAG", "onBannerLoad: ");
            }
        });

    }

    /**
     * Shows the layout of the given slot before its ad arrives, so the story does not jump when
     * the ad fills it.
     */
    private void reserveAdSlot(AdPlacement placement) {
        // Only after-date, after-thumbnail and top have layouts; other placements are ignored.
        View slot = placement == AdPlacement.AFTER_DATE ? afterDateAdLayout
                : placement == AdPlacement.AFTER_THUMB ? afterThumbAdLayout
                : placement == AdPlacement.TOP ? topAdLayout : null;
        if (slot != null) {
            slot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a banner for a placement into container and returns its view, or null when nothing
     * was requested.
     */
    private View createAdView(LinearLayout container, String location, AdConfig config, AdPlacement placement) {
        View rootView = null;
        if (activity != null) {
            // Continues when app ads are missing or off or feed ads are on; only a missing
            // activity, or app ads on with feed ads off, reaches the logged failure at the end.
            if (adsConfig == null || !adsConfig.isStatus() || adsConfig.feedsAdsConfig == null || adsConfig.feedsAdsConfig.status) {
                container.removeAllViews();

                if (adsConfig != null && adsConfig.isStatus()) {
                    // An enabled config reserves its slot and requests a banner; a disabled or
                    // missing one only reserves the slot. Width and height are parsed from the
                    // config, so non-numeric values throw.
                    if (config != null && config.isEnable()) {

                        String adId = config.getAdUnitID();

                        // Reserve space immediately
                        reserveAdSlot(placement);

                        AppLog.debug("Stories", "after date adId: " + adId);

                        // Uses adLoader from setupTopAd. A failure reserves the slot again and
                        // retries once with the fallback unit id and a null callback; the view
                        // from the retry is not kept.
                        rootView = adLoader.loadCustomSizeBanner(
                                new AdSize(Integer.parseInt(config.getWidth()), Integer.parseInt(config.getHeight())),
                                adId,
                                config.getPubmaticAdUnitID(),
                                story,
                                false,
                                true,
                                location,
                                container,
                                new ErrorCallback() {
                                    @Override
                                    public void onFailure(String e) {
                                        reserveAdSlot(placement);

                                        if (!TextUtils.isEmpty(config.getAdUnitIdCallBack())) {
                                            AppLog.debug("Stories", "after date adId: fallback " + adId);

                                            adLoader.loadCustomSizeBanner(
                                                    new AdSize(Integer.parseInt(config.getWidth()), Integer.parseInt(config.getHeight())),
                                                    config.getAdUnitIdCallBack(),
                                                    config.getPubmaticAdUnitID(),
                                                    story,
                                                    false,
                                                    true,
                                                    location,
                                                    container,
                                                    null, config.getAdType());
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        reserveAdSlot(placement);

                                    }
                                },
                                config.getAdType()
                        );
                        container.setVisibility(View.VISIBLE);

                    } else {
                        reserveAdSlot(placement);
                    }
                }
                // App ads switched off also end here, returning null after clearing the container.
                return rootView;
            }
        }
        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), location, "feed_config_disable", "banner_ad_failure");
        return null;
    }

    /**
     * Tells whether any part of the view is on screen: false for null or for a view not shown,
     * then the view's global visible rectangle is tested for overlap with the screen rectangle.
     */
    public boolean isViewVisibleOnScreen(View v) {
        if (v == null) return false;

        if (!v.isShown()) return false;

        Rect visibleRect = new Rect();
        // getGlobalVisibleRect gives the part on screen; any overlap with the screen counts, so a
        // sliver of a few pixels is enough.
        v.getGlobalVisibleRect(visibleRect);

        Rect screen = new Rect(0, 0,
                Helper.getScreenWidth(activity),
                Helper.getScreenHeight(activity));

        return visibleRect.intersect(screen);
    }

    /**
     * Binds title, byline, read time, source line and excerpt with the theme's sizes, gravity and
     * colours.
     */
    public void bindStoryViews(boolean canPlay) {
        // Read time shows only when the theme enables it and the story has a word count above 0.
        if (storyTheme.isStoryReadTime) {
            // Set word count/read time value:
            if (story.wordCount > 0) {
                readTimeText.setVisibility(VISIBLE);
                String textReadTime = Helper.getReadTimeText(story.wordCount);
                readTimeText.setText(textReadTime);
            } else {
                readTimeText.setVisibility(GONE);
            }
        } else
            readTimeText.setVisibility(GONE);
        bylineView.setTextSize(bylineFontSize);
        readTimeText.setTextSize(bylineFontSize);
        storyTitleView.setTextSize(density);
        storyTitleView.setLineSpacing(lineSpacing, 1);

        String gravity = storyTheme.getViewGravity();
        // "c" centres and "r" right-aligns the title, byline, excerpt and read time with pixel
        // margins; "l" or an empty value keeps the layout as it is.
        if (Helper.isNonEmpty(gravity) && !gravity.equalsIgnoreCase("l")) {
            LinearLayout.LayoutParams categoryParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);

            if (gravity.equalsIgnoreCase("c")) {
                titleParam.setMargins(12, 0, 12, 0);
                storyTitleView.setGravity(Gravity.CENTER);
                bylineView.setGravity(Gravity.CENTER);
                excerptText.setGravity(Gravity.CENTER);
                readTimeText.setGravity(Gravity.CENTER);
            } else if (gravity.equalsIgnoreCase("r")) {
                categoryParam.setMargins(0, 5, 20, 5);
                titleParam.setMargins(0, 5, 20, 5);
                storyTitleView.setGravity(Gravity.END);
                bylineView.setGravity(Gravity.END);
                excerptText.setGravity(Gravity.END);
                readTimeText.setGravity(Gravity.END);
            }

            bylineView.setLayoutParams(categoryParam);
            readTimeText.setLayoutParams(categoryParam);

            excerptText.setLayoutParams(titleParam);
            readTimeText.setLayoutParams(categoryParam);

        }

        storyTitleView.setVisibility(VISIBLE);
        bylineView.setVisibility(VISIBLE);
        // The "By" source line shows only when the theme enables it and the story has a news
        // source id.
        if (storyTheme.source.isStatus()) {
            if (story.newsSourceId != null && !story.newsSourceId.isEmpty()) {
                bySourceImageText.setVisibility(VISIBLE);
                bySourceImageView.setVisibility(VISIBLE);
                bySourceNameText.setVisibility(VISIBLE);
                bySourceImageText.setText(R.string.by);
                bySourceImageText.setTextSize(storyTheme.source.getFontSize());
                bySourceImageText.setTextColor(Color.parseColor(storyTheme.source.getFontColor()));

                bySourceNameText.setTextSize(storyTheme.source.getFontSize());
                bySourceNameText.setTextColor(Color.parseColor(storyTheme.source.getFontColor()));
                loadSourceIcon(bySourceImageView, story.newsSourceId);
            } else {
                bySourceImageText.setVisibility(GONE);
                bySourceImageView.setVisibility(GONE);
            }
        } else {
            bySourceImageText.setVisibility(GONE);
            bySourceImageView.setVisibility(GONE);
        }

        // The byline is HTML from buildByLineText; compact mode is used on N and newer, the
        // single-argument call before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bylineView.setText(Html.fromHtml(buildByLineText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            bylineView.setText(Html.fromHtml(buildByLineText()));
        }
        updateDateVisibility();

        if (story.title.equalsIgnoreCase("")) {
            storyTitleView.setVisibility(GONE);
        }

        // canPlay only decides whether the title goes in as a SpannableString; either way a
        // non-empty fullTitle is shown in place of title.
        if (canPlay) {

            if (!TextUtils.isEmpty(story.fullTitle)) {
                SpannableString spannableString = new SpannableString(story.fullTitle);
                storyTitleView.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString(story.title);
                storyTitleView.setText(spannableString);
            }

        } else {
            if (!TextUtils.isEmpty(story.fullTitle)) {
                storyTitleView.setText(story.fullTitle);
            } else {
                storyTitleView.setText(story.title);
            }
        }

        // The excerpt shows only when the theme enables it and the story has one, with a light
        // grey colour in night mode.
        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isExcerpt) {
            if (Helper.isNonEmpty(story.excerpt)) {
                excerptText.setVisibility(VISIBLE);

                excerptText.setText(story.excerpt);
                excerptText.setTextSize(AppConfiguration.getInstance(activity).design.storyDetailTheme.getExcerptTextSize());
                String excerptColor;
                if (storyTitle.equalsIgnoreCase("night mode")) {
                    excerptColor = "#cccccc";
                } else {
                    excerptColor = AppConfiguration.getInstance(activity).design.storyDetailTheme.getExcerptFontColor();
                }
                excerptText.setTextColor(Color.parseColor(excerptColor));

            } else {
                excerptText.setVisibility(GONE);
            }
        } else {
            excerptText.setVisibility(GONE);
        }
    }

    public void setStoryActionListener(StoryActionListener l) {
        storyActionListener = l;
    }

    public void setScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    /**
     * Entry point when the page becomes visible: starts SSO tracking, then populates, binds or
     * fetches the story depending on its kind, or opens the home screen when there is no story.
     */
    public void showStoryContent() {
        // adRetryPending keeps setupTopAd from falling back to static ads, and isStoryVisible is
        // set true, so the live check below depends on isLive alone.
        adRetryPending = true;
        fullscreen = true;
        isStoryVisible = true;

        if (story != null) {
            // SSO credit is tracked one second later on the visible page.
            if (getUserVisibleHint()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callTrackSsoCredit(StoryDetailFragment.this);
                    }
                }, 1000);
            }

            // Web-page stories are populated at once, with no live or fetch handling.
            if (story.isWebPage()) {
                populateStory(false);
            } else {

                // Live stories show the pulsing live card, bind the content once after the card's
                // first layout, and start the timed refresh.
                if (isStoryVisible && isLive) {
                    liveCard.setVisibility(VISIBLE);
                    PulsatorLayout livePulsatorTop = rootLayout.findViewById(R.id.livePulsatorTop);
                    livePulsatorTop.start();
                    liveCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            StoryDetailFragment.this.liveCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            bindStoryContent(isCastConnected(StoryDetailFragment.this));
                        }
                    });
                    startLiveIfVisible();
                } else {
                    liveCard.setVisibility(GONE);
                }

                if (!isLive) {
                    // The page's colours and text sizes come first, as in populateStory: the
                    // story drawn before its details arrive takes its title size from them.
                    applyTheme();
                    // Lite categories and stories without a body are drawn from what is held and
                    // then fetched in full; a non-lite story with a body is populated directly.
                    if (!Helper.isLiteCategory(activity)) {
                        if (story.body == null || TextUtils.isEmpty(story.body)) {
                            bindStoryContent(false);
                            initializeStory(activity, story.postId, false);
                        } else {
                            populateStory(false);
                        }
                    } else {
                        bindStoryContent(false);
                        initializeStory(activity, story.postId, false);
                    }

                }
            }
        } else {
            Helper.openHomeScreen(activity);
        }


    }

    /**
     * Hides a leading embedded YouTube iframe in the story body and marks the story as a video story.
     *
     * @return {@code true} if a YouTube iframe was found and modified; {@code false} otherwise.
     */
    public Boolean hideYoutubeIframe() {
        // Only a body starting with "<iframe" or "<p><iframe" is examined; the text up to the
        // first closing tag is searched for a YouTube host, and String.replace then adds the
        // hidden style to every iframe in the body.
        if (story.body.startsWith("<iframe") || story.body.startsWith("<p><iframe")) {

            // Find the closing </iframe> tag to get the full iframe string
            int endIndex = story.body.indexOf("</iframe>");

            // Extract the entire iframe string from the story body
            String body_temp = story.body.substring(0, endIndex + 9);  // "+9" to include </iframe> tag

            // Check if the iframe contains a YouTube URL
            if (body_temp.contains("youtube") || body_temp.contains("youtu.be")) {

                // Hide the iframe by adding an inline style to the iframe tag.
                story.body = story.body.replace("<iframe", "<iframe  style=\"display: none;\"");

                // Categorize the story as a "videos" postType.
                story.postType = "videos";

                return true;
            }
        }

        return false;
    }


    /**
     * Shows the story's entities as wrapped chips when the theme enables them, with night or day
     * background; a tap pauses the ExoPlayer. Without entities the section is hidden.
     */
    public void setupEntities() {


        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isEntity) {

            ArrayList<String> entities = new ArrayList<>();
            ArrayList<String> type = new ArrayList<>();
            ArrayList<String> originalNames = new ArrayList<>();

            if (story.getEntitiesArrayList() != null && story.getEntitiesArrayList().size() > 0) {
                entitiesLayout.setVisibility(VISIBLE);
                if (Helper.isNonEmpty(titleColor)) {
                    categoryView.setTextColor(Color.parseColor(titleColor));
                }
                if (darkMode) {
                    entitiesLayout.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    entitiesLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                for (int i = 0; i < story.getEntitiesArrayList().size(); i++) {

                    entities.add(story.getEntitiesArrayList().get(i).getName().trim());
                    type.add(story.getEntitiesArrayList().get(i).getType().trim());
                    // Original names are added only when non-empty, so that list can be shorter
                    // than the names and types.
                    if (Helper.isNonEmpty(story.getEntitiesArrayList().get(i).getOriginal_name())) {
                        originalNames.add(story.getEntitiesArrayList().get(i).getOriginal_name().trim());
                    }
                }

                entitiesAdapter = new EntitiesAdapter(activity, entities, type, originalNames, story, new EntitiesAdapter.OnEntityClickListener() {
                    @Override
                    public void onEntityClick() {
                        callPauseExoPlayer(StoryDetailFragment.this);
                    }
                });

                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
                layoutManager.setFlexDirection(0);
                entitiesRecycler.setLayoutManager(layoutManager);
                entitiesRecycler.setAdapter(entitiesAdapter);
            } else {
                entitiesLayout.setVisibility(GONE);
            }
        } else {
            entitiesLayout.setVisibility(GONE);
        }
    }

    /**
     * Requests related news for the story outside autoPlay when the theme enables it; the response
     * goes to loadRelatedStories.
     */
    public void loadRelatedNews() {
        if (!autoPlay) {
            AppConfiguration configuration = AppConfiguration.getInstance(activity);
            if (configuration.design.storyDetailTheme.isRelatedNews) {
                final String url = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/relatednewsbypost/token/" + configuration.websiteKey + "/pid/" + story.getPostId();

                RequestManager.getInstance(activity).requestJson(url, response -> {
                    onConfigurationLoaded(this, configuration, (JSONObject) response);
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request clears bookmarked, so the next scroll to the end reruns
                        // all the bottom loads, not only this one.
                        setBookmarked(StoryDetailFragment.this, false);
                    }
                }, true, false);

            }
        }


    }

    /**
     * Shows the story's tags as wrapped chips outside autoPlay when the theme enables them; the
     * comma-separated string is split and trimmed, so "a, b" gives "a" and "b". A tag tap pauses
     * the ExoPlayer.
     */
    public void setupTags() {
        if (!autoPlay) {
            if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isTags) {

                ArrayList<String> abc = new ArrayList<>();
                if (story.getTags() != null && !story.getTags().equalsIgnoreCase("")) {
                    String[] tags = story.getTags().split(",");
                    footerContainer.setVisibility(VISIBLE);

                    if (Helper.isNonEmpty(titleColor)) {
                        subtitleView.setTextColor(Color.parseColor(titleColor));
                    }
                    if (darkMode) {
                        footerContainer.setBackgroundColor(Color.parseColor("#000000"));
                    } else {
                        footerContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    for (int i = 0; i < tags.length; i++) {
                        abc.add(tags[i].trim());
                    }

                    tagsAdapter = new TagsAdapter(activity, abc, story, new TagsAdapter.TagClickListener() {
                        @Override
                        public void onTagsOpened() {
                            callPauseExoPlayer(StoryDetailFragment.this);
                        }
                    });
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
                    layoutManager.setFlexDirection(0);
                    recyclerViewB.setLayoutManager(layoutManager);
                    recyclerViewB.setAdapter(tagsAdapter);
                } else {
                    footerContainer.setVisibility(GONE);
                }
            } else {
                footerContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds the Taboola widget outside autoPlay when the theme enables it; errors are printed.
     */
    public void setupTaboola() {
        if (!autoPlay) {
            if (AppConfiguration.getInstance(getContext()).design.storyDetailTheme.isTaboolaEnabled) {
                try {
                    setupTaboola2();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Binds the text views, then chooses the header: hero image, slideshow or YouTube view by post
     * type and theme, plus tap handling and the image caption.
     */
    public void bindStoryContent(boolean canPLay) {
        // Bind story content to the views.
        bindStoryViews(canPLay);
        commentsContainer.setVisibility(GONE);
        // The YouTube id is kept both for the player and as adLocation.
        if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
            adLocation = youTubeVideoId = Helper.extractYoutubeVideoId(story.youTubeUrl);
        }
        String imageUrl = story.fullImage;

        // A header image appears only when one of the theme's image switches is on or there is a
        // YouTube URL; a body with the embedded live-player element hides the header, and each
        // post type needs its own switch.
        if (storyTheme.isStoryImageEnabled || storyTheme.isImageStoryImageEnabled || storyTheme.isVideoStoryImageEnabled || storyTheme.isAudioStoryImageEnabled || Helper.isNonEmpty(story.youTubeUrl)) {

            // Vidgyor stories
            if (story.body.contains("id=\"vidgyorvidid\"")) {
                hideHeaderViews();
            }
            // Handle audios stories.
            else if (story.postType.equalsIgnoreCase("audio") && storyTheme.isAudioStoryImageEnabled) {
                loadHeroImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("videos") && storyTheme.isVideoStoryImageEnabled) {
                loadHeroImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("photos") && storyTheme.isImageStoryImageEnabled) {
                loadHeroImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("news") && storyTheme.isStoryImageEnabled) {
                loadHeroImage(imageUrl);
            }
        } else {
            hideHeaderViews();
        }


        // Photo stories open the gallery on image tap; video stories with a YouTube URL get the
        // YouTube view, and those without play on image tap when the theme allows; other stories
        // get both.
        if (story.postType.equalsIgnoreCase("photos")) {
            heroImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        StoryDetailFragment.this.openPhotoGallery();
                    } catch (Exception e) {
                        AppLog.error(e.getMessage());
                    }
                }
            });
            closeIcon.setVisibility(GONE);
        } else if (story.postType.equalsIgnoreCase("videos")) {
            closeIcon.setVisibility(GONE);
            if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
                setupYouTubeView(false);
            } else {
                heroImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getStoryTheme(StoryDetailFragment.this).isStoryImageClickable) {
                            StoryDetailFragment.this.playStoryVideo();
                        }
                    }
                });
            }

        } else {
            closeIcon.setVisibility(GONE);
            if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
                setupYouTubeView(false);
            }

            heroImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getStoryTheme(StoryDetailFragment.this).isStoryImageClickable) {
                        StoryDetailFragment.this.playStoryVideo();
                    }
                }
            });

        }

        // Update the image caption.
        if (Helper.isNonEmpty(story.getFullImageCaption()) && storyTheme.isIsfullImageCaptionEnable()) {
            actionsLayout.setVisibility(VISIBLE);
            captionText.setText(story.getFullImageCaption());
            captionText.setTextColor(Color.parseColor(storyTheme.getFullImageCaptionFontColor()));
            captionText.setTextSize(storyTheme.getFullImageCaptionFontSize());
            captionText.setBackgroundColor(Color.parseColor(storyTheme.getFullImageCaptionBackColor()));
        } else {
            actionsLayout.setVisibility(GONE);
        }

    }

    /**
     * Sets playWhenReady on the ExoPlayer when one exists.
     */
    void startPlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Pauses media, releases the player and leaves fullscreen, in that order; used when the page
     * is hidden or stopped.
     */
    public void releaseResources() {
        pauseMedia();
        releasePlayer();
        exitInlineFullscreen();
    }

    /**
     * Rebuilds the player when it was released but a video had loaded; audioPlaying keeps this to
     * one rebuild until releasePlayer clears it.
     */
    public void resumeMedia() {
        if (activateJwPlayer()) {
            // The "jwplayer" path rebuilds only while castHelper is null; the other path rebuilds
            // when exoPlayer is gone.
            if (castHelper == null && isVideoLoaded) {

                if (!audioPlaying) {
                    audioPlaying = true;
                    showExoPlayer(videoUri);
                }
            }
        } else {
            if (exoPlayer == null && isVideoLoaded) {
                if (!audioPlaying) {
                    audioPlaying = true;
                    playVideoUri(videoUri);
                }
            }
        }
        // With both a pending play from pauseMedia and a pending load, the YouTube container is
        // shown and playback starts.
        if (isPendingPlay && isPendingLoad) {

            commentsContainer.setVisibility(VISIBLE);
            startPlayer();
            isPendingPlay = false;

        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
    private TextView directorView;
    private int scrollState;
    private VideoView mVideoView;
    /**
     * Takes the host as the StoryActionListener and creates the connectivity receiver that resumes
     * or saves playback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a StoryActionListener throws ClassCastException here, which is
            // printed; the connectivity receiver is then never created, and onResume and onPause
            // skip it.
            listener = (StoryActionListener) getActivity();

            // Initialize the receiver to listen for connectivity changes
            connectivityReceiver = new ConnectivityBroadcastReceiver(new ConnectivityBroadcastReceiver.NetworkStateListener() {
                @Override
                public void onOnline() {
                    // On reconnect, stories with a YouTube URL whose player is ready and not
                    // rebuilt yet are replayed, but only while casting had taken over; the
                    // ad-playing flag picks showExoPlayer or playVideoUri.
                    if(story.youTubeUrl!=null && !story.youTubeUrl.equalsIgnoreCase(""))
                    {
                        if(!StoryDetailFragment.this.audioPlaying&&isVideoReady(StoryDetailFragment.this)){
                            setFirstLoad(StoryDetailFragment.this, true);
                            if(isAdShown(StoryDetailFragment.this)) {
                                if(isAdPlaying(StoryDetailFragment.this))
                                {
                                    playVideoFor(StoryDetailFragment.this, getVideoUri(StoryDetailFragment.this));
                                }
                                else
                                {
                                    initializePlayerFor(StoryDetailFragment.this, getVideoUri(StoryDetailFragment.this));
                                }
                                setAdLoaded(StoryDetailFragment.this, false);
                            }

                        }

                    }


                }

                @Override
                public void onOffline() {
                    // On disconnect, stories with a YouTube URL save the resume window and
                    // position from castHelper or the ExoPlayer, then a snackbar, or a toast when
                    // that fails, reports the loss.
                    if(story.youTubeUrl!=null  && !story.youTubeUrl.equalsIgnoreCase(""))
                    {
                        if(isAdPlaying(StoryDetailFragment.this))
                        {
                            if(getCastHelper(StoryDetailFragment.this)!=null) {
                                setFirstLoad(StoryDetailFragment.this, false);
                                setResumeWindow(StoryDetailFragment.this, getCastHelper(StoryDetailFragment.this).getPlaybackState());
                                setPlaybackPosition(StoryDetailFragment.this, (long) Math.max(0.0, getCastHelper(StoryDetailFragment.this).getPosition()));
                            }
                        }
                        else if(getExoPlayer(StoryDetailFragment.this)!=null) {
                            setFirstLoad(StoryDetailFragment.this, false);
                            setResumeWindow(StoryDetailFragment.this, getExoPlayer(StoryDetailFragment.this).getCurrentWindowIndex());
                            setPlaybackPosition(StoryDetailFragment.this, Math.max(0, getExoPlayer(StoryDetailFragment.this).getContentPosition()));
                        }

                    }

                    // Show a Snackbar when offline
                    try {
                        Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();

                        e.printStackTrace();
                    }
                }
            });
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops a leading YouTube iframe from the body text and returns the rest; only a body starting
     * exactly with "<iframe" is handled, and a non-YouTube iframe is kept. "<iframe
     * …youtube…></iframe><p>Text</p>" gives "<p>Text</p>".
     */
    public String getBodyWithoutVideoEmbed() {
        String body = story.body;
        if (body.startsWith("<iframe")) {
            int index = body.indexOf("</iframe>") + 9;
            String videoEmbedIframe = body.substring(0, index);
            if (videoEmbedIframe.contains("youtube") || videoEmbedIframe.contains("youtu.be")) {
                body = body.substring(index, body.length());
            }
        }

        return body;
    }

    /**
     * Reads only the text-to-speech language from the arguments into bookmarkKey.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookmarkKey=getArguments().getString(NameConstant.TTS_LANGUAGE);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated and bound once; a later call returns the same root with its
        // state.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.storyfragmentview, container, false);
            initViews();
            modePrefs = activity.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
            storyTitle = modePrefs.getString("mode", "day mode");
            fontPrefs=activity.getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
            try {

                String screenName = "Story page";
                // One particular package name logs a screen name that includes the video or share
                // URL.
                if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.indiatv.livetv")) {
                    if (story != null) {
                        if (story.postType.equalsIgnoreCase("videos")) {
                            screenName = "Video " + story.youTubeUrl;
                        } else  {
                            screenName = "Story " + story.shareUrl;
                        }
                    }
                }
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenName,activity);
                // Movie reviews show name, director and cast lines for the values present and a
                // rating when one is set; without any of those the block is hidden.
                if (story.isMovieReview) {
                    if (!story.movieName.isEmpty() || !story.director.isEmpty() || !story.actor.isEmpty()) {
                        youtubeContainer.setVisibility(View.VISIBLE);
                        ratingBar2.setVisibility(View.VISIBLE);
                        if (!story.movieName.isEmpty())
                            authorView.append(story.movieName); else {
                            authorView.setVisibility(View.GONE);
                        }
                        if (!story.director.isEmpty())
                            directorView.append(story.director);
                        else {
                            directorView.setVisibility(View.GONE);
                        }
                        if (!story.actor.isEmpty())
                            sourceView.append(story.actor);
                        else {
                            sourceView.setVisibility(View.GONE);
                        }
                        if (!story.ratingValue.isEmpty())
                            ratingBar2.setRating(Float.parseFloat(story.ratingValue));
                        else {
                            ratingBar2.setVisibility(View.GONE);
                        }
                    } else {
                        youtubeContainer.setVisibility(View.GONE);
                        ratingBar2.setVisibility(View.GONE);
                    }
                } else {
                    youtubeContainer.setVisibility(View.GONE);
                    ratingBar2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else
        {
            System.out.println("called NONO NO CreateView");
        }
        // The scroll listener, configs and content run on every call; loadConfigs must come before
        // showStoryContent, which reads the theme and ad configs.
        setupScrollListener(rootLayout);

        storyTitle = modePrefs.getString("mode", "day mode");
        loadConfigs();

        if (getUserVisibleHint()) {
            showStoryContent();
        }
        // autoPlay pages get their own toolbar coloured for day or night, a back button and, when
        // available, a text-to-speech button.
        if (autoPlay) {

            adLayout2 = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rlToolbar);

            adLayout2.setVisibility(View.VISIBLE);


            Button back = (Button) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.btnBack);
            if (modePrefs.getString("mode", "day mode").equals("day mode")) {
                scrollState = ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.black);
                adLayout2.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                IconDrawable leftArrow = new IconDrawable(activity, Iconify.IconValue.fa_long_arrow_left)
                        .color(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.iconsColor));
                // set drawable to button
                back.setBackground(leftArrow.actionBarSize());

            } else {
                adLayout2.setBackgroundColor(getResources().getColor(com.ironsource.sdk.mediation.R.color.black));
                scrollState = ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.white);
                IconDrawable leftArrow = new IconDrawable(activity, Iconify.IconValue.fa_long_arrow_left)
                        .color(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.iconsColor));
                // set drawable to button
                back.setBackground(leftArrow.actionBarSize());

            }

            backIconDrawable = ContextCompat.getDrawable(activity, com.ralvotor.whitelabel.eightpmprimetime.R.mipmap.back);
            placeholder = ContextCompat.getDrawable(activity, com.ralvotor.whitelabel.eightpmprimetime.R.mipmap.ic_launcher);
            if (backIconDrawable != null) {
                backIconDrawable.setColorFilter(scrollState, PorterDuff.Mode.SRC_IN);
            }
            if (placeholder != null) {
                placeholder.setColorFilter(scrollState, PorterDuff.Mode.SRC_IN);
            }
            // The TTS button is added only when TTS is enabled and the language is available; the
            // new-layout bottom bar hosts it when that config is on, the back row otherwise.
            if(AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.isTtsEnabled()&&AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.isTtsLanguageAvailable(bookmarkKey)) {
                RelativeLayout rl;
                // The bottom bar is used when the layout config is present and enabled
                if(AppConfiguration.getInstance().design.storyDetailTheme!=null
                        && AppConfiguration.getInstance().design.storyDetailTheme.newLayout!=null
                        && AppConfiguration.getInstance().design.storyDetailTheme.newLayout.isStatus()) {
                    rl = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rlToolbarBottom);
                    String backgroundColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor();
                    String iconColorTint = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
                    if(!iconColorTint.isEmpty())
                    {
                        backIconDrawable.setColorFilter(Color.parseColor(iconColorTint), PorterDuff.Mode.SRC_IN);
                        placeholder.setColorFilter(Color.parseColor(iconColorTint), PorterDuff.Mode.SRC_IN);
                    }
                    // Every state gets the same background colour.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}, // enabled
                                    new int[]{-android.R.attr.state_enabled}, // disabled
                                    new int[]{-android.R.attr.state_checked}, // unchecked
                                    new int[]{android.R.attr.state_pressed}  // pressed
                            },
                            new int[]{
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor)
                            }
                    );
                    rl.setBackgroundTintList(colorStateList);
                    rl.setBackgroundTintList(colorStateList);
                    rl.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                else
                {
                    rl = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rl_back);
                }

                // Create a button
                Button actionButton = new Button(activity);
                int iconSizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
                actionButton.setBackground(backIconDrawable);
                actionButton.setId(View.generateViewId());

                // Set layout params for the button
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        iconSizeInPixels, iconSizeInPixels);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END); // Align to the end
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL); // Center vertically
                buttonParams.setMarginEnd(20); // Add margin
                actionButton.setLayoutParams(buttonParams);
                actionButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                // The button toggles text-to-speech through toggleBookmark.
                actionButton.setOnClickListener(v -> toggleBookmark(actionButton, v));

                // Add the button to the layout
                rl.setVisibility(View.VISIBLE);
                rl.addView(actionButton);
                this.actionButton=actionButton;
            }
            String message=AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.getToastMessage();
            TextView tvMessage=rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.tv_message);
            if(!TextUtils.isEmpty(message))
            {
                tvMessage.setText(message);
            }

            // Back stops text-to-speech when running, then performs the activity's back press.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(((StoryDetailActivity)requireActivity()).textToSpeech!=null)
                        ((StoryDetailActivity)requireActivity()).stopSpeaking();
                    requireActivity().onBackPressed();

                }
            });
        }
        return rootLayout;
    }


    /**
     * Stops the web views, releases the native audio player and banner, pauses media and cancels
     * the live refresh chain.
     */
    @Override
    public void onDestroy() {

        // Loading a blank page stops whatever the story page was running.
        if(storyWebView!=null) {
            storyWebView.onPause();
            storyWebView.loadUrl("about:blank");
        }
        if(webView!=null) {
            webView.onPause();
            webView.loadUrl("about:blank");
        }
        if (isMiddleAdEnabled() && bodyWebView != null) {
            bodyWebView.onPause();
            bodyWebView.loadUrl("about:blank");
        }
        try {
            if(audioPlayer!=null) {
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.release();
            }
            bannerAdContainer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pauseMedia();
        helper.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Destroys the banner views kept for the lifecycle methods before the view goes.
     */
    @Override
    public void onDestroyView() {
        releaseAdView(dividerView);
        releaseAdView(afterDateAdView);
        releaseAdView(adsView);
        releaseAdView(contentView);
        releaseAdView(adContainerView);
        super.onDestroyView();
    }

    /**
     * Releases the player on older APIs, pauses audio, banner, web views, player, handler and ad
     * views, unregisters the connectivity receiver, cancels the pending share sheet and stops
     * listening to calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and lower the player is released on pause; releasePlayer later finds exoPlayer
        // null.
        if (Util.SDK_INT <= 23) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
        }
        try {
            if(audioPlayer!=null) audioPlayer.pause();
            bannerAdContainer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered in onResume and unregistered here, so the two must stay
        // paired.
        if (connectivityReceiver != null) {
            activity.unregisterReceiver(connectivityReceiver);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideRunnable);
        }
        if(storyWebView!=null)
        storyWebView.onPause();
        if (isMiddleAdEnabled() && bodyWebView != null) {
            bodyWebView.onPause();
        }

        pausePlayer();

        if (pausableHandler != null)
            pausableHandler.pause();

        pauseAdView(dividerView);
        pauseAdView(afterDateAdView);
        pauseAdView(adsView);
        pauseAdView(contentView);
        pauseAdView(adContainerView);

        try {
            TelephonyManager telephonyManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (null != telephonyManager) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // The call-state listener is released here and registered again in
                        // onResume, on API levels from M up to, but not including, R.
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tracks page visibility in the pager and, for a resumed fragment, pauses and releases media
     * when hidden or resumes and rebuilds the content when shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isPageVisible gates the YouTube build, and isFullscreen2 makes onStart resume and onStop
        // release media.
        isPageVisible = isFullscreen2 = isVisibleToUser;

        // Only a resumed fragment reacts; others just record the flags.
        if (isResumed()) {
            if (!isVisibleToUser || getActivity() == null) {
                if (storyWebView != null) {
                    storyWebView.onPause();
                    pauseAudio(storyWebView);
                }
                if (isMiddleAdEnabled() && bodyWebView != null) {
                    bodyWebView.onPause();
                    pauseAudio(bodyWebView);
                }
                if(audioPlayer!=null)
                {
                    audioPlayer.pause();
                }
                hideCastButton();

                releaseResources();


            } else {
                if (storyWebView != null)
                    storyWebView.onResume();
                if (isMiddleAdEnabled() && bodyWebView != null)
                    bodyWebView.onResume();
                // A main web view with no content height yet reloads everything; otherwise the
                // content is rebound with isLive as canPlay.
                if (rootLayout != null && storyWebView.getContentHeight() == 0) {
                    audioPlaying = false;
                    showStoryContent();
                } else
                if (rootLayout != null) {
                    bindStoryContent(isLive);
                }
                if(audioPlayer!=null)
                {
                    audioPlayer.start();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 112 comes from requestStoragePermission; a grant retries the card share for the
        // last chosen channel, a denial shows a toast.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ShareImageIntent(activity, story, shareContainer, lastShareTarget);

            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only drops the cast player reference.
     */
    public void destroyWebViews() {
        if (castPlayer != null) {
            castPlayer = null;
        }

    }

    /**
     * Resumes the web views, registers the connectivity receiver, restarts an ad in progress,
     * resumes the handler and ad views, listens to calls again and resumes the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (storyWebView != null)
            storyWebView.onResume();
        if (isMiddleAdEnabled() && bodyWebView != null)
            bodyWebView.onResume();
        if (connectivityReceiver != null) {

            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Only an ad in progress is restarted; paused content stays paused.
        if (exoPlayer != null) {
            if (exoPlayer.isPlayingAd()) {
                startPlayer();
            }
        }
        if (pausableHandler != null)
            pausableHandler.resume();
        resumeAdView(dividerView);
        resumeAdView(afterDateAdView);
        resumeAdView(adsView);
        resumeAdView(contentView);
        resumeAdView(adContainerView);
        try {
            TelephonyManager telephonyManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (null != telephonyManager) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }
            bannerAdContainer.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // A replay marked by pauseMedia rebuilds the ExoPlayer when a video URI exists; a
            // visible page then resumes its media.
            if (isPendingPlay && videoUri != null) {
                showExoPlayer(videoUri);
                isPendingPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFullscreen2) {
            resumeMedia();
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Releases the player on older APIs, cancels the pending share sheet, pauses the web views
        // and, for the visible page, releases media.
        if (Util.SDK_INT <= 23) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideRunnable);
        }
        if(storyWebView!=null)
        storyWebView.onPause();
        if (isMiddleAdEnabled() && bodyWebView != null) {
            bodyWebView.onPause();
        }

        if (isFullscreen2) {
            releaseResources();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On ACTION_UP over an image in a web view, the image opens in the gallery and the event
        // is consumed; every other touch returns false so the WebView handles it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view != null) {
                try {
                    if (view instanceof WebView) {
                        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                            String imageUrl = result.getExtra();
                            if (imageUrl != null) {
                                openPhotoGallery(imageUrl);
                                return true;
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        return false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    //------------- Overrides
    @Override
    public void onAccept() {
        requestStoragePermission();
    }

    @Override
    public void onDeny() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Same values as AdPlacement.
     */
    private enum AdType {
        TOP,
        AFTER_DATE,
        AFTER_THUMB,
        MIDDLE,
        AFTER_CONTENT
    }

    static boolean isFullscreen(StoryDetailFragment fragment) {
        return fragment.isFullscreen;
    }

    static void setFullscreenSet(StoryDetailFragment fragment, boolean value) {
        fragment.isFullscreenSet = value;
    }

    static void setTopAdView(StoryDetailFragment fragment, View view) {
        fragment.topAdView = view;
    }

    static LinearLayout getAdContainer(StoryDetailFragment fragment) {
        return fragment.topAdContainer;
    }

    static String getYouTubeVideoId(StoryDetailFragment fragment) {
        return fragment.youTubeVideoId;
    }

    static YouTubePlayer getYouTubePlayer(StoryDetailFragment fragment) {
        return fragment.youTubePlayer;
    }

    static void initYouTubePlayerFor(StoryDetailFragment fragment) {
        fragment.initYouTubePlayer();
    }

    static boolean isCastAnalyticsPending(StoryDetailFragment fragment) {
        return fragment.pendingCastAnalytics;
    }

    static void setCastAnalyticsPending(StoryDetailFragment fragment, boolean pending) {
        fragment.pendingCastAnalytics = pending;
    }

    static void setCastingActive(StoryDetailFragment fragment, boolean active) {
        fragment.isCastingActive = active;
    }
}

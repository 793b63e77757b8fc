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

/**
 * Shows one story's detail screen: HTML body, header and byline, ads at fixed placements, and
 * inline video, audio and cast playback. It also receives surface, touch and confirm-dialog
 * callbacks.
 */
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    public interface StoryActionListener {
        void onStoryLoaded(NewsStory story);

        void onContentReady();

        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * Where an ad goes in the story layout; passed to createAdView together with the container for
     * that slot.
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
    StoryActionListener storyActionListener;
    private String titleFontFamily;
    private Drawable loadingDrawable;
    private String titleColor;
    private Drawable errorDrawable;
    BannerAdManager bannerAdManager;
    private String bylineFontFamily;
    private ImaSdkAdsConfig imaSdkAdsConfig;
    private boolean adPlaying;
    private NestedWebView contentWebView;
    private String bylineColor;
    private CardView nativeAdCard;
    private String descFontFamily;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private String descColor;
    private CastHelper castHelper;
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
    public NewsStory story;
    private LinearLayout topAdContainer;
    private View optionsNonSticky;
    private CircleImageView authorImage;
    private boolean isLive;
    private View youtubePlayView;
    private AppAdsConfig appAdsConfig;
    public NestedWebView storyWebView;
    private NestedScrollView scrollView;
    private NativeAdView nativeAdView;
    private View liveView;
    public WebView webView;
    private LinearLayout nativeAdContainer;
    private CardView videoCard;
    private NativeAdLoader nativeAdLoader;
    private int loadCount;
    private LinearLayout bodyLayout;
    private LinearLayout liveLayout;
    private ImageView castIcon;
    private AppCompatRatingBar ratingBar;
    private Drawable playIcon;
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
    Handler handler = new Handler();
    String descriptionText = "";
    String excerptText = "";
    PausableHandler pausableHandler = new PausableHandler();
    private boolean firstLoad = false;
    private boolean isPendingLoad = false;
    /**
     * Placeholders in the story HTML template that are swapped for a CSS style. Each one is filled
     * with displayBlockStyle or displayNone to show or hide a section.
     */
    private String dateStyleTemplate = "<%= story_date.style %>";
    private String displayBlockStyle = "display : block";
    private String displayNone = "display : none";
    private String styleTemplate = "<%= storyimage.style %>";
    private String styleTemplate2 = "<%= writtenby.style %>";
    private String htmlTemplate = "<%= agency.style %>";
    private String bodyHtml = "";
    MediaPlayer audioPlayer = new MediaPlayer();
    // Pauses playback while a call rings or is active and resumes it when the line is idle again.
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                StoryDetailFragment.pauseForCall(StoryDetailFragment.this);
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                StoryDetailFragment.resumeAfterCall(StoryDetailFragment.this);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                StoryDetailFragment.pauseForCall(StoryDetailFragment.this);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private boolean adShown = false;
    private Boolean isBookmarkedFlag = Boolean.FALSE;
    private boolean isStereoModeEnabled = true;
    private boolean castRequested = false;
    private boolean isVideoStarted = false;
    private boolean showadShownView = true;
    private boolean isPendingPlay = false;
    private boolean isFullscreenSet = false;
    /**
     * Posted for deferred work; it only forwards to runDelayedTask so that it can be posted again
     * or removed by reference.
     */
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.runDelayedTask(StoryDetailFragment.this);
        }
    };
    private boolean actionButtonShown = false;
    private boolean videoAdLoaded = false;
    private String logTagValue = StoryDetailFragment.class.getSimpleName();
    private String videoId = "";

    /**
     * Static accessors like this one let listener and helper classes reach private state. The name
     * says play icon, but it returns adImage.
     */
    static ImageView getPlayIcon(StoryDetailFragment fragment) {
        return fragment.adImage;
    }

    static void setVideoStarted(StoryDetailFragment fragment, boolean value) {
        fragment.isVideoStarted = value;
    }

    static void callShowStoryContent(StoryDetailFragment fragment) {
        fragment.showStoryContent();
    }

    /**
     * Returns true only when the configured story player type is "jwplayer" (any case) and a
     * non-empty key is present. In that case AdsHelper is initialised with that key before
     * returning.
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
        // platformConfig is checked again here even though the two flags can only be set when it
        // is non-null.
        if (requestToActivateJwPlayer&&isValidJwToken&&platformConfig!=null){
            StoryViewPlayer storyViewPlayer=platformConfig.featuresConfig.storyViewPlayer;
            AdsHelper.init(activity,storyViewPlayer.key);

            return true;
        }
        return false;
    }

    /**
     * Stories with a YouTube video, detected from the YouTube URL or from a YouTube link in the
     * body, get no after-date banner and leave the layout untouched.
     */
    private void setupAfterDateAd() {
        NewsStory currentStory = story;
        // Stories that carry a YouTube video get no after-date banner.
        if (currentStory != null && (Helper.isNonEmpty(currentStory.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl))
                || story.body.contains("https://www.youtube.com/"))) {
            return;
        }
        // The layout is made visible before the config is resolved, so the slot shows even when no
        // config is found.
        afterDateAdLayout.setVisibility(View.VISIBLE);
        FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
        ProgrammaticAdsConfig programmaticConfig;
        AdConfig afterDateAdConfig;
        // The config becomes null unless feed ads are switched on and a programmatic after-date
        // config exists. createAdView is still called with null in that case.
        if (feedsAdsConfig != null && feedsAdsConfig.status
                && (programmaticConfig = feedsAdsConfig.programmaticAdsConfig) != null
                && programmaticConfig.getAfterDateAdConfig() != null) {
            afterDateAdConfig = appAdsConfig.feedsAdsConfig.programmaticAdsConfig.getAfterDateAdConfig();
        } else {
            afterDateAdConfig = null;
        }
        afterDateAdView = createAdView(afterDateAdContainer, "Banner - in after date", afterDateAdConfig, AdPlacement.AFTER_DATE);
    }

    static RelativeLayout getVideoOverlayLayout(StoryDetailFragment fragment) {
        return fragment.videoOverlayLayout;
    }

    static void setAdLoaded(StoryDetailFragment fragment, boolean value) {
        fragment.isAdLoaded = value;
    }

    static void callSetFullscreen(StoryDetailFragment fragment, boolean value) {
        fragment.setFullscreen(value);
    }

    /**
     * Counts as playing only while the player is neither ended nor idle and playWhenReady is set.
     * A buffering player that is meant to play therefore counts as active.
     */
    private boolean isPlaybackActive() {
        return exoPlayer != null && exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED && exoPlayer.getPlaybackState() != Player.STATE_IDLE && exoPlayer.getPlayWhenReady();
    }

    private void setupAfterThumbAd() {
        // Same fallback rule as the after-date slot: no enabled programmatic config means a null
        // config is passed on.
        afterThumbAdLayout.setVisibility(View.VISIBLE);
        FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
        ProgrammaticAdsConfig programmaticConfig;
        AdConfig afterThumbAdConfig;
        if (feedsAdsConfig != null && feedsAdsConfig.status
                && (programmaticConfig = feedsAdsConfig.programmaticAdsConfig) != null
                && programmaticConfig.getAfterThumbAdConfig() != null) {
            afterThumbAdConfig = appAdsConfig.feedsAdsConfig.programmaticAdsConfig.getAfterThumbAdConfig();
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

    static void callLoadAds(StoryDetailFragment fragment) {
        fragment.loadAds();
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

    private void setupAudioPlayer() {
        final TextView audioTitle = (TextView) audioLayout.findViewById(R.id.audioTitle);
        final TextView startText = (TextView) audioLayout.findViewById(R.id.tvStartTime);
        final TextView endText = (TextView) audioLayout.findViewById(R.id.tvEndTime);

        final FloatingActionButton playPauseButton = (FloatingActionButton) audioLayout.findViewById(R.id.playPauseButton);
        // A white toolbar colour would make a white-tinted button vanish on white, so black is
        // used instead.
        if (AppConfiguration.getInstance().design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")){
            playPauseButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        }
        else {
            playPauseButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor)));
        }
        ImageView imageView = (ImageView) audioLayout.findViewById(R.id.coverImageView);
        Picasso.get().load(story.fullImage).placeholder(R.drawable.placeholder_default_image).into(imageView);
        audioTitle.setVisibility(View.GONE);
        // loadingDrawable holds the play icon and errorDrawable the pause icon. The button starts
        // on pause because playback is expected once preparation finishes.
        loadingDrawable = new IconDrawable(activity, Iconify.IconValue.fa_play).c(com.ironsource.sdk.mediation.R.color.white).a();
        errorDrawable = new IconDrawable(activity, Iconify.IconValue.fa_pause).c(com.ironsource.sdk.mediation.R.color.white).a();
        playPauseButton.setImageDrawable(errorDrawable);
        String audioSrc = story.audioLink;
        try {
            // reset() returns the shared player to idle so setDataSource is accepted on a reused
            // instance. prepareAsync does not block; the prepared listener below takes over. A bad
            // source is only logged, and the screen still builds.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.reset();
            audioPlayer.setDataSource(audioSrc);
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SeekBar playerSeekBar = (SeekBar) audioLayout.findViewById(R.id.volumeSeekBar);
        audioPlayer.setOnPreparedListener(new MediaPreparedListener(this, playerSeekBar, endText, playPauseButton));
        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean input) {
                // The bar works in seconds and the player in milliseconds; progress 75 seeks to
                // 75000 ms. Only user drags seek, so the once-a-second progress update below does
                // not feed back into a seek.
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
        // Starts a poll that updates the bar and the elapsed time, then reposts itself on handler
        // every 1000 ms with no stop condition in this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (audioPlayer != null) {
                        int mediaPos_new = audioPlayer.getCurrentPosition() / 1000;
                        playerSeekBar.setProgress(mediaPos_new);
                        startText.setText(StoryDetailFragment.formatTime(audioPlayer.getCurrentPosition()));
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
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playPauseButton.setImageDrawable(StoryDetailFragment.getPlayDrawable(StoryDetailFragment.this));
                } else {
                    audioPlayer.start();
                    playPauseButton.setImageDrawable(StoryDetailFragment.getPauseDrawable(StoryDetailFragment.this));
                }
            }
        });

    }

    static boolean isVideoReady(StoryDetailFragment fragment) {
        return fragment.videoReady;
    }

    static void setFirstLoad(StoryDetailFragment fragment, boolean value) {
        fragment.firstLoad = value;
    }

    static void callLoadComments(StoryDetailFragment fragment) {
        fragment.loadComments();
    }

    static boolean isCastConnected(StoryDetailFragment fragment) {
        return fragment.castConnected;
    }

    static void setCommentsLoaded(StoryDetailFragment fragment, boolean value) {
        fragment.commentsLoaded = value;
    }

    static void callUpdateInlineState(StoryDetailFragment fragment, boolean isPlaying) {
        fragment.updateInlineState(isPlaying);
    }

    /**
     * mIsLoadingVideo makes the local player start only on the first call. Later calls only
     * replace videoUri and set up casting again.
     */
    private void startVideoPlayback(final Uri uri) {
        videoUri = uri;
        if(!mIsLoadingVideo) {
            mIsLoadingVideo = true;
            isStereoModeEnabled=true;
            api19UpdatedPlayVideo(videoUri);
        }

        // A new CastPlayer and a first-frame cast callback are created on every call with a
        // non-null URI.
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
                        long castPosition = 0;
                        // The cast resumes from the local position only when it is positive;
                        // otherwise it starts at 0.
                        if (StoryDetailFragment.getMediaController(StoryDetailFragment.this).getPosition() > 0) {
                            castPosition = (long) StoryDetailFragment.getMediaController(StoryDetailFragment.this).getPosition();
                        }
                        StoryDetailFragment.getCastPlayer(StoryDetailFragment.this).loadItem(new MediaQueueItem.Builder(mediaInfo).build(), castPosition);
                    }
                }
            }, CastEventType.FIRST_FRAME);
        }
        // Set even when playback was already loading and nothing new was started.
        isLoadedState =true;
    }

    /**
     * Fills the heading, byline and description font placeholders with family names taken from the
     * bundled font files. replaceAll treats its arguments as regular expressions, so a '$' or '\'
     * in a family name would be read as a group reference or escape.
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

    static void callReleasePlayers(StoryDetailFragment fragment) {
        fragment.releasePlayers();
    }

    /**
     * Shows the full-screen root and hides the story content and close icon before playback. A
     * failure to start is only logged, so the header views are still hidden afterwards.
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
     * Shown only when the theme enables the category header and the story has at least one
     * category; otherwise the list is hidden.
     */
    private void setupCategoryHeader() {
        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.showCategoryHeader) {
            ArrayList<Category> categories = new ArrayList<>();
            List<StoryCategoryModel> categoryArray = story.categoryArray;
            if (categoryArray != null && categoryArray.size() > 0) {
                categoryRecycler.setVisibility(View.VISIBLE);
                int index = 0;
                try {
                    // Every category takes the story's categoryType. If an entry throws, the loop
                    // stops and the categories built so far are still shown.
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
                        StoryDetailFragment.onCategoryClicked(StoryDetailFragment.this);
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
     * Inline playback path: the story body stays visible while the content, close icon,
     * full-screen root and header are hidden. The player is then put in its not-playing inline
     * state.
     */
    private void playDefaultVideo() {
        contentLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        fullscreenRoot.setVisibility(View.GONE);
        hideHeaderViews();
        bodyLayout.setVisibility(View.VISIBLE);
        AppLog.error("youTubeViewWork", "from simple flow: ");
        updateInlineState(false);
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
}

package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.cast.framework.CastContext;
import com.inmobi.ads.InMobiBanner;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityBroadcastReceiver;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.PausableHandler;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.sdk.widget.TornerenView;

import ads.PubmaticAdView;
import app.feed.ConfirmDialogHelper;
import app.feed2.EntitiesAdapter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import logging.AppLog;
import text.TextUtil;

public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    float descFontSize;
    private ImageView closeIcon;
    private boolean darkMode;
    private CardView infoContainer;
    private Toolbar toolbar;
    private PlatformConfig platformConfig;
    private String bodyHtml2;
    private Drawable loadingDrawable;
    private Drawable errorDrawable;
    private boolean isLive;
    private NestedWebView bodyWebView;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private String bodyColor;
    private ProgressBar progressBar;
    private String linkColor;
    private String cachedFontName;
    private LinearLayout commentsContainer;
    private TextView readTimeText;
    private int currentState;
    private LinearLayout rootLayout2;
    private BannerAdContainer bannerAdContainer;
    private TextView dateTextView;
    private Uri videoUri;
    private TitleTextView categoryView;
    private boolean isVideoShown;
    private StoryTitleTextView titleText;
    private LinearLayout bottomContainer;
    private boolean isPlayerInitialized;
    private ImageView authorImage;
    private LinearLayout videoContainer;
    private ConnectivityBroadcastReceiver connectivityReceiver;
    private View adContainerView;
    private ImageView heroImage;
    private LinearLayout adsContainer;
    private View adDivider;
    private ImageView shareIcon;
    private TextView loadingText;
    private RelativeLayout authorInfoLayout;
    private TextView bySourceImageText;
    private BylineTextView bylineView;
    private TextView authorTextView;
    private RelativeLayout adContainer2;
    private FrameLayout adFrame;
    private TextView excerptText;
    private RelativeLayout bottomBannerLayout;
    private Handler handler;
    private FrameLayout inlineVideoContainer;
    private boolean isStoryLoaded;
    private FrameLayout jwPlayerContainer;
    private PlayerControlView playerControlView;
    private View firstControlView;
    private View secondControlView;
    private View thirdControlView;
    private ImageView videoThumbImage;
    private View fourthControlView;
    public NewsStory story;
    private View fifthControlView;
    private AppAdsConfig appAdsConfig;
    public NestedWebView storyWebView;
    private View sixthControlView;
    private LinearLayout entitiesLayout;
    private LinearLayout youTubeContainer;
    private ImageView castIcon;
    private String youTubeVideoId;
    private ProgressBar commentsProgressBar;
    private MediaRouteButton mediaRouteButton;
    private TornerenView commentsView;
    private YouTubePlayerView youTubePlayerView;
    private CastContext castContext;
    private TornerenView shareBarView;
    private CastPlayer castPlayer;
    private ProgressBar videoProgressBar;
    private RelativeLayout relativeTextLayout;
    private LinearLayout relatedLayout;
    protected boolean isPageVisible;
    private StoryDetailTheme storyTheme;
    private PlayerView playerView;
    RelativeLayout rootLayout;
    private JWPlayerView jwPlayerView;
    private EntitiesAdapter entitiesAdapter;
    private RelativeLayout videoLayout;
    private ImageView playIcon;
    float lineHeight = 0.0F;
    Handler mainHandler = new Handler();
    String afterThumbAdUnit = "";
    PausableHandler progressHandler = new PausableHandler();
    private String styleTemplate2 = "<%= agency.style %>";
    private String descriptionText = "";
    private Boolean autoPlay = Boolean.FALSE;
    private boolean playWhenReady = true;
    private boolean isFullscreen = false;
    /**
     * This only forwards to updatePlayerProgress. releaseResources removes it from
     * progressHandler.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.updatePlayerProgressFor(StoryDetailFragment.this);
        }
    };
    private boolean isFromNotification = false;

    private enum AdPlacement {
        TOP,
        AFTER_DATE, AFTER_THUMB,
        MIDDLE, AFTER_CONTENT
    }

    /**
     * Builds the story HTML from the template. When the middle ad is shown, the body is split in
     * two: the first part goes into the template for storyWebView and the second into context for
     * bodyWebView, so the ad can sit between the two views. In every other case the full body goes
     * into storyWebView alone and bodyWebView is hidden. An empty template returns without loading
     * anything.
     */
    private void buildStoryHtml(String layoutTemplate, String context, boolean skipAds) {
        if (!Helper.isNonEmpty(layoutTemplate))
            return;

        String originalTemplate = layoutTemplate;
        String description;
        String description2;

        // If the video iframe is hidden, the body with the embed stripped is used for the split
        // and for the single-view fallback alike.
        String storyDescription = story.body;

        // use the body without the video embed when the iframe is hidden
        if (hideYoutubeIframe() && activity.getPackageName() != null) {
            storyDescription = getBodyWithoutVideoEmbed();
        }

        String[] stringArray = splitBodyParts(storyDescription);
        // descriptionText keeps the second part. Other code reads it after this method runs.
        descriptionText = description = stringArray[1];
        description2 = stringArray[0];

        if (Helper.isNonEmpty(description2)) {
            //to check whether theres any '>' character present in the description, if present remove it
            if (description2.startsWith(">"))
                description2 = description2.substring(1);
        }
        // The trimmed first part is written back into the array, but only description2 is used
        // below.
        stringArray[0] = description2;

        layoutTemplate = layoutTemplate.replace("<%= description %>", description2);
        context = context.replace("<%= description %>", description);
        // One specific package gets a fixed font. Every other package uses the story_page_font
        // resource.
        String font = activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana") ? "'Mandali', sans-serif" : getString(R.string.story_page_font);
        String storyDetailParaStyle = "font-size: " + descFontSize + "px;" +
                "color: " + bodyColor + ";" +
                "font-family: " + font + ";";
        // replaceAll treats the placeholder as a regex. The "." in it matches any character, which
        // does no harm here.
        layoutTemplate = layoutTemplate.replaceAll("<%= storydetailpara.style %>", storyDetailParaStyle);
        context = context.replaceAll("<%= storydetailpara.style %>", storyDetailParaStyle);

        if (story.categoryType != null && story.categoryType.equalsIgnoreCase("audio")) {
            layoutTemplate = layoutTemplate.replaceAll("controls=\"controls\"", "controls controlsList= \"noplaybackrate nodownload\"");
            context = context.replaceAll("controls=\"controls\"", "controls controlsList= \"noplaybackrate nodownload\"");
        }

        // This is an exact literal match, including the runs of spaces. If the template's
        // stylesheet differs by even one whitespace character, nothing is replaced and the default
        // 15px sans-serif stays.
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


        String storyBaseUrl = "";
        try {
            URL myURL = new URL(story.shareUrl);
            String truncatedUrl = myURL.getFile().substring(0, myURL.getFile().lastIndexOf('/'));
            storyBaseUrl = myURL.getProtocol() + "://" + myURL.getHost() + truncatedUrl;
        } catch (Exception exception) {
            storyBaseUrl = "";
        }

        // A lineHeight of 0 means no value is configured. The inline line-height is removed so the
        // page's own CSS applies, instead of a literal "line-height:0.0".
        if (lineHeight == 0) {
            layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "");
            context = context.replace("style=\"line-height:1.5\"", "");
        } else {
            layoutTemplate = layoutTemplate.replace("style=\"line-height:1.5\"", "style=\"line-height:" + lineHeight + "\"");
            context = context.replace("style=\"line-height:1.5\"", "style=\"line-height:" + lineHeight + "\"");
        }
        if (!TextUtils.isEmpty(cachedFontName)) {
            layoutTemplate = layoutTemplate.replace("#b30303", cachedFontName);
            context = context.replace("#b30303", cachedFontName);
        }
        if (darkMode) {
            layoutTemplate = layoutTemplate.replace("#666666", "#CCCCCC");
            context = context.replace("#666666", "#CCCCCC");
        }

        // Every anchor gets the configured link color inline. This runs on plain text, so it only
        // catches anchors written exactly as "<a href".
        layoutTemplate = layoutTemplate.replace("<a href", "<a style= \"color :" + this.linkColor + "\"  href");
        context = context.replace("<a href", "<a style= \"color :" + this.linkColor + "\"  href");

        if (storyBaseUrl.startsWith("https")) {
            storyBaseUrl = storyBaseUrl.replace("https", "http");
        }

        // Two loads are used, with ids 1 and 2. Only the second is loaded with the final flag set
        // to true.
        if (isMiddleAdEnabled() && !skipAds) {
            loadHtmlIntoWebView(storyWebView, storyBaseUrl, layoutTemplate, 1, false);
            loadHtmlIntoWebView(bodyWebView, storyBaseUrl, context, 2, true);
        } else {
            // Video posts whose theme turns the description off load no body at all. Only the
            // progress bar is finished and hidden.
            if (story.postType != null && story.postType.equalsIgnoreCase("videos") && storyTheme!=null && !storyTheme.isVideoDesc) {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // This is rebuilt from the untouched template with the whole, unsplit body, so the
                // edits made to layoutTemplate above are not carried into this path. The dark-mode
                // color swap is not applied here.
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
                loadHtmlIntoWebView(storyWebView, storyBaseUrl, layoutTemplate, 1, false);
            }
            // bodyWebView is only used when the middle ad splits the body.
            bodyWebView.setVisibility(View.GONE);
        }
    }

    /**
     * These static accessors let the anonymous listeners below reach private state.
     */
    static Drawable getErrorDrawable(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.errorDrawable;
    }

    static void setStoryPopulated(StoryDetailFragment storyDetailFragment, boolean z) {
        storyDetailFragment.populateStory(z);
    }

    /**
     * Release AdView
     *
     * @param adView -- Ad
     */
    private void releaseAdView(View adView) {
        if (adView != null) {
            if (adView instanceof AdView) {
                AdView adView1 = (AdView) adView;
                adView1.destroy();
            } else if (adView instanceof PubmaticAdView) {
                PubmaticAdView pubmaticAdView = (PubmaticAdView) adView;
                pubmaticAdView.destroyAd();
            } else if (adView instanceof InMobiBanner) {
                InMobiBanner inMobiBanner = (InMobiBanner) adView;
                inMobiBanner.destroy();
            }
        }
    }

    /**
     * This needs an attached activity, because the flag is set on its window.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn)
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    static Drawable getLoadingDrawable(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.loadingDrawable;
    }

    static void hidePlayerControlsFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.hidePlayerControls();
    }

    private void setupTornerenComments(CommentConfig config) {
        commentsContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        String darkModeParam;
        if (Helper.getInstance().isDarkModeEnabled(activity)) {
            darkModeParam = "true";
        } else {
            darkModeParam = "false";
        }
        // Story values are appended to these URLs as they are.
        String commentsUrl = "https://cdn.torneren.com/amp.html?url=" + story.getShareUrl() + "&id=" + story.guid + "&apiKey=" + config.key
                + "&title=" + story.getTitle() + "&img=" + story.getFullImage() + "&host=" + config.host + "&darkMode=" + darkModeParam;
        String shareBarUrl = "https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=" + config.key + "&host=" + config.host
                + "&id=" + story.guid + "&img=" + story.getFullImage() + "&title=" + story.getTitle() + "&url=" + story.getShareUrl()
                + "&lang=en&gr=false&darkMode=" + darkModeParam
                + "&defaultEmote=1&items=&mode=horizontal&comments=false&emotes=false";
        StoryDetailActivity.tornerenManager.load(commentsView, commentsUrl);
        if (config.isShareView) {
            shareBarView.setVisibility(View.VISIBLE);
            StoryDetailActivity.tornerenManager.load(shareBarView, shareBarUrl);
        } else {
            shareBarView.setVisibility(View.GONE);
        }
        // The comments spinner follows page loads. It is shown on start and hidden on finish for
        // every load, including navigations.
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
     * The middle ad needs all of the following: the global ads config is on, the feeds ads config
     * is on, the middle ad is enabled with a non-empty unit id, the post type is "news" or
     * "astro", the YouTube iframe is not hidden, and the story is not a web page. Any exception
     * counts as disabled.
     */
    private boolean isMiddleAdEnabled() {
        boolean enabled = false;
        try {
            AppAdsConfig adsConfig = this.appAdsConfig;
            if (adsConfig != null && adsConfig.isStatus()) {
                FeedsAdsConfig feedsAdsConfig = this.appAdsConfig.feedsAdsConfig;
                if (feedsAdsConfig != null && feedsAdsConfig.getMiddleAdConfig() != null
                        && this.appAdsConfig.feedsAdsConfig.getMiddleAdConfig().isEnable()) {
                    FeedsAdsConfig currentFeedsAdsConfig = this.appAdsConfig.feedsAdsConfig;
                    boolean status = currentFeedsAdsConfig.status;
                    String adUnitID = currentFeedsAdsConfig.getMiddleAdConfig().getAdUnitID();
                    if (status && adUnitID != null && !TextUtils.isEmpty(adUnitID)) {
                        String postType = story.postType;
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
     * Priority order: a YouTube URL wins, then JW Player if it is enabled, and ExoPlayer
     * otherwise.
     */
    private void playStoryVideo() {
        Uri uri = Uri.parse(story.youTubeUrl);
        if (isYouTubeUri(uri)) {
            showYouTubeVideo();
        } else if (useJwPlayer()) {
            playWithJwPlayer(uri);
        } else {
            showExoPlayer(uri);
        }
    }

    static SimpleExoPlayer getExoPlayer(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.exoPlayer;
    }

    static void updatePlayerProgressFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.updatePlayerProgress();
    }

    /**
     * The player is initialized only once per fragment. Later calls just hide the loader and load
     * the new media source into the existing player.
     */
    private void setupExoPlayer(Uri uri) {
        ImageView closeButton = (ImageView) rootLayout.findViewById(R.id.reloadIV);
        closeButton.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_close)
                .b(ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.white)).a());
        videoUri = uri;
        AppLog.log("exoUri", uri.toString());
        if (!isPlayerInitialized) {
            isPlayerInitialized = true;
            playWhenReady = true;
            initializePlayer(videoUri);
        } else {
            View loader = videoProgressBar;
            if (loader != null && loader.getVisibility() == View.VISIBLE) {
                videoProgressBar.setVisibility(View.GONE);
            }
        }
        if (videoUri != null) {
            loadMediaSource(uri);
        }
        isVideoShown = true;
        // Closing hides the container, stops playback and resets the video layout, in that order.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryDetailFragment.getInlineVideoContainer(StoryDetailFragment.this).setVisibility(View.GONE);
                StoryDetailFragment.stopVideoFor(StoryDetailFragment.this);
                StoryDetailFragment.resetVideoLayoutFor(StoryDetailFragment.this);
            }
        });
    }

    /**
     * This overwrites title with fullTitle on the fragment's own story object, so the change stays
     * after the gallery returns.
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

    static void pauseMediaFor(StoryDetailFragment storyDetailFragment) {
        storyDetailFragment.pauseMedia();
    }

    // joins following parts until every opened tag of the given name is closed again
    private ArrayList mergeUnclosedTags(List parts, String tag, boolean unused) {
        String openTag = "<" + tag;
        String closeTag = "</" + tag + ">";
        ArrayList merged = new ArrayList<>();
        for (int index = 0; index < parts.size(); index++) {
            String part = (String) parts.get(index);
            int closeCount = TextUtil.countMatches(part, closeTag);
            if (TextUtil.countMatches(part, openTag) != closeCount) {
                // The parts are rejoined with "<p", which is the separator the caller expects to
                // have been cut out. Example with tag "div": the parts ["<div>a", "b</div>", "c"]
                // become ["<div>a<pb</div>", "c"].
                String joined = part + "<p" + (String) parts.get(index + 1);
                int openCount = TextUtil.countMatches(joined, "" + openTag);
                int joinedCloseCount = TextUtil.countMatches(joined, "" + closeTag);
                // Further parts keep being appended until the count of "<tag" matches the count of
                // "</tag>". Counting "<tag" also matches longer tag names that start with the same
                // letters.
                for (; joinedCloseCount != openCount; openCount = TextUtil.countMatches(joined, "" + openTag), joinedCloseCount = TextUtil.countMatches(joined, "" + closeTag)) {
                    index++;
                    joined = joined + "<p" + (String) parts.get(index + 1);
                }
                merged.add(joined);
                // This skips the part that was just joined, so it is not emitted a second time.
                index++;
            } else {
                merged.add(part);
            }
        }
        return merged;
    }

    /**
     * The other video surfaces are hidden before ExoPlayer is set up. A setup exception is
     * swallowed, but the layout is still refreshed.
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
        refreshMediaLayout();
    }

    /**
     * All six control views must already be bound. Only playerControlView is null-checked.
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

    static void initializePlayerFor(StoryDetailFragment storyDetailFragment, Uri uri) {
        storyDetailFragment.initializePlayer(uri);
    }

    // formats milliseconds as [h:]m:ss
    public static String formatDuration(long millis) {
        // Worked example: 3725000 ms gives 1 hour, a remainder of 125000, 2 minutes and 5 seconds,
        // so the result is "1:2:05". Only seconds are zero-padded, so 65000 ms gives "1:05" and
        // minutes never get a leading zero.
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        // The remainder is always below 3600000, so casting it to int before the division cannot
        // overflow.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * position must be a valid index into stories. A null story leaves isLive false.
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

    private void setupYouTubeView(boolean delayed) {
        AppLog.debug("youtubeviewwork " + hideYoutubeIframe());
        try {
            // This runs only while the page is visible and no player view exists yet, which keeps
            // the YouTube player from being initialized twice.
            if ((hideYoutubeIframe() || story.postType.equalsIgnoreCase("videos")) && isPageVisible && youTubePlayerView == null) {
                String videoId = youTubeVideoId;
                if (videoId != null && !videoId.isEmpty()) {
                    if (delayed) {
                        // This is posted on mainHandler so releaseResources can cancel it.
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
            }
            refreshMediaLayout();
            // The inline ExoPlayer container is hidden whether or not YouTube was initialized.
            inlineVideoContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static ProgressBar getVideoProgressBar(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.videoProgressBar;
    }

    static void playVideoFor(StoryDetailFragment storyDetailFragment, Uri uri) {
        storyDetailFragment.playVideo(uri);
    }

    /**
     * The player is released before the web views are destroyed. removeCallbacksAndMessages(null)
     * also drops the pending one-second delayed YouTube init from setupYouTubeView, so it cannot
     * run after teardown.
     */
    private void releaseResources() {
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
     * Ads are never placed on stories that carry a YouTube video, whether as youTubeUrl or
     * embedded in the body. Only the AFTER_DATE and AFTER_THUMB placements are handled here; the
     * others do nothing.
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
            loadAfterDateAd();
        } else if (placement == AdPlacement.AFTER_THUMB && !hasYouTubeVideo) {
            loadAfterThumbAd(afterThumbAdUnit);
        }
    }

    /**
     * Automatic initialization is turned off so the player is initialized here, with the listener
     * and options supplied explicitly. Once ready, the player receives the stored video id with a
     * start second of 0 and is registered on the fragment.
     */
    private void initYouTubePlayer() {
        youTubePlayerView = (YouTubePlayerView) rootLayout.findViewById(R.id.youtube_view);
        youTubePlayerView.setVisibility(View.VISIBLE);
        youTubeContainer.setVisibility(View.VISIBLE);
        youTubePlayerView.setEnableAutomaticInitialization(false);
        je.a_2 playerOptions = new je.a_2.a_3().d(1).e(1).c();
        ie.a_2 playerListener = new ie.a_2() {
            @Override
            public void c(he.e_2 youTubePlayer, he.c_2 error) {
                super.c(youTubePlayer, error);
                Log.d("YouTubePlayer", "Error occurred: " + error.name());
            }

            @Override
            public void j(he.e_2 youTubePlayer) {
                youTubePlayer.f(StoryDetailFragment.getYouTubeVideoId(StoryDetailFragment.this), 0.0F);
                StoryDetailFragment.attachYouTubePlayer(StoryDetailFragment.this, youTubePlayer);
                StoryDetailFragment.setPlayerReady(StoryDetailFragment.this, true);
                StoryDetailFragment.getYouTubePlayerView(StoryDetailFragment.this).c(new ie.b_2() {
                    @Override
                    public void a() {
                        Log.d("Fullscreen", "Exiting fullscreen mode");
                        // Fullscreen is delegated only when the host is StoryDetailActivity.
                        // requireActivity throws if the fragment is already detached.
                        if (StoryDetailFragment.this.requireActivity() instanceof StoryDetailActivity) {
                            ((StoryDetailActivity) StoryDetailFragment.this.requireActivity()).exitFullscreen();
                        }
                    }

                    @Override
                    public void b(View view, cm.a_2 exitFullscreen) {
                        Log.d("Fullscreen", "Entering fullscreen mode");
                        if (StoryDetailFragment.this.requireActivity() instanceof StoryDetailActivity) {
                            ((StoryDetailActivity) StoryDetailFragment.this.requireActivity()).enterFullscreen(view, StoryDetailFragment.getYouTubePlayer(StoryDetailFragment.this));
                        }
                    }
                });
            }
        };
        // An initialization failure is only logged, so the container stays visible without a
        // player.
        try {
            youTubePlayerView.f(playerListener, playerOptions);
        } catch (Exception e) {
            Log.d("Error", "Error initializing YouTubePlayerView: " + e.getMessage());
        }
    }

    static TextView getLoadingText(StoryDetailFragment storyDetailFragment) {
        return storyDetailFragment.loadingText;
    }
}

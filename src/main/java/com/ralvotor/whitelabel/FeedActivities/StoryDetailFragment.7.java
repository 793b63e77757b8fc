package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.framework.CastContext;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.LinkClickTracker;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.PausableHandler;
import com.ralvotor.whitelabel.other.utilities.ShareStoryBottomSheet;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.torneren.sdk.widget.TornerenView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

import logging.AppLog;

import network.RequestManager;

import youtube.YouTubePlayer;

public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    private static final String URL_KEY = "url";
    public NestedWebView storyWebView;
    public WebView webView;
    public NewsStory story;
    String storyTitle;
    RelativeLayout rootLayout;
    RelativeLayout adLayout2;
    protected boolean isFullscreen2;
    float lineHeight = 0;
    PausableHandler helper = new PausableHandler();
    StoryActionListener listener;
    private String logTag = StoryDetailFragment.class.getSimpleName();
    private AdConfig adConfig2;
    private boolean bookmarked = false;
    private String htmlTemplate = "<%= writtenby.style %>";
    private String headingText;
    private RelativeLayout authorLayout;
    private RelativeLayout headerLayout;
    private LinearLayout bottomContainer;
    private LinearLayout actionsLayout;
    private LinearLayout bodyLayout;
    private LinearLayout relatedLayout;
    private ImageView heroImage;
    private RelativeLayout liveLayout;
    private ConstraintLayout contentLayout;
    private CircleImageView authorAvatar;
    private StoryTitleTextView storyTitleView;
    private DescriptionTextView descriptionView;
    private DescriptionTextView descriptionView2;
    private BylineTextView bylineView;
    private ConstraintLayout fullscreenRoot;
    private ImageView closeIcon;
    private LinearLayout headerContainer;
    private PlayerControlView playerControls;
    private Button actionButton;
    private FrameLayout playerFrame;
    private FrameLayout adFrame;
    private View authorDivider;
    private ProgressBar adProgressBar;
    private TextView readTimeText;
    private ProgressBar loadingBar;
    private YouTubePlayerView youTubePlayerView;
    private View adsView2;
    private View adDivider;
    private RelativeLayout bottomAdLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout adLayout;

    private View bottomDivider;
    private View dividerView2;
    private ImageView closeButton;
    private Drawable placeholder;
    private TextView categoryView;
    private TextView categoryView2;
    private Boolean autoPlay = false;
    private CardView videoCard;
    private View dividerView3;

    private TornerenView commentsView;
    private YouTubePlayer adsHelper;
    private boolean isFullscreen;
    private boolean isFullscreenSet;
    private ImaAdsLoader imaAdsLoader;
    private boolean fullscreen2;
    private boolean isStoryVisible = true;
    private boolean isPendingPlay;
    private boolean isPendingLoad;
    private boolean adRetryPending = false;
    private Handler uiHandler;
    private Runnable hideRunnable;
    private boolean adShown = false;
    private MediaRouteButton castButton;
    private Activity activity;
    private float touchY;


    private LinearLayout shareContainer;

    private LinearLayout commentsContainer;

    private LinearLayout adContainer;
    private NativeAdView nativeAdView;
    private StoryDetailTheme storyTheme;
    private boolean autoPlay2 = true;
    private boolean isAdLoaded;
    private NativeAdLoader nativeAdLoader;
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            refreshStory(StoryDetailFragment.this);
        }
    };
    private CastContext castContext;
    private CastPlayer castPlayer;
    private SimpleExoPlayer exoPlayer;
    private PlayerView playerView;
    private DefaultControlDispatcher controlDispatcher;
    private LinearLayout bottomAdContainer;
    private AppCompatRatingBar ratingBar;
    private boolean isRefreshing = false;
    private AppAdsConfig adsConfig;
    private String adLocation;
    private long playbackPosition;
    private int currentWindowIndex;
    private boolean audioPlaying;
    private boolean isLive;

    private LinearLayout topAdContainer;


    private LinearLayout afterDateAdContainer;

    private LinearLayout aboveWebViewAdContainer;

    private String bookmarkKey = "";
    private NestedScrollView scrollView;
    private NestedWebView bodyWebView;


    private LinearLayout relatedContainer;


    /**
     * Static entry point that forwards configuration results to loadRelatedStories on the given
     * fragment.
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

    static boolean isAdShown(StoryDetailFragment fragment) {
        return fragment.adShown;
    }

    static LinearLayout getActionsLayout(StoryDetailFragment fragment) {
        return fragment.actionsLayout;
    }

    static void callAdjustReadMoreLayout(StoryDetailFragment fragment) {
        fragment.adjustReadMoreLayout();
    }


    /**
     * Loads a story by id; when autoPlay is set the already-held story is reused and no request is
     * made.
     */
    public void initializeStory(Context c, String postId, boolean live) {

        // Listener errors are caught so a failing callback does not stop the story from being
        // populated.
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

        // Request URL is the post endpoint, the post id, the site token and "/object/full"; live
        // stories add "/live/1".
        String urlLength = AppConfiguration.POST_BY_ID_URL + postId + "/token/" + AppConfiguration.getInstance(c).websiteKey + "/object/full";

        final String finalUrl = live ? urlLength + "/live/1" : urlLength;


        RequestManager.getInstance(c).makeJsonRequest(finalUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                if (response != null) {

                    try {

                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory post = new NewsStory(data);

                            String fullBody = post.body;
                            // A story is accepted only when its body is non-empty; a successful
                            // response with an empty body leaves the current story unchanged and
                            // reports nothing.
                            if (fullBody != null && !TextUtils.isEmpty(fullBody)) {

                                story = post;


                                try {

                                    if (listener != null) {
                                        listener.onStoryLoaded(post);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                applyLiveStory(StoryDetailFragment.this, live);
                            }
                        } else {
                            // A false status, a parse failure, a null response and a network error
                            // all report the network state the same way.
                            notifyNetworkState(StoryDetailFragment.this, live);

                        }
                    } catch (Exception ex) {
                        notifyNetworkState(StoryDetailFragment.this, live);
                    }
                } else {
                    notifyNetworkState(StoryDetailFragment.this, live);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyNetworkState(StoryDetailFragment.this, live);
            }
        }, true, false);


    }

    /**
     * Shows the share or trending bottom sheet 5 seconds later; each call replaces uiHandler and
     * hideRunnable, so only the latest scheduled popup can be removed through those fields.
     */
    private void schedulePopup(final NewsStory newsStory, final boolean trending) {
        uiHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {

                final DialogFragment sheet = ShareStoryBottomSheet.Factory.newInstance(newsStory, getAudioLayout(StoryDetailFragment.this), trending);
                // The check runs when the delay ends, since the fragment or activity may be gone
                // by then and showing the sheet would fail.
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


        uiHandler.postDelayed(hideRunnable, 5000);

    }

    // Reloads the live story and schedules the next reload
    private void refreshYouTubeView() {

        if (isLive) {
            AppLog.error("api-call", "in-handler");


            initializeStory(activity, story.postId, isLive);


            // The update rate is in seconds and the handler takes milliseconds, so a rate of 30
            // gives a 30000 ms delay.
            helper.postDelayed(hideControlsRunnable, storyTheme.liveStoryUpdateRate * 1000);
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
        // Started through the host activity with request code 11, so the result goes to that
        // activity rather than this fragment.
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
     * Configures a story web view and loads either the given HTML or the URL; storyTitle,
     * rootLayout, storyTheme and webView must already be set.
     */
    private void setupWebView(WebView view, String url, String html, int readMoreMode, boolean hideGalleryOnLoad) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The second setCacheMode call replaces the first, so pages are always loaded with
        // LOAD_NO_CACHE; removing this line would switch to cache-first loading.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        view.addJavascriptInterface(new JsBridge(activity), "appendHTML");

        // A story titled "night mode" (any case) forces a black background; any other title uses
        // the theme color, which must be a string Color.parseColor accepts or it throws.
        if (storyTitle.equalsIgnoreCase("night mode")) {
            rootLayout.setBackgroundColor(Color.BLACK);
            view.setBackgroundColor(Color.BLACK);
        } else {
            rootLayout.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.storyDetailTheme.backgroundColor));
            view.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(activity).design.storyDetailTheme.backgroundColor));
        }

        view.setOnTouchListener(this);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView loadedView, String loadedUrl) {
                super.onPageFinished(loadedView, loadedUrl);
                // The loading flag is set on the first finished page only, so the loading bar,
                // host spinner, banner refresh and load callbacks run once even when the page
                // fires onPageFinished several times.
                if (!isLoadingState(StoryDetailFragment.this)) {
                    setLoadingState(StoryDetailFragment.this, true);
                    // The share flag guards hideGallery so it runs at most once per fragment, even
                    // if hideGalleryOnLoad is true on later page loads.
                    if (hideGalleryOnLoad && !isSharePending(StoryDetailFragment.this)) {
                        setSharePending(StoryDetailFragment.this, true);
                        hideGallery(StoryDetailFragment.this);
                    }
                    if (getLoadingBar(StoryDetailFragment.this) != null) {
                        getLoadingBar(StoryDetailFragment.this).setProgress(100);
                        getLoadingBar(StoryDetailFragment.this).setVisibility(View.GONE);
                    }
                    try {
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).loadingLayout.setVisibility(View.GONE);
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).loadingAnimationView.setVisibility(View.GONE);
                        ((StoryDetailActivity) getHostActivity(StoryDetailFragment.this)).loadingAnimationView.stopAnimation();
                    } catch (Exception e) {
                        // The host activity is not always a StoryDetailActivity
                    }
                    finishStoryLoad(StoryDetailFragment.this);
                    onPageLoaded(StoryDetailFragment.this);
                    refreshBannerAd(StoryDetailFragment.this);
                }
                // Read-more layout and credit tracking happen only while the fragment is the
                // visible page, and they run on every finished load, not just the first.
                if (StoryDetailFragment.this.getUserVisibleHint()) {
                    // Mode 1 adjusts the layout only when there is no heading and mode 2 only when
                    // there is one; any other mode value never adjusts it.
                    if ((readMoreMode == 1 && !Helper.isValidString(getHeading(StoryDetailFragment.this)))
                            || (readMoreMode == 2 && Helper.isValidString(getHeading(StoryDetailFragment.this)))) {
                        callAdjustReadMoreLayout(StoryDetailFragment.this);
                    }
                    callTrackSsoCredit(StoryDetailFragment.this);
                }
            }

            @Override
            public void onPageStarted(WebView startedView, String startedUrl, Bitmap favicon) {
                super.onPageStarted(startedView, startedUrl, favicon);
                if (getLoadingBar(StoryDetailFragment.this) != null) {
                    getLoadingBar(StoryDetailFragment.this).setProgress(0);
                }
            }

            @Override
            public void onReceivedError(WebView failedView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(failedView, request, error);
                if (getLoadingBar(StoryDetailFragment.this) != null) {
                    getLoadingBar(StoryDetailFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView clickedView, String link) {
                // Image links open in the photo gallery
                if (!link.endsWith(".jpg") && !link.endsWith(".png") && !link.endsWith(".jpeg")) {
                    // This URL is a signal from the page to refresh the banner ad, not a real
                    // navigation; it is consumed because the method returns true.
                    if (link.startsWith("http://inner_html_call")) {
                        refreshBannerAd(StoryDetailFragment.this);
                    } else {
                        // Web-page stories let the WebView follow the link itself by returning
                        // false; every other path returns true and keeps the WebView from
                        // navigating.
                        if (story.isWebPage) {
                            return false;
                        }
                        // Links without a slash are swallowed: they are neither tracked nor
                        // opened.
                        if (link.contains("/")) {
                            LinkClickTracker.getInstance(getHostActivity(StoryDetailFragment.this)).trackLinkClick(story, link);
                            String linkedPostId = Helper.getPostIdFromUrl(link);
                            // A numeric post id opens the story in-app only when the theme enables
                            // search posts; otherwise the deep-link host, if configured, decides
                            // between an in-app deep link and an external open.
                            if (linkedPostId != null && !TextUtils.isEmpty(linkedPostId) && TextUtils.isDigitsOnly(linkedPostId)
                                    && getStoryTheme(StoryDetailFragment.this) != null && getStoryTheme(StoryDetailFragment.this).isSearchPost()) {
                                Helper.openStoryById(getActivity(), linkedPostId);
                            } else if (!TextUtils.isEmpty(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                                if (link.contains(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                                    String deepLinkPath = link.replace(AppConfiguration.getInstance().platFormConfig.deepLinkDns, "");
                                    Helper.openDeepLink(getActivity(), deepLinkPath, true, link, "true");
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

        // Supplied HTML is loaded with the url as base so relative links and assets resolve
        // against it; with no valid HTML the url itself is loaded.
        if (Helper.isValidString(html)) {
            view.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        } else {
            view.loadUrl(url);
        }

        // The extra web view is shown only when the theme enables it and gives a URL; otherwise it
        // is hidden.
        if (storyTheme.isWebViewVisible && !TextUtils.isEmpty(storyTheme.webViewUrl)) {
            WebSettings extraSettings = webView.getSettings();
            extraSettings.setJavaScriptEnabled(true);
            extraSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            extraSettings.setDomStorageEnabled(false);
            extraSettings.setLoadsImagesAutomatically(true);
            extraSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // As in the main view, this later call overrides LOAD_CACHE_ELSE_NETWORK, so the extra
            // web view never reads from cache.
            extraSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new WebViewClient());
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(storyTheme.webViewUrl);
            // For "above_related" the extra view is placed under the comments view and the related
            // list under it, so the extra view sits between them.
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

        // Console messages from the page are consumed and not logged.
        view.setWebChromeClient(new ConsoleLogChromeClient());
    }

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

        // The popup is half the screen width at 16:9, so a 1080 px wide screen gives 540 x 303 px.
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
     * Saves the window index and a non-negative position before releasing, so playback can resume
     * there later; nothing happens unless both the view and the player exist.
     */
    private void releasePlayer() {
        if (playerView != null) {
            if (exoPlayer != null) {
                AppLog.print("exo-  paused");

                currentWindowIndex = exoPlayer.getCurrentWindowIndex();

                playbackPosition = Math.max(0, exoPlayer.getContentPosition());
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
                audioPlaying = false;


                // Leaving fullscreen video also tears down the web views and bottom ad and clears
                // the global fullscreen flag.
                if (Helper.isVideoFullScreen) {
                    destroyWebViews();
                    bottomAdLayout.setVisibility(View.GONE);
                    Helper.isVideoFullScreen = false;
                }

                requestAudioFocus(false);
            }
        }
    }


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
     * Only AdView instances are paused; other views and null are ignored.
     */
    private void pauseAdView(View adView) {
        if (adView != null && adView instanceof AdView) {
            ((AdView) adView).pause();
        }
    }


    /**
     * Pauses page audio in both web views, marks playback as pending, pauses the YouTube player if
     * a load is pending, then destroys the web views.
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
     * Pauses every audio element by looking it up through its id, so elements without an id are
     * not paused; script errors are caught and logged.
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

    private void hideCastButton() {
        try {
            if (youTubePlayerView != null && adsHelper != null) {
                adsHelper.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pauses when the player exists and is set to play; it is kept, not released.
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

    public interface StoryActionListener {
        void onStoryLoaded(NewsStory story);

        void onContentReady();

        void onFullscreenChanged(boolean isFullscreen);
    }


    class ConsoleLogChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmd) {
            return true;
        }

    }

    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void appendHTML() {

        }

    }

}

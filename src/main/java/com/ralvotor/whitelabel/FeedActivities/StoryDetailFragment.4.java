package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.commonActivites.FbCommentsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TaboolaConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityBroadcastReceiver;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.sdk.widget.TornerenView;

import ads.BannerAdManager;

import java.util.HashMap;
import org.json.JSONObject;

import cast.CastHelper;

import app.feed.ConfirmDialogHelper;

import app.feed2.CategoryAdapter;
import app.feed2.TagsAdapter;

import network.RequestManager;
import logging.AppLog;

/*
    Story Fragment
* */
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    RelativeLayout rootLayout;
    RelativeLayout headerLayout2;
    public WebView webView;
    public NewsStory story;
    String storyTitle;
    float density;
    BannerAdManager adLoader;

    private Boolean autoPlay = Boolean.FALSE;
    private CastHelper castHelper;

    private String fontColor;
    private Activity activity;
    private boolean isVideoLoaded;
    private boolean isLandscape;
    private boolean fullscreen2;


    /*
    NestedWebview for scrollable
    * */
    public NestedWebView storyWebView;
    private TitleTextView titleView, subtitleView, categoryView;


    private PlatformConfig platformConfig;
    private TextView dateView, authorView, sourceView, bySourceNameText;
    private ImageView bySourceImageView;
    private ImageView closeIcon;
    private String lastShareTarget;
    private LinearLayout topAdContainer;
    private RelativeLayout adContainer2;
    private View adsView, adDivider, adDivider2, adDivider3, afterDateAdView, bottomAdDivider;
    private RelativeLayout liveLayout, bottomAdLayout, commentLayout;
    private TornerenView tornerenView;
    private LinearLayout relatedLayout;
    private Button commentButton;
    private ConnectivityBroadcastReceiver connectivityReceiver;
    private CardView videoCard,audioCard,bannerCard,programmaticCard,cardView;
    private Dialog fullscreenDialog;
    private PlayerView playerView;
    private LinearLayout shareContainer;
    private Uri videoUri;

    private FrameLayout fullScreenButton,adFrame2;
    private ImageView fullScreenIcon,closeButton;

    private ConstraintLayout fullscreenRoot,contentLayout;
    private boolean isFullscreen;

    /*
     * inline video player
     * */
    private FrameLayout inlineVideoContainer;

    private LinearLayout socialShareLayout ;

    private ImaAdsLoader imaAdsLoader;

    private CategoryAdapter dialogHelper;

    /*
     * Ads view
     * */
    private BannerAdContainer bannerAdContainer;
    private boolean isLoaded = false;
    private boolean adRetryPending;
    private AdConfig adConfig;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private AppAdsConfig adsConfig;
    private UserPreferences consoleClient;
    private TagsAdapter adsSession;
    private boolean isAdLoaded;
    private ProgressBar loadingBar;
    private MediaRouteButton castButton;

    private String bookmarkKey = "";

    private boolean adShown = false;
    private boolean isFullscreen2 = false;
    private long playbackPosition;

    StoryActionListener listener;

    public interface StoryActionListener{
        void onStoryLoaded(NewsStory newsStory);
        void onContentReady();
        void onFullscreenChanged(boolean isFullscreen);

    }


    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            callHideControls(StoryDetailFragment.this);
        }
    };


    private void exitInlineFullscreen() {
        try {
            if (fullscreenDialog != null) {
                // Rotate back to portrait
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen = false;
                boolean isVisible = isViewVisibleOnScreen(inlineVideoContainer);

                // When fullscreen ends in landscape and the inline container has scrolled off
                // screen, the video moves to the popup instead of back into the story.
                if(isLandscape==true && isVisible==false){
                    openVideoPopup();
                }else{
                    closeInlineVideo();
                }
                // isPopupOpen reads this flag, so it is cleared whenever the fullscreen dialog
                // closes.
                isLoaded = false;

                // Dismiss the dialog and return to the portrait activity
                fullscreenDialog.dismiss();
                fullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_expand));
                // Nulling the dialog makes a repeated exit call skip the whole block through the
                // null check above.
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
                // mutate() gives this view its own drawable state, so recolouring the icon does
                // not also recolour other views that share the same background resource.
                GradientDrawable drawable = (GradientDrawable) verticalIcon.getBackground().mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(drawable);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            int minHeight = sectionHeader.getMinimumHeight();
            // The header is never shorter than the view's minimum height. For example, a
            // configured 30 with a minimum of 48 gives 48, and a configured 60 gives 60.
            int height = (int) headerConfig.headerHeightMobile > minHeight ? (int) headerConfig.headerHeightMobile : minHeight;
            layoutParams.height = height;
            // Margins are applied as left, top, right, bottom, so the configured array needs at
            // least four entries.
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


    private void shareStory(String mode) {
        try {
            // The last target is stored before sharing, so it is recorded even if the share
            // throws.
            lastShareTarget = mode;
            AnalyticsHelper.getTracker(activity).logShareEvent(story, mode);
            // A share image card is built unless card sharing is disabled, in which case the story
            // is shared straight to the target app.
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, story, shareContainer, mode);
            } else
                Helper.shareStoryToApp(story, activity, mode);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    static boolean isPopupOpen(StoryDetailFragment t) {
        return t.isLoaded;
    }

    static void callUpdateTextColors(StoryDetailFragment t) {
        t.updateTextColors();
    }

    private void exitFullscreenDialog() {
        try {
            if (fullscreenDialog != null) {
                // Rotate back to portrait
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen=false;
                boolean isVisible = isViewVisibleOnScreen(adFrame2);

                // When fullscreen ends in landscape and the ad frame has scrolled off screen, the
                // video moves to the popup instead of back into the frame.
                if(isLandscape==true && isVisible==false){
                    openVideoPopup();
                }else{
                    restoreFullscreenVideo();
                }
                isLoaded = false;

                // Dismiss the dialog and return to the portrait activity
                fullscreenDialog.dismiss();
                // Nulling the dialog makes a repeated exit call skip the whole block through the
                // null check above.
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
        // The no-argument Handler posts to the looper of the calling thread. The 100 ms delay
        // gives the body content time to load before the social scripts run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetInlineState(StoryDetailFragment.this);
                if (getBodyWebView(StoryDetailFragment.this) != null)
                    getBodyWebView(StoryDetailFragment.this).loadUrl("javascript:loadSocialMediaJS()");
                if (storyWebView != null){
                    storyWebView.loadUrl("javascript:loadSocialMediaJS()");

                }

                // Related news, bottom content, tags and entities are loaded here only when the
                // scroll view has no content yet and the story is a native article, not a web
                // page.
                if(!hasScrollContent(StoryDetailFragment.this, getScrollView(StoryDetailFragment.this))&&story!=null&&!story.isWebPage){
                    setBookmarked(StoryDetailFragment.this, true);
                    loadRelatedNews();
                    loadBottomContent();
                    setupTags();
                    setupEntities();
                }
            }
        }, 100);
    }

    private void requestStoragePermission() {
        // The permission result comes back to the host with request code 112.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    static MediaRouteButton getCastButton(StoryDetailFragment t) {
        return t.castButton;
    }

    static void callExitInlineFullscreen(StoryDetailFragment t) {
        t.exitInlineFullscreen();
    }

    private void restoreFullscreenVideo() {
        // Remove the inline video player from the fullscreen dialog
        ViewGroup fullscreenParent = (ViewGroup) contentLayout.getParent();
        // A view that still has a parent cannot be added to another one, so it is detached from
        // the dialog first.
        fullscreenParent.removeView(contentLayout);
        adFrame2.addView(contentLayout);
        // The cast state is refreshed once the player is back in its normal container.
        castHelper.updateCastState(false, true);
        isAdLoaded=false;
        if(listener!=null){
            listener.onFullscreenChanged(false);
        }

    }

    private void releaseAds() {
        // The loader is released once and then nulled, so a second call does nothing.
        if (imaAdsLoader != null) {
            imaAdsLoader.release();
            imaAdsLoader = null;
        }
        if (playerView != null) {
            // Overlay views added for ads are removed before the player reference is dropped.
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

    private void closeInlineVideo() {
        AppLog.debug("Stories", "closeVideoPopup");
        // Remove the inline video player from the dialog
        ViewGroup fullscreenParent = (ViewGroup) fullscreenRoot.getParent();
        // A view that still has a parent cannot be added to another one, so it is detached from
        // the dialog first.
        fullscreenParent.removeView(fullscreenRoot);

        inlineVideoContainer.addView(fullscreenRoot);
        // Returning the video to the inline container also clears the ad-loaded flag and hides the
        // close button and video card.
        isAdLoaded = false;
        resetInlineViews();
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
        // Social icons are shown only when they are enabled in the theme and the story is not a
        // web page.
        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isSocialIcons && !story.isWebPage) {
            socialShareLayout.setVisibility(View.VISIBLE);
            audioCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareToPlatform(StoryDetailFragment.this, "fbShare");
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareToPlatform(StoryDetailFragment.this, "gmailShare");
                }
            });
            bannerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareToPlatform(StoryDetailFragment.this, "twitterShare");
                }
            });
            programmaticCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callShareToPlatform(StoryDetailFragment.this, "whatsappShare");
                }
            });
        } else {
            socialShareLayout.setVisibility(View.GONE);

        }
    }

    private void showAdLayout(){
        bottomAdLayout.setVisibility(View.VISIBLE);
        adShown=true;
        // Showing the bottom ad layout always pauses playback.
        pausePlayer();

    }

    static RelativeLayout getRelatedContainer(StoryDetailFragment t) {
        return t.liveLayout;
    }

    static void callCloseInlineVideo(StoryDetailFragment t) {
        t.closeInlineVideo();
    }

    /*
     * Shows the comments section inline or the comments button, as configured
     * */
    private void setupComments() {
        // Comments are set up only when the story is not in autoplay mode.
        if (!autoPlay) {
            try {
                CommentConfig commentConfig;
                if (platformConfig != null) {
                    commentConfig = platformConfig.featuresConfig.commentConfig;
                } else {
                    commentConfig = null;
                }
                // A missing platform config is treated the same as comments being disabled.
                if (commentConfig != null && commentConfig.status) {
                    if (commentConfig.isStoryScreen) {
                        commentButton.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        loadCommentView(commentConfig);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                        commentButton.setVisibility(View.VISIBLE);
                    }
                    // The button click handler is attached in both modes, but the button is only
                    // visible when comments are not shown inline.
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
                // Any failure while setting up comments leaves the comment button hidden.
                commentButton.setVisibility(View.GONE);
            }
        }
    }

    /*
     * Prepares the top banner ad, or falls back when it is not configured
     * */
    private void setupTopAd() {
        try {
            // An explicitly set adConfig takes precedence. The programmatic story-top config is
            // used only when none is set.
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
            // This branch is skipped only when the ads config is on, has a feed config, and that
            // feed config's status is false. That case, or a missing activity, falls through to
            // the disabled log below.
            if (adsConfig == null || !adsConfig.isStatus() || adsConfig.feedsAdsConfig == null
                    || adsConfig.feedsAdsConfig.status) {
                adLoader = new BannerAdManager(null, activity, false, true);
                try {
                    ((StoryDetailActivity) activity).topAdLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // host is not a StoryDetailActivity
                }
                if (adConfig != null && adConfig.isEnable()) {
                    // An enabled config with no ad unit ID cannot load. The fallback is shown
                    // unless a retry is already pending, and the method stops here.
                    if (TextUtils.isEmpty(adConfig.getAdUnitID())) {
                        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                        if (!adRetryPending) {
                            showFallbackTopAd();
                        }
                        return;
                    }
                    topAdContainer.setVisibility(View.VISIBLE);
                    adContainer2.setVisibility(View.VISIBLE);
                    topAdContainer.removeAllViews();
                    // The top ad is requested only when the app-level ads config exists and is on,
                    // even though the containers are already shown.
                    if (adsConfig != null && adsConfig.isStatus()) {
                        activity.runOnUiThread(() -> loadTopAd());
                    }
                } else if (!adRetryPending) {
                    showFallbackTopAd();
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

    private void trackCategory() {
        if (story != null) {
            // A category view is logged only when both the ID and the name are non-empty.
            if (story.categoryId != null && !story.categoryId.isEmpty()) {
                if (story.categoryName != null && !story.categoryName.isEmpty()) {
                    AnalyticsTracker.getInstance(activity).logCategoryView(story.categoryId, story.categoryName);
                }
            }
        }
    }

    static FrameLayout getInlineVideoContainer(StoryDetailFragment t) {
        return t.inlineVideoContainer;
    }

    static void callTrackSsoCredit(StoryDetailFragment t) {
        t.trackSsoCredit();
    }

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
            // The endpoint is the base URL followed by the path and this site's websiteKey.
            String url = AppConfiguration.API_BASE_STAGING + "v3/sso/trackcreditevent/token/"
                    + AppConfiguration.getInstance().websiteKey;
            RequestManager.getInstance(activity).doRequest(url, post, new RequestManager.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    AppLog.debug(StoryDetailFragment.class.getSimpleName()+"TAG","notifySuccess- " + response);
                    // The host listener is told the content is ready only after the credit call
                    // succeeds. Errors are logged only.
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

    private void setupTaboola() {
        // A one-element array is used so the anonymous listener below can clear the flag, since a
        // captured local cannot be reassigned.
        final boolean[] status = {true};
        LinearLayout adContainer = rootLayout.findViewById(R.id.ad_container_taboola);
        TaboolaWidget taboolaWidget = new TaboolaWidget(activity);
        String pageUrl = story != null ? story.shareUrl : "";
        TaboolaConfig taboolaConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.taboolaConfig;
        // Without a Taboola config, no widget is added and nothing is fetched.
        if (taboolaConfig != null) {
            // Scroll interception is enabled only when the config asks for it.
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
            // Content is fetched only after the widget has been attached to its container.
            taboolaWidget.fetchContent();
        }
    }



}

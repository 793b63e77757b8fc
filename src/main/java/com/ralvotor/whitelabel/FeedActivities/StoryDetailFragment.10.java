package com.ralvotor.whitelabel.FeedActivities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.ContentFrameLayout;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.flexbox.FlexboxLayoutManager;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.ads.mediation.adbanner.BannerListener;

import app.feed2.CategoryAdapter;
import app.feed2.EntitiesAdapter;
import app.feed2.TagsAdapter;
import ads.BannerAdManager;
import ads.ErrorCallback;
import cast.CastHelper;
import app.feed.ConfirmDialogHelper;
import logging.AppLog;
import network.RequestManager;
import java.util.ArrayList;
import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class StoryDetailFragment extends Fragment
        implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    private ImageView imageHeroImageView;
    float lineSpacing;
    private boolean darkMode;
    private CardView videoCard;
    StoryActionListener listener;
    private String titleColor;
    BannerAdManager adLoader;
    private boolean isLive;
    private CardView liveCard;
    private String adLocation1;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private CastHelper castHelper;
    private TextView captionText;
    private TextView bySourceImageText;
    private DescriptionTextView descriptionView;
    private int currentState;
    private TextView bySourceNameText;
    private LinearLayout topAdContainer;
    private long playbackPosition;
    private ImageView bySourceImageView;
    private BannerAdContainer bannerAdContainer;
    private TextView descriptionText;
    private boolean isPendingLoad;
    private View footerDivider;
    private TitleTextView subtitleView;
    private Uri videoUri;
    private View headerDivider;
    private TitleTextView categoryView;
    private boolean isVideoLoaded;
    private View adDivider;
    private StoryTitleTextView storyTitleView;
    private boolean audioPlaying;
    private View dividerView;
    private ImageView heroImage;
    private LinearLayout footerContainer;
    private LinearLayout entitiesLayout;
    private RelativeLayout authorInfoLayout;
    private ImageView playIcon;
    private TextView dateText;
    private TextView readTimeText;
    private BylineTextView bylineView;
    private TextView excerptText;
    private Handler uiHandler;
    private boolean isAdLoaded;
    private boolean isFullscreenSet;
    private PlayerControlView playerControls;
    private View adsView;
    private ContentFrameLayout frameLayout;
    private ConstraintLayout contentLayout;
    private ScrollListener scrollListener;
    private ImageView closeIcon;
    private LinearLayout actionsLayout;
    public NewsStory story;
    private View contentView;
    private AppAdsConfig adsConfig;
    public NestedWebView storyWebView;
    public WebView webView;
    private LinearLayout relatedLayout;
    private CardView bannerCard;
    private LinearLayout commentsContainer;
    private String adLocation;
    private MediaRouteButton castButton;
    private CastPlayer castPlayer;
    protected boolean isFullscreen3_1;
    private StoryDetailTheme storyTheme;
    String storyTitle;
    private AdConfig adConfig;
    private boolean isPendingPlay;
    RelativeLayout rootLayout;
    private RecyclerView recyclerViewB;
    private RecyclerView entitiesRecycler;
    private TagsAdapter tagsAdapter;
    float density;
    private EntitiesAdapter entitiesAdapter;
    private RelativeLayout headerLayout;
    float bylineFontSize;
    private CategoryAdapter categoryAdapter;
    private ImageView videoHeroImageView;

    private String dateStyleTemplate = "<%= story_date.style %>";
    private Boolean autoPlay = false;
    private boolean adShown = false;
    private boolean isFullscreen3 = false;
    private boolean isStoryVisible = true;
    private boolean fullscreen = false;
    private boolean adRetryPending = false;
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(StoryDetailFragment.this);
        }
    };

    private enum AdPlacement {
        TOP, AFTER_DATE, AFTER_THUMB, MIDDLE, AFTER_CONTENT
    }

    interface ScrollListener {
        void onProgress(int pos, int size);
    }

    static boolean hasVideoLoaded(StoryDetailFragment fragment) {
        return fragment.isVideoLoaded;
    }

    static void setAudioPlaying(StoryDetailFragment fragment, boolean playing) {
        fragment.audioPlaying = playing;
    }

    static void triggerStoryLayoutRefresh(StoryDetailFragment fragment) {
        fragment.refreshStoryLayout();
    }

    /**
     * BANNER AD
     */
    private void setupBannerAd() {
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

    private View createAdView(LinearLayout container, String location, AdConfig config, AdPlacement placement) {
        View rootView = null;
        if (activity != null) {
            // Ads are built when there is no global config, when it is switched off, when there is
            // no feed config, or when the feed config is enabled; only a present but disabled feed
            // config falls through to the analytics log.
            if (adsConfig == null || !adsConfig.isStatus() || adsConfig.feedsAdsConfig == null || adsConfig.feedsAdsConfig.status) {
                // The container is cleared first so that calling this again for the same slot does
                // not stack a second banner.
                container.removeAllViews();

                // With no config or a disabled global config the cleared container is returned
                // empty: no ad is reserved or loaded and the method returns null without logging a
                // reason.
                if (adsConfig != null && adsConfig.isStatus()) {
                    if (config != null && config.isEnable()) {

                        String adId = config.getAdUnitID();

                        // Reserve space immediately
                        reserveAdSlot(placement);

                        AppLog.debug("Stories", "after date adId: " + adId);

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
                                        // The slot is placed even on failure, so the reserved
                                        // space is settled whether or not an ad is shown.
                                        placeAdAtPosition(StoryDetailFragment.this, placement);

                                        // The fallback unit is tried only once: its callback is
                                        // null, so a failure of the fallback request is not
                                        // retried.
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
                                        placeAdAtPosition(StoryDetailFragment.this, placement);

                                    }
                                },
                                config.getAdType()
                        );
                        // The container is made visible right after the request starts, before
                        // success or failure is known.
                        container.setVisibility(View.VISIBLE);

                    } else {
                        // An ad config that is missing or disabled still reserves the slot, so
                        // placement stays the same across stories whatever the ad settings.
                        reserveAdSlot(placement);
                    }
                }
                return rootView;
            }
        }
        // Reached only when activity is null or the feed ads config is present and disabled; the
        // reason is logged as a feed configuration disable in both cases.
        AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), location, "feed_config_disable", "banner_ad_failure");
        return null;
    }

    /**
     * Returns true only when the view is shown and some part of its on-screen rectangle overlaps
     * the full screen bounds.
     */
    public boolean isViewVisibleOnScreen(View v) {
        if (v == null) return false;

        if (!v.isShown()) return false;

        Rect visibleRect = new Rect();
        v.getGlobalVisibleRect(visibleRect);

        Rect screen = new Rect(0, 0,
                Helper.getScreenWidth(activity),
                Helper.getScreenHeight(activity));

        // intersect returns false when the rectangles do not overlap, so a view scrolled fully off
        // screen counts as not visible.
        return visibleRect.intersect(screen);
    }

    public void bindStoryViews(boolean canPlay) {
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
        // A missing gravity or "l" keeps the layout from XML; only "c" and "r" change margins and
        // alignment.
        if (Helper.isNonEmpty(gravity) && !gravity.equalsIgnoreCase("l")) {
            LinearLayout.LayoutParams categoryParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);

            if (gravity.equalsIgnoreCase("c")) {
                // Center alignment gives the title side margins of 12 on each side and leaves the
                // byline parameters with zero margins.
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

            // The byline and read time share one LayoutParams object, so a later change to
            // categoryParam affects both views.
            bylineView.setLayoutParams(categoryParam);
            readTimeText.setLayoutParams(categoryParam);

            excerptText.setLayoutParams(titleParam);
            readTimeText.setLayoutParams(categoryParam);

        }

        storyTitleView.setVisibility(VISIBLE);
        bylineView.setVisibility(VISIBLE);
        if (storyTheme.source.isStatus()) {
            if (story.newsSourceId != null && !story.newsSourceId.isEmpty()) {
                bySourceImageText.setVisibility(VISIBLE);
                bySourceImageView.setVisibility(VISIBLE);
                bySourceNameText.setVisibility(VISIBLE);
                bySourceImageText.setText(R.string.by);
                bySourceImageText.setTextSize(storyTheme.source.getFontSize());
                // Color.parseColor throws IllegalArgumentException for a font color that is empty
                // or badly formed, which would stop binding here.
                bySourceImageText.setTextColor(Color.parseColor(storyTheme.source.getFontColor()));

                bySourceNameText.setTextSize(storyTheme.source.getFontSize());
                bySourceNameText.setTextColor(Color.parseColor(storyTheme.source.getFontColor()));
                loadSourceIcon(bySourceImageView, story.newsSourceId);
            } else {
                // The source name text is not hidden in this branch, so it keeps whatever
                // visibility it had before.
                bySourceImageText.setVisibility(GONE);
                bySourceImageView.setVisibility(GONE);
            }
        } else {
            bySourceImageText.setVisibility(GONE);
            bySourceImageView.setVisibility(GONE);
        }

        // The flag-based fromHtml overload exists only from API 24, so older devices use the
        // deprecated single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bylineView.setText(Html.fromHtml(buildByLineText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            bylineView.setText(Html.fromHtml(buildByLineText()));
        }
        updateDateVisibility();

        // An empty title hides the title view, but the text is still set below, so the view stays
        // hidden with its text in place.
        if (story.title.equalsIgnoreCase("")) {
            storyTitleView.setVisibility(GONE);
        }

        // Both branches show the full title when there is one and fall back to the short title
        // otherwise; they differ only in whether a SpannableString is passed.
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

        if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isExcerpt) {
            if (Helper.isNonEmpty(story.excerpt)) {
                excerptText.setVisibility(VISIBLE);

                excerptText.setText(story.excerpt);
                excerptText.setTextSize(AppConfiguration.getInstance(activity).design.storyDetailTheme.getExcerptTextSize());
                String excerptColor;
                // storyTitle is used here as a theme name; a value of "night mode" replaces the
                // configured excerpt color with a fixed light gray so it stays readable on a dark
                // background.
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

    public void setScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    public void showStoryContent() {
        // These flags are set before any content is bound, so callbacks fired during binding
        // already see the story as visible and fullscreen.
        adRetryPending = true;
        fullscreen = true;
        isStoryVisible = true;

        if (story != null) {
            if (getUserVisibleHint()) {
                // Tracking waits one second and runs only when the page is reported visible to the
                // user at the moment this method is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callTrackSsoCreditStatic(StoryDetailFragment.this);
                    }
                }, 1000);
            }

            if (story.isWebPage()) {
                populateStory(false);
            } else {

                // isStoryVisible was set to true just above, so this branch depends only on
                // isLive.
                if (isStoryVisible && isLive) {
                    liveCard.setVisibility(VISIBLE);
                    PulsatorLayout livePulsatorTop = rootLayout.findViewById(R.id.livePulsatorTop);
                    livePulsatorTop.k();
                    liveCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first layout pass so the content
                            // is bound once and not on every later layout.
                            getTrendCardView(StoryDetailFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            bindStoryContent(isCastReady(StoryDetailFragment.this));
                        }
                    });
                    startLiveIfVisible();
                } else {
                    liveCard.setVisibility(GONE);
                }

                // Live stories are bound from the layout listener above, so the usual body fetch
                // is skipped for them.
                if (!isLive) {
                    if (!Helper.isLiteCategory(activity)) {
                        // A story with no body is first drawn with what is already known, and then
                        // its details are fetched over the network.
                        if (story.body == null || TextUtils.isEmpty(story.body)) {
                            bindStoryContent(false);
                            fetchStoryDetails(activity, story.postId, false);
                        } else {
                            populateStory(false);
                        }
                    } else {
                        // In lite categories the details are always fetched, even when a body is
                        // already present.
                        bindStoryContent(false);
                        fetchStoryDetails(activity, story.postId, false);
                    }

                }
            }
        } else {
            // A null story cannot be shown, so the user is sent back to the home screen.
            Helper.openHomeScreen(activity);
        }


    }

    /**
     * Hides a leading embedded YouTube iframe in the story body and marks the story as a video story.
     *
     * @return {@code true} if a YouTube iframe was found and modified; {@code false} otherwise.
     */
    public Boolean hideYoutubeIframe() {
        // Only a body that opens with an iframe, bare or wrapped in a paragraph tag, is checked;
        // an embed later in the body is left alone and the method returns false.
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
                // Entity names and types stay at matching indices, but original names are added
                // only when present, so that list can be shorter and its indices may not line up
                // with the other two.
                for (int i = 0; i < story.getEntitiesArrayList().size(); i++) {

                    entities.add(story.getEntitiesArrayList().get(i).getName().trim());
                    type.add(story.getEntitiesArrayList().get(i).getType().trim());
                    if (Helper.isNonEmpty(story.getEntitiesArrayList().get(i).getOriginal_name())) {
                        originalNames.add(story.getEntitiesArrayList().get(i).getOriginal_name().trim());
                    }
                }

                entitiesAdapter = new EntitiesAdapter(activity, entities, type, originalNames, story, new EntitiesAdapter.OnEntityClickListener() {
                    @Override
                    public void onEntityClick() {
                        onContentChanged(StoryDetailFragment.this);
                    }
                });

                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
                // Flex direction 0 lays the chips out in rows.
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

    public void loadRelatedNews() {
        // Related news, tags and Taboola are all skipped when autoPlay is on.
        if (!autoPlay) {
            AppConfiguration configuration = AppConfiguration.getInstance(activity);
            if (configuration.design.storyDetailTheme.isRelatedNews) {
                final String url = AppConfiguration.BUILD_BASED_BASE_API + "v3/post/relatednewsbypost/token/" + configuration.websiteKey + "/pid/" + story.getPostId();

                RequestManager.getInstance(activity).addJsonRequest(url, response -> {
                    onRelatedNewsLoaded(this, configuration, (JSONObject) response);
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed related-news request is answered by calling setBookmarked with
                        // false; nothing else here handles the error.
                        setBookmarked(StoryDetailFragment.this, false);
                    }
                }, true, false);

            }
        }


    }

    public void setupTags() {
        if (!autoPlay) {
            if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isTags) {

                ArrayList<String> abc = new ArrayList<>();
                if (story.getTags() != null && !story.getTags().equalsIgnoreCase("")) {
                    // Tags are split on commas and trimmed, so "a, b" gives "a" and "b"; an empty
                    // piece between two commas becomes an empty tag.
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
                            onContentChanged(StoryDetailFragment.this);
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

    public void setupTaboola() {
        if (!autoPlay) {
            if (AppConfiguration.getInstance(getContext()).design.storyDetailTheme.isTaboolaEnabled) {
                // Any exception from the Taboola setup is printed and swallowed so that the rest
                // of the story still renders.
                try {
                    setupTaboola2();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void bindStoryContent(boolean canPLay) {
        // Bind story content to the views.
        bindStoryViews(canPLay);
        commentsContainer.setVisibility(GONE);
        if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
            // adLocation is set to the YouTube video id only when a URL is present; otherwise it
            // keeps its earlier value.
            adLocation = Helper.extractYoutubeVideoId(story.youTubeUrl);
        }
        String imageUrl = story.fullImage;

        if (storyTheme.isStoryImageEnabled || storyTheme.isImageStoryImageEnabled || storyTheme.isVideoStoryImageEnabled || storyTheme.isAudioStoryImageEnabled || Helper.isNonEmpty(story.youTubeUrl)) {

            // Vidgyor stories
            if (story.body.contains("id=\"vidgyorvidid\"")) {
                hideHeaderViews();
            }
            // Handle audios stories.
            else if (story.postType.equalsIgnoreCase("audio") && storyTheme.isAudioStoryImageEnabled) {
                setupMainImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("videos") && storyTheme.isVideoStoryImageEnabled) {
                setupMainImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("photos") && storyTheme.isImageStoryImageEnabled) {
                setupMainImage(imageUrl);
            } else if (story.postType.equalsIgnoreCase("news") && storyTheme.isStoryImageEnabled) {
                setupMainImage(imageUrl);
            }
        } else {
            hideHeaderViews();
        }


        if (story.postType.equalsIgnoreCase("photos")) {
            heroImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        updateCastState(StoryDetailFragment.this);
                    } catch (Exception e) {
                        AppLog.error(e.getMessage());
                    }
                }
            });
            closeIcon.setVisibility(GONE);
        } else if (story.postType.equalsIgnoreCase("videos")) {
            closeIcon.setVisibility(GONE);
            if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
                setupYoutubeLink();
            } else {
                heroImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getStoryTheme(StoryDetailFragment.this).isStoryImageClickable) {
                            refreshStoryHeader(StoryDetailFragment.this);
                        }
                    }
                });
            }

        } else {
            closeIcon.setVisibility(GONE);
            if (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase("")) {
                setupYoutubeLink();
            }

            heroImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getStoryTheme(StoryDetailFragment.this).isStoryImageClickable) {
                        refreshStoryHeader(StoryDetailFragment.this);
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

    void startPlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Playback is paused before the player is released, and fullscreen is left last, once the
     * player is gone.
     */
    public void releaseResources() {
        pauseMedia();
        releasePlayer();
        exitInlineFullscreen();
    }

    public void resumeMedia() {
        if (activateJwPlayer()) {
            // audioPlaying guards against starting playback twice when resume is called more than
            // once.
            if (castHelper == null && isVideoLoaded) {

                if (!audioPlaying) {
                    audioPlaying = true;
                    playVideo(videoUri);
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
        // Playback is restored only when both a play and a load are pending; only the play flag is
        // cleared, so isPendingLoad stays set.
        if (isPendingPlay && isPendingLoad) {

            commentsContainer.setVisibility(VISIBLE);
            restorePlayback(isPendingPlay);
            isPendingPlay = false;

        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
}

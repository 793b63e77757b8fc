package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.framework.CastContext;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torneren.sdk.widget.TornerenView;

import de.hdodenhof.circleimageview.CircleImageView;

import ads.BannerAdManager;
import ads.ErrorCallback;

import app.feed2.CategoryAdapter;

import app.feed.ConfirmDialogHelper;

import nativeads.NativeAdHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryDetailFragment extends Fragment implements
        SurfaceHolder.Callback,
        View.OnTouchListener, ConfirmDialogHelper.DialogListener {
    private String titleColor;
    private Drawable iconDrawable;
    BannerAdManager adLoader;
    private String fontColor;
    private ImaSdkAdsConfig googleAdsConfig;
    private boolean isFullscreen;
    private NestedWebView storyWebView;
    private String fontUrl;
    private CardView liveCard;
    private String cachedFontName;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private String sourceName;
    private ImaAdsLoader imaAdsLoader;
    private TextView headerTxt;
    private TitleTextView titleView;
    private View dividerView;
    private View afterDateAdView;
    private View adsView;
    private boolean adShown;
    private ImageView heroImage;
    private View adContainerView;
    private ImageView playIcon;
    private RelativeLayout bottomAdContainer;
    private View adDivider;
    private boolean adRetryPending;
    private LinearLayout bottomAdContainer2;
    public NewsStory story;
    private CircleImageView authorAvatar;
    private boolean fullscreen2;
    private View dividerView2;
    private AppAdsConfig adsConfig;
    public NestedWebView webView;
    private NativeAdView nativeAdView;
    private LinearLayout topAdContainer;
    private NativeAdLoader nativeAdLoader;
    private Drawable backIconDrawable;
    private String adLocation;
    private Drawable placeholder;
    private TornerenView commentsView;
    private CastContext castContext;
    private RelativeLayout relativeLayout;
    private Button actionButton;
    private LinearLayout adsContainer;
    private StoryDetailTheme storyTheme;
    String storyLink;
    private AdConfig adConfig;
    RelativeLayout rootLayout;
    private ProgrammaticAdsConfig pbmratAdConfig;
    RelativeLayout adLayout2;
    private AdConfig adConfig2;
    private RecyclerView recyclerViewB;
    private CategoryAdapter categoryAdapter;
    private boolean firstLoad = false;
    private boolean bookmarked = false;
    MediaPlayer audioPlayer = new MediaPlayer();
    private boolean audioPlaying = false;
    private boolean isLive = false;
    private boolean isFullscreen3 = false;
    private boolean adsLoaded = false;
    private boolean viewCreated = false;
    private String bookmarkKey = "";

    private void startImageSlideshow(int index, boolean loop, ArrayList imageModels) {

        playIcon.setVisibility(View.GONE);
        heroImage.setVisibility(View.INVISIBLE);

        AtomicBoolean shouldAnimate = new AtomicBoolean(true);
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (shouldAnimate.get()) {

                    Animation fadein = new AlphaAnimation(0, 1);
                    fadein.setInterpolator(new AccelerateInterpolator());
                    fadein.setDuration(1000);
                    getAuthorImage(StoryDetailFragment.this).startAnimation(fadein);


                    AlphaAnimation fadeout = new AlphaAnimation(1, 0);
                    fadeout.setInterpolator(new AccelerateInterpolator());
                    fadeout.setDuration(1000);


                    getAuthorImage(StoryDetailFragment.this).startAnimation(fadeout);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        };


        // The Target is cast to Callback for into(ImageView, Callback). This cast only succeeds if
        // the object also implements Callback; the anonymous Target here does not declare it, so
        // keep the two types in mind when changing this call.
        Picasso.get().load((String) imageModels.get(index))
                .error(R.drawable.placeholder_default_image_square)
                .into(heroImage, (Callback) target);
        // Picasso may deliver a cached bitmap synchronously inside into(), and the flag is only
        // cleared after that call returns. So the author-image fade runs only for a synchronous
        // load; a load that finishes later sees false and skips it.
        shouldAnimate.set(false);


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
        // One repeat means the set plays twice: a 500 ms fade-in, a fade-out starting at 3500 ms
        // that lasts 1000 ms, so about 4.5 s per pass and about 9 s before onAnimationEnd advances
        // the slideshow.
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
                    showGallery(StoryDetailFragment.this, index + 1, loop, imageModels);
                } else if (loop) {
                    showGallery(StoryDetailFragment.this, 0, loop, imageModels);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return imaAdsLoader;
    }

    private void loadMiddleBannerAd(LinearLayout adContainerView2, String from, AdConfig ad) {
        // With a null activity, the tracker is still asked for an instance with null before
        // returning. The early return means no ad view is ever built without a host.
        if (activity == null) {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), from, "feed_config_disable", "banner_ad_failure");
            return;
        }
        // A disabled feed-level config vetoes the banner only while the global ads config is
        // present and enabled. If adsConfig is null or off, this check is skipped, and the load
        // below is skipped as well.
        if (adsConfig != null && adsConfig.isStatus()) {
            if (adsConfig.feedsAdsConfig != null && !adsConfig.feedsAdsConfig.status) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), from, "feed_config_disable", "banner_ad_failure");
                return;
            }

        }
        // Old views are cleared only after the enable checks pass. A disabled config therefore
        // leaves any previously shown banner in place.
        adContainerView2.removeAllViews();

        if (adsConfig != null && adsConfig.isStatus()) {
            if (ad != null) {
                String adUnitId = ad.getAdUnitID();
                AppLog.debug("Stories", "middle adId: " + adUnitId);
                BannerAdManager bannerAdManager = new BannerAdManager(null, activity, false, true);
                // Integer.parseInt on the configured width and height throws NumberFormatException
                // for empty or non-numeric values. Nothing here catches it, unlike the bottom
                // banner path, which wraps the same call in a try block.
                dividerView = bannerAdManager.loadCustomSizeBannerWithA9(new AdSize(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight())), adUnitId, ad.getPubmaticAdUnitID(), story,
                        false, true, "Banner - in content", adContainerView2, new ErrorCallback() {
                            @Override
                            public void onFailure(String error) {
                                // The fallback unit is tried once, with a null ErrorCallback. A
                                // failure of the fallback therefore ends the chain and cannot
                                // loop.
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

    static boolean isAdShown(StoryDetailFragment fragment) {
        return fragment.adShown;
    }

    static void setDividerView(StoryDetailFragment fragment, View view) {
        fragment.dividerView = view;
    }

    private void setupAudioButton() {
        if (story.categoryType != null && story.categoryType.equalsIgnoreCase("audio")) {
            if (storyTheme.isNativeAudioPlayer) {
                Button actionButton = rootLayout.findViewById(R.id.audioButton);
                CoordinatorLayout topView = rootLayout.findViewById(R.id.clTopView);
                // With no audio link, the top player area is hidden and the button is set to zero
                // height. The click listener is attached in both cases.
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
                        Intent audioIntent = new Intent(getActivity(StoryDetailFragment.this), AudioActivity.class);
                        audioIntent.putExtra("story", story);
                        startActivity(audioIntent);
                    }
                });

            }
        }
    }

    private void loadRelatedStories(AppConfiguration appConfig, JSONObject response) {
        try {
            // getBoolean throws when "status" is missing or not a boolean; the catch below logs it
            // and shows nothing. A null "data" object also ends in the catch.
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

                    // Related stories render only when at least one entry exists. The title color
                    // is applied just before them, when one is configured.
                    setupRelatedStories(stories, appConfig.design.storyDetailTheme.relatedCount);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void loadTopAd() {
        // An absent config maps to an empty id, so TextUtils.isEmpty covers both a missing config
        // and an empty unit id.
        String adId = adConfig != null ? adConfig.getAdUnitID() : "";
        AppLog.debug("Stories", "top adId: " + adId);
        if (!TextUtils.isEmpty(adId)) {
            int width = Integer.parseInt(adConfig.getWidth());
            int height = Integer.parseInt(adConfig.getHeight());
            AdSize adSize = new AdSize(width, height);

            // The after-date slot is added only when not in fullscreen, but the banner request
            // below runs either way.
            if (!fullscreen2) {
                addAfterDateAd();
            }

            BannerAdManager bannerAdManager = new BannerAdManager(null, activity, false, true);
            afterDateAdView = bannerAdManager.loadCustomSizeBannerWithA9(adSize, adId, adConfig.getPubmaticAdUnitID(), story,
                    false, true, "Banner-top", topAdContainer, new TopBannerAdListener(this, bannerAdManager, adSize), adConfig.getAdType(), adConfig.getA9SlotUUid());

            topAdContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadInContentAd(String from) {

        if (isAdEnabled()) {
            // When the programmatic bottom ad is enabled, the in-content banner loads only for a
            // non-empty caller tag. Without that config it always loads.
            if (pbmratAdConfig != null && pbmratAdConfig.bottomAdConfig != null && pbmratAdConfig.bottomAdConfig.isEnable()) {
                if (Helper.isNonEmpty(from)) {
                    // The middle slot uses the feed config's middle ad only when the feed config
                    // exists and is enabled. Otherwise it passes null, and loadMiddleBannerAd then
                    // only clears the container.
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

    static boolean isViewCreated(StoryDetailFragment fragment) {
        return fragment.viewCreated;
    }

    static void setAfterDateAdView(StoryDetailFragment fragment, View view) {
        fragment.afterDateAdView = view;
    }

    private void loadBottomAd() {

        try {
            // The programmatic bottom config is only a default: an adConfig2 already set is kept.
            if (adConfig2 == null && pbmratAdConfig != null) {
                adConfig2 = pbmratAdConfig.bottomAdConfig;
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

        if (adConfig2 != null && adConfig2.isEnable()) {


            // With no network the method returns before the container is shown, so an offline load
            // leaves the bottom slot hidden rather than empty.
            if (!Helper.isNetworkAvailable(activity)) {
                return;
            }
            if (TextUtils.isEmpty(adConfig2.getAdUnitID())) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-after content", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }

            bottomAdContainer.setVisibility(View.VISIBLE);



            // Native ads are requested only while the global ads config is enabled. The unit id is
            // empty unless the feed config and its StoryScreenNative entry both provide one.
            if (adConfig2.isNative()) {
                String bottomAdId = "";
                if (adsConfig != null && adsConfig.isStatus()) {
                    if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status) {
                        bottomAdId = adsConfig.feedsAdsConfig.StoryScreenNative != null && !TextUtils.isEmpty(adsConfig.feedsAdsConfig.StoryScreenNative.getNativeAdUnitID()) ? adsConfig.feedsAdsConfig.StoryScreenNative.getNativeAdUnitID() : "";

                    }


                    // The asset views are bound before loading so that showAd or populateAdView
                    // can fill them when the result arrives.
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
                            // A null first entry takes the populateAdView path with the configured
                            // unit id. A real NativeAd is rendered with the featured card style.
                            // An empty queue makes get(0) throw an index error.
                            if (adList.get(0) == null) {
                                NativeAdHelper.populateAdView(getActivity(StoryDetailFragment.this), getNativeAdView(StoryDetailFragment.this), finalBottomAdId);
                            } else {


                                CardConfig smallCardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
                                getStoryHelper(StoryDetailFragment.this).showAd(getActivity(StoryDetailFragment.this), getNativeAdView(StoryDetailFragment.this), (NativeAd) adList.get(0), false, smallCardConfig, false);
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
                    // The banner loads only when adLoader exists, even though a new
                    // BannerAdManager is created for the request.
                    if (!TextUtils.isEmpty(adId) && adLoader != null) {

                        try {
                            // Parse errors on the size strings and loader exceptions are swallowed
                            // here. On a bad size the container stays hidden, because
                            // setVisibility is never reached.
                            AdSize adSize = new AdSize(Integer.parseInt(adConfig2.getWidth()), Integer.parseInt(adConfig2.getHeight()));

                            BannerAdManager bannerManager = new BannerAdManager(null, activity, false, true);
                            adsView = bannerManager.loadCustomSizeBannerWithA9(adSize, adId, adConfig2.getPubmaticAdUnitID(), story,
                                    false, true, "Banner-after content", bottomAdContainer2, new ErrorCallback() {
                                        @Override
                                        public void onFailure(String error) {
                                            if (!TextUtils.isEmpty(getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack())) {
                                                AppLog.debug("Stories", " bottom adId: fallback" + getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack());
                                                // The fallback banner goes to the header layout, not
                                                // bottomAdContainer2, and uses a null callback, so
                                                // it is tried at most once.
                                                setBottomAdView(StoryDetailFragment.this, bannerManager.loadCustomSizeBannerWithA9(adSize, getAdConfig2(StoryDetailFragment.this).getAdUnitIdCallBack(), getAdConfig2(StoryDetailFragment.this).getPubmaticAdUnitID(), story,
                                                        false, true, "Banner-after content", getHeaderLayout(StoryDetailFragment.this), null, getAdConfig2(StoryDetailFragment.this).getAdType(), getAdConfig2(StoryDetailFragment.this).getA9SlotUUid()));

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

    private void toggleBookmark(Button bookmarkButton, View header) {

        // The button toggles text-to-speech on the host activity and swaps its background to
        // reflect the state. It requires the host to be a StoryDetailActivity, or the cast throws
        // ClassCastException.
        if (((StoryDetailActivity) requireActivity()).isSpeaking) {
            ((StoryDetailActivity) requireActivity()).stopSpeech();
            bookmarkButton.setBackground(backIconDrawable);
        } else {
            bookmarkButton.setBackground(placeholder);
            ((StoryDetailActivity) requireActivity()).startSpeech(story, Helper.getInstance().findTtsLanguage(activity, bookmarkKey));
        }

    }

    static boolean isLive(StoryDetailFragment fragment) {
        return fragment.isLive;
    }

    static void setBookmarked(StoryDetailFragment fragment, boolean bookmarked) {
        fragment.bookmarked = bookmarked;
    }

    private MediaSource buildMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        int contentType = Util.inferContentType(uri);
        // Util.inferContentType returns 0 for DASH, 1 for SmoothStreaming, 2 for HLS and 4 for
        // other content, so 0, 1 and 2 fall through to the HLS source below. Only 4 gets a
        // progressive source; any other value throws IllegalStateException, so callers must pass a
        // URI whose type is one of these.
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
}

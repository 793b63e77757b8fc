package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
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
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.squareup.picasso.Picasso;

import ads.BannerAdManager;
import app.feed.ConfirmDialogHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cast.CastHelper;
import logging.AppLog;
import toast.DisplayToast;
import youtube.YouTubePlayer;

/**
 * Story detail screen: renders one NewsStory (title, body, hero image or gallery, author, ads) and
 * drives inline video, casting, scroll-based analytics and end-of-story widgets. The static
 * one-argument helpers expose private state to the anonymous listeners declared inside this class.
 */
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {
    private CardView liveCard;
    private String backgroundColor;
    private String fontColor;
    private String titleColor;
    Drawable errorDrawable;
    BannerAdManager adLoader;
    public NestedWebView bodyWebView;
    private String bylineColor;
    private CardView bannerCard;
    private String cachedFontName;
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    private CastHelper castHelper;
    private boolean firstLoad;
    private ProgressBar progressBar;
    private String linkColor;
    private LinearLayout bottomContainer;
    private String savedVideoUrl;
    ImaAdsLoader imaAdsLoader;
    private TextView dateView;
    private DescriptionTextView descriptionView;
    private float fontSizeOffset;
    private TextView bySourceNameText;
    private DescriptionTextView descriptionView2;
    private LinearLayout headerContainer;
    private ImageView bySourceImageView;
    private TextView sourceView;
    private TextView categoryLabel;
    private View dividerView;
    private View adDivider;
    private TitleTextView categoryView;
    private StoryTitleTextView storyTitleView;
    private ImageView heroImage;
    private LinearLayout adContainer;
    private View dividerView2;
    private ImageView galleryIcon;
    private RelativeLayout headerLayout;
    private ImageView playIcon;
    private TextView readTimeText;
    private BylineTextView bylineView;
    private RelativeLayout castOverlayLayout;
    private FrameLayout heroImageFrame;
    private boolean isFullscreenSet;
    private FrameLayout adFrame;
    private RelativeLayout contentLayout;
    private boolean isRefreshing;
    private FrameLayout playerFrame;
    private View afterDateAdView;
    private ConstraintLayout videoLayout;
    private View authorDivider;
    private ImageView closeButton;
    public NewsStory story;
    private boolean adShown;
    private View adContainerView;
    private AppAdsConfig adsConfig;
    public NestedWebView storyWebView;
    private NestedScrollView scrollView;
    private LinearLayout relatedContainer;
    private LinearLayout shareContainer;
    private ImageView thumbnailView;
    private AppCompatRatingBar ratingBar;
    private DefaultControlDispatcher controlDispatcher;
    private Drawable placeholderDrawable;
    private LinearLayout commentsContainer;
    private MediaRouteButton castButton;
    private CastContext castContext;
    YouTubePlayer adsHelper;
    private LinearLayout aboveWebViewAdContainer;
    private CastPlayer castPlayer;
    private RelativeLayout adLayout;
    protected boolean isFullscreen2;
    private StoryDetailTheme storyTheme;
    String storyTitle;
    RelativeLayout rootLayout;
    RelativeLayout adLayout2;
    private TextView authorNameText;
    private RecyclerView categoryRecycler;
    private TextView authorDescText;
    private RecyclerView entitiesRecycler;
    private RelativeLayout authorInfoLayout;
    private DisplayToast toaster;
    private ImageView authorImage;
    Handler handler = new Handler();
    String bodyHtml = "";
    private boolean sharePending = false;
    private String styleTemplate = "<%= storyimage.style %>";
    private String descriptionText = "";
    MediaPlayer audioPlayer = new MediaPlayer();
    private boolean autoPlay = true;
    private boolean isCastingActive = false;
    private boolean pendingCastAnalytics = false;
    /**
     * Posted through the handler so player controls can be hidden after a delay rather than on the
     * spot.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.hideControls(StoryDetailFragment.this);
        }
    };
    private boolean IsFullScreenShown = false;
    private String logTag = StoryDetailFragment.class.getSimpleName();

    /**
     * Attaches the scroll listener that triggers the read analytics, switches inline video state
     * and loads end-of-story content once the reader nears the bottom.
     */
    private void setupScrollListener(final RelativeLayout root) {

        NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Failures in the analytics and video block are only printed, so the end-of-story
                // check below still runs on every scroll event.
                try {
                    if (StoryDetailFragment.getScrollListener(StoryDetailFragment.this) != null) {
                        StoryDetailFragment.getScrollListener(StoryDetailFragment.this).onProgress(scrollX, scrollY);
                    }

                    // Fires once the reader has scrolled more than 100px. Clearing
                    // Helper.isDefaultEnabled afterwards means this runs only once until that flag
                    // is set again.
                    if (Helper.isDefaultEnabled && scrollY > 100) {
                        List<EntitiesModel> entityList = story.entitiesArrayList;
                        String entityValues = "";
                        boolean hasEntities = entityList != null && entityList.size() > 0;

                        if (hasEntities) {
                            // Builds a comma-separated list of entity names, for example "A, B, "
                            // for two entities.
                            for (int index = 0; index < story.entitiesArrayList.size(); index++) {
                                entityValues += story.entitiesArrayList.get(index).getName() + ", ";
                            }

                            // Removes the trailing ", " left by the loop, so "A, B, " becomes "A,
                            // B". This only runs when the list is non-empty, so the length is
                            // always at least 2 here.
                            entityValues = entityValues.substring(0, entityValues.length() - 2);
                        }

                        // The section label passed to the read event depends on whether the
                        // related block is visible.
                        String feedSection = StoryDetailFragment.isRelatedVisible(StoryDetailFragment.this) ? "personalised_category" : "category";

                        AnalyticsTracker.getInstance(StoryDetailFragment.getActivity(StoryDetailFragment.this)).logPostRead(story, entityValues, feedSection);

                        AnalyticsHelper.getInstance(StoryDetailFragment.getActivity(StoryDetailFragment.this)).logEntities(story, entityValues);

                        StoryDetailFragment.updateVideoState(StoryDetailFragment.this);

                        Helper.isDefaultEnabled = false;
                    }

                    // A story counts as video if its post type is "videos" or it has a non-empty
                    // YouTube URL.
                    boolean isVideo = story.postType.equalsIgnoreCase("videos") || (story.youTubeUrl != null && !story.youTubeUrl.equalsIgnoreCase(""));

                    if (isVideo) {
                        boolean isVisible = StoryDetailFragment.this.isViewVisibleOnScreen(StoryDetailFragment.getInlineVideoContainer(StoryDetailFragment.this));

                        // Acts only when the container's visibility differs from the stored state
                        // and no video is pending, so repeated scroll events in the same state do
                        // nothing.
                        if (StoryDetailFragment.isScrolledToEnd(StoryDetailFragment.this) != isVisible && !StoryDetailFragment.isVideoPending(StoryDetailFragment.this)) {
                            // Stores the new visibility, which becomes the reference for the next
                            // scroll event.
                            StoryDetailFragment.setFullscreenSet(StoryDetailFragment.this, isVisible);

                            // When the inline video scrolls off screen and cast is not available
                            // but a cast session exists, the video moves into a popup instead.
                            if (!isVisible && !StoryDetailFragment.isCastAvailable(StoryDetailFragment.this) && StoryDetailFragment.hasCastSession(StoryDetailFragment.this)) {
                                StoryDetailFragment.showVideoPopup(StoryDetailFragment.this);
                            } else {
                                if (StoryDetailFragment.getExoPlayer(StoryDetailFragment.this) != null && StoryDetailFragment.getExoPlayer(StoryDetailFragment.this).isPlayingAd()) {
                                    StoryDetailFragment.this.startPlayer();
                                }

                                if (StoryDetailFragment.isCastAvailable(StoryDetailFragment.this)) {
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

                // This is the distance from the bottom of the viewport to the bottom of the last
                // child. For example, with the child bottom at 2000, height 800 and scrollY 1150,
                // the result is 50, which counts as the end.
                int diff = (child.getBottom() - (storyScrollView.getHeight() + storyScrollView.getScrollY()));

                // Within 100px of the end, related news, tags, entities and Taboola are loaded.
                // The share or trending widget may also be shown. This runs on every scroll event
                // that lands in this zone.
                if (diff <= 100) {
                    // Skipped while paused, when there is no story, and for web-page stories.
                    if (!StoryDetailFragment.isPausedState(StoryDetailFragment.this) && story != null && !story.isWebPage) {
                        StoryDetailFragment.setBookmarked(StoryDetailFragment.this, true);
                        setupTaboola();
                        loadRelatedNews();
                        setupTags();
                        setupEntities();

                        // The remote-config share widget takes precedence. The trending widget is
                        // only considered when that one is disabled.
                        if (AppConfiguration.getInstance().design.storyDetailTheme.userLikelyToShare && NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG) {
                            // The stored timestamp is in milliseconds and is converted to seconds
                            // so it can be compared with the current time in seconds.
                            long elapsedSeconds = (System.currentTimeMillis() / 1000) - (Helper.getLongPref(StoryDetailFragment.getActivity(StoryDetailFragment.this), "share-widget-pref", "share_widget_last_shared") / 1000);
                            AppLog.debug(StoryDetailFragment.getLogTag(StoryDetailFragment.this), " " + elapsedSeconds);
                            // 1 * 24 * 3600 = 86400 seconds. The widget is shown again only if
                            // more than a day has passed since the last share.
                            if (elapsedSeconds > 1 * 24 * 3600) {
                                StoryDetailFragment.showSharePopup(StoryDetailFragment.this, story, false);
                            }
                        } else if (AppConfiguration.getInstance().design.storyDetailTheme.isShowTrendStory) {
                            // Same one-day throttle, tracked under a separate key for the trending
                            // widget.
                            long elapsedSeconds = (System.currentTimeMillis() / 1000) - (Helper.getLongPref(StoryDetailFragment.getActivity(StoryDetailFragment.this), "share-widget-pref", "trending_share_widget_last_shared") / 1000);
                            AppLog.debug(StoryDetailFragment.getLogTag(StoryDetailFragment.this), " " + elapsedSeconds);
                            if (elapsedSeconds > 1 * 24 * 3600) {
                                StoryDetailFragment.showTrendShareWidget(StoryDetailFragment.this);
                            }
                        }
                    }
                }
            }
        };

        scrollView.setOnScrollChangeListener(scrollListener);
    }

    static boolean isAdShown(StoryDetailFragment fragment) {
        return fragment.adShown;
    }

    static void setAutoPlay(StoryDetailFragment fragment, boolean autoPlay) {
        fragment.autoPlay = autoPlay;
    }

    /**
     * True when the first child, plus the scroll view's top and bottom padding, is taller than the
     * view itself, which means there is something to scroll. Returns false when the scroll view
     * has no child.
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

    private void populateAuthor() {

        // Only the first author in the list is shown. Name and description each become visible
        // only when non-empty. The image falls back to the default profile drawable.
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
                // Color.parseColor throws IllegalArgumentException if the theme's author color
                // string cannot be parsed.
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
     * Looks up the source by name in the parsed source map. An empty map or an unknown name hides
     * bySourceImageView, which is a field and not the imageView argument. The name label is only
     * updated when the model has a non-empty name.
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

    static boolean isScrolledToEnd(StoryDetailFragment fragment) {
        return fragment.isFullscreenSet;
    }

    static void attachYouTubePlayer(StoryDetailFragment fragment, YouTubePlayer youTubePlayer) {
        fragment.adsHelper = youTubePlayer;
    }

    /**
     * With an HTML body, colors are pushed into the page through the JavaScript function
     * updateStoryMode(background, body, link). Otherwise they are set on the native text views. An
     * unparsable color aborts the rest and is only printed.
     */
    private void updateTextColors() {
        try {
            if (AppConfiguration.getInstance(activity).design.storyDetailTheme.isBodyHTML) {
                // The colors are placed inside single quotes in the script, so a value containing
                // a quote would alter the call.
                storyWebView.loadUrl("javascript:updateStoryMode('" + this.backgroundColor + "' , '" + this.bodyColor + "' ,'" + this.linkColor + "')");

                if (hasBodyWebView()) {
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

    private String bodyColor;

    /**
     * Top and bottom static ads are configured the same way: show the banner, optionally make it
     * clickable, and size it from the theme's dp values.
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
                        // If the ad names an app package and that app can handle the link, it
                        // opens there. Otherwise the link opens in WebViewActivity.
                        if(!TextUtils.isEmpty(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getTopStaticAd().getOpenAppPackage())){
                            intent.setPackage(StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).getTopStaticAd().getOpenAppPackage());
                            canOpenApp = Helper.canHandleIntent(StoryDetailFragment.getActivity(StoryDetailFragment.this),intent);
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
            // The theme gives sizes in dp. For example, 50dp becomes 150px at density 3.0, and the
            // value is truncated to an int.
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
                            canOpenApp = Helper.canHandleIntent(StoryDetailFragment.getActivity(StoryDetailFragment.this),intent);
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

    static boolean isSharePending(StoryDetailFragment fragment) {
        return fragment.sharePending;
    }

    static void callStartImageSlideshow(StoryDetailFragment fragment, int position, boolean shuffle, ArrayList images) {
        fragment.startImageSlideshow(position, shuffle, images);
    }

    // Requests transient audio focus while other music is playing, or releases it.
    private void updateAudioFocus(boolean requestFocus) {
        try {
            // "audio" is the value of Context.AUDIO_SERVICE.
            AudioManager audioManager = (AudioManager) activity.getSystemService("audio");
            if (requestFocus) {
                if (audioManager.isMusicActive()) {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            } else {
                audioManager.abandonAudioFocus(null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates a new CastPlayer for every call. With an available session and casting enabled, it
     * replaces queue item 0 with this story's media starting at position 0. Otherwise it hides the
     * casting overlay.
     */
    private void startCasting(Uri uri) {
        final MediaQueueItem mediaQueueItem = buildMediaQueueItem(uri);
        castPlayer = new CastPlayer(castContext);
        if (castPlayer.isCastSessionAvailable() && Helper.isCastEnabled) {
            castPlayer.removeItem(0);
            castPlayer.loadItem(mediaQueueItem, 0L);
            showCastingMessage();
            // The cast media analytics event is sent once per pending flag. The flag is set again
            // when the session is lost.
            if (pendingCastAnalytics) {
                pendingCastAnalytics = false;
                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
                NewsStory currentStory = story;
                tracker.logMediaEvent(currentStory, "video", currentStory.youTubeUrl);
            }
        } else {
            castOverlayLayout.setVisibility(View.GONE);
            isCastingActive = false;
        }

        // The listener is registered even when no session is available yet, so a session that
        // connects later picks up the video.
        castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
            @Override
            public void onCastSessionAvailable() {
                if (StoryDetailFragment.getCastPlayer(StoryDetailFragment.this) != null) {
                    StoryDetailFragment.releasePlayer(StoryDetailFragment.this);
                    // Local playback is released first, then the cast resumes from the local
                    // content position, clamped so it never goes below 0.
                    long position = StoryDetailFragment.getExoPlayer(StoryDetailFragment.this) != null ? StoryDetailFragment.getExoPlayer(StoryDetailFragment.this).getContentPosition() : 0L;
                    StoryDetailFragment.setPlaybackPosition(StoryDetailFragment.this, Math.max(0L, position));
                    StoryDetailFragment.getCastPlayer(StoryDetailFragment.this).loadItem(mediaQueueItem, StoryDetailFragment.getPlaybackPosition(StoryDetailFragment.this));
                    if (StoryDetailFragment.isCastAnalyticsPending(StoryDetailFragment.this)) {
                        StoryDetailFragment.setCastAnalyticsPending(StoryDetailFragment.this, false);
                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(StoryDetailFragment.getActivity(StoryDetailFragment.this));
                        NewsStory currentStory = StoryDetailFragment.this.story;
                        tracker.logMediaEvent(currentStory, "video", currentStory.youTubeUrl);
                    }
                }
            }

            @Override
            public void onCastSessionUnavailable() {
                // Re-arms the analytics flag so the next connection logs the media event again.
                StoryDetailFragment.setCastAnalyticsPending(StoryDetailFragment.this, true);
                Snackbar.make(StoryDetailFragment.getActivity(StoryDetailFragment.this).findViewById(android.R.id.content), "Cast Connection Lost", Snackbar.LENGTH_SHORT).show();
                StoryDetailFragment.getCastingMessageLayout(StoryDetailFragment.this).setVisibility(View.GONE);
                StoryDetailFragment.setCastingActive(StoryDetailFragment.this, false);
            }
        });
    }

    private void loadHeroImage(String imageUrl) {
        heroImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        heroImageFrame.setVisibility(View.VISIBLE);
        int widthPixels = Helper.getDisplayMetrics(activity).widthPixels;
        if (Helper.isNonEmpty(storyTheme.imageRatio)) {
            String[] ratio = storyTheme.imageRatio.split(",");
            // imageRatio is "width,height", so height = screen width × h / w. Both values go
            // through dpToPx, which scales them equally, so the density cancels out. For example,
            // "16,9" on a 1080px screen gives 607.5, which is stored as 607.
            double imageHeight = widthPixels
                    * ((double) Helper.dpToPx(activity, Float.parseFloat(ratio[1])) / Helper.dpToPx(activity, Float.parseFloat(ratio[0])));
            // A zero height, for instance from a "16,0" ratio, leaves the existing layout height
            // as it is.
            if (imageHeight != 0.0) {
                heroImage.getLayoutParams().height = (int) imageHeight;
                heroImage.requestLayout();
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            heroImage.setLayoutParams(params);
        }

        List<Gallery> galleries = story.galleries;
        // In random-gallery mode the hero image comes first, followed by every gallery image, and
        // they play as a shuffled slideshow from index 0. The gallery icon and the single-image
        // load are skipped.
        if (galleries != null && galleries.size() > 0 && storyTheme.isRandomGallery) {
            ArrayList images = new ArrayList<>();
            images.add(imageUrl);
            for (int index = 0; index < story.galleries.size(); index++) {
                images.add(story.galleries.get(index).imagePath);
            }
            startImageSlideshow(0, true, images);
        } else {
            List<Gallery> storyGalleries = story.galleries;
            // The gallery icon appears only for more than one gallery image, and never when a
            // YouTube URL is present.
            if (storyGalleries != null && storyGalleries.size() > 1 && !Helper.isNonEmpty(story.youTubeUrl)) {
                galleryIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(storyTheme.galleryIconALign)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) galleryIcon.getLayoutParams();
                    // "hide" removes the icon again. Values other than the listed ones keep the
                    // icon with its existing gravity.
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

            // An empty or null URL falls through to the missing-image handling instead of a
            // Picasso load.
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(imageUrl)
                        .placeholder(R.drawable.placeholder_default_image)
                        .into(heroImage);
            } else {
                handleMissingHeroImage();
            }
        }
    }

    static CardView getBannerCard(StoryDetailFragment fragment) {
        return fragment.bannerCard;
    }

    static void callRefreshLayout(StoryDetailFragment fragment) {
        fragment.refreshLayout();
    }

    /**
     * Pauses by sending playWhenReady false through the control dispatcher. It does nothing if the
     * dispatcher or player is not set yet.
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

    static boolean isFullScreenShown(StoryDetailFragment fragment) {
        return fragment.IsFullScreenShown;
    }

    static boolean callHasScrollContent(StoryDetailFragment fragment, NestedScrollView nestedScrollView) {
        return fragment.hasScrollContent(nestedScrollView);
    }
}

package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ImaSdkAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.squareup.picasso.Picasso;
import com.vidgyor.activity.LiveTVFullScreenActivity;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;

import de.hdodenhof.circleimageview.CircleImageView;

import app.feed2.CategoryAdapter;
import app.feed2.RelatedNewsAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import logging.AppLog;
import network.RequestManager;
import strings.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

// Shows a single news story: body, ads, cast and IMA playback, and related stories.
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener,
        ConfirmDialogHelper.DialogListener {
    private ImageView closeIcon;
    float lineSpacing;
    private LinearLayout bottomContainer;
    private CardView cardView;
    private boolean darkMode;
    private CardView audioCard;
    private PlatformConfig platformConfig;
    private ImaSdkAdsConfig imaAdsConfig;
    private boolean isLive;
    private NestedWebView bodyWebView;
    private Activity activity;
    private boolean isPlayerAvailable;
    private ProgressBar progressBar;
    private TextView loadingText;
    private LinearLayout socialShareLayout;
    private ImaAdsLoader imaAdsLoader;
    private LinearLayout relatedLayout;
    private ImageView playIcon;
    private BannerAdContainer bannerAdContainer;
    private TextView heading;
    private ImageView fullScreenIcon;
    private boolean isFullscreenSet;
    private TitleTextView titleView;
    private Dialog fullscreenDialog;
    private View contentView;
    private ImageView heroImage;
    private LinearLayout audioLayout;
    private RelativeLayout headerLayout;
    private ImageView authorImage;
    private TextView captionText;
    private RelativeLayout adLayout;
    private Handler uiHandler;
    private RelativeLayout bottomAdContainer;
    private boolean isPendingLoad;
    private Runnable hideRunnable;
    private FrameLayout playerFrame;
    private RelativeLayout aboveWebViewAdLayout;
    private boolean isAdLoaded;
    private FrameLayout adFrame2;
    private RelativeLayout bottomBannerLayout;
    private View authorDivider;
    private boolean isFullscreen;
    private ConstraintLayout fullscreenRoot;
    private LinearLayout entitiesLayout;
    private View adDivider;
    private ConstraintLayout contentLayout;
    private LinearLayout actionsLayout;
    private View dividerView2;
    private ScrollListener scrollListener;
    private ImageView bySourceImageView;
    private LinearLayout bottomAdContainer2;
    private View dividerView3;
    public NewsStory story;
    private CircleImageView authorAvatar;
    private boolean fullscreen2;
    private View bottomDivider;
    private AppAdsConfig adsConfig;
    public NestedWebView storyWebView;
    private NestedScrollView scrollView;
    private NativeAdView nativeAdView;
    private View adsView2;
    public WebView webView;
    private CardView videoCard;
    private LinearLayout bodyLayout;
    private Drawable placeholder;
    private LinearLayout adContainer;
    private CastContext castContext;
    private Button actionButton;
    private StoryDetailTheme storyTheme;
    String storyTitle;
    private AdConfig adConfig;
    RelativeLayout rootLayout;
    private ProgrammaticAdsConfig programmaticAdsConfig;
    private boolean isLandscape;
    RelativeLayout parentLayout;
    private RecyclerView moreStoriesRecycler;
    private RelatedNewsAdapter relatedAdapter;
    private TextView authorDescText;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    String bodyHtml = "";
    String bodyHtml2 = "";
    private String descriptionText = "";
    private boolean isLoaded = false;
    private Boolean autoPlay = false;
    private boolean isRefreshingFlag = false;
    private boolean isCastResuming = false;
    private String logTag = StoryDetailFragment.class.getSimpleName();

    private enum AdPlacement {
        TOP,
        AFTER_DATE,
        AFTER_THUMB,
        MIDDLE,
        AFTER_CONTENT
    }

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

    static void callShowPlacementAd(StoryDetailFragment fragment, AdPlacement placement) {
        fragment.showPlacementAd(placement);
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

    private void populateStory(final boolean isRefresh) {
        if (story != null) {
            applyTheme();
            try {
                setupAudioButton();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String entities = "";
            if (story.entitiesArrayList != null && story.entitiesArrayList.size() > 0) {
                for (int i = 0; i < story.entitiesArrayList.size(); i++)
                    entities = entities + story.entitiesArrayList.get(i).getName() + ", ";
                // Each name is followed by ", ", so the last two characters are dropped; for
                // entities "A" and "B" the built text "A, B, " becomes "A, B". The size check
                // above keeps this from running on an empty string, where the cut would throw.
                entities = entities.substring(0, entities.length() - 2);
            }
            AnalyticsTracker.getInstance(activity).logPostView(story, entities);
            AnalyticsHelper.getInstance(activity).logStoryView(story, entities);

            hideAllViews();
            bindStoryContent(isRefresh);

            if (storyTheme != null && storyTheme.isAuthor)
                populateAuthor();

            if (Helper.isNonEmpty(story.body)) {
                adContainer.setVisibility(View.VISIBLE);
                bodyLayout.setVisibility(View.VISIBLE);
                bodyWebView.setVisibility(View.VISIBLE);
                try {
                    // The template's default font family link is swapped for the family named in
                    // the string resource, so the body web view uses the configured font. If the
                    // asset cannot be read, bodyHtml keeps its earlier value, empty on the first
                    // load.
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

                bodyHtml = applyFonts(bodyHtml);
                bodyHtml2 = applyFonts(bodyHtml2);

                loadBodyHtml(bodyHtml, bodyHtml2, isRefresh);
            } else {
                // With no body text, the story's share URL is loaded into the story web view and
                // the body containers are hidden.
                loadHtmlIntoWebView(storyWebView, story.shareUrl, "", 1, false);
                adContainer.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.GONE);
                bodyWebView.setVisibility(View.GONE);
            }

            // Only the page the user is actually looking at sets up the top banner, so fragments
            // built ahead of time by a pager do not load it.
            if (!story.isWebPage && getUserVisibleHint()) {
                // A story counts as a video post when its YouTube link parses as a YouTube URI or
                // its body embeds a youtube.com link; video posts get no top banner. The body is
                // read here without a null check, so a story that has no body but is not a web
                // page can throw.
                boolean isVideoPost = (story != null &&
                        ((Helper.isNonEmpty(story.youTubeUrl) && isYouTubeUri(Uri.parse(story.youTubeUrl)))
                                || story.body.contains("https://www.youtube.com/")));
                if (!isVideoPost) {
                    setupTopBanner();
                }
            }
        }
        // Static ads are set up even when story is null, so this step runs on every call.
        setupStaticAds();
    }

    private void showNetworkSnackbar(final boolean isRefresh) {
        try {
            progressBar.setVisibility(View.GONE);
            // A reload is started only when the network is up and the caller asked for a refresh;
            // the snackbar below is shown only in lite category mode with no network.
            if (Helper.isNetworkAvailable(activity) && isRefresh) {
                isLive = false;
                loadStory(activity, story.postId, false);
            }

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

                        retrySnackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                // The retry click is rebound once the snackbar is shown, replacing
                                // the empty action listener above, so that tapping RETRY dismisses
                                // it and shows the story only when the network has come back. With
                                // no network, the snackbar stays on screen.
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
                        // If the snackbar cannot be built, for example because the host activity
                        // is gone, a short toast is shown in its place.
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        // This assignment replaces any byline text built above, so the byline and its special
        // character never reach the result. From here the text starts with the "Updated: " prefix
        // and the formatted date.
        byLineText = datePrefix + Helper.formatEpochSeconds(story.dateString, format);
        if (storyTheme.isShowLocation && !TextUtils.isEmpty(story.location))
            byLineText = story.location + ", " + byLineText;

        // The edited-by part is added only when the theme's edited-by flag is exactly 1 and the
        // story has at least one author.
        if (story.postAuthorList != null && story.postAuthorList.size() > 0 && storyTheme.getIsEditedBy() == 1) {
            StringBuilder editText = new StringBuilder();
            for (int i = 0; i < story.postAuthorList.size(); i++) {
                // At most the theme's author count of names is joined with " | "; with a count of
                // 2 and authors A, B and C the text is "A | B".
                if (i < storyTheme.getIs_author_count()) {
                    if (i == 0) {
                        editText = new StringBuilder(story.postAuthorList.get(0).getName());
                    } else {
                        editText.append(" | ");
                        editText.append(story.postAuthorList.get(i).getName());
                    }
                }
            }
            if (storyTheme.getIsEditedByText() == 0) {
                if (storyTheme.isEditedByNextLine) {
                    // When names go on their own line, the first author's image is shown if it has
                    // one, otherwise the theme placeholder; with neither, the avatar is hidden and
                    // the names are not bolded.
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
        AppLog.debug(logTag, byLineText);
        return byLineText;
    }


    private void setupRelatedStories(List<NewsStory> relatedStoriesList, int designId) {
        if (relatedStoriesList.size() > 0) {
            List<NewsStory> filteredList = new ArrayList<>();
            for (int j = 0; j < relatedStoriesList.size(); j++) {
                NewsStory news = relatedStoriesList.get(j);
                // Related stories with the same post id or guid as the current story are left out,
                // and duplicates are dropped, so the current story never lists itself. A related
                // story with a null post id or guid throws here.
                if (!news.getPostId().equalsIgnoreCase(story.postId)
                        && !news.getGuid().equalsIgnoreCase(story.guid)) {

                    if (!Helper.containsStory(filteredList, news)) {
                        filteredList.add(news);
                    }
                }
            }
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1, 1, false);
            moreStoriesRecycler.setLayoutManager(mLayoutManager);
            relatedAdapter = new RelatedNewsAdapter(designId, filteredList, activity, darkMode, new RelatedNewsAdapter.RelatedActionListener() {
                @Override
                public void onAction() {
                    onRelatedAction(StoryDetailFragment.this);
                }
            });
            moreStoriesRecycler.setNestedScrollingEnabled(false);
            moreStoriesRecycler.setAdapter(relatedAdapter);

            // The adapter is attached even when filtering leaves the list empty; the section is
            // then hidden rather than shown with no items.
            if (filteredList.size() < 1) {
                relatedLayout.setVisibility(View.GONE);
            } else {
                relatedLayout.setVisibility(View.VISIBLE);
                if (AppConfiguration.getInstance().design.storyDetailTheme.headerConfig != null) {
                    styleRelatedHeader();
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        } else relatedLayout.setVisibility(View.GONE);
    }


    private void loadConfigs() {
        // Each config is looked up only while its field is still null, so values set earlier are
        // kept on later calls. adsConfig is replaced whenever a platform config exists.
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
        if (programmaticAdsConfig == null) {
            try {
                // Programmatic ads come only from feed ads that are enabled; a null adsConfig
                // throws and is caught here, leaving the field null.
                if (adsConfig.feedsAdsConfig != null && adsConfig.feedsAdsConfig.status)
                    programmaticAdsConfig = adsConfig.feedsAdsConfig.programmaticAdsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    interface ScrollListener {
        void onProgress(int percent, int scroll);
    }

    private void refreshSafely() {
        try {
            reloadStory();
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    private void initImaAds() {
        try {
            imaAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.getImaSdkAdsConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The IMA loader is created only when the IMA config exists and is enabled; in every other
        // case imaAdsLoader stays null.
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

                        @Override
                        public void onEnded(AdMediaInfo adMediaInfo) {
                            // When an ad ends during a cast session with ads flagged, cast
                            // playback resumes and the story layout is restored, undoing the pause
                            // in onPlay.
                            if (getCastPlayer(StoryDetailFragment.this) != null && getCastPlayer(StoryDetailFragment.this).isCastSessionAvailable() && Helper.adsFlagged) {
                                getCastPlayer(StoryDetailFragment.this).setPlayWhenReady(true);
                                resetStoryLayout(StoryDetailFragment.this);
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

                        @Override
                        public void onPlay(AdMediaInfo adMediaInfo) {

                            // When an ad starts during a cast session with ads flagged, cast
                            // playback is paused and the casting message is hidden so the ad plays
                            // locally. The log line below reads the Vidgyor config before its null
                            // checks, so a missing config throws there.
                            if (getCastPlayer(StoryDetailFragment.this) != null &&
                                    getCastPlayer(StoryDetailFragment.this).isCastSessionAvailable() && Helper.adsFlagged) {
                                getCastPlayer(StoryDetailFragment.this).setPlayWhenReady(false);
                                getCastingMessageLayout(StoryDetailFragment.this).setVisibility(View.GONE);
                                StoryDetailFragment.this.startPlayer();
                                setCastingFullScreen(StoryDetailFragment.this, false);
                                AppLog.debug(getTag(StoryDetailFragment.this), "imaAdsLoader.addCallback() Pause Vidgyor " + AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable());

                                if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
                                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig() != null) {
                                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getVidgyorConfig().isVidgyorEnable()) {
                                            AppLog.debug(getTag(StoryDetailFragment.this), "imaAdsLoader.addCallback() Pause Vidgyor");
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

    private MediaQueueItem buildMediaQueueItem(Uri uri) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, story.title);
        String imageUrl;
        // The cast thumbnail uses the full image, then the thumbnail; with neither, no image is
        // attached.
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
        // The stream is sent as buffered with a generic video content type, since the real format
        // of the URI is not known here.
        MediaInfo mediaInfo = new MediaInfo.Builder(uri.toString()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/x-unknown").setMetadata(metadata).build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    // Splits the story body into two halves of paragraph blocks; falls back to the whole body.
    private String[] splitBody(String body) {
        try {
            String[] parts = new String[2];
            // Paragraph tags are tried first; when the split leaves only one piece, the body has
            // no "<p" and is split on "<div" instead. split removes the tag opener, which
            // appendBlock puts back.
            String[] blocks = body.split("<p");
            boolean paragraphMode;
            if (blocks.length <= 1) {
                blocks = body.split("<div");
                paragraphMode = false;
            } else {
                paragraphMode = true;
            }
            List<String> blockList = new ArrayList<>(Arrays.asList(blocks));
            // A body that begins with the tag gives an empty first piece, which is dropped.
            if (blockList.size() > 0 && TextUtils.isEmpty(blockList.get(0))) {
                blockList.remove(0);
            }
            ArrayList withoutIframes = new ArrayList<>();
            withoutIframes = collectBlocks(blockList, "iframe", paragraphMode);
            blockList.clear();
            blockList.addAll(withoutIframes);
            withoutIframes.clear();
            ArrayList mergedBlocks = collectBlocks(blockList, "blockquote", paragraphMode);
            // Integer division puts the extra block in the second half; 5 blocks give 2 and 3.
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
            // An empty first half, for example when there is only one block, is swapped with the
            // second, so parts[0] is never empty while parts[1] has text.
            if (TextUtils.isEmpty(firstHalf)) {
                firstHalf = secondHalf;
                secondHalf = "";
            }
            parts[0] = firstHalf;
            parts[1] = secondHalf;
            if (TextUtils.isEmpty(firstHalf) && TextUtils.isEmpty(secondHalf)) {
                parts[0] = story.body;
                parts[1] = "";
            }
            return parts;
        } catch (Exception e) {
            // Any failure while splitting returns the whole body with an empty second part.
            return new String[]{story.body, ""};
        }
    }

    // Appends a block, restoring the opening tag removed by the split when the block has a closing tag
    // and the counts of closing and opening tags differ.
    private String appendBlock(ArrayList blocks, String text, int index, String closeTag, String openTag) {
        String block = (String) blocks.get(index);
        int closeCount = TextUtil.countMatches(block, closeTag);
        int openCount = TextUtil.countMatches(block, openTag);
        // A block such as ">Text</p>" has one closing tag and no opener, so "<p" is put back in
        // front; a block with matching counts is appended as it is.
        return block.contains(closeTag) && closeCount != openCount ? text + openTag + block : text + block;
    }

    private void enterFullScreenAlternate(boolean landscape) {
        if (fullscreenDialog == null)
            createFullScreenDialog();
        this.isLandscape = landscape;
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        // Landscape is always requested here; the landscape argument is only stored.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullscreen = true;
        fullscreenDialog.addContentView(contentLayout, new ViewGroup.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        isLoaded = true;
        // The dialog is not shown while the activity is finishing, since showing a window then can
        // fail.
        if (!getActivity().isFinishing())
            fullscreenDialog.show();
    }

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

    private void loadRandomPopularStory() {
        PopularNewsConfig popularNewsConfig = null;
        try {
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null) {
                popularNewsConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no popular-news config is found, the search duration defaults to 3.
        int duration = popularNewsConfig != null ? popularNewsConfig.getSearchDuration() : 3;
        String url = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(activity).websiteKey
                + "/record/10/duration/" + duration;
        RequestManager.getInstance(activity).getJsonObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        int length = data.length();
                        // One story is picked at random; nextInt's upper bound is exclusive, so
                        // with 10 items the index runs from 0 to 9. Failed requests and empty data
                        // are ignored without any message.
                        int index = ThreadLocalRandom.current().nextInt(0, length);
                        NewsStory popularStory = new NewsStory(data.optJSONObject(index));
                        showSharePopup(StoryDetailFragment.this, popularStory, true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false, false);
    }

}

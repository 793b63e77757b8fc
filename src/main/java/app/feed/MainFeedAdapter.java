/*
 * Renders a configurable news feed in a RecyclerView in two modes. In home mode each position is
 * one section, and dataList and a private copy of categoryList are indexed in step. In listing
 * mode each position is a story of the first DataModel. getItemViewType turns design configuration
 * and story post types into integer view types, onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder hands each type to a bind helper or a section view class. Setters fill the
 * flags, read ids, poll map and native ad queue that every bind reads. Resolving a personalised
 * section rewrites categoryList and homeConfig.homeSectionsList in place.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zendevia.common.PlayerMode;
import com.zendevia.common.feed.FeedLayout;
import com.zendevia.common.feed.FeedResource;
import com.zendevia.viewoptions.BaseOption;
import com.zendevia.viewoptions.LayoutOption;
import com.zendevia.viewoptions.PlayerOption;
import com.zendevia.viewoptions.ViewOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.audio.RadioActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperPromotionCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FireworkConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvCategory;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalizedCategory;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ShareTypeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.helper.YouTubeApiHelper;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholderFactory;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.ImageTransform;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import cards.AutoScrollAdapter;
import app.feed2.FeedViewHolder;
import app.feed2.GalleryAdapter;
import app.feed2.HorizontalPostViewHolder;
import app.feed2.NativeAdViewHolder;
import cricket.CricketSectionView;
import epaper.EpaperSectionHolder;
import horoscope.HoroscopeWork;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import logging.AppLog;
import app.misc.MiscSectionView;
import network.RequestManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import polls.PollSectionView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import templates.MiscLayoutView;
import app.weather.WeatherCard;
import pelrotec.PelroTecView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract adapter: a subclass implements onStoryClick, onCategoryClick and setLoadingState. The
 * caller sets feature flags before the list is first bound, because getItemViewType,
 * pickCardConfig and the click handlers read them at bind time.
 */
public abstract class MainFeedAdapter extends RecyclerView.Adapter {

    private WindowManager windowManager;
    private String city;
    private String titleId;
    private String volumeId;
    private String labelDefault;
    private String labelBtnDefault;
    private String titleDefault;
    private String descDefault;
    private String btnReadDefault;
    private String labelColor;
    private String btnColor;
    private boolean compactLayout;
    private LinearLayout sourceContainer;
    /**
     * Native ads waiting to be shown. A native ad row polls one ad and then clears the rest. An
     * empty or null queue collapses the row and asks readyListener, or the adapter's own loader,
     * for more.
     */
    private Queue nativeAdQueue;
    private NativeAdLoader adLoader;
    /**
     * Passed to the my-feed carousel on the next poll section bind and reset to false right after,
     * so one setLoading(true) reaches one bind.
     */
    private boolean isLoading;
    private boolean isNewsForMe;
    private boolean isPreloadAllowed;
    /**
     * Replaced on every live TV player set-up. livePlayer is set only once the player reports
     * ready, so pauseLiveTv and playLiveTv do nothing before then.
     */
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer livePlayer;
    /**
     * Passed unchanged to Helper.openStoryDetail on every story tap.
     */
    public int sectionIndex;
    /**
     * Told when a native ad row binds with an empty queue, so its owner can load ads and hand them
     * back through setAdQueueAndListener.
     */
    ReadyListener readyListener;
    /**
     * Poll entries shown by a poll row (view type 34) in home mode; listing mode reads each
     * story's own poll list instead.
     */
    private ArrayList pollItems;
    /**
     * When non-null, this one config is used for every position in place of the per-position
     * lookup. Story taps in listing mode then take the home-style source label.
     */
    private SectionConfig sectionConfig;
    private boolean isFeedForMe;
    private boolean showNewsSourceLabel;
    /**
     * Set by setFilteredList. When non-empty, the default story tap opens detail over this list
     * and maps the tapped index into it.
     */
    private ArrayList filteredDataList;
    private final String TAG = MainFeedAdapter.class.getSimpleName();
    public boolean isMenuDisabled = false;
    /**
     * Keyed by section position. A missing or empty entry makes the carousel, playlist, zoom-in
     * and personalised sections show only their loader.
     */
    HashMap sectionPollMap = new HashMap<>();
    HashMap sectionAdMap = new HashMap<>();
    /**
     * Category ids already placed into a personalised section, so a second personalised section
     * cannot claim the same remote-config match.
     */
    List sectionIds = new ArrayList<>();
    /**
     * Highest position that has played the entry animation; rows at or below it are not animated
     * again when scrolled back into view.
     */
    int lastAnimatedPos = -1;
    /**
     * Ids of stories the user has read. Cards use it for read styling, and updateItem adds to it.
     */
    private ArrayList readIds = new ArrayList<>();
    private boolean isUnreadNews = false;
    private boolean isFixedWidth = false;
    private boolean webStoryEnabled = false;
    private boolean shortsEnabled = false;
    private boolean isLocalNews = false;
    private boolean isGradientHeader = false;
    /**
     * Width in pixels of a web story or shorts image, measured once after the first layout and
     * then reused; zero means not measured yet.
     */
    private int measuredWidth = 0;
    public boolean playerInitialized = false;
    /**
     * Becomes true once a live TV video id is known, after which the live TV row skips player
     * set-up on rebind.
     */
    boolean ytLoaded = false;
    private ArrayList dataList;
    private boolean isHomeMode;
    /**
     * A shallow copy made in the constructor. Entries can be replaced here without touching the
     * caller's list, but the Category objects are shared, so renaming one shows in both.
     */
    private ArrayList categoryList;
    private Activity activity;
    private HomeConfig homeConfig;
    private boolean isNewsSource;
    private FirebaseRemoteConfig remoteConfig;
    private BookmarkManager bookmarkStore;
    private AdConfig topAdConfig;
    private BannerAdConfig bannerAdConfig;
    private UserRatingConfig userRatingConfig;
    /**
     * Only the constructor taking a PositionListener sets this; the live TV player's ready
     * callback reports its section position to it.
     */
    private PositionListener viewTracker;


    /**
     * Builds the adapter without a position listener. It asks Firebase Remote Config to fetch with
     * a ten second minimum interval and to activate the result. It then reads the top ad, banner
     * ad and user rating configs from AppConfiguration. A missing link in any of those chains
     * throws, is caught, and leaves that field null, which turns the feature off for this adapter.
     */
    public MainFeedAdapter(ArrayList dataList, boolean isHomeMode, ArrayList categoryList, Activity activity, boolean isNewsSource, HomeConfig homeConfig) {
        this.dataList = dataList;
        this.isHomeMode = isHomeMode;
        this.isNewsSource = isNewsSource;
        this.categoryList = (ArrayList) categoryList.clone();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10L)
                .build());
        // The completion callback is empty; activated values are read later through
        // remoteConfig.getString when personalised sections are matched.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
            }
        });

        this.activity = activity;
        bookmarkStore = BookmarkManager.getInstance(activity);

        if (topAdConfig == null) {
            try {
                topAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (userRatingConfig == null) {
            try {
                userRatingConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.userRatingConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null homeConfig falls back to the app-wide design homeConfig, so the adapter always
        // has section type maps to read.
        if (homeConfig != null) {
            this.homeConfig = homeConfig;
        } else {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }
    }


    /**
     * Same set-up as the constructor above, and the only one that stores viewTracker.
     */
    public MainFeedAdapter(ArrayList dataList, boolean isHomeMode, ArrayList categoryList, Activity activity, boolean isNewsSource, HomeConfig homeConfig, PositionListener viewTracker) {
        this.dataList = dataList;
        this.isHomeMode = isHomeMode;
        this.viewTracker = viewTracker;
        this.isNewsSource = isNewsSource;
        this.categoryList = (ArrayList) categoryList.clone();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10L)
                .build());
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
            }
        });

        this.activity = activity;

        bookmarkStore = BookmarkManager.getInstance(activity);

        if (topAdConfig == null) {
            try {
                topAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (userRatingConfig == null) {
            try {
                userRatingConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.userRatingConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (homeConfig != null) {
            this.homeConfig = homeConfig;
        } else {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }
    }


    /**
     * Lighter constructor: it sets up no Remote Config, ad or rating config, so those fields stay
     * null and the banner and top ad rows bind nothing. homeConfig comes from the app design
     * config because the field is still null when it is checked.
     */
    public MainFeedAdapter(ArrayList dataList, boolean isHomeMode, ArrayList categoryList, Activity activity) {
        this.dataList = dataList;
        this.isHomeMode = isHomeMode;
        this.categoryList = (ArrayList) categoryList.clone();
        this.activity = activity;
        bookmarkStore = BookmarkManager.getInstance(activity);

        if (homeConfig != null) {
            this.homeConfig = homeConfig;
        } else {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    public interface ReadyListener {
        void onReady();
    }

    public abstract void onStoryClick(NewsStory story);

    public abstract void onCategoryClick(Category category);

    public abstract void setLoadingState(boolean loading);

    /**
     * Home mode has one row per section. Listing mode has one row per story of the first
     * DataModel, or zero when dataList is empty or its first entry is null.
     */
    @Override
    public int getItemCount() {
        return getStoryCount();
    }

    /**
     * Each number returned is a key in both onCreateViewHolder's switch and onBindViewHolder's
     * dispatch, so a new type needs a case in both.
     */
    @Override
    public int getItemViewType(int position) {

        // A position equal to the count maps to -1, the bottom progress bar layout.
        if (position == getStoryCount()) {
            return -1;
        }

        int catPos = toSectionPosition(position);

        // The adapter-wide sectionConfig, when set, wins over the per-position config.
        SectionConfig sectionConfig = this.sectionConfig == null ? getSectionConfigAt(catPos) : this.sectionConfig;
        String designType = ((Category) categoryList.get(catPos)).designType;
        String modelSectionType = null;
        String sectionType = null;

        if (sectionConfig != null) {
            sectionType = sectionConfig.sectionType;
        }
        // Both maps turn strings from the design config into view types. A missing key yields 0
        // throughout, which inflates section_header and binds as a category detail.
        HashMap<String, Integer> sectionTypeHashMap = homeConfig.getSectionTypeHashMap();
        HashMap<String, Integer> sectionDesignTypeHashMap = homeConfig.getSectionDesignTypeHashMap();

        // In home mode the type comes only from the section's model, whose current category
        // overrides the category list entry, and every branch in this block returns.
        if (isHomeMode) {
            DataModel dataModel = (DataModel) dataList.get(position);
            Category category = dataModel.getCurrentCat();
            SectionConfig sectionConfig1 = dataModel.getSectionConfig();
            if (sectionConfig1 != null) {
                modelSectionType = sectionConfig1.sectionType;
            }
            if (category != null) {
                designType = category.designType;
            }

            // A category_detail section whose model section type is blocklist looks up its
            // designType in sectionTypeHashMap. Other category_detail sections look up their model
            // section type in sectionDesignTypeHashMap.
            if (designType.equalsIgnoreCase("category_detail")) {
                if (modelSectionType != null && modelSectionType.equalsIgnoreCase("blocklist")) {
                    Integer type = sectionTypeHashMap.get(designType);
                    return type != null ? type : 0;
                }
                Integer type = sectionDesignTypeHashMap.get(modelSectionType);
                return type != null ? type : 0;
            }
            // Fixed types cover live TV (59), the auto-scrolling ad carousel (53) and the firework
            // video feed (48). The firework row falls back to 0 when the platform config says the
            // feature does not exist.
            if (designType.equalsIgnoreCase("liveTv")) {
                return 59;
            }
            // Native ad sections take one of the four native ad layouts, chosen from the card
            // config that story index 0 would get.
            if (designType.equalsIgnoreCase("nativead")) {
                return getCardTypeToViewType(pickCardConfig(0, sectionConfig, false, false, false));
            }
            if (designType.equalsIgnoreCase("ad_carousal")) {
                return 53;
            }
            if (designType.equalsIgnoreCase("firework_video")) {
                return AppConfiguration.getInstance().platFormConfig.isFireworkExist ? 48 : 0;
            }
            if (designType.equalsIgnoreCase("personalised_section")) {
                // the menu is matched against remote config once, then the type is resolved again
                if (!((PersonalizedCategory) category).isProcessed && fetchMenuSection(position) != 0) {
                    return getItemViewType(position);
                }
                // A personalised section that matched nothing, or was already processed, resolves
                // to 0.
                return 0;
            }
            // Any other design type is looked up directly in sectionTypeHashMap.
            Integer type = sectionTypeHashMap.get(designType);
            return type != null ? type : 0;
        }

        // Listing mode: when the first model has stories, the story at this position picks its
        // card type through resolveCardType. The section type's entry in sectionDesignTypeHashMap
        // wins when present. A model with no stories gives -1.
        if (((DataModel) dataList.get(catPos)).getNewStories() != null && ((DataModel) dataList.get(catPos)).getNewStories().size() >= 1) {
            if (isHomeMode) {
                int storyPos = position - countSectionItems(catPos) - 1;
                if (designType.equalsIgnoreCase("category_detail")) {
                    return resolveCardType(catPos, sectionConfig, storyPos,
                            sectionDesignTypeHashMap != null ? sectionDesignTypeHashMap.get(sectionType) : null);
                }
                Integer type = sectionTypeHashMap.get(designType);
                return type != null ? type : 0;
            }
            return resolveCardType(catPos, sectionConfig, position,
                    sectionDesignTypeHashMap != null ? sectionDesignTypeHashMap.get(sectionType) : null);
        }
        return -1;
    }

    /**
     * Plays a scale-up from zero around the view's centre with a random duration of 0 to 500 ms,
     * since nextInt(501) excludes 501. Each position animates at most once while positions keep
     * increasing.
     */
    private void animateEntry(View view, int position) {

        if (position > lastAnimatedPos) {
            Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(new Random().nextInt(501));
            view.startAnimation(anim);
            lastAnimatedPos = position;
        }
    }


    /**
     * Binds every story card type (3 to 7, 11, 36, 51, 55, 56). It finds the story and its
     * section, picks a CardConfig, and applies the config's colours, margins, fonts and flags to
     * whichever views this layout has. It then loads the image or gallery and wires the open,
     * menu, share and bookmark clicks. Many views exist only in some layouts, so each is checked
     * for null before use. Colour strings go through Color.parseColor and must be valid, or it
     * throws IllegalArgumentException.
     */
    private void bindCard(FeedViewHolder holder, int position, int type) {

        NewsStory story;

        int catPos;
        int pos;

        if (isHomeMode) {
            catPos = toSectionPosition(position);
            pos = position - countSectionItems(catPos) - 1;
            story = ((DataModel) dataList.get(catPos)).getNewStories().get(pos);
        } else {
            // In listing mode the adapter position is the story's index in the first model.
            story = ((DataModel) dataList.get(0)).getNewStories().get(position);
            pos = position;
            catPos = 0;
        }

        // The config is looked up by section index, so in listing mode every card uses the config
        // of the first category, or the adapter-wide one.
        SectionConfig sectionConfig = getSectionConfigAt(catPos);

        CardConfig cardConfig;
        // Web stories and shorts use their own card configs only when those features are on.
        // Opinion sections always use opinionConfig. Everything else goes through pickCardConfig
        // by story index and media flags.
        if (sectionConfig.sectionType.equalsIgnoreCase("web_story") && webStoryEnabled) {
            cardConfig = sectionConfig.webStoryConfig;
        } else if (sectionConfig.sectionType.equalsIgnoreCase("shorts") && shortsEnabled) {
            cardConfig = sectionConfig.shortsConfig;
        } else if (sectionConfig.sectionType.equalsIgnoreCase("opinion")) {
            cardConfig = sectionConfig.opinionConfig;
        } else {
            cardConfig = pickCardConfig(pos, sectionConfig, false, story.isGallery, story.isVideo);
        }

        // Recycled views keep their earlier visibility, so both branches set it explicitly.
        if (holder.movieLayout != null) {

            if (!story.isMovieReview) {
                holder.movieLayout.setVisibility(View.GONE);
            } else {
                holder.movieLayout.setVisibility(View.VISIBLE);
            }
        }

        if (holder.ratingLayout != null) {
            // A rating that is empty or exactly "0" hides the block. Otherwise it must parse as a
            // float, and 3.5 reads (3.5/5). The text is white in dark mode and black otherwise.
            if (!Helper.isNonEmpty(story.ratingValue) || Objects.equals(story.ratingValue, "0")) {
                holder.ratingLayout.setVisibility(View.GONE);
            } else {
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(Float.parseFloat(story.ratingValue));
                boolean darkModeOn = Helper.getInstance().isDarkModeOn(activity);
                if (darkModeOn) {
                    holder.ratingText.setTextColor(Color.WHITE);
                } else {
                    holder.ratingText.setTextColor(Color.BLACK);
                }
                holder.ratingText.setText("(" + story.ratingValue + "/5)");
            }
        }

        // The cast line prefers the actor list, then the excerpt, and hides itself when both are
        // empty.
        if (holder.castText != null) {
            if (Helper.isNonEmpty(story.actor)) {
                holder.castText.setText("Cast : " + story.actor);
            } else if (Helper.isNonEmpty(story.excerpt)) {
                holder.castText.setText(story.excerpt);
            } else {
                holder.castText.setVisibility(View.GONE);
            }
        }

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean isVideoCategory = false;


        // Banner-style cards take the configured height but never less than the card's minimum
        // height: with a height of 80 and a minimum of 120 the card is 120 px tall. Other styles
        // keep WRAP_CONTENT and only check whether the category holds videos, for the play icon.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            int minimunHeight = holder.cardLayout.getMinimumHeight();
            height = (int) cardConfig.height > minimunHeight ? (int) cardConfig.height : minimunHeight;

        } else {

            Category category = getCategoryAt(position);
            if (category != null && Helper.isNonEmpty(category.type)) {
                if (category.type.equalsIgnoreCase("videos")) {
                    isVideoCategory = true;
                }
            }
        }


        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        // A zero radius leaves the radius set in the layout.
        if (cardConfig.cornerRadius != 0) {
            holder.cardLayout.setRadius(cardConfig.cornerRadius);
        }


        // The layout params must be RelativeLayout params. Margins are read as left, top, right,
        // bottom from the config array and truncated to whole pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                holder.cardLayout.getLayoutParams();
        params.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);

        // Fixed width applies the configured card width. A card with a hidden thumbnail keeps its
        // layout height instead of the computed one.
        if (isFixedWidth) {
            params.width = (int) cardConfig.width;
        }
        if (!cardConfig.isHideThumb()) {
            params.height = height;
        }

        // The params go to the outer relative layout when the layout has one, otherwise to the
        // card itself.
        if (holder.cardRelativeLayout != null) {
            holder.cardRelativeLayout.setLayoutParams(params);
        } else {
            holder.cardLayout.setLayoutParams(params);
        }

        Helper.applyRippleEffect(activity, holder.cardLayout);


        // When its config is on, the separator is drawn as a 1 dp line with its own colour and
        // margins.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            holder.separatorLayout.setVisibility(View.VISIBLE);
            holder.separatorLayout.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));

            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams)
                    holder.separatorLayout.getLayoutParams();

            separatorParams.setMargins(
                    (int) cardConfig.separatorConfig.margin[0],
                    (int) cardConfig.separatorConfig.margin[1],
                    (int) cardConfig.separatorConfig.margin[2],
                    (int) cardConfig.separatorConfig.margin[3]);
            separatorParams.height = (int) Helper.dpToPx(activity, 1.0F);
            holder.separatorLayout.setLayoutParams(separatorParams);

        } else {
            holder.separatorLayout.setVisibility(View.GONE);
        }

        // Banner cards (type 6) can carry a list marker: a bullet at 24 sp, or a number at 14 sp
        // from the story index, so the third story (pos 2) shows 3. A white toolbar colour would
        // give white text, so black is used instead. Any other style string leaves the marker text
        // as it was.
        if (type == 6) {
            if (Helper.isNonEmpty(cardConfig.listStyle)) {
                holder.listStyleText.setVisibility(View.VISIBLE);

                if (AppConfiguration.getInstance().design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
                    holder.listStyleText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.listStyleText.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                }
                if (cardConfig.listStyle.equalsIgnoreCase("bullet")) {
                    holder.listStyleText.setTextSize(24);
                    holder.listStyleText.setText("•");
                } else if (cardConfig.listStyle.equalsIgnoreCase("number")) {

                    holder.listStyleText.setTextSize(14);
                    holder.listStyleText.setText((pos + 1) + ".");
                }
            } else {
                holder.listStyleText.setVisibility(View.GONE);

            }
        }
        // Movie reviews may have no title, so the movie name stands in.
        if (Helper.isNonEmpty(story.title)) {
            holder.featuredCellTitle.setText(story.title);
        } else {
            holder.featuredCellTitle.setText(story.movieName);
        }

        setGravityFromCode(holder.featuredCellTitle, cardConfig.titleGravity);

        holder.featuredCellTitle.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.featuredCellTitle.setTextSize(cardConfig.titleFontSizeiPhone);
        // A zero max line count means the default: 10 lines when the title stacks with the image,
        // 4 otherwise.
        if (cardConfig.titleMaxLine != 0) {
            holder.featuredCellTitle.setMaxLines(cardConfig.titleMaxLine);
        } else {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle") ||
                    cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
                holder.featuredCellTitle.setMaxLines(10);
            } else {
                holder.featuredCellTitle.setMaxLines(4);
            }
        }

        if (holder.storyReadTime != null) {
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                AppLog.log(story.postType);
                holder.storyReadTime.setVisibility(View.GONE);
                holder.featuredCellDate.append(Helper.getReadTimeText(story.wordCount));
            } else {
                holder.storyReadTime.setVisibility(View.GONE);
            }

        }


        holder.storyReadTime.setVisibility(View.GONE);
        holder.featuredCellDate.setText(Helper.buildByLineDateText(story, cardConfig, activity));
        if (cardConfig.byLineMaxLine != 0) {

            holder.featuredCellDate.setMaxLines(cardConfig.byLineMaxLine);
        }
        holder.featuredCellDate.setTextSize(cardConfig.bylineFontSizeiPhone);

        setGravityFromCode(holder.featuredCellDate, cardConfig.byLineGravity);

        // When the byline is empty, the read time becomes the whole line if it is enabled and the
        // story is not live; otherwise the line hides. When the byline has text, the read time is
        // appended after a | separator, as "byline | read time", tinted with dateFontColor.
        if (holder.featuredCellDate.getText().length() == 0) {

            if (cardConfig.isReadTime && !story.isLiveStory()) {

                String readTime = Helper.getReadTimeText(story.wordCount);
                Spannable readTimeSpan = new SpannableString(readTime);
                readTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.featuredCellDate.setText(readTimeSpan);

            } else {
                holder.featuredCellDate.setVisibility(View.GONE);
            }
        } else {
            if (cardConfig.isReadTime && !story.isLiveStory()) {

                String bulletString = " | ";
                String readTime = bulletString.concat(Helper.getReadTimeText(story.wordCount));
                Spannable readTimeSpan = new SpannableString(readTime);
                readTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.featuredCellDate.append(readTimeSpan);

            }
            holder.featuredCellDate.setVisibility(View.VISIBLE);
        }


        // The live pulse and badge show only for live stories whose layout has the pulsator; other
        // layouts hide the badge if they have one.
        holder.featuredCellImage.setVisibility(View.VISIBLE);
        if (holder.livePulsator != null && story.isLiveStory()) {
            holder.livePulsator.start();
            holder.liveCardLayout.setVisibility(View.VISIBLE);
        } else {
            if (holder.liveCardLayout != null) {
                holder.liveCardLayout.setVisibility(View.GONE);
            }
        }

        // Aligns the play icon from playIconAlign, one of top|end, bottom|end, top|start,
        // bottom|start or center; unknown values leave the gravity unchanged. When the play icon
        // sits in a RelativeLayout, the gallery icon container is aligned instead. Failures are
        // swallowed so that alignment never stops the card from binding.
        try {
            ViewGroup.LayoutParams ourLayoutParams = holder.playImage.getLayoutParams();

            if (!TextUtils.isEmpty(cardConfig.playIconAlign) && ourLayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) ourLayoutParams;
                if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {

                    frameParams.gravity = Gravity.TOP | Gravity.END;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.END;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                    frameParams.gravity = Gravity.TOP | Gravity.START;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.START;
                } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                    frameParams.gravity = Gravity.CENTER;
                }
                holder.playImage.setLayoutParams(ourLayoutParams);
            } else if (!TextUtils.isEmpty(cardConfig.playIconAlign) && ourLayoutParams instanceof RelativeLayout.LayoutParams) {
                ourLayoutParams = holder.galleryIconLayout.getLayoutParams();

                if (ourLayoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) ourLayoutParams;
                    if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {

                        frameParams.gravity = Gravity.TOP | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                        frameParams.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                        frameParams.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                        frameParams.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                        frameParams.gravity = Gravity.CENTER;
                    }
                    holder.galleryIconLayout.setLayoutParams(frameParams);
                }

                if (ourLayoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) ourLayoutParams;
                    if (cardConfig.playIconAlign.equalsIgnoreCase("top|end")) {

                        frameParams.gravity = Gravity.TOP | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|end")) {
                        frameParams.gravity = Gravity.BOTTOM | Gravity.END;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("top|start")) {
                        frameParams.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("bottom|start")) {
                        frameParams.gravity = Gravity.BOTTOM | Gravity.START;
                    } else if (cardConfig.playIconAlign.equalsIgnoreCase("center")) {
                        frameParams.gravity = Gravity.CENTER;
                    }
                    holder.galleryIconLayout.setLayoutParams(frameParams);
                }

            }
        } catch (Exception e) {

        }

        // For cards with a right-hand image and isNewLayout 1, a visible byline moves into the
        // second date view next to the image. It keeps its text, size, line limit and gravity, and
        // the image corners are squared off.
        if (holder.cardImageRight != null) {
            if (cardConfig.isNewLayout == 1 && holder.featuredCellDate.getVisibility() == View.VISIBLE) {
                holder.featuredCellDate.setVisibility(View.GONE);
                holder.featuredCellDate2.setVisibility(View.VISIBLE);
                if (cardConfig.byLineMaxLine != 0) {

                    holder.featuredCellDate2.setMaxLines(cardConfig.byLineMaxLine);
                }
                holder.featuredCellDate2.setTextSize(cardConfig.bylineFontSizeiPhone);
                holder.featuredCellDate2.setText(holder.featuredCellDate.getText().toString());
                setGravityFromCode(holder.featuredCellDate2, cardConfig.byLineGravity);
                holder.cardImageRight.setRadius(Helper.dpToPx(activity, 0.0F));
            } else {
                holder.featuredCellDate2.setVisibility(View.GONE);
            }

        }


        // Helper decides from the story, the video category flag and the card's icon switches
        // whether to show a play or gallery icon.
        if (holder.playImage != null) {
            Helper.showStoryMediaIcon(story, holder.playImage, isVideoCategory, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconLayout);
        }

        // The overflow menu needs both the platform-wide context menu switch and the card's own
        // switch; a config that cannot be read hides it.
        FeaturesConfig featuresConfig;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
            featuresConfig = null;
        }

        if (featuresConfig != null && featuresConfig.isContextMenu && cardConfig.isContextMenu()) {
            holder.toolbarMenu.setVisibility(View.VISIBLE);
        } else {
            holder.toolbarMenu.setVisibility(View.GONE);
        }

        if (cardConfig.isHideThumb()) {
            if (holder.frameImage != null) {
                holder.frameImage.setVisibility(View.GONE);
            }
        } else {
            if (holder.frameImage != null) {
                holder.frameImage.setVisibility(View.VISIBLE);
            }
        }

        // Rank numbers replace the thumbnail only when it is hidden, counting from 1 by adapter
        // position.
        if (cardConfig.isShowNumber && cardConfig.isHideThumb()) {
            if (holder.numberText != null) {
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(String.valueOf(position + 1));
                holder.numberText.setTextSize(cardConfig.listFontSize);
                holder.numberText.setTextColor(Color.parseColor(cardConfig.listFontColor));
            }
        }

        // Final copies for the layout listener, gallery callback and menu listener below.
        NewsStory finalStory = story;
        CardConfig finalCardConfig = cardConfig;
        int finalCatPos = catPos;
        int finalPos = pos;

        // Type 51 is the horizontal gallery card; every other type shows a single image.
        if (type != 51) {
            // Web story and shorts cards need the measured image width. Once measuredWidth is set,
            // later cards reuse it without waiting for a layout pass.
            if (story.categoryType.equalsIgnoreCase("web_story") && webStoryEnabled || story.categoryType.equalsIgnoreCase("shorts") && shortsEnabled) {
                if (measuredWidth == 0) {

                    // the image width is only known after the first layout pass
                    holder.featuredCellImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself, so it runs once per card.
                            holder.featuredCellImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            measuredWidth = holder.featuredCellImage.getWidth();
                            bindImage(holder, finalStory, finalCardConfig, measuredWidth);
                        }
                    });

                } else {
                    bindImage(holder, story, cardConfig, measuredWidth);
                }
            } else if (type == 55) {
                // Type 55 shows the first author's photo instead of the story image.
                bindAuthorCard(holder, story, cardConfig);
            } else if (isFixedWidth) {
                // Fixed-width cards size the image from the configured card width.
                bindImage(holder, story, cardConfig, params.width);
            } else if (type == 56) {
                String imagePath = story.postAuthorList.get(0).getImagePath();
                if (!imagePath.isEmpty()) {
                    Picasso.get().load(imagePath).placeholder(R.drawable.ic_opinion_author).transform(new ImageTransform()).into(holder.featuredCellImage);
                } else {
                    Picasso.get().load(R.drawable.ic_opinion_author).transform(new ImageTransform()).into(holder.featuredCellImage);
                }
            } else {
                // Before layout the width is 0, and bindImage then uses the screen width.
                measuredWidth = holder.featuredCellImage.getWidth();
                bindImage(holder, story, cardConfig, measuredWidth);
            }

            if (holder.imageLayout != null) {
                holder.imageLayout.setVisibility(View.VISIBLE);
            }
            if (holder.galleryRecyclerView != null) {
                holder.galleryRecyclerView.setVisibility(View.GONE);
            }
            // Gallery position 0, so a plain card opens at the start of any gallery.
            bindStoryClick(holder.itemView, story, catPos, pos, 0);

        } else {

            holder.imageLayout.setVisibility(View.GONE);
            if (holder.galleryRecyclerView != null) {
                holder.galleryRecyclerView.setVisibility(View.VISIBLE);
            }

            // The gallery adapter reports type 1 for an image tap, which rebinds the card click
            // with that image's index and fires it; any other type opens the menu. Menu buttons in
            // the gallery show only when the card's menu is visible.
            GalleryAdapter galleryAdapter = new GalleryAdapter(activity, cardConfig, story, holder.toolbarMenu.getVisibility() == View.VISIBLE, new GalleryAdapter.OnGalleryClickListener() {
                @Override
                public void onGalleryAction(int position, int type) {
                    if (type == 1) {
                        bindStoryClick(holder.itemView, finalStory, finalCatPos, finalPos, position);
                        holder.itemView.performClick();
                    } else {
                        holder.menuOptionsImage.performClick();
                    }
                }
            });

            holder.galleryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            holder.galleryRecyclerView.setAdapter(galleryAdapter);

        }


        // The config gives the shadow in dp, which is converted to pixels; hiding it sets the
        // elevation to 0.
        if (cardConfig.isHideCardShadow()) {
            holder.cardLayout.setCardElevation(0);
        } else {
            holder.cardLayout.setCardElevation(Helper.dpToPx(activity, cardConfig.getCardShadow()));
        }

        Helper.applyPinPostStyle(story, holder.pinPostText);

        // The excerpt line shows the author name for type 56, or the cast for a movie review with
        // actors. Otherwise it shows the excerpt, falling back to the body when the excerpt is an
        // empty string.
        if (cardConfig.isExcerptEnable) {
            holder.description.setVisibility(View.VISIBLE);
            if (type == 56) {
                String authorName = story.postAuthorList.get(0).getName();
                if (!authorName.isEmpty()) {
                    holder.description.setText(authorName);
                } else {
                    holder.description.setVisibility(View.GONE);
                }
            } else if (story.isMovieReview && Helper.isNonEmpty(story.actor)) {
                holder.description.setText("Cast : " + story.actor);
            } else {
                if (story.excerpt.equalsIgnoreCase("")) {
                    holder.description.setText(story.body);
                } else {
                    holder.description.setText(story.excerpt);
                }
            }
            holder.description.setMaxLines(cardConfig.maxLines);
            setGravityFromCode(holder.description, cardConfig.excerptGravity);
            holder.description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.description.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.description.setVisibility(View.GONE);
        }


        // The category button prefers the display name. It shows only when a name exists and the
        // card enables category labels, and it uses the toolbar colour.
        if (holder.categoryButton != null) {
            String categoryName;
            if (Helper.isNonEmpty(story.categoryNameDisplay)) {
                categoryName = story.categoryNameDisplay;
            } else {
                categoryName = story.categoryName;
            }
            if (Helper.isNonEmpty(categoryName) && cardConfig.isCategoryLabel) {
                holder.categoryButton.setText(categoryName);
                holder.categoryButton.setVisibility(View.VISIBLE);
                holder.categoryButton.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                holder.categoryButton.setTextSize(cardConfig.excerptFontSizeiPhone);
            } else {
                holder.categoryButton.setVisibility(View.GONE);
            }
        }
        bindCategoryLabel(holder, story);

        // The menu opens ShareSaveBottomSheet on the activity's support fragment manager, so the
        // activity must be an AppCompatActivity.
        if (holder.menuOptionsImage != null) {
            holder.menuOptionsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.debug("MainAdapter", "onClick() menuOptionsIV");
                    ShareSaveBottomSheet.Factory.newInstance("" + MainFeedAdapter.class.getSimpleName(), finalStory, sourceContainer, finalCardConfig, isMenuDisabled).show(((AppCompatActivity) activity).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        } else {
            AppLog.debug("MainAdapter", "rightRL null");
        }

        // Helper styles the title, date and image as read when the story id is in readIds.
        Helper.applyReadStoryStyle(holder.featuredCellImage, holder.featuredCellCentreImage, holder.featuredCellTitle, holder.featuredCellDate, holder.featuredCellDate2, story, activity, readIds);

        // && binds tighter than ||, so this reads as (a card type is set and type is 6) or type is
        // 5, 11 or 56. Those layouts get the bookmark bar unless sharing is off or the menu is
        // disabled.
        if (Helper.isNonEmpty(cardConfig.cardTypeForiPhone) && type == 6 || type == 5 || type == 11 || type == 56) {

            if (cardConfig.isShareEnable && !isMenuDisabled) {
                bindBookmarkBar(holder, story);
            } else {
                holder.shareSaveLayout.setVisibility(View.GONE);
            }

        }


        // Image-then-title cards (type 3) use the fuller share bar instead, and hide both share
        // layouts when sharing is off.
        if (Helper.isNonEmpty(cardConfig.cardTypeForiPhone) && type == 3) {

            if (cardConfig.isShareEnable && !isMenuDisabled) {
                bindShareBar(holder, story, cardConfig);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
                holder.shareSaveLayout.setVisibility(View.GONE);
            }
        }

        // The news source label needs the platform news source switch and the card's source config
        // status; otherwise the name, icon and dot all hide.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()
                && cardConfig.getSourceConfig().isStatus()) {
            setBindNewsSource(holder, story.newsSourceId, cardConfig);
        } else {
            hideSourceLabel(holder);
        }

        // Vertical opinion cards drop the image frame's background and use the card's padding.
        if (type == 56) {
            holder.cVImage.setBackgroundColor(Color.TRANSPARENT);
            holder.rlCardLayout.setPadding((int) cardConfig.padding[0], (int) cardConfig.padding[1],
                    (int) cardConfig.padding[2], (int) cardConfig.padding[3]);
        }
    }


    /**
     * Hides the source name, icon and separator dot together, but only when the name and icon
     * views both exist in this layout.
     */
    private void hideSourceLabel(FeedViewHolder holder) {
        if (holder.srcText != null && holder.srcIconImage != null) {
            holder.srcText.setVisibility(View.GONE);
            holder.srcIconImage.setVisibility(View.GONE);
            holder.dotText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the source id up in the map from a new NewsSourceDataParser. A missing map, an unknown
     * id or absent views hide the label. The icon loads only when it has a path; otherwise the
     * icon view keeps its earlier visibility.
     */
    private void setBindNewsSource(FeedViewHolder holder, String newsSourceId, CardConfig cardConfig) {
        AppLog.debug(TAG, "setSourceData() " + newsSourceId);

        NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(activity);
        HashMap<String, NewsSourceModel> mapNewsSourceModel = newsSourceDataParser.getMapNewsSourceModel();

        NewsSourceModel newsSourceModel = null;
        if (mapNewsSourceModel != null && !mapNewsSourceModel.isEmpty()) {
            newsSourceModel = mapNewsSourceModel.get(newsSourceId);
        }

        if (newsSourceModel == null || holder.srcText == null || holder.srcIconImage == null) {
            hideSourceLabel(holder);
            return;
        }

        holder.srcText.setText(newsSourceModel.getName());
        holder.srcText.setVisibility(View.VISIBLE);
        holder.dotText.setVisibility(View.VISIBLE);
        holder.srcText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
        holder.dotText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
        holder.srcText.setTextSize(cardConfig.getSourceConfig().getFontSize());
        if (Helper.isNonEmpty(newsSourceModel.getIcon())) {
            holder.srcIconImage.setVisibility(View.VISIBLE);
            Picasso.get().load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.srcIconImage);
        }
    }

    /**
     * Binds the share and bookmark bar for type 3 cards. The faceView switch chooses between an
     * author-name bar and the plain share layout. A configured share icon with a share type loads
     * that icon and shares to that app. Otherwise a default icon shares a card image built inside
     * sourceContainer. Any exception, such as a missing config, stops binding and leaves the rest
     * of the bar as it was.
     */
    private void bindShareBar(FeedViewHolder holder, NewsStory story, CardConfig cardConfig) {
        try {

            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.shareTypeConfig.getfaceView()) {
                holder.shareSaveLayout.setVisibility(View.VISIBLE);
                holder.authorNameText.setText(story.byLine);
                holder.authorNameText.setTextColor(Color.parseColor(cardConfig.byLineColor));
                holder.authorNameText.setTextSize(cardConfig.bylineFontSizeiPhone);
            } else {
                holder.shareLayout.setVisibility(View.VISIBLE);
            }

            String titleFontColor = AppConfiguration.getInstance().design.storyDetailTheme.titleFontColor;
            // Filled and outline bookmark icons, 20 dp in the story title colour; the tap handlers
            // swap between them.
            IconDrawable dBookmarkIcon = new IconDrawable(activity, Iconify.IconValue.fa_bookmark).color(Color.parseColor(titleFontColor)).sizeDp(20);
            IconDrawable UBookmarkIcon = new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o).color(Color.parseColor(titleFontColor)).sizeDp(20);

            if (bookmarkStore.isBookmarked(story.postId)) {
                holder.bookmarkImage.setImageDrawable(dBookmarkIcon);
            } else {
                holder.bookmarkImage.setImageDrawable(UBookmarkIcon);
            }

            String icon = AppConfiguration.getInstance().platFormConfig.featuresConfig.shareTypeConfig.getShareIcon();
            String shareType = AppConfiguration.getInstance().platFormConfig.featuresConfig.shareTypeConfig.getShareType();

            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(shareType)) {
                Picasso.get().load(icon).into(holder.shareImage);
                Picasso.get().load(icon).into(holder.shareButton);

                holder.shareLayout.setOnClickListener((view) -> onShareIconTap(story, shareType, view));
                holder.shareButton.setOnClickListener((view) -> onShareButtonTap(story, shareType, view));
            } else {

                IconDrawable cShareicon = (new IconDrawable(activity, Iconify.IconValue.fa_share_square_o))
                        .color(Color.parseColor
                                (titleFontColor))
                        .sizeDp(20);

                holder.shareImage.setImageDrawable(cShareicon);
                holder.shareButton.setImageDrawable(cShareicon);

                holder.shareLayout.setOnClickListener((view) -> onShareStoryTap(story, view));
                holder.shareButton.setOnClickListener((view) -> onShareStoryAltTap(story, view));
            }

            holder.saveLayout.setOnClickListener((view) -> onBookmarkAltTap(story, holder, UBookmarkIcon, dBookmarkIcon, view));
            holder.bookmarkImage.setOnClickListener((view) -> onBookmarkTap(story, holder, UBookmarkIcon, dBookmarkIcon, view));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bookmark bar for types 5, 6, 11 and 56. The config chain is walked null-safely. A missing
     * share config leaves an empty icon, so the default share icon is used, and it shares a card
     * image instead of sharing to an app.
     */
    private void bindBookmarkBar(FeedViewHolder holder, NewsStory story) {

        holder.shareSaveLayout.setVisibility(View.VISIBLE);

        String titleFontColor = AppConfiguration.getInstance().design.storyDetailTheme.titleFontColor;
        IconDrawable dBookmarkIcon = (new IconDrawable(activity, Iconify.IconValue.fa_bookmark))
                .color
                        (Color.parseColor
                                (titleFontColor))
                .sizeDp(20);

        IconDrawable UBookmarkIcon = (new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o))
                .color
                        (Color.parseColor
                                (titleFontColor))
                .sizeDp(20);


        if (bookmarkStore.isBookmarked(story.postId)) {
            holder.bookmarkButton.setImageDrawable(dBookmarkIcon);
        } else {
            holder.bookmarkButton.setImageDrawable(UBookmarkIcon);
        }


        FeaturesConfig featuresConfig1 = null;
        try {
            featuresConfig1 = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String icon = "";
        String shareType = "";

        ShareTypeConfig shareIcon = null;
        if (featuresConfig1 != null) {
            shareIcon = featuresConfig1.shareTypeConfig;
        }

        if (featuresConfig1 != null && shareIcon != null && !TextUtils.isEmpty(shareIcon.getShareIcon())) {
            icon = featuresConfig1.shareTypeConfig.getShareIcon();
        }
        if (featuresConfig1 != null && shareIcon != null && !TextUtils.isEmpty(shareIcon.getShareType())) {
            shareType = featuresConfig1.shareTypeConfig.getShareType();
        }

        if (!TextUtils.isEmpty(icon)) {
            Picasso.get().load(icon).into(holder.shareButton);
            String finalShareType = shareType;
            holder.shareButton.setOnClickListener((view) -> onShareTextTap(story, finalShareType, view));

        } else {
            IconDrawable shareicon = (new IconDrawable(activity, Iconify.IconValue.fa_share_square_o))
                    .color(Color.parseColor(titleFontColor))
                    .sizeDp(20);
            holder.shareButton.setImageDrawable(shareicon);
            holder.shareButton.setOnClickListener((view) -> onShareIconAltTap(story, view));
        }
        holder.bookmarkButton.setOnClickListener((view) -> onBookmarkTextTap(story, holder, UBookmarkIcon, dBookmarkIcon, view));
    }


    /**
     * Shows the video containers and starts the player for that video id; sectionIndex is passed
     * on as the position reported when the player is ready.
     */
    public void initYouTube(FeedViewHolder holder, String videoId, Category category, int sectionIndex) {
        holder.youtubeContainer.setVisibility(View.VISIBLE);
        holder.youtubeLayout.setVisibility(View.VISIBLE);

        initYouTubePlayer(holder, videoId, sectionIndex);
    }

    /**
     * A single-video category passes ytUrl straight to the player as the video id. Otherwise the
     * latest video id is fetched asynchronously through YouTubeApiHelper, and the player starts
     * only when a non-null id arrives. ytLoaded is set before set-up, so rebinding the row does
     * not start another set-up.
     */
    private void bindVideoCard(FeedViewHolder holder, int catPos) {

        Category category = getCategoryAt(catPos);

        if (category != null && !category.isPlaylist) {

            ytLoaded = true;
            Log.d("Loaded", "Video");
            initYouTube(holder, category.ytUrl, category, catPos);

        } else {

            Log.d("Loaded", "Playlist");
            YouTubeApiHelper.fetchLatestVideoId(activity, category.ytUrl, new YouTubeApiHelper.VideoIdCallback() {
                @Override
                public void onVideoId(String videoId) {
                    if (videoId != null) {
                        ytLoaded = true;
                        initYouTube(holder, videoId, category, catPos);
                        Log.d("MainActivity", "Received Video ID: " + videoId);
                    } else {
                        Log.d("MainActivity", "Failed to retrieve Video ID");
                    }
                }
            });
        }
    }

    /**
     * Section header for the firework row. It shows only when the header config exists and is on.
     * Otherwise it hides and clears the name and view-all text, so recycled rows show no stale
     * header.
     */
    private void bindHeader(FeedViewHolder holder, Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            holder.progressBar.setVisibility(View.GONE);
            holder.noDataText.setVisibility(View.GONE);
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionName.setText(category.Name);
            holder.sectionName.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    holder.sectionHeader.getLayoutParams();

            // The icon string is used as a colour. mutate() gives this view its own drawable
            // state, so other views using the same background resource are not recoloured.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                holder.verticalIcon.setVisibility(View.VISIBLE);

                GradientDrawable bgShape = (GradientDrawable) holder.verticalIcon.getBackground().mutate();
                bgShape.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                holder.verticalIcon.setBackground(bgShape);
            }

            // Header height is the configured height but never under the view's minimum height;
            // margins are left, top, right, bottom.
            int minimunHeight = holder.sectionHeader.getMinimumHeight();
            params.height = (int) headerConfig.headerHeightMobile > minimunHeight ? (int) headerConfig.headerHeightMobile : minimunHeight;
            params.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            if (headerConfig.viewAllConfig.status) {
                holder.viewAllButton.setVisibility(View.GONE);
                holder.viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                holder.viewAllText.setVisibility(View.GONE);
                holder.viewAllButton.setText(headerConfig.viewAllConfig.text);
            } else {
                holder.viewAllButton.setVisibility(View.GONE);
                holder.viewAllText.setVisibility(View.GONE);
                holder.viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                holder.viewAllText.setText(headerConfig.viewAllConfig.text);
            }

            holder.sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // When the gradient config is on, the gradient is painted, with the header colour as
            // the fallback when fewer than three colours are listed.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int headerBgColor = Color.parseColor(headerConfig.headerBGColor);
                applyGradientBackground(headerConfig.gradientConfig, holder.sectionHeader, headerBgColor);
            } else {
                holder.sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                holder.underLineView.setVisibility(View.VISIBLE);
                holder.underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                holder.underLineView.setVisibility(View.GONE);
            }

            // Both view-all controls open the section's category through onCategoryClick.
            holder.viewAllText.setOnClickListener((view) -> onViewAllTap(category, view));
            holder.viewAllButton.setOnClickListener((view) -> onCategoryClickView(category, view));

            holder.viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            holder.viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
            holder.sectionName.setText("");
            holder.viewAllText.setText("");
            holder.viewAllText.setVisibility(View.GONE);
        }
    }

    /**
     * Section header for home category sections. It shows only in home mode, with a header config
     * that is on, a home category list, a non-empty dataList, and either stories in this section
     * or a video header. The live TV row passes true because it has no stories. The progress bar
     * and no-data text are hidden either way.
     */
    private void bindCategoryHeader(FeedViewHolder holder, Category category, HeaderConfig headerConfig, int catPos, boolean isVideoHeader) {

        if (isHomeMode && headerConfig != null && headerConfig.status && homeConfig.homeCategoryList != null && dataList.size() > 0 && (((DataModel) dataList.get(catPos)).getNewStories().size() > 0 || isVideoHeader)) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionName.setText(category.Name);
            holder.sectionName.setTextSize(headerConfig.headerFontSizeMobile);

            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                holder.verticalIcon.setVisibility(View.VISIBLE);

                GradientDrawable bgShape = (GradientDrawable) holder.verticalIcon.getBackground().mutate();
                bgShape.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                holder.verticalIcon.setBackground(bgShape);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    holder.sectionHeader.getLayoutParams();
            int minimunHeight = holder.sectionHeader.getMinimumHeight();
            int height = (int) headerConfig.headerHeightMobile > minimunHeight ? (int) headerConfig.headerHeightMobile : minimunHeight;
            params.height = height;
            params.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            // The view-all button shows when its config is on. One package name swaps the
            // configured label for a fixed glyph.
            if (headerConfig.viewAllConfig.status) {
                holder.viewAllButton.setVisibility(View.VISIBLE);
                holder.viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                holder.viewAllText.setVisibility(View.GONE);
                if (activity.getPackageName().equalsIgnoreCase("com.example.partner")) {
                    holder.viewAllButton.setText("\u276f");
                } else {
                    holder.viewAllButton.setText(headerConfig.viewAllConfig.text);
                }
            } else {
                holder.viewAllButton.setVisibility(View.GONE);
                holder.viewAllText.setVisibility(View.GONE);
                holder.viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                if (activity.getPackageName().equalsIgnoreCase("com.example.partner")) {
                    holder.viewAllText.setText("\u276f ");
                } else {
                    holder.viewAllText.setText(headerConfig.viewAllConfig.text);
                }
            }

            // Set Under line config
            if (headerConfig.getUnderLineConfig().isStatus()) {
                holder.underLineView.setVisibility(View.VISIBLE);
                holder.underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                holder.underLineView.setVisibility(View.GONE);
            }


            holder.sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int headerBgColor = Color.parseColor(headerConfig.headerBGColor);
                applyGradientBackground(headerConfig.gradientConfig, holder.sectionHeader, headerBgColor);
            } else {
                holder.sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }
            holder.viewAllText.setOnClickListener((view) -> onHeaderCategoryAllTap(category, view));
            holder.viewAllButton.setOnClickListener((view) -> onHeaderCategoryTap(category, view));

            holder.viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            holder.viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

        } else {
            holder.sectionHeader.setVisibility(View.GONE);
            holder.sectionName.setText("");
            holder.viewAllText.setText("");
            holder.viewAllText.setVisibility(View.GONE);
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.noDataText.setVisibility(View.GONE);
    }

    /**
     * The four header tap handlers all forward the category to onCategoryClick.
     */
    private void onCategoryClickView(Category category, View view) {
        onCategoryClick(category);
    }


    private void onHeaderCategoryTap(Category category, View view) {
        onCategoryClick(category);
    }

    private void onHeaderCategoryAllTap(Category category, View view) {
        onCategoryClick(category);
    }

    private void onViewAllTap(Category category, View view) {
        onCategoryClick(category);
    }

    /**
     * Shares to the app named by shareType through Helper; the button and text variants below do
     * the same.
     */
    private void onShareIconTap(NewsStory story, String shareType, View view) {
        Helper.shareStoryToApp(story, activity, shareType);
    }

    private void onShareButtonTap(NewsStory story, String shareType, View view) {
        Helper.shareStoryToApp(story, activity, shareType);
    }

    private void onShareTextTap(NewsStory story, String shareType, View view) {
        Helper.shareStoryToApp(story, activity, shareType);
    }

    /**
     * Share handlers without a configured share type hand the story and sourceContainer to
     * Helper.shareCard.
     */
    private void onShareIconAltTap(NewsStory story, View view) {
        Helper.shareCard(story, activity, sourceContainer);
    }

    private void onShareStoryTap(NewsStory story, View view) {
        Helper.shareCard(story, activity, sourceContainer);
    }

    private void onShareStoryAltTap(NewsStory story, View view) {
        Helper.shareCard(story, activity, sourceContainer);
    }

    /**
     * Toggles the bookmark: the icon flips first, then the story is removed by id or added whole.
     * The alt and text variants do the same on bookmarkButton instead of bookmarkImage.
     */
    private void onBookmarkTap(NewsStory story, FeedViewHolder holder, IconDrawable uBookmarkIcon, IconDrawable dBookmarkIcon, View view) {

        if (bookmarkStore.isBookmarked(story.postId)) {
            holder.bookmarkImage.setImageDrawable(uBookmarkIcon);
            bookmarkStore.removeBookmark(story.postId);
        } else {
            holder.bookmarkImage.setImageDrawable(dBookmarkIcon);
            bookmarkStore.addBookmark(story);
        }
    }

    private void onBookmarkAltTap(NewsStory story, FeedViewHolder holder, IconDrawable uBookmarkIcon, IconDrawable dBookmarkIcon, View view) {

        if (bookmarkStore.isBookmarked(story.postId)) {
            holder.bookmarkButton.setImageDrawable(uBookmarkIcon);
            bookmarkStore.removeBookmark(story.postId);
        } else {
            holder.bookmarkButton.setImageDrawable(dBookmarkIcon);
            bookmarkStore.addBookmark(story);
        }
    }

    private void onBookmarkTextTap(NewsStory story, FeedViewHolder holder, IconDrawable uBookmarkIcon, IconDrawable dBookmarkIcon, View view) {

        if (bookmarkStore.isBookmarked(story.postId)) {
            holder.bookmarkButton.setImageDrawable(uBookmarkIcon);
            bookmarkStore.removeBookmark(story.postId);
        } else {
            holder.bookmarkButton.setImageDrawable(dBookmarkIcon);
            bookmarkStore.addBookmark(story);
        }
    }

    /**
     * Moves a story's preloaded ad view into adContainerLL. Home mode uses the first story of the
     * section at pos, listing mode the story at pos. A missing story, ad view or container returns
     * early and leaves the container as the caller set it. With isPlaceHolder 1, a loaded ad
     * replaces the placeholder and a failed one gets a fresh placeholder. With 0, the container is
     * cleared and the ad is added only if it loaded. Both calls in onBindViewHolder pass 0.
     */
    private void bindBannerAd(int pos, LinearLayout adContainerLL, AdSize adSize, int isPlaceHolder) {
        AppLog.debug("MyBannerAd-mainadapter", "in on bind - position- " + pos);
        NewsStory item = null;
        if (isHomeMode) {

            int catPos = toSectionPosition(pos);
            ArrayList<NewsStory> newStories = ((DataModel) dataList.get(catPos)).getNewStories();
            if (newStories.size() > 0) {
                item = newStories.get(0);
            }

        } else {
            ArrayList<NewsStory> newStories = ((DataModel) dataList.get(0)).getNewStories();
            if (newStories.size() > 0) {
                item = newStories.get(pos);
            }
        }

        if (pos == 0) {
            if (item != null) {
                AppLog.debug("zero-pos", "tit- " + item.title);
            }
        }
        if (item == null || item.getAdView() == null) {
            AppLog.debug("MyBannerAd-mainadapter", "item or adview is null - position- " + pos);
            return;
        }

        if (adContainerLL == null) {
            AppLog.debug("MyBannerAd-mainadapter", "in on bind parent view null - position- " + pos);
            return;
        }

        View adView = item.getAdView();

        // A view can have only one parent, so the ad view is first detached from any row it was
        // shown in; addView would otherwise throw IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        if (isPlaceHolder == 1) {
            if (adContainerLL.getChildCount() > 0 && item.getIsAdLoaded() == 1) {
                AppLog.debug("MyBannerAd-mainadapter", "adLoaded for " + pos);

                adContainerLL.removeAllViews();
                adContainerLL.addView(Helper.buildAdvertisementLayout(activity, (AdManagerAdView) adView));
                AppLog.debug(TAG, "placeholder removed at: " + pos + " isPlaceHolder: " + isPlaceHolder);
            } else {
                AppLog.debug("MyBannerAd-mainadapter", "adFailed for " + pos);
                adContainerLL.removeAllViews();
                adContainerLL.addView(AdPlaceholderFactory.instance.createPlaceholderView(adSize, activity));
                AppLog.debug(TAG, "placeholder added again at: " + pos + " isPlaceHolder: " + isPlaceHolder);
            }
        } else {
            AppLog.debug("MyBannerAd-mainadapter", (item.getIsAdLoaded() != 1 ? "adFailed for " : "adLoaded for ") + " pos- " + pos);
            adContainerLL.removeAllViews();
            if (item.getIsAdLoaded() == 1)
                adContainerLL.addView(Helper.buildAdvertisementLayout(activity, (AdManagerAdView) adView));
            AppLog.debug(TAG, "placeholder removed at: " + pos + " isPlaceHolder: " + isPlaceHolder);
        }
    }

    /**
     * Binds the e-paper promotion card. It requests the publisher's order JSON asynchronously.
     * From data[0].titles[0] it stores title_id and volume_id in fields and loads coverimage_600
     * into the cover. Label and button colours come from EpaperPromotionCategory. Logged-in users
     * get their labels from the subscription response; other users get the default texts at once.
     * Both buttons open the title only once a response has filled both ids.
     */
    private void bindEpaperPromo(FeedViewHolder holder, UserSession userSession, String userId) {
        String url = AppConfiguration.getInstance(activity).publisherCollectionUrl + AppConfiguration.getInstance(activity).epapercollection + "/order/order";
        RequestManager requestQueue = RequestManager.getInstance(activity);

        Response.Listener listener = new Response.Listener() {

            public void handleResponse(JSONObject jObjectResponse) {
                Log.d("Response", jObjectResponse.toString());
                try {
                    JSONArray jArrayData = jObjectResponse.getJSONArray("data");

                    if (jArrayData.length() > 0) {

                        JSONArray jArrayTitles = jArrayData.getJSONObject(0).getJSONArray("titles");
                        if (jArrayTitles.length() > 0) {

                            JSONObject jObjTitle = jArrayTitles.getJSONObject(0);

                            String thumbImagePath = jObjTitle.getString("coverimage_600");
                            Log.d("ThumbImage", thumbImagePath);
                            titleId = jObjTitle.optString("title_id", "");
                            volumeId = jObjTitle.optString("volume_id", "");
                            Picasso.get().load(thumbImagePath).into(holder.newspaperImage);
                        }
                    }

                } catch (JSONException e) {
                    // A JSONException, such as a missing coverimage_600, is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }
        };

        // Request errors are ignored, so the cover stays empty and the ids keep their earlier
        // values.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        requestQueue.requestJson(url, listener, errorListener, false, false);

        //label color
        EpaperPromotionCategory promotionCategory = EpaperPromotionCategory.INSTANCE;
        labelColor = promotionCategory.getLabelColor();

        // button color
        btnColor = promotionCategory.getBtnColor();

        if (userSession.isLoggedIn()) {
            loadEpaperSubscription(userId, titleId, holder);

        } else {
            labelDefault = promotionCategory.getLabelDefault();
            labelBtnDefault = promotionCategory.getLabelBtnDefault();
            titleDefault = promotionCategory.getTitleDefault();
            descDefault = promotionCategory.getDescDefault();
            btnReadDefault = promotionCategory.getBtnReadDefault();

            holder.labelLayout.setVisibility(View.VISIBLE);
            refreshEpaperLabels(holder);
        }

        holder.readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(volumeId) && !TextUtils.isEmpty(titleId)) {
                    Helper.openTitleDescription(volumeId, titleId, activity);
                }
            }
        });
        holder.labelButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(volumeId) && !TextUtils.isEmpty(titleId)) {
                    Helper.openTitleDescription(volumeId, titleId, activity);
                }
            }
        });
    }

    /**
     * Opens the e-paper home when any sub-section's type is epaper, ignoring case; the first match
     * ends the scan.
     */
    private void onEpaperSubTap(ArrayList subSectionList, View view) {
        for (int j = 0; j < subSectionList.size(); j++) {
            String type = ((CustomDoubleCategory.SubSection) subSectionList.get(j)).getSectionType1();

            if (type != null && type.equalsIgnoreCase("epaper")) {
                openEpaper();
                break;
            }
        }
    }

    /**
     * Opens live TV when any sub-section's type is livetv, ignoring case.
     */
    private void onLiveTvSubTap(ArrayList subSectionList, View view) {

        for (int j = 0; j < subSectionList.size(); j++) {
            String type = ((CustomDoubleCategory.SubSection) subSectionList.get(j)).getSectionType1();

            if (type != null && type.equalsIgnoreCase("livetv")) {
                Helper.openLiveTv(activity);
                break;
            }
        }
    }


    /**
     * Binds the firework video row. The position indexes dataList directly, and its current
     * category must be a FireworkConfig. Nothing is set up unless the platform config has a
     * playlist id. When it does, a horizontal playlist feed is built, sized and coloured from the
     * config, and given its section header. Tapping it while offline shows a toast.
     */
    private void bindFireworkSection(FeedViewHolder holder, int position) {

        FireworkConfig fireworkConfig = (FireworkConfig) ((DataModel) dataList.get(position)).getCurrentCat();

        String playListId = AppConfiguration.getInstance().platFormConfig.fireworkPlaylistId;
        String channelId = AppConfiguration.getInstance().platFormConfig.fireworkChannelId;


        if (!TextUtils.isEmpty(playListId)) {

            BaseOption baseOption = new BaseOption.Builder()
                    .feedResource(new FeedResource.Playlist(channelId, playListId))
                    .build();

            LayoutOption layoutOption = new LayoutOption.Builder()
                    .feedLayout(FeedLayout.HORIZONTAL)
                    .build();

            // The player takes the config's share button (without it, fit mode) and autoplay of the next video.
            int share1 = AppConfiguration.getInstance().platFormConfig.fireworkshareEnable;
            int autoPlay = AppConfiguration.getInstance().platFormConfig.fireworkautoplayEnable;
            PlayerOption.Builder playerOption = new PlayerOption.Builder()
                    .autoPlayOnComplete(autoPlay == 1);
            if (share1 == 1) {
                playerOption.showShareButton(Boolean.TRUE);
            } else {
                playerOption.showShareButton(Boolean.FALSE)
                        .playerMode(PlayerMode.FIT_MODE);
            }

            ViewOptions viewOptions = new ViewOptions.Builder()
                    .baseOption(baseOption)
                    .layoutOption(layoutOption)
                    .playerOption(playerOption.build())
                    .build();

            holder.fireworkVideoView.init(viewOptions);


            RelativeLayout.LayoutParams firemachineParams = (RelativeLayout.LayoutParams) holder.fireworkVideoView.getLayoutParams();
            firemachineParams.setMargins((int) fireworkConfig.margin[0], (int) fireworkConfig.margin[1], (int) fireworkConfig.margin[2], (int) fireworkConfig.margin[3]);
            // The height is taken from the config as is, in pixels.
            firemachineParams.height = fireworkConfig.height;
            holder.fireworkVideoView.setLayoutParams(firemachineParams);
            holder.fireworkVideoView.getRootView().setBackgroundColor(Color.parseColor(fireworkConfig.bgColor));

            if (dataList.get(position) != null) {
                try {
                    SectionConfig sectionConfig = ((DataModel) dataList.get(position)).getSectionConfig();

                    HeaderConfig headerConfig = sectionConfig.headerConfig;

                    bindHeader(holder, ((DataModel) dataList.get(position)).getCurrentCat(), headerConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.fireworkVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Helper.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Binds a personalised or must-read category section through an anonymous CategorySection,
     * whose openCategory stamps isMustRead before calling onCategoryClick. A missing or empty poll
     * map entry shows just the loader. isShown is forwarded only when the model's section type is
     * personalised_section with a non-zero isShown; otherwise it is 0.
     */
    private void bindPersonalisedSection(FeedViewHolder holder, int position, boolean isMustRead) {

        ArrayList tempList = (ArrayList) sectionPollMap.get(position);
        boolean showJustLoader = false;
        if (sectionPollMap.get(position) == null || tempList.size() < 1) {
            showJustLoader = true;
        }

        boolean isPersonalised = ((DataModel) dataList.get(position)).getSectionType().equals("personalised_section")
                && ((PersonalizedCategory) ((DataModel) dataList.get(position)).getCurrentCat()).isShown != 0;

        SectionConfig sectionConfig = ((DataModel) dataList.get(position)).getSectionConfig();

        CategorySection categorySection = new CategorySection(activity) {

            @Override
            public void openCategory(Category category) {
                category.isMustRead = isMustRead;
                onCategoryClick(category);
            }

        };
        int isShown = 0;
        if (isPersonalised) {
            isShown = ((PersonalizedCategory) ((DataModel) dataList.get(position)).getCurrentCat()).isShown;
        }
        categorySection.setupSection(holder.itemView, (Category) categoryList.get(position), sectionConfig, sectionPollMap, position, showJustLoader, isFeedForMe, isShown, isMustRead);
    }

    /**
     * Reads the cached menu JSON stored under menu in the AppConfig preferences and tries to match
     * a category for this personalised section. An empty value or invalid JSON gives 0.
     */
    private int fetchMenuSection(int position) {

        String section = RwPref.getInstance(activity, "AppConfig").getString("menu", "");
        if (section != null && !TextUtils.isEmpty(section)) {
            try {
                return parseMenuSection(new JSONObject(section), position);
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    private int parseMenuSection(JSONObject jsonObject, int position) {
        return matchPersonalisedCategories(jsonObject.optJSONArray("data"), new ArrayList<>(), false, position);
    }

    /**
     * Scans the menu categories depth-first. A category matches when Remote Config holds its id
     * under the key cat_<id> and no earlier section has claimed that id. If no category_detail
     * section shows that id, this position gets a new Category with isShown 2. If one exists and
     * the section's type is 1, this position reuses that section's category with isShown 1.
     * Returns 1 on a match.
     */
    private int matchPersonalisedCategories(JSONArray jArrayData, ArrayList matchedCategories, boolean isSubCategory, int position) {

        PersonalizedCategory personalizedCategory = (PersonalizedCategory) ((DataModel) dataList.get(position)).getCurrentCat();
        for (int i = 0; i < jArrayData.length(); i++) {
            JSONObject jCategory = jArrayData.optJSONObject(i);
            if (jCategory != null) {
                JSONArray jArraySubCategory = jCategory.optJSONArray("sub_category");
                // sub categories are matched before their parent
                if (jArraySubCategory != null && jArraySubCategory.length() > 0
                        && matchPersonalisedCategories(jArraySubCategory, matchedCategories, true, position) == 1) {
                    return 1;
                }

                String catName = jCategory.optString("name");
                String catValue = jCategory.optString("id");
                String catType = jCategory.optString("type");
                String imageType = jCategory.optString("icon");

                // For id 42 the key is cat_42, and the match needs Remote Config to return 42 for
                // that key, ignoring case.
                String catKey = "cat_" + catValue;

                String catValueInRemoteConfig = remoteConfig.getString(catKey);
                AppLog.debug("firebaseRemoteConfig", "cat value in remote config for key " + catKey + " is- " + catValueInRemoteConfig);
                AppLog.debug("firebaseRemoteConfig", "catValueInRemoteConfig- " + catValueInRemoteConfig);
                AppLog.debug("firebaseRemoteConfig", "catValue simple - " + catValue);

                if (catValueInRemoteConfig.equalsIgnoreCase(catValue)) {
                    AppLog.debug("firebaseRemoteConfig", "in if case- " + catKey);
                    // An id that is already claimed is skipped, and the scan moves on to the next
                    // category.
                    if (!sectionIds.contains(catValue)) {

                        AnalyticsTracker.getInstance(activity)
                                .logCatNameEvent("personalised_section_display", catName);

                        // Recording the id before building the section keeps later personalised
                        // sections off it.
                        sectionIds.add(catValue);
                        int categoryDetailIndex = getCategoryDetailIndex(catValue);

                        if (categoryDetailIndex == -1) {
                            Category category1 = new Category(catValue,
                                    catName, catType, imageType, null, "");

                            // Setting the model's current category to category_detail makes
                            // getItemViewType, when it resolves this position again, take the
                            // category_detail branch.
                            Category category = ((DataModel) dataList.get(position)).getCurrentCat();
                            category.designType = "category_detail";
                            categoryList.set(position, category1);

                            HomeSection homeSection = findHomeSection(category1);
                            if (homeSection != null) {
                                this.homeConfig.homeSectionsList.set(position, homeSection);
                            }
                            personalizedCategory.isShown = 2;
                            String finalCatName = ((Category) categoryList.get(position)).Name;
                            // The prefix and suffix join with single spaces: prefix Top, name
                            // Sports and suffix Today give Top Sports Today.
                            if (!TextUtils.isEmpty(personalizedCategory.sectionPrefix)) {
                                finalCatName = personalizedCategory.sectionPrefix + " " + finalCatName;
                            }
                            if (!TextUtils.isEmpty(personalizedCategory.sectionSuffix)) {
                                finalCatName = finalCatName + " " + personalizedCategory.sectionSuffix;
                            }
                            ((Category) categoryList.get(position)).Name = finalCatName;
                            ((Category) categoryList.get(position)).isPersonalised = true;
                            return 1;

                        } else {
                            // Type 1 reuses the existing section's category and stores the
                            // decorated name in personalisedName, leaving Name as it was.
                            if (personalizedCategory.type == 1) {
                                Category category1 = new Category(catValue,
                                        catName, catType, imageType, null, "");

                                Category category = ((DataModel) dataList.get(position)).getCurrentCat();
                                category.designType = "category_detail";
                                categoryList.set(position, ((DataModel) dataList.get(categoryDetailIndex)).getCurrentCat());
                                this.homeConfig.homeSectionsList.set(position, findHomeSection(category1));
                                personalizedCategory.isShown = 1;
                                String finalCatName = ((Category) categoryList.get(position)).Name;
                                if (!TextUtils.isEmpty(personalizedCategory.sectionPrefix)) {
                                    finalCatName = personalizedCategory.sectionPrefix + " " + finalCatName;
                                }
                                if (!TextUtils.isEmpty(personalizedCategory.sectionSuffix)) {
                                    finalCatName = finalCatName + " " + personalizedCategory.sectionSuffix;
                                }
                                ((Category) categoryList.get(position)).personalisedName = finalCatName;

                                ((Category) categoryList.get(position)).isPersonalised = true;

                                return 1;
                            } else if (personalizedCategory.type == 0) {
                                // Type 0 ends the scan of this level and falls through to mark the
                                // section processed.
                                break;
                            }
                        }
                    }
                } else {
                    AppLog.debug("firebaseRemoteConfig", "in else case- " + catKey);
                }
                AppLog.debug("firebaseRemoteConfig", matchedCategories.size() + " categories size in 1");
            } else {
                AppLog.debug("firebaseRemoteConfig", "Up-dation failed");
            }
        }
        // Reached only without a match; isProcessed stops getItemViewType from scanning again. A
        // match returns before this line and leaves the flag unset.
        personalizedCategory.isProcessed = true;
        return 0;
    }

    /**
     * Searches from the end, so when two category_detail sections show the same id, the later one
     * is returned; -1 when none match.
     */
    private int getCategoryDetailIndex(String catValue) {
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (((DataModel) dataList.get(i)).getSectionType().equalsIgnoreCase("category_detail")
                    && ((Category) ((DataModel) dataList.get(i)).getCurrentCat()).categoryId.equalsIgnoreCase(catValue)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binds view type 0. A home-mode category_detail section with a home section of a matching
     * type gets its header. The progress bar is sized to the full screen height.
     */
    private void bindCategoryDetail(int pos, FeedViewHolder holder) {

        int catPos = toSectionPosition(pos);

        Category category = (Category) categoryList.get(catPos);
        if (isHomeMode && category.designType.equalsIgnoreCase("category_detail")) {
            HomeSection section = getHomeSection(catPos);
            if (section != null) {
                HeaderConfig headerConfig = section.categoryConfig.headerConfig;
                bindCategoryHeader(holder, category, headerConfig, catPos, false);
            }
        }

        holder.noInternetContainer.setVisibility(View.GONE);

        holder.progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Helper.getScreenHeight(activity)));
    }

    /**
     * Returns the home section at this index only if its type is category_detail, nativead,
     * my_feed or live_tv. An index past the list, or any other type, gives null.
     */
    private HomeSection getHomeSection(int position) {

        ArrayList<HomeSection> homeSectionsList = homeConfig.homeSectionsList;
        for (int i = 0; i < homeSectionsList.size(); i++) {
            if (position == i) {
                if (homeSectionsList.get(i).sectionType.equalsIgnoreCase("category_detail")
                        || homeSectionsList.get(i).sectionType.equalsIgnoreCase("nativead") ||
                        homeSectionsList.get(i).sectionType.equalsIgnoreCase("my_feed") || homeSectionsList.get(i).sectionType.equalsIgnoreCase("live_tv")
                ) {
                    return homeSectionsList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Searches the app-wide homeConfig, not the adapter's own, for the category_detail section
     * that shows this category id. Entries whose category cannot be read as a Category, or that
     * have null fields, throw and are skipped.
     */
    private HomeSection findHomeSection(Category category) {
        Iterator<HomeSection> iterator = AppConfiguration.getInstance(activity).design.homeConfig.homeSectionsList.iterator();
        while (iterator.hasNext()) {
            HomeSection section = iterator.next();
            try {
                if (!section.sectionType.equalsIgnoreCase("category_detail")) {
                    continue;
                }
                if (!((Category) section.category).categoryId.equalsIgnoreCase(category.categoryId)) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            return section;
        }
        return null;
    }


    /**
     * Binds the my-feed carousel (type 42), then clears isLoading so the flag reaches this one
     * bind only.
     */
    private void bindPollSection(int position, FeedViewHolder holder) {
        ArrayList tempList = (ArrayList) sectionPollMap.get(position);
        boolean showJustLoader = false;
        if (sectionPollMap.get(position) == null || tempList.size() < 1) {
            showJustLoader = true;
        }

        holder.carouselMyFeedLayout.setCarouselData(getSectionConfigAt(position),
                compactLayout,
                (Category) categoryList.get(position), sectionPollMap, position, showJustLoader, false, isLoading);
        setLoading(false);
    }

    /**
     * Binds the carousel section (type 1) with the section's own stories and the poll map entry
     * for this position.
     */
    private void bindSectionView(int position, FeedViewHolder holder) {

        ArrayList tempList = (ArrayList) sectionPollMap.get(position);
        boolean showJustLoader = false;
        if (sectionPollMap.get(position) == null || tempList.size() < 1) {
            showJustLoader = true;
        }

        holder.carouselPostsLayout.loadPosts(((DataModel) dataList.get(position)).getNewStories(),
                getSectionConfigAt(position),
                activity, compactLayout, (Category) categoryList.get(position), sectionPollMap, position, showJustLoader, isFeedForMe);
    }

    /**
     * With isBg the image is drawn twice: blurred in imageView and sharp in bgImage behind it.
     * Otherwise bgImage is hidden, and the image goes into the round view when the card is round
     * and the layout has one, or else into the plain view with the given scale type.
     */
    private void loadImageWithPlaceholder(ImageView imageView, ImageView bgImage, ImageView.ScaleType
            scaleType, boolean isBg, int placeholderResId, String imagePath, FeedViewHolder holder, boolean isShapeRound) {

        if (isBg) {
            loadImage(imageView, bgImage, imagePath, placeholderResId);
            if (scaleType != null) {
                if (bgImage != null) {
                    bgImage.setScaleType(scaleType);
                }
            }
        } else {
            if (bgImage != null) {
                bgImage.setVisibility(View.GONE);
            }

            if (isShapeRound && holder.circleImage != null) {
                holder.circleImage.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Picasso.get().load(imagePath).placeholder(placeholderResId).into(holder.circleImage);

            } else {
                imageView.setVisibility(View.VISIBLE);
                loadScaledImage(scaleType, placeholderResId, imagePath, imageView);
            }
        }
    }

    /**
     * Picasso loads asynchronously, so the scale type set right after the request still applies
     * before the image appears.
     */
    private void loadScaledImage(ImageView.ScaleType scaleType, int placeholderResId, String imagePath, ImageView imageView) {
        Picasso.get()
                .load(imagePath)
                .placeholder(placeholderResId)
                .into(imageView);
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
    }


    /**
     * With a bgImage, imageView gets a copy blurred at radius 25 and resized to 200 px high; a
     * width of 0 keeps the aspect ratio. bgImage gets the unblurred image. A failure while
     * building the blur shows the shadow drawable instead. Without a bgImage the image loads
     * plainly. A null or empty path loads nothing.
     */
    private void loadImage(ImageView imageView, ImageView bgImage, String imagePath, int
            placeholderResId) {
        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            if (bgImage != null) {
                bgImage.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> transformations = new ArrayList<>();
                    transformations.add(new BlurTransformation(activity, 25));
                    if (!TextUtils.isEmpty(imagePath)) {
                        Picasso.get().load(imagePath).transform(transformations).placeholder(R.drawable.placeholder_default_image).resize(0, 200).into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }

                Picasso.get().load(imagePath).placeholder(placeholderResId).into(bgImage);
            } else {
                Picasso.get().load(imagePath).placeholder(placeholderResId).into(imageView);
            }
        }
    }

    /**
     * Sets up the horizontal ad carousel (type 53). Each JSON item becomes a page of
     * AutoScrollAdapter, which uses the native ad layout type from the card config. A
     * PagerSnapHelper snaps to whole pages, and a task on a main-thread Handler advances one page
     * every 5 seconds.
     */
    private void bindAutoScrollCarousel(HorizontalPostViewHolder holder, CardConfig cardConfig, JSONArray jArrayItems) {
        int type = getCardTypeToViewType(cardConfig);
        holder.getRecyclerView().setVisibility(View.VISIBLE);
        holder.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException when a fling listener is already set,
        // which a recycled holder has from its earlier bind.
        if (holder.getRecyclerView().getOnFlingListener() == null)
            snapHelper.attachToRecyclerView(holder.getRecyclerView());

        ArrayList<JSONObject> data = new ArrayList<>();

        for (int i = 0; i < jArrayItems.length(); i++) {
            data.add(jArrayItems.optJSONObject(i));
        }

        AutoScrollAdapter adapter = new AutoScrollAdapter(activity, type, cardConfig, data);

        holder.getRecyclerView().setAdapter(adapter);

        // The previous bind's task is removed before a new handler replaces it, so a recycled
        // holder never runs two scroll loops. On the first bind there is no handler yet, and the
        // resulting exception is ignored.
        try {
            holder.handler.removeCallbacks(holder.refreshTask);
        } catch (Exception e) {
        }
        holder.handler = new Handler();

        holder.refreshTask = new Runnable() {
            @Override
            public void run() {

                // Reposting first keeps the loop alive even if the scroll below throws.
                holder.handler.postDelayed(this, 5000L);
                try {
                    int crntPos = ((LinearLayoutManager) holder.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    Log.d(TAG, "run: crntPos     " + crntPos);
                    // With 4 pages and page 3 fully visible, the carousel returns to page 0. When
                    // no page is fully visible the position is -1, and the scroll goes to -1 + 1 =
                    // 0.
                    if (holder.getRecyclerView().getAdapter().getItemCount() - 1 == crntPos) {
                        holder.getRecyclerView().smoothScrollToPosition(0);
                    } else {
                        holder.getRecyclerView().smoothScrollToPosition(crntPos + 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.getRecyclerView().smoothScrollToPosition(0);
                }
            }
        };
        holder.handler.postDelayed(holder.refreshTask, 5000L);
    }


    /**
     * Binds a banner section (type 22). E-paper, custom and live TV banners carry image and ratio
     * data. news_for_me banners show only to users flagged in the remote-config preference. The
     * card opens its target through onBannerTap.
     */
    private void bindBannerSection(int pos, FeedViewHolder holder) {

        int catPos = isHomeMode ? toSectionPosition(pos) : pos;

        Category category = (Category) categoryList.get(catPos);
        BannerCategory bannerCategory = null;

        if (category instanceof E_PaperCategory || category instanceof CustomCategoryBanner || category instanceof LiveTvCategory) {
            bannerCategory = (BannerCategory) category;
        }

        if (category.designType.equalsIgnoreCase("news_for_me")) {
            boolean isNewsForMeUser = Helper.getBooleanPref(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", Boolean.FALSE);
            if (isNewsForMeUser) {
                holder.cardLayout.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setVisibility(View.GONE);
            }
        }

        BannerCategory finalBannerCategory = bannerCategory;
        holder.cardLayout.setOnClickListener((view) -> onBannerTap(category, finalBannerCategory, view));

        if (bannerCategory != null) {

            int width = Helper.getDisplayMetrics2(activity).widthPixels;

            // The ratio is width,height, with 16,9 by default. Height = (screen width - left and
            // right margins) * h / w, and the dp conversion cancels out. For example, 1080 px wide
            // with 16 px margins on each side gives 1048 * 9 / 16 = 589.5, truncated to 589, or
            // the card's minimum height if that is larger.
            String ratioString = "16,9";
            if (Helper.isNonEmpty(bannerCategory.imageRatio)) {
                ratioString = bannerCategory.imageRatio;
            }

            String[] ratios = ratioString.split(",");
            double oneByTwo = Helper.dpToPx(activity, Float.parseFloat(ratios[1]));
            double oneByThree = Helper.dpToPx(activity, Float.parseFloat(ratios[0]));
            double res = (width - (bannerCategory.margin[0] + bannerCategory.margin[2])) * (oneByTwo / oneByThree);


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
            params.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1], (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);

            int minimunHeight = holder.cardLayout.getMinimumHeight();
            int height = res > minimunHeight ? (int) res : minimunHeight;
            params.height = height;

            if (bannerCategory.banner != null && !TextUtils.isEmpty(bannerCategory.banner)) {
                Picasso.get().load(bannerCategory.banner).into(holder.featuredCellImage);
            }
        }
    }


    /**
     * Opens the banner's target by design type: e-paper, unread news with analytics, local news,
     * live TV, notification hub, radio with the banner's URL, or horoscope with request code 103
     * and a slide-up animation. It also handles popular posts, web links, a custom category and
     * news-for-me. Unknown types do nothing.
     */
    private void onBannerTap(Category category, BannerCategory bannerCategory, View view) {

        if (category.designType.equalsIgnoreCase("epaper")) {
            openEpaper();
        } else if (category.designType.equalsIgnoreCase("unread_articles")) {
            AnalyticsTracker.getInstance(activity)
                    .logMustReadEvent("tapped", "must_read_tapped");
            Helper.openUnreadNewsTracked(activity);
        } else if (category.designType.equalsIgnoreCase("location_news")) {
            Helper.openLocalNews(activity);
        } else if (category.designType.equalsIgnoreCase("livetv")) {
            Helper.openLiveTv(activity);
        } else if (category.designType.equalsIgnoreCase("notification_hub")) {
            activity.startActivity(new Intent(activity, NotificationHubActivity.class));
        } else if (category.designType.equalsIgnoreCase("radio")) {
            activity.startActivity(new Intent(activity, RadioActivity.class).putExtra("url", bannerCategory != null ? bannerCategory.tvUrl : null));
        } else if (category.designType.equalsIgnoreCase("horoscope_banner")) {
            Intent intent1 = new Intent(activity, HoroscopeDetailsActivity.class);
            activity.startActivityForResult(intent1, 103);
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);

        } else if (category.designType.equalsIgnoreCase("popularPost")) {
            activity.startActivity(new Intent(activity, PopularNewsActivity.class));
        } else if (category.designType.equalsIgnoreCase("web_link_banner")) {
            if (bannerCategory != null) {

                // A web link that is not a YouTube URL and has a non-zero openNative opens in the
                // in-app WebView; anything else goes to the system's ACTION_VIEW handler.
                if (!Helper.isYoutubeUrl(bannerCategory.tvUrl) && bannerCategory.openNative != 0) {
                    Intent intent1 = new Intent(activity, WebViewActivity.class);
                    intent1.putExtra("url", bannerCategory.tvUrl);
                    activity.startActivity(intent1);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerCategory.tvUrl));
                    activity.startActivity(i);
                }
            }

        } else if (category.designType.equalsIgnoreCase("custom_cat")) {
            // A custom_cat banner opens its stored category. When none is stored, a Snackbar
            // reports the failure, or a Toast if the Snackbar cannot be shown.
            CustomCategoryBanner categoryBanner = null;
            if (category instanceof CustomCategoryBanner) {
                categoryBanner = (CustomCategoryBanner) category;
            }
            if (categoryBanner != null) {
                Category customCatObj = categoryBanner.customCatObj;
                if (customCatObj != null) {
                    onCategoryClick(customCatObj);
                } else {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        } else if (category.designType.equalsIgnoreCase("news_for_me"))
            activity.startActivity(new Intent(activity, NewsForMeActivity.class));
    }

    private void openEpaper() {
        Helper.openEpaperHome(activity);
    }

    /**
     * Binds the e-paper promotion card (type 60) with a session built for the activity and its
     * user id.
     */
    private void bindHorizontalSection(FeedViewHolder holder, int position) {

        int pos;
        if (isHomeMode) {
            pos = toSectionPosition(position);
            countSectionItems(pos);
        } else {
            pos = 0;
        }
        getSectionConfigAt(pos);

        UserSession userSession = new UserSession(activity);
        bindEpaperPromo(holder, userSession, userSession.getUserId());
    }

    /**
     * Checks the user's last active subscription for titleId; nothing is requested without a user
     * id. When status is true and end_date is set, more than one whole month remaining hides the
     * label and uses the subscriber texts. One month or less, or an unparsable date (which gives
     * -1), shows the subscriber labels. A false status restores the default texts. Every response
     * redraws the labels; errors are only logged.
     */
    private void loadEpaperSubscription(String id, String titleId, FeedViewHolder holder) {
        if (Helper.isNonEmpty(id)) {

            String urlMain = AppConfiguration.LAST_ACTIVE_SUBSCRIBER_API + titleId;

            RequestManager requestQueue = RequestManager.getInstance(activity);

            Response.Listener listener = new Response.Listener() {
                public void handleResponse(JSONObject jObjectResponse) {
                    AppLog.debug(TAG, "" + jObjectResponse);
                    boolean status = jObjectResponse.optBoolean("status");

                    if (status) {
                        JSONObject data = jObjectResponse.optJSONObject("data");
                        if (data != null) {
                            String endDate = data.optString("end_date", "");
                            if (!TextUtils.isEmpty(endDate)) {

                                long remainingDelivery = monthsSince(endDate);

                                Log.d("MonthsLeft", String.valueOf(remainingDelivery));
                                if (remainingDelivery > 1L) {
                                    holder.labelLayout.setVisibility(View.GONE);
                                    labelDefault = "";
                                    labelBtnDefault = "";

                                    EpaperPromotionCategory promotionCategory = EpaperPromotionCategory.INSTANCE;
                                    titleDefault = promotionCategory.getTitleSub();
                                    descDefault = promotionCategory.getDescSub();
                                    btnReadDefault = promotionCategory.getBtnReadSub();
                                } else {

                                    holder.labelLayout.setVisibility(View.VISIBLE);
                                    EpaperPromotionCategory promotionCategory = EpaperPromotionCategory.INSTANCE;

                                    labelDefault = promotionCategory.getLabelSub();
                                    labelBtnDefault = promotionCategory.getLabelBtnSub();
                                    titleDefault = promotionCategory.getTitleSub();
                                    descDefault = promotionCategory.getDescSub();
                                    btnReadDefault = promotionCategory.getBtnReadSub();
                                }
                            }
                        }

                    } else {

                        holder.labelLayout.setVisibility(View.VISIBLE);
                        EpaperPromotionCategory promotionCategory = EpaperPromotionCategory.INSTANCE;

                        labelDefault = promotionCategory.getLabelDefault();
                        labelBtnDefault = promotionCategory.getLabelBtnDefault();
                        titleDefault = promotionCategory.getTitleDefault();
                        descDefault = promotionCategory.getDescDefault();
                        btnReadDefault = promotionCategory.getBtnReadDefault();
                    }

                    refreshEpaperLabels(holder);
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLog.debug(TAG, "" + error.getLocalizedMessage());
                }
            };

            requestQueue.requestJson(urlMain, listener, errorListener, false, false);
        }
    }

    /**
     * Counts whole months from now until dateString, read as yyyy-MM-dd HH:mm:ss in local time: a
     * date two months and twenty days ahead gives 2. Past dates give 0, and a string that fails to
     * parse gives -1.
     */
    public static long monthsSince(String dateString) {
        try {
            // Define the formatter for the input string
            DateTimeFormatter parseFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(dateString, parseFormatter);
            // Calculate the difference in months from now
            LocalDateTime now = LocalDateTime.now();

            long monthsDiff = ChronoUnit.MONTHS.between(now, dateTime);

            // Ensure the result is not negative
            return Math.max(monthsDiff, 0L);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Pushes the label texts and colours chosen by bindEpaperPromo or loadEpaperSubscription into
     * the card; both colour fields must hold parseable colours.
     */
    private void refreshEpaperLabels(FeedViewHolder holder) {
        holder.labelText.setBackgroundColor(Color.parseColor(labelColor));
        holder.labelButtonText.setBackgroundColor(Color.parseColor(btnColor));
        holder.readMoreButton.setBackgroundColor(Color.parseColor(btnColor));

        holder.labelText.setText(labelDefault);
        holder.labelButtonText.setText(labelBtnDefault);
        holder.titleText.setText(titleDefault);
        holder.descriptionText.setText(descDefault);
        holder.readMoreButton.setText(btnReadDefault);
    }

    /**
     * Maps l, c and r, in any case, to start, centre and end gravity; other or empty codes leave
     * the gravity unchanged.
     */
    private void setGravityFromCode(TextView view, String gravityCode) {
        if (Helper.isNonEmpty(gravityCode)) {
            if (gravityCode.equalsIgnoreCase("l")) {
                view.setGravity(Gravity.START);
            } else if (gravityCode.equalsIgnoreCase("c")) {
                view.setGravity(Gravity.CENTER);
            } else if (gravityCode.equalsIgnoreCase("r")) {
                view.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Paints a three-stop gradient at 0, 0.5 and 1 from the first three colours. A null list, or
     * one with fewer than three colours, uses fallbackColor instead.
     */
    public static void applyGradientBackground(GradientConfig gradientConfig, View view, int fallbackColor) {
        List<String> colorListGradient = gradientConfig.colorListGradient;
        if (colorListGradient != null && colorListGradient.size() > 2) {
            int startColor = Color.parseColor(colorListGradient.get(0));
            int centerColor = Color.parseColor(colorListGradient.get(1));
            int endColor = Color.parseColor(colorListGradient.get(2));
            // The shader is rebuilt on each resize from the view's current size. diagonal runs
            // from top-left to bottom-right, vertical from top to bottom, and any other or missing
            // type from left to right. REPEAT tiling matters only outside that span.
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    boolean hasType = Helper.isNonEmpty(gradientConfig.typeGradient);
                    int endX = 0;
                    int endY;
                    if (hasType) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            endX = view.getWidth();
                            endY = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            endY = view.getHeight();
                        } else {
                            endX = view.getWidth();
                            endY = 0;
                        }
                    } else {
                        endX = view.getWidth();
                        endY = 0;
                    }
                    return new LinearGradient(0.0F, 0.0F, endX, endY, new int[]{startColor, centerColor, endColor}, new float[]{0.0F, 0.5F, 1.0F},
                            Shader.TileMode.REPEAT);
                }
            };
            ShapeDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            drawable.setShaderFactory(shaderFactory);
            view.setBackground(drawable);
        } else {
            view.setBackgroundColor(fallbackColor);
        }
    }


    /**
     * Shows the first author's photo through ImageTransform, or the user placeholder when the path
     * is empty. With a photo, the image is 120 dp high and the card takes its configured height. A
     * story with no authors hides the image.
     */
    public void bindAuthorCard(FeedViewHolder holder, NewsStory story, CardConfig cardConfig) {
        List<PostAuthorModel> postAuthorList = story.postAuthorList;
        if (postAuthorList != null && !postAuthorList.isEmpty()) {
            holder.featuredCellImage.setVisibility(View.VISIBLE);

            //if image is empty load placeholder
            if (TextUtils.isEmpty(story.postAuthorList.get(0).getImagePath())) {
                holder.featuredCellImage.setImageResource(R.drawable.ic_user_place);
            } else {
                holder.featuredCellImage.setImageResource(R.drawable.ic_user_place);
                if (holder.featuredCellCentreImage != null) {
                    holder.featuredCellCentreImage.setVisibility(View.GONE);
                }
                ImageView imageView = holder.featuredCellImage;

                double height = Helper.dpToPx(activity, Float.parseFloat("120"));
                imageView.getLayoutParams().height = (int) height;

                holder.cardLayout.getLayoutParams().height = (int) cardConfig.height;
                holder.cardLayout.requestLayout();

                imageView.requestLayout();
                imageView.setImageResource(R.drawable.ic_user_place);
                imageView.setVisibility(View.VISIBLE);

                Picasso.get()
                        .load(story.postAuthorList.get(0).getImagePath())
                        .placeholder(R.drawable.ic_user_place)
                        .transform(new ImageTransform())
                        .into(holder.featuredCellImage);
            }

        } else {
            holder.featuredCellImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes and loads a card's image. The width is containerWidth, or the screen width when that
     * is 0. A configured ratio w,h gives CENTER_CROP. Without one the ratio is 4,3 with
     * FIT_CENTER, plus the blurred background mode for non-banner cards. Banner cards set the
     * image width to card height * w / h and load the medium or thumb image. Other cards set the
     * image height to width * h / w and load the full image.
     */
    public void bindImage(FeedViewHolder holder, NewsStory story, CardConfig
            cardConfig, int containerWidth) {

        ImageView imageView = holder.featuredCellImage;
        ImageView bgImage = holder.featuredCellCentreImage;


        int width = Helper.getDisplayMetrics2(activity).widthPixels;
        if (containerWidth != 0) {
            width = containerWidth;
        }

        String ratioString;
        ImageView.ScaleType scaleType;
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            ratioString = cardConfig.imageRatio;
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
            ratioString = "4,3";
        }


        String[] ratios = ratioString.split(",");
        double oneByTwo = Helper.dpToPx(activity, Float.parseFloat(ratios[1]));
        double oneByThree = Helper.dpToPx(activity, Float.parseFloat(ratios[0]));
        float cardHeight = cardConfig.height;
        // Examples: a width of 1000 with ratio 16,9 gives a height of 562.5, stored as 562; a
        // banner 90 px high with ratio 4,3 gives an image 120 px wide.
        double res = width * (oneByTwo / oneByThree);
        double res2 = cardHeight * (oneByThree / oneByTwo);

        String imagePath;
        if (Helper.isNonEmpty(story.mediumImage)) {
            imagePath = story.mediumImage;
        } else {
            imagePath = story.thumbImage;
        }

        boolean isBg = false;

        int placeholderResId;

        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if (res2 != 0) {
                imageView.getLayoutParams().width = (int) res2;
            }
            imageView.requestLayout();
            placeholderResId = R.drawable.placeholder_default_image_square;
        } else {
            imagePath = story.fullImage;
            if (!Helper.isNonEmpty(cardConfig.imageRatio)) {
                isBg = true;
            }
            if (res != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = (int) res;

                if (bgImage != null && isBg) {
                    bgImage.getLayoutParams().height = (int) res;
                }

                // The card wraps its content again so it grows to the new image height.
                holder.cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.cardLayout.requestLayout();

            } else {
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (bgImage != null && isBg) {
                    bgImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            imageView.requestLayout();
            placeholderResId = R.drawable.placeholder_default_image;
        }

        // The image frame takes the card's corner radius when one is set.
        if (holder.cVImage != null) {
            if (cardConfig.cornerRadius != 0) {
                holder.cVImage.setRadius(cardConfig.cornerRadius);
            }
        }


        // An empty path with a YouTube URL uses the video's default thumbnail, from the video id
        // in the link. A null path throws here.
        if (imagePath.equalsIgnoreCase("")) {

            if (Helper.isNonEmpty(story.youTubeUrl)) {

                String url = story.youTubeUrl;
                String videoId = Helper.extractYoutubeVideoId(url);
                String resThumbUrl = "http://img.youtube.com/vi/" + videoId + "/default.jpg";

                if (Helper.isNonEmpty(resThumbUrl)) {
                    loadImageWithPlaceholder(imageView, bgImage, scaleType, isBg, placeholderResId, resThumbUrl, holder, cardConfig.isShapeRound());
                } else {
                    setPlaceholder(holder.circleImage, imageView, placeholderResId, cardConfig.isShapeRound());
                }
                imageView.setVisibility(View.VISIBLE);

            } else {

                setPlaceholder(holder.circleImage, imageView, placeholderResId, cardConfig.isShapeRound());
                setPlaceholder(holder.circleImage, bgImage, placeholderResId, cardConfig.isShapeRound());
            }

        } else {

            // The placeholder shows at once while Picasso loads the real image.
            imageView.setImageResource(placeholderResId);
            imageView.setVisibility(View.VISIBLE);

            loadImageWithPlaceholder(imageView, bgImage, scaleType, isBg, placeholderResId, imagePath, holder, cardConfig.isShapeRound());
        }
    }


    /**
     * Round cards show the placeholder in the circle view and hide the plain view; other cards
     * show it centre-cropped in the plain view. Each view is skipped when null.
     */
    private void setPlaceholder(CircleImageView roundImageView, ImageView imageView, int placeholderResId, boolean isShapeRound) {
        if (isShapeRound && roundImageView != null) {
            roundImageView.setVisibility(View.VISIBLE);
            roundImageView.setImageResource(placeholderResId);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(placeholderResId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a card style to one of the four native ad layouts. imageThenTitle,
     * horizontalGalleryView and unknown styles give 38; banner and leftImageBanner give 39;
     * rightImageBanner gives 40; titleThenImage gives 41.
     */
    private int getCardTypeToViewType(CardConfig cardConfig) {
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
            return 38;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("horizontalGalleryView")) {
            return 38;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            return 41;
        } else {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
                return 39;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                return 40;
            } else {
                return 38;
            }
        }
    }

    /**
     * Chooses a story's card type. A non-null cardStyle from the section type map wins. Otherwise
     * the story's types pick a card config: the web story config for web stories when enabled, the
     * shorts config for any story with a post type when shorts are enabled, the opinion config for
     * opinion categories, and pickCardConfig otherwise. Failures while reading the story leave its
     * types empty.
     */
    private int resolveCardType(int catPos, SectionConfig sectionConfig, int storyPos, Integer cardStyle) {
        if (cardStyle != null) {
            return cardStyle;
        }

        String postType = null;
        String categoryType = null;
        boolean isGallery = false;
        boolean isVideo = false;
        try {
            NewsStory story = ((DataModel) dataList.get(catPos)).getNewStories().get(storyPos);
            postType = story.postType;
            categoryType = story.categoryType;
            isGallery = story.isGallery;
            isVideo = story.isVideo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CardConfig cardConfig;
        if ((!TextUtils.isEmpty(postType) && postType.equalsIgnoreCase("web_story")
                || !TextUtils.isEmpty(categoryType) && categoryType.equalsIgnoreCase("web_story")) && webStoryEnabled) {
            // A failure while reading the special config falls back to pickCardConfig.
            try {
                cardConfig = sectionConfig.webStoryConfig;
            } catch (Exception e) {
                e.printStackTrace();
                cardConfig = pickCardConfig(storyPos, sectionConfig, false, isGallery, isVideo);
            }
        } else if (!TextUtils.isEmpty(postType) && shortsEnabled) {
            try {
                cardConfig = sectionConfig.shortsConfig;
            } catch (Exception e) {
                e.printStackTrace();
                cardConfig = pickCardConfig(storyPos, sectionConfig, false, isGallery, isVideo);
            }
        } else if (!TextUtils.isEmpty(categoryType) && categoryType.equalsIgnoreCase("opinion")) {
            try {
                cardConfig = sectionConfig.opinionConfig;
            } catch (Exception e) {
                e.printStackTrace();
                cardConfig = pickCardConfig(storyPos, sectionConfig, false, isGallery, isVideo);
            }
        } else {
            cardConfig = pickCardConfig(storyPos, sectionConfig, false, isGallery, isVideo);
        }

        // Post types nativeAds, post_type_polls, bannerAds and topAds map to the native ad, poll
        // (34), banner ad (31) and top ad (28) rows before any card style is checked.
        if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("nativeAds")) {
            return getCardTypeToViewType(cardConfig);
        }
        if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("post_type_polls")) {
            return 34;
        }
        if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("bannerAds")) {
            return 31;
        }
        if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("topAds")) {
            return 28;
        }
        // Card styles: imageThenTitle 3, imageThenTitleOpinion 55, imageThenTitleVerticalOpinion
        // 56, titleThenImage 4, titleOnImageGrad 11, titleOnImage 5, rightImageBanner 7,
        // movieReview 36, horizontalGalleryView 51. banner, leftImageBanner and anything else fall
        // to 6.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
            return 3;
        }
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitleOpinion")) {
            return 55;
        }
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitleVerticalOpinion")) {
            return 56;
        }
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            return 4;
        }
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
            return 11;
        }
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
            return 5;
        }
        if (!cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                return 7;
            }
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("movieReview")) {
                return 36;
            }
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("horizontalGalleryView")) {
                return 51;
            }
        }
        return 6;
    }

    /**
     * Poll items that home-mode poll rows show.
     */
    public void setItemList(ArrayList itemList) {
        this.pollItems = itemList;
    }

    /**
     * A non-null config replaces the per-position lookup everywhere in the adapter.
     */
    public void setSectionConfig(SectionConfig sectionConfig) {
        this.sectionConfig = sectionConfig;
    }


    public ArrayList getPollItems() {
        return pollItems;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }


    /**
     * Both calls act only after the player has reported ready; before that they just log.
     */
    public void pauseLiveTv() {
        Log.d("LiveTV", "Paused");
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }

    public void playLiveTv(int sectionIndex) {
        if (livePlayer != null) {
            livePlayer.play();
        }

        Log.d("LiveTV", "Playing live TV video at position: " + sectionIndex);
    }

    /**
     * Native ad rows consume the queue; the listener is asked for more when the queue runs empty.
     */
    public void setAdQueueAndListener(Queue adQueue, ReadyListener readyListener) {
        this.readyListener = readyListener;
        this.nativeAdQueue = adQueue;
    }

    /**
     * Prepares the live TV player in holder. Automatic initialisation is turned off so that
     * initialize can pass IFramePlayerOptions with controls and fullscreen on. The view is
     * registered as an observer of the activity's lifecycle, which requires the activity to be a
     * MainActivityNewDesign. A failure in initialize is logged, not thrown.
     */
    public void initYouTubePlayer(FeedViewHolder holder, String videoId, int
            pos) {

        YouTubePlayerView playerView = holder.youtubePlayerView;
        youTubePlayerView = playerView;
        if (playerView == null) {
            Log.e("YouTubePlayer", "YouTubePlayerView is null in initYoutubeWork");
            return;
        }
        playerView.setEnableAutomaticInitialization(false);
        ((MainActivityNewDesign) activity).getLifecycle().addObserver(youTubePlayerView);


        Log.d("YouTubePlayer", "Setting YouTubePlayer callback.");

        AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
                super.onVideoId(youTubePlayer, videoId);
                Log.d(TAG, "onVideoId: " + videoId);
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerConstants) {
                super.onError(youTubePlayer, playerConstants);
                Log.d("YouTubePlayer", "Error occurred: " + playerConstants.name());
            }

            // When ready, the video is loaded at 0 s and paused at once, so the row shows the
            // video without playing it until playLiveTv. The position is then reported to
            // viewTracker.
            @Override
            public void onReady(YouTubePlayer youTubePlayer1) {
                livePlayer = youTubePlayer1;
                youTubePlayer1.loadVideo(videoId, 0f);
                youTubePlayer1.pause();
                playerInitialized = true;
                viewTracker.onPositionChanged(pos);
                // Entering fullscreen locks landscape and hosts the player's fullscreen view in
                // youtubeVideoContainer; leaving it restores portrait and empties the container.
                youTubePlayerView.addFullscreenListener(new FullscreenListener() {
                    @Override
                    public void onExitFullscreen() {
                        Log.d("Fullscreen", "Exiting fullscreen mode");
                        ((MainActivityNewDesign) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        holder.youtubeVideoContainer.setVisibility(View.GONE);
                        holder.youtubeVideoContainer.removeAllViews();
                    }

                    @Override
                    public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                        Log.d("Fullscreen", "Entering fullscreen mode");
                        ((MainActivityNewDesign) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        holder.youtubeVideoContainer.setVisibility(View.VISIBLE);
                        holder.youtubeVideoContainer.addView(fullscreenView);
                    }
                });
            }
        };

        IFramePlayerOptions playerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();
        try {
            youTubePlayerView.initialize(youTubePlayerListener, playerOptions);
        } catch (Exception e) {
            Log.d("Error", "Error initializing YouTubePlayerView: " + e.getMessage());
        }
    }

    /**
     * Finds the SectionConfig for a category position, and the adapter-wide config wins. In home
     * mode only category_detail, nativead and my_feed sections get one, from their home section;
     * others get null. In listing mode the category type picks the videos, photos, audio or review
     * config. Web stories, shorts (when enabled) and opinion get special card configs. Other
     * categories use a per-id override when enabled, or else the news category config.
     */
    SectionConfig getSectionConfigAt(int position) {

        SectionConfig sectionConfig = this.sectionConfig;

        if (sectionConfig == null) {
            Category category = (Category) categoryList.get(position);

            if (isHomeMode) {
                sectionConfig = null;
                if (category.designType.equalsIgnoreCase("category_detail") ||
                        category.designType.equalsIgnoreCase("nativead") ||
                        category.designType.equalsIgnoreCase("my_feed")) {
                    HomeSection homeSection = getHomeSection(position);
                    if (homeSection != null) {
                        sectionConfig = homeSection.categoryConfig;
                    }
                }
            } else {

                if (category.type.equalsIgnoreCase("videos")) {
                    sectionConfig = AppConfiguration.getInstance(activity).design.videoConfig;
                } else if (category.type.equalsIgnoreCase("photos")) {
                    sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
                } else if (category.type.equalsIgnoreCase("audio")) {
                    sectionConfig = AppConfiguration.getInstance(activity).design.audioConfig;
                } else if (category.type.equalsIgnoreCase("review")) {
                    sectionConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
                } else if (category.type.equalsIgnoreCase("web_story") && webStoryEnabled) {

                    CardConfig webStoryConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.webStoryConfig;
                    if (webStoryConfig != null) {
                        // Assigning into newsCategoryConfig or photoConfig changes the shared
                        // app-wide objects, so every other reader of AppConfiguration sees the
                        // change.
                        sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                        sectionConfig.sectionType = category.type;
                        sectionConfig.webStoryConfig = webStoryConfig;
                    } else {
                        sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
                        sectionConfig.webStoryConfig = AppConfiguration.getInstance(activity).design.photoConfig.featuredCardConfig;
                    }
                } else if (category.type.equalsIgnoreCase("opinion")) {

                    CardConfig opinion = AppConfiguration.getInstance(activity).design.newsCategoryConfig.opinionConfig;
                    if (opinion != null) {
                        sectionConfig = new SectionConfig(category.type);
                        sectionConfig.opinionConfig = opinion;
                    } else {
                        sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                        sectionConfig.opinionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.featuredCardConfig;
                    }
                } else if (category.type.equalsIgnoreCase("shorts") && shortsEnabled) {

                    CardConfig shorts = AppConfiguration.getInstance(activity).design.newsCategoryConfig.shortsConfig;
                    if (shorts != null) {
                        sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                        sectionConfig.sectionType = category.type;
                        sectionConfig.shortsConfig = shorts;
                    } else {
                        sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
                        sectionConfig.shortsConfig = AppConfiguration.getInstance(activity).design.photoConfig.featuredCardConfig;
                    }
                } else {

                    try {
                        OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                        ArrayList<String> catIdList = otherCategoryConfig.catIdList;

                        // catIdList and otherConfigModelList are parallel: the id's index in one
                        // picks the config in the other. Any failure while reading them falls back
                        // to the news category config.
                        if (otherCategoryConfig.isOtherCatEnable && catIdList.size() > 0 && catIdList.contains(category.categoryId)) {
                            int index = catIdList.indexOf(category.categoryId);
                            sectionConfig = otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                        } else {
                            sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                    }
                }
            }
        }

        return sectionConfig;
    }


    /**
     * Listing mode only: positions are indexes into the first model's stories, so removal and
     * insertion notify that same position.
     */
    public void removeStoryAt(int position) {
        ((DataModel) dataList.get(0)).getNewStories().remove(position);
        notifyItemRemoved(position);
    }

    public void insertStory(NewsStory story, int position) {
        ((DataModel) dataList.get(0)).getNewStories().add(position, story);
        notifyItemInserted(position);
    }

    public void setReadIds(ArrayList readIds) {
        this.readIds = readIds;
    }

    /** Marks the story with this id as read, so its card is drawn read on the next bind. */
    public void updateItem(String uniqueID) {
        if (!readIds.contains(uniqueID)) {
            readIds.add(uniqueID);
        }
    }

    public void setUnreadNews(boolean unreadNews) {
        isUnreadNews = unreadNews;
    }

    /**
     * Fixed-width cards take the configured card width and size their images from it.
     */
    public void setFixedWidth(boolean fixedWidth) {
        isFixedWidth = fixedWidth;
    }

    public void setGradientHeader(boolean gradientHeader) {
        isGradientHeader = gradientHeader;
    }

    public void setLocalNews(boolean localNews) {
        isLocalNews = localNews;
    }

    public void setWebStoryEnabled(boolean webStoryEnabled) {
        this.webStoryEnabled = webStoryEnabled;
    }

    public void setShortsEnabled(boolean shortsEnabled) {
        this.shortsEnabled = shortsEnabled;
    }

    public void setFeedForMe(boolean feedForMe) {
        isFeedForMe = feedForMe;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Enables the filtered list that default story taps open detail over.
     */
    public void setFilteredList(ArrayList dataList) {
        filteredDataList = dataList;
    }

    /** Appends items (stories, sections) to the feed's list; the caller redraws. */
    public void addItems(ArrayList items) {
        if (items != null) {
            dataList.addAll(items);
        }
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setMenuDisabled(boolean menuDisabled) {
        isMenuDisabled = menuDisabled;
    }

    /**
     * The category label then shows only while the platform news source feature is off.
     */
    public void enableNewsSourceLabel() {
        showNewsSourceLabel = true;
    }

    /**
     * Clearing the map makes every map-backed section show just its loader on its next bind.
     */
    public void clearPollMap() {
        sectionPollMap.clear();
    }

    public HashMap getPollMap() {
        return sectionPollMap;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSourceContainer(LinearLayout sourceContainer) {
        this.sourceContainer = sourceContainer;
    }

    public void setPreloadAllowed(boolean preloadAllowed) {
        isPreloadAllowed = preloadAllowed;
    }

    /**
     * Resolves the type again and dispatches it. Story cards go to bindCard, section types to
     * their bind helpers, and ad types to the ad code below. Self-binding rows (weather,
     * horoscope, polls, cricket, e-paper, misc, web view) get a new view class instance on each
     * bind. Types with no branch bind nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        if (type == 0) {
            bindCategoryDetail(position, (FeedViewHolder) holder);
        } else if (type == 1) {
            bindSectionView(position, (FeedViewHolder) holder);
        } else if (type == 42) {
            bindPollSection(position, (FeedViewHolder) holder);
        } else if (type == 2) {
            bindPlaylistSection(position, (FeedViewHolder) holder);
        } else if (type == 35 || type == 43) {
            bindSectionHeader(position, (FeedViewHolder) holder, type);
        } else if (type == 3 ||
                type == 4 ||
                type == 5 ||
                type == 11 ||
                type == 6 ||
                type == 7 || type == 55
                || type == 56
        ) {
            bindCard((FeedViewHolder) holder, position, type);
        } else if (type == 51) {
            bindCard((FeedViewHolder) holder, position, type);
        } else if (type == 22) {
            bindBannerSection(position, (FeedViewHolder) holder);
        } else if (type == 23) {
            bindSubSectionBanners(position, (FeedViewHolder) holder);
        } else if (type == 53) {

            // Picks the ad carousel's card config. Home mode uses index 0 of its section's config.
            // Listing mode uses index 2, or 4 when a sub-featured config exists, and
            // pickCardConfig decides by that index. A null section config falls back to the
            // featured news card config.
            SectionConfig sectionConfig;
            int pos = 2;
            if (isHomeMode) {
                sectionConfig = getSectionConfigAt(position);
                pos = 0;
            } else {
                sectionConfig = getSectionConfigAt(0);
                if (sectionConfig.subFeaturedCardConfig != null) {
                    pos = 4;
                }
            }

            CardConfig cardConfig = sectionConfig != null ? pickCardConfig(pos, sectionConfig, false, false, false) :
                    AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;


            // Items are read from the category's JSON only when its s flag is 1 and details is
            // non-empty. Anything else, including a category that is not a NativeAdsCategory,
            // binds nothing.
            JSONArray jArrayItems = null;
            try {
                JSONObject jsonObject = ((NativeAdsCategory) getCategoryAt(position)).jsonObject;
                int status = jsonObject.optInt("s", 0);
                if (status == 1) {
                    if (jsonObject.optJSONArray("details").length() > 0) {
                        jArrayItems = jsonObject.optJSONArray("details");
                    }
                }
            } catch (Exception e) {
            }
            if (jArrayItems != null) {
                bindAutoScrollCarousel((HorizontalPostViewHolder) holder, cardConfig, jArrayItems);
            }

        } else if (type == 38 || type == 39 || type == 40 || type == 41) {

            SectionConfig sectionConfig;
            int pos = 2;
            if (isHomeMode) {
                sectionConfig = getSectionConfigAt(position);
                pos = 0;
            } else {
                sectionConfig = getSectionConfigAt(0);
                if (sectionConfig.subFeaturedCardConfig != null) {
                    pos = 4;
                }
            }

            CardConfig cardConfig = sectionConfig != null ? pickCardConfig(pos, sectionConfig, false, false, false) :
                    AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;

            // A native ad row takes one ad from the queue and clears the rest, so the next native
            // row waits for a refill. With no ads the row collapses to 0 by 0. Then either
            // readyListener is told, or, when there is none, this adapter loads ads itself and
            // redraws everything when they arrive.
            try {
                Queue queue = nativeAdQueue;
                adLoader = new NativeAdLoader();
                if (queue != null && queue.size() > 0) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    animateEntry(holder.itemView, position);
                    adLoader.populateNativeAd(activity, ((NativeAdViewHolder) holder).getNativeAdView(), (NativeAd) queue.poll(), false, cardConfig, false);
                    nativeAdQueue.clear();
                } else {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    if (readyListener != null) {
                        readyListener.onReady();
                    } else if (adLoader != null) {
                        adLoader.loadNativeAds(activity, 0, new NativeAdLoader.AdsLoadedListener() {
                            @Override
                            public void onAdsLoaded(Queue queue) {
                                nativeAdQueue = queue;
                                notifyDataSetChanged();
                            }
                        }, false, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 31) {
            // Banner ad row: width and height come as strings and must parse as integers. A
            // placeholder sized to the ad is added first, then bindBannerAd swaps in the ad if it
            // has loaded. A missing container is logged to analytics.
            if (bannerAdConfig != null && ((FeedViewHolder) holder).secondLinearLayout != null) {
                AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()),
                        Integer.parseInt(bannerAdConfig.getHeight()));

                ((FeedViewHolder) holder).secondLinearLayout.removeAllViews();
                View loadingView = AdPlaceholderFactory.instance.createPlaceholderView(adSize, activity);
                ((FeedViewHolder) holder).secondLinearLayout.addView(loadingView);
                AppLog.debug(TAG, "placeholder added at: " + position);
                bindBannerAd(position, ((FeedViewHolder) holder).secondLinearLayout, adSize, 0);
            } else if (((FeedViewHolder) holder).secondLinearLayout == null) {
                AppLog.error(TAG, "adissue view null listing");

                AppLog.error("adissue", "view null listing");
                AnalyticsTracker.getInstance(activity)
                        .logAdReason("banner", getClass().getName(), "Banner-listing", "ui is null, check code", "banner_ad_failure");
            }
        } else if (type == 28) {
            // Top ad row: the same flow, also gated by the config's enable flag.
            AdConfig footerAdConfig = topAdConfig;

            if (footerAdConfig != null && footerAdConfig.isEnable() && ((FeedViewHolder) holder).linearLayout != null) {
                AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()),
                        Integer.parseInt(topAdConfig.getHeight()));

                ((FeedViewHolder) holder).linearLayout.removeAllViews();
                View loadingView = AdPlaceholderFactory.instance.createPlaceholderView(adSize, activity);
                ((FeedViewHolder) holder).linearLayout.addView(loadingView);
                bindBannerAd(position, ((FeedViewHolder) holder).linearLayout, adSize, 0);
            } else if (((FeedViewHolder) holder).linearLayout == null) {
                AppLog.error("adissue", "view null top");
                AnalyticsTracker.getInstance(activity)
                        .logAdReason("banner", getClass().getName(), "Banner-top", "ui is null, check code", "banner_ad_failure");
            }
        } else if (type == 25 || type == 81) {
            // Weather rows use the city set on the adapter, or else the one saved by WeatherCard.
            // Type 81 is the compact card and 25 the full one. Any failure is printed, and the row
            // stays unbound.
            try {
                if (city == null || TextUtils.isEmpty(city)) {
                    city = Helper.getStringPref(activity, WeatherCard.class.getName(), "CITY");
                }
                Category cat = (Category) categoryList.get(toSectionPosition(position));
                if (type == 81) {
                    new WeatherCard(activity).initCompact(holder.itemView, city, cat);
                } else {
                    new WeatherCard(activity).initFull(holder.itemView, city, cat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 26) {

            // Horoscope rows index dataList by position directly and bind from the model's section
            // config.
            DataModel sectionData = (DataModel) dataList.get(position);
            Category category = sectionData.getCurrentCat();
            SectionConfig sectionConfig1 = sectionData.getSectionConfig();
            HoroscopeWork horoscopeWork = new HoroscopeWork(activity);
            horoscopeWork.bindHoroscope(holder.itemView, sectionConfig1);

        } else if (type == 34) {

            // Poll rows: listing mode reads the poll list of the story at this position, and home
            // mode uses pollItems set by setItemList.
            Category category = (Category) categoryList.get(toSectionPosition(position));
            ArrayList itemList;
            if (!isHomeMode) {
                NewsStory newsStory = ((DataModel) dataList.get(0)).getNewStories().get(position);
                itemList = newsStory.getPollList();
                AppLog.error("poll_list", "position- " + position + " title-" + newsStory.title);
            } else {
                itemList = pollItems;
            }
            if (itemList != null) {
                AppLog.error("poll_list", "position- " + position + " polllist-" + itemList.toString());
            }
            PollSectionView pollSectionView = new PollSectionView(activity);
            pollSectionView.bind(holder.itemView, category, itemList);

        } else if (type == 44) {
            // Fabrication, cricket, e-paper and misc rows each get a fresh view class on every
            // bind, bound with the category at this position.
            Category category = (Category) categoryList.get(toSectionPosition(position));
            new FabricationSectionHolder(activity).bind(holder.itemView, category);
        } else if (type == 29) {
            Category category = (Category) categoryList.get(toSectionPosition(position));
            CricketSectionView cricketSectionView = new CricketSectionView(activity);
            cricketSectionView.bind(holder.itemView, category);
        } else if (type == 32) {
            Category category = (Category) categoryList.get(toSectionPosition(position));
            DataModel sectionData = (DataModel) dataList.get(position);
            EpaperSectionHolder epaperSectionHolder = new EpaperSectionHolder(activity);
            epaperSectionHolder.bind(holder.itemView, category, sectionData);
        } else if (type == 30) {
            Category category = (Category) categoryList.get(toSectionPosition(position));
            MiscSectionView miscSectionView = new MiscSectionView(activity);
            miscSectionView.bind(holder.itemView, category);
        } else if (type == 47) {
            Category cat = (Category) categoryList.get(toSectionPosition(position));
            MiscLayoutView m = new MiscLayoutView(activity);
            m.bind(holder.itemView, cat);
        } else if (type == 24) {
            PelroTecView webView = new PelroTecView(activity);
            webView.setup(holder.itemView, (Category) categoryList.get(toSectionPosition(position)));
        } else if (type == 36) {
            // Movie review cards share bindCard with the other story cards.
            bindCard((FeedViewHolder) holder, position, type);
        } else if (type == 37) {
            // Types 37 and 54 bind personalised sections, and 52 binds the must-read section.
            bindPersonalisedSection((FeedViewHolder) holder, position, false);
        } else if (type == 52) {
            bindPersonalisedSection((FeedViewHolder) holder, position, true);
        } else if (type == 54) {
            bindPersonalisedSection((FeedViewHolder) holder, position, false);
        } else if (type == 48) {
            bindFireworkSection((FeedViewHolder) holder, position);
        } else if (type == 60) {
            bindHorizontalSection((FeedViewHolder) holder, position);
        } else if (type == 59) {
            // Live TV sets up its player only on the first bind that has a video URL; ytLoaded
            // then stops rebinds from starting it again. In home mode the header is bound with the
            // section's category renamed to this row's category name.
            Category cat = getCategoryAt(position);
            if (!TextUtils.isEmpty(cat.ytUrl) && !ytLoaded) {
                Log.d("YtVolleyRequest", "true");

                int catPos = toSectionPosition(position);
                FeedViewHolder holder1 = (FeedViewHolder) holder;
                bindVideoCard(holder1, catPos);
                Category mainCat = (Category) categoryList.get(catPos);
                if (isHomeMode) {
                    HomeSection section = getHomeSection(catPos);
                    if (section != null) {
                        mainCat.Name = cat.Name;
                        HeaderConfig headerConfig = section.categoryConfig.headerConfig;
                        bindCategoryHeader(holder1, mainCat, headerConfig, catPos, true);
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout for each view type; several types share a layout (5 and 11; 3, 36 and
     * 51; 6 and 56; 28 and 31). Native ad types 38 to 41 use NativeAdViewHolder and the ad
     * carousel uses HorizontalPostViewHolder; all other types use FeedViewHolder. An unknown type
     * is logged and gives null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        AppLog.debug(TAG, "type: " + viewType);
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        switch (viewType) {
            case 11:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.title_on_image_grad, group, false), viewType);
            case 81:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.fragment_weather_new_design, group, false), viewType);
            case 47:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.custom_miscellaneous_layout, group, false), viewType);
            case 48:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.custom_firework_layout, group, false), viewType);
            case 59:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.activity_live_tv, group, false), viewType);
            case 60:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.adapter_epaper_promotion, group, false), viewType);
            case -1:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.custom_bottom_progressbar, group, false), viewType);
            case 0:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_header, group, false), viewType);
            case 1:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_carousal_layout, group, false), viewType);
            case 2:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_horizontal_scroll_layout, group, false), viewType);
            case 3:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.image_then_title_card_item, group, false), viewType);
            case 4:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.title_then_image, group, false), viewType);
            case 5:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.title_on_image_grad, group, false), viewType);
            case 6:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.banner_card, group, false), viewType);
            case 7:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.rightimage_banner_card, group, false), viewType);
            case 22:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.item_banner, group, false), viewType);
            case 23:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.custom_double_layout, group, false), viewType);
            case 24:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.webview_card, group, false), viewType);
            case 25:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_weather, group, false), viewType);
            case 26:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_horoscope, group, false), viewType);
            case 28:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.footer, group, false), viewType);
            case 29:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_cricket, group, false), viewType);
            case 30:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.custom_miscellaneous_layout, group, false), viewType);
            case 31:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.footer, group, false), viewType);
            case 32:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_epaper_collection, group, false), viewType);
            case 34:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_polls, group, false), viewType);
            case 35:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_zoom_in_carousal, group, false), viewType);
            case 36:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.image_then_title_card_item, group, false), viewType);
            case 37:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.feedfragmentview_for_adapter, group, false), viewType);
            case 38:
                return new NativeAdViewHolder(inflater.inflate(R.layout.ads_image_then_title_card_item, group, false));
            case 39:
                return new NativeAdViewHolder(inflater.inflate(R.layout.ads_banner_card, group, false));
            case 40:
                return new NativeAdViewHolder(inflater.inflate(R.layout.ads_rightimage_banner_card, group, false));
            case 41:
                return new NativeAdViewHolder(inflater.inflate(R.layout.ads_title_then_image, group, false));
            case 42:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_carousal_layout_my_feed, group, false), viewType);
            case 43:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.section_zoom_in_carousal, group, false), viewType);
            case 44:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.frag_fabrication_layout, group, false), viewType);
            case 45:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.activity_show_rate_us_dialog, group, false), viewType);
            case 51:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.image_then_title_card_item, group, false), viewType);
            case 52:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.feedfragmentview_for_adapter, group, false), viewType);
            case 53:
                return new HorizontalPostViewHolder(inflater.inflate(R.layout.horizontal_scroll_post_layout, group, false));
            case 54:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.feedfragmentview_for_adapter, group, false), viewType);
            case 55:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.item_opinion, group, false), viewType);
            case 56:
                return new FeedViewHolder(activity, inflater.inflate(R.layout.banner_card, group, false), viewType);
            default:
                AppLog.error("mainadapter-", "viewa type- " + viewType);
                return null;
        }
    }

    /**
     * Binds the two-banner row (type 23) from the category's sub-sections, using the banners of
     * the first two. Both images are sized from the first sub-section. The first image opens the
     * e-paper and the second opens live TV, each only when some sub-section has that type.
     */
    private void bindSubSectionBanners(int position, FeedViewHolder holder) {

        int catPos = isHomeMode ? toSectionPosition(position) : position;

        Category category = (Category) categoryList.get(catPos);
        CustomDoubleCategory customDoubleCategory = category instanceof CustomDoubleCategory ? (CustomDoubleCategory) category : null;

        ArrayList subSectionList = customDoubleCategory.sub_section_list;
        if (subSectionList != null && subSectionList.size() > 0) {
            Picasso.get().load(((CustomDoubleCategory.SubSection) subSectionList.get(0)).getBanner()).into(holder.customDoubleImage1);
            Picasso.get().load(((CustomDoubleCategory.SubSection) subSectionList.get(1)).getBanner()).into(holder.customDoubleImage2);
            bindSubSectionMargins(holder.customDoubleImage1, subSectionList);
            bindSubSectionMargins(holder.customDoubleImage2, subSectionList);
            holder.customDoubleImage1.setOnClickListener((view) -> onEpaperSubTap(subSectionList, view));
            holder.customDoubleImage2.setOnClickListener((view) -> onLiveTvSubTap(subSectionList, view));
        }
    }

    /**
     * Sets margins (left, top, right, bottom) and height from the first sub-section, with the
     * image's minimum height as a floor.
     */
    private void bindSubSectionMargins(ImageView imageView, ArrayList subSectionList) {
        CustomDoubleCategory.SubSection subSection = (CustomDoubleCategory.SubSection) subSectionList.get(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                imageView.getLayoutParams();
        params.setMargins((int) subSection.margin[0],
                (int) subSection.margin[1],
                (int) subSection.margin[2],
                (int) subSection.margin[3]);
        int minimunHeight = imageView.getMinimumHeight();
        params.height = subSection.height > minimunHeight ? subSection.height : minimunHeight;
    }

    /**
     * Binds the horizontal scroll section (type 2), sharing readIds for read styling and the poll
     * map entry for this position.
     */
    private void bindPlaylistSection(int catPos, FeedViewHolder holder) {
        HorizontalScrollPostsLayout horizontalPost = holder.horizontalScrollPostsLayout;
        if (horizontalPost != null) {
            horizontalPost.setAllReadIds(readIds);
        }
        ArrayList tempList = (ArrayList) sectionPollMap.get(catPos);
        boolean showJustLoader = false;
        if (sectionPollMap.get(catPos) == null || tempList.size() < 1) {
            showJustLoader = true;
        }

        holder.horizontalScrollPostsLayout.setup(getSectionConfigAt(catPos), activity, (Category) categoryList.get(catPos), sectionPollMap, catPos, showJustLoader, isFeedForMe);
    }


    /**
     * Binds the zoom-in carousel for types 35 and 43, passing the type through along with this
     * position's category, poll map entry and section config.
     */
    private void bindSectionHeader(int position, FeedViewHolder
            holder, int type) {

        ArrayList tempList = (ArrayList) sectionPollMap.get(position);
        boolean showJustLoader = false;
        if (sectionPollMap.get(position) == null || tempList.size() < 1) {
            showJustLoader = true;
        }

        holder.zoomInCarouselPost.bind(compactLayout, (Category) categoryList.get(position), sectionPollMap, position, showJustLoader, isFeedForMe, getSectionConfigAt(position), type);
    }


    /**
     * Returns the category for a position (always index 0 in listing mode), or null when the
     * lookup fails.
     */
    private Category getCategoryAt(int position) {
        try {
            int index = toSectionPosition(position);
            return (Category) categoryList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the rows taken by sections before position. An ordinary section adds 2, a blocklist
     * or movieReview section adds 1 plus its story count, and a section without a config adds 1.
     * For sections [carousel, blocklist with 3 stories] and position 2, the count is 2 + 4 = 6. A
     * position past the list returns the total.
     */
    private int countSectionItems(int position) {
        int sectionCount = 0;
        for (int i = 0; i < categoryList.size(); i++) {
            if (position == i) {
                return sectionCount;
            }

            SectionConfig cat = getSectionConfigAt(i);
            if (cat != null) {
                if (!cat.sectionType.equalsIgnoreCase("blocklist") && !cat.sectionType.equalsIgnoreCase("movieReview")) {
                    sectionCount++;
                } else if (dataList.size() > i && ((DataModel) dataList.get(i)).getNewStories().size() > 0) {
                    sectionCount = sectionCount + ((DataModel) dataList.get(i)).getNewStories().size();
                }
            }

            sectionCount++;
        }

        return sectionCount;
    }


    private int getStoryCount() {

        if (isHomeMode) {
            return dataList.size();
        } else {
            if (dataList.size() <= 0 || dataList.get(0) == null) {
                return 0;
            } else {
                return ((DataModel) dataList.get(0)).getNewStories().size();
            }
        }
    }

    /**
     * Translates a story index in dataList into the same story's index in filteredDataList, found
     * with indexOf. A story absent there gives -1, and any failure returns the index unchanged.
     */
    private int mapStoryIndex(int index, int catPos) {
        try {
            NewsStory newStory = ((DataModel) dataList.get(catPos)).getNewStories().get(index);
            if (filteredDataList != null && filteredDataList.size() > 0) {
                index = ((DataModel) filteredDataList.get(catPos)).getNewStories().indexOf(newStory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * In listing mode every position belongs to section 0.
     */
    private int toSectionPosition(int position) {
        return isHomeMode ? position : 0;
    }

    /**
     * The category label shows the display name, or else the category name, in red. The empty
     * click listener makes the label clickable, so taps on it are consumed instead of opening the
     * card. It shows only when enableNewsSourceLabel was called and the news source feature is
     * off.
     */
    private void bindCategoryLabel(FeedViewHolder holder, NewsStory story) {
        if (holder.categoryLabel != null) {
            String categoryPlaceholder;
            if (Helper.isNonEmpty(story.categoryNameDisplay)) {
                categoryPlaceholder = story.categoryNameDisplay;
            } else {
                categoryPlaceholder = story.categoryName;
            }

            holder.categoryLabel.setText(categoryPlaceholder);
            holder.categoryLabel.setTextColor(Color.RED);
            holder.categoryLabel.setAllCaps(false);
            holder.categoryLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            boolean isNewsSourceEnabled = AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource();

            if (!isNewsSourceEnabled && showNewsSourceLabel) {
                holder.categoryLabel.setVisibility(View.VISIBLE);
            } else {
                holder.categoryLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the card's click. The story opens according to its category type, with the tapped
     * section's stories, its index, request code 2 and a source label for analytics. In a
     * WebSeriesDetailActivity onStoryClick is called first as well. Taps are logged when the first
     * category is a must_read_section.
     */
    private void bindStoryClick(View itemView, NewsStory
            story, int catPos, int storyPos, int galleryPos) {

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLog.debug("MainAdapter", "onClick() setOnClick() card click");

                if (activity instanceof WebSeriesDetailActivity) {
                    onStoryClick(story);
                }

                try {
                    if (categoryList != null && categoryList.size() > 0 &&
                            ((Category) categoryList.get(0)).designType.equalsIgnoreCase("must_read_section")) {
                        AnalyticsTracker.getInstance(activity)
                                .logMustReadEvent("article_tapped", "must_read_tapped");
                    }
                } catch (Exception e) {

                }
                // Videos and audio open story detail even when offline, after a one-time toast.
                // The label is Category_Listing-<activity class> in listing mode without an
                // adapter-wide config, and the pickSourcePrefix result otherwise.
                if (story.categoryType.equalsIgnoreCase("videos")) {
                    if (!Helper.isNetworkAvailable(activity)) {
                        Helper.showToastIfNotShown(activity, "Network not available.");
                    }

                    if (!isHomeMode) {

                        if (sectionConfig == null) {
                            AppLog.debug("MainAdapter", "not home");
                            String className = activity.getClass().getSimpleName();
                            AppLog.debug("StoryDetail-refer", "className- " + className);
                            Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, "Category_Listing".concat("-".concat(className)));
                        } else {
                            AppLog.debug("MainAdapter", "home");
                            String source = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                            Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, source);
                        }

                    } else {
                        String source = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                        Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, source);
                    }
                } else if (story.categoryType.equalsIgnoreCase("audio")) {
                    if (!Helper.isNetworkAvailable(activity)) {
                        Helper.showToastIfNotShown(activity, "Network not available.");
                    }

                    if (!isHomeMode) {
                        if (sectionConfig == null) {
                            AppLog.debug("MainAdapter", "not home");
                            String className = activity.getClass().getSimpleName();
                            AppLog.debug("StoryDetail-refer", "className- " + className);
                            Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, "Category_Listing".concat("-".concat(className)));
                        } else {
                            AppLog.debug("MainAdapter", "home");
                            String source = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                            Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, source);
                        }

                    } else {
                        String source = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                        Helper.openStoryDetail(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos, 2, (Category) categoryList.get(catPos), sectionIndex, source);
                    }
                } else if (story.categoryType.equalsIgnoreCase("photos")) {

                    Intent intent = new Intent(activity, PhotoGalleryActivity.class);

                    intent.putExtra("post", story);

                    // Multi-gallery splits the section into photo posts and other posts. A tapped
                    // non-photo story opens detail over the other posts at its index there. A
                    // photo story hands the photo list to StoryListHolder and opens the gallery at
                    // its index and at the tapped image.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {

                        ArrayList<NewsStory> imageGalleryList = new ArrayList<>();
                        ArrayList<NewsStory> normalStoryList = new ArrayList<>();
                        ArrayList<NewsStory> galleryList = ((DataModel) dataList.get(catPos)).getNewStories();
                        for (int i = 0; i < galleryList.size(); i++) {
                            NewsStory newsStory = galleryList.get(i);
                            if (newsStory.postType.equalsIgnoreCase("photos")) {
                                imageGalleryList.add(newsStory);
                            } else {
                                normalStoryList.add(newsStory);
                            }
                        }

                        if (!story.postType.equalsIgnoreCase("photos")) {
                            int index = resolveStoryIndex(normalStoryList);
                            String source = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                            Helper.openStoryDetail(activity, normalStoryList, index, 2, (Category) categoryList.get(catPos), sectionIndex, source);
                        } else {
                            int index = resolveStoryIndex(imageGalleryList);
                            StoryListHolder.setData(imageGalleryList);
                            intent.putExtra("pos", index);
                            intent.putExtra("title", story.title);
                            intent.putExtra("initialPosition", galleryPos);
                            activity.startActivityForResult(intent, 2);
                        }
                    } else {
                        // Without multi-gallery, the gallery opens on this story alone at the
                        // tapped image.
                        intent.putExtra("initialPosition", galleryPos);
                        intent.putExtra("pos", 0);
                        intent.putExtra("title", story.title);
                        activity.startActivityForResult(intent, 2);
                    }

                } else if (story.categoryType.equalsIgnoreCase("web_story")) {
                    // When the feature is on, web stories and shorts open in their players over
                    // the section's stories at this index. Otherwise a web story opens alone and
                    // shorts open from the start. An empty section opens nothing.
                    if (webStoryEnabled) {
                        if (((DataModel) dataList.get(catPos)).getNewStories().size() > 0)
                            Helper.openWebStoryAtPosition(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos);
                    } else {
                        if (((DataModel) dataList.get(catPos)).getNewStories().size() > 0)
                            Helper.openWebStory(activity, story);
                    }
                } else if (story.categoryType.equalsIgnoreCase("shorts")) {
                    if (shortsEnabled) {
                        if (((DataModel) dataList.get(catPos)).getNewStories().size() > 0)
                            Helper.openShortsAtPosition(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos);
                    } else {
                        if (((DataModel) dataList.get(catPos)).getNewStories().size() > 0)
                            Helper.openShortsFromStart(activity, ((DataModel) dataList.get(catPos)).getNewStories(), storyPos);
                    }
                } else {
                    openDefaultDetail();
                }
            }

            // Index of this story in list found by indexOf, or -1 when it is absent.
            private int resolveStoryIndex(ArrayList list) {
                return story != null ? list.indexOf(story) : storyPos;
            }

            // Default detail opening. With a non-empty filtered list, detail opens over that list
            // with the index mapped into it. In listing mode without an adapter-wide config, the
            // source label starts with news_for_me_, Local_news_, Unread_News_ or nothing, in that
            // priority, followed by Category_Listing-<activity class>. A local news screen, for
            // example, gives Local_news_Category_Listing- and the class name.
            private void openDefaultDetail() {
                ArrayList list;
                int index;
                if (filteredDataList != null && filteredDataList.size() > 0) {
                    list = filteredDataList;
                    int sectionPos = !isHomeMode ? 0 : catPos;
                    index = mapStoryIndex(storyPos, sectionPos);
                } else {
                    index = storyPos;
                    list = dataList;
                }

                String source = "Unread_News_";
                if (!isHomeMode) {
                    if (sectionConfig == null) {
                        AppLog.debug("MainAdapter", "not home");
                        String className = activity.getClass().getSimpleName();
                        AppLog.debug("StoryDetail-refer", "className- " + className);
                        if (isNewsForMe) {
                            source = "news_for_me_";
                        } else if (isLocalNews) {
                            source = "Local_news_";
                        } else if (!isUnreadNews) {
                            source = "";
                        }

                        Helper.openStoryDetail(activity, ((DataModel) list.get(0)).getNewStories(), index, 2,
                                (Category) categoryList.get(catPos), sectionIndex, source + "Category_Listing".concat("-".concat(className)));
                    } else {
                        String homeSource = pickSourcePrefix(isNewsForMe, "news_for_me", "Home");
                        AppLog.debug("MainAdapter", homeSource);
                        Helper.openStoryDetail(activity, ((DataModel) list.get(catPos)).getNewStories(), index, 2, (Category) categoryList.get(catPos), sectionIndex, homeSource);
                    }

                } else {
                    // Home mode priority: news_for_me, then Local_news_, then Unread_News_, then
                    // Home.
                    String homeSource = isNewsForMe ? "news_for_me" : isLocalNews ? "Local_news_" : isUnreadNews ? "Unread_News_" : "Home";
                    Helper.openStoryDetail(activity, ((DataModel) list.get(catPos)).getNewStories(), index, 2, (Category) categoryList.get(catPos), sectionIndex, homeSource);
                }
            }
        });
    }

    /**
     * Same priority as home mode: the newsForMe label, then Local_news_, then Unread_News_, then
     * the given source.
     */
    private String pickSourcePrefix(boolean isNewsForMe, String newsForMe, String source) {
        if (!isNewsForMe) {
            source = isLocalNews ? "Local_news_" : (isUnreadNews ? "Unread_News_" : source);
        } else {
            source = newsForMe;
        }
        return source;
    }

    /**
     * Chooses the featured, sub-featured or other card config for a story index. Normally index 0
     * is featured, and indexes 1 and 2 are sub-featured. In a listing with an enabled top ad, news
     * source on, preload allowed, the menu enabled and no adapter-wide config, these indexes
     * become 1, 2 and 3.
     */
    private CardConfig pickCardConfig(int position, SectionConfig sectionConfig, boolean isDetail, boolean isGallery, boolean isVideo) {

        int featuredPos;
        int subFeaturedPos;
        int subFeaturedAltPos;
        // a top ad at the start of a category listing shifts the featured cards by one
        if (this.sectionConfig == null && topAdConfig != null && topAdConfig.isEnable() && !isMenuDisabled && !isHomeMode && isNewsSource && isPreloadAllowed) {
            featuredPos = 1;
            subFeaturedPos = 2;
            subFeaturedAltPos = 3;
        } else {
            featuredPos = 0;
            subFeaturedPos = 1;
            subFeaturedAltPos = 2;
        }

        // Featured needs a config whose status is on, plus either the featured index (outside
        // unread news with a gradient header) or a video in unread news. Sub-featured needs a
        // config, news source on and not detail, plus either a sub-featured index outside unread
        // news or a gallery in unread news. Anything else gets the other config. Example, with no
        // shift, news source on and not unread: index 1 gives sub-featured and index 3 gives
        // other.
        CardConfig cardConfig = sectionConfig.featuredCardConfig;
        if (cardConfig == null || !cardConfig.status
                || (position != featuredPos || isUnreadNews && isGradientHeader) && (!isVideo || !isUnreadNews)) {
            cardConfig = sectionConfig.subFeaturedCardConfig;
            if (cardConfig == null || !isNewsSource
                    || (position != subFeaturedPos && position != subFeaturedAltPos || isUnreadNews) && (!isGallery || !isUnreadNews)
                    || isDetail) {
                cardConfig = sectionConfig.otherCardConfig;
            }
        }

        return cardConfig;
    }
}

package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.NewLayout;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TtsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.FeedStore;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LocationHelper;
import com.ralvotor.whitelabel.other.utilities.MyBehavior;
import com.ralvotor.whitelabel.other.utilities.RateUsBottomSheet;
import com.ralvotor.whitelabel.other.utilities.RateUsDialogFragment;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.ralvotor.whitelabel.polls.PollModel;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.sdk.TornerenManager;
import com.torneren.sdk.constants.keys.TornerenKeys;

import ads.BannerAdManager;
import ads.InterstitialAdManager;

import analytics.EventLogger;

import app.feed.ConfirmDialogHelper;
import app.feed.PostFetcher;

import de.hdodenhof.circleimageview.CircleImageView;

import interstitial.InterstitialAds;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import logging.AppLog;

import mehdi.sakout.fancybuttons.FancyButton;

import network.RequestManager;

import notification.AutoNotificationManager;

import org.json.JSONObject;

import player.FullScreenCallback;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import settings.BaseActivity;

import translate.TranslateBottomSheet;

/**
 * Implements the click listener used by the five font-size buttons, and the fragment's action and
 * scroll callbacks. It also implements the dialog listener, whose onAccept asks for storage
 * permission so that a story can be shared as an image card.
 */
public class StoryDetailActivity extends BaseActivity
        implements View.OnClickListener,
        StoryDetailFragment.StoryActionListener,
        ConfirmDialogHelper.DialogListener,
        StoryDetailFragment.ScrollListener {

    /**
     * Static, so it is shared by every instance of this activity. onResume sets it to true and
     * onStop sets it to false, which lets other code test whether a story screen is in the
     * foreground without holding an instance.
     */
    public static boolean isResumed;
    /**
     * Static and only built in onCreate when the comment configuration exists with its status on.
     * Otherwise it keeps whatever an earlier instance assigned, or null.
     */
    public static TornerenManager tornerenManager;
    /**
     * Holds five buttons in the order minus one, zero, plus one, plus two, plus three. A font size
     * s in the range -1..3 is therefore found at index s + 1.
     */
    FancyButton[] fontSizeButtons;
    private PlatformConfig platformConfig;
    FancyButton dayModeButton;
    private CommentConfig commentConfig;
    FancyButton nightModeButton;
    private boolean isWebPage;
    RelativeLayout settingsPanel;
    public ProgressBar horizontalProgress;
    RelativeLayout slideLayout;
    private FullScreenCallback fullscreenCallback;
    private BannerAdManager adHelper;
    private UserRatingConfig userRatingConfig;
    int currentPosition;
    private BottomAppBar bottomAppBar;
    /**
     * Holds either "day mode" or "night mode" and is always compared ignoring case.
     * applyReadingMode loads it from the "storyPageMode" preferences, and the day and night
     * handlers overwrite it.
     */
    String readingMode;
    private CoordinatorLayout bottomBarContainer;
    SharedPreferences modePreferences;
    private ScrollingPagerIndicator pageIndicator;
    FeedStore feedStore;
    private ImageView liveTvIcon;
    /**
     * White in night mode, otherwise the configured toolbar icon color. updateIconColor recomputes
     * it, and the title, page dots and menu icons are tinted with it.
     */
    int iconColor;
    /**
     * A copy of iconColor taken at the moment it is handed to the base class's setIconColor, in
     * updateMenuIcons and onCreateOptionsMenu.
     */
    int baseIconColor;
    private ImageView backIcon;
    private ConstraintLayout topBarLayout;
    private StoryPagerAdapter pagerAdapter;
    private FrameLayout fullscreenContainer;
    private UserPreferences sessionManager;
    private BookmarkManager bookmarkManager;
    private boolean insertAdPlaceholders;
    private MenuItem speakMenuItem;
    protected TextToSpeech textToSpeech;
    /**
     * Set by speakChunk when an utterance starts and cleared by stopSpeaking. The speak menu
     * action and onBackPressed read it to decide between starting and stopping speech.
     */
    protected boolean isSpeaking;
    private Drawable speakIcon;
    private Drawable stopIcon;
    private TtsConfig ttsConfig;
    private ToolbarConfig toolbarConfig;
    private boolean ttsEnabled;
    private RadioGroup modeToggle;
    private String ttsLanguage;
    private Slider fontSlider;
    private Toolbar toolbar;
    private RadioButton lightRadio;
    private RadioButton darkRadio;
    private TapTarget toolTipTarget;
    private RelativeLayout settingsBar;
    private int toolTipColorRes;
    private Handler shareHandler;
    private Handler tooltipHandler;
    private String postType;
    private AdManagerAdView adView;
    public Context hostContext;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * The index of the next chunk to speak. speakChunk stores index + 1 before speaking, so when
     * an utterance finishes the onDone handler knows which piece comes next.
     */
    private int ttsChunkIndex;
    private NewsStory speakStory;
    /**
     * The body of the story most recently reported through onStoryLoaded. It is used in place of a
     * story's own body when that is empty, for speech, sharing and translation.
     */
    private String storyBody;
    MenuItem favoriteMenuItem;
    MenuItem shareMenuItem;
    MenuItem fontMenuItem;
    MenuItem translateMenuItem;
    /**
     * Boxed, so it is null until a bookmark check runs. updateMenuIcons uses Boolean.TRUE.equals,
     * which treats null as not bookmarked.
     */
    Boolean isBookmarked;
    private FrameLayout behaviorFrame;
    ViewPager viewPager;
    private CastContext castContext;
    TextView titleView;
    Boolean isFromNotification;
    /**
     * Holds one DataModel per entry in categories. After each pagination response, `stories` is
     * pointed at the story list of element 0, which is the list the pager adapter reads.
     */
    private ArrayList dataModels;
    Context context;
    private View loadFreshView;
    private Category category;
    TextView commentsCountView;
    private CoordinatorLayout coordinatorLayout;
    LinearLayout commentsLayout;
    private RelativeLayout pollTickerLayout;
    LinearLayout inflatedLayout;
    private TextView pollQuestionView;
    RelativeLayout adLayout;
    private TextView pollView;
    Drawable commentIcon;
    public ArrayList stories = new ArrayList<>();
    public String shareUrl = "";
    /**
     * Becomes -1 while a single story is being fetched by id. setupViewPager, toggleSettingsBar,
     * updateBookmarkState and onCreateOptionsMenu all stop early while it is negative.
     */
    int currentIndex = 0;
    /**
     * readPostIds holds the ids of stories that were already marked read when the activity opened.
     * markedReadIds holds the ids marked during this visit, so that each post is marked at most
     * once.
     */
    ArrayList readPostIds = new ArrayList<>();
    ArrayList markedReadIds = new ArrayList<>();
    /**
     * Counts page selections since the last interstitial slot, and adShownCount counts those
     * slots. onPageSelected compares both against the configured swipe interval.
     */
    int swipeCount = 0;
    int adShownCount = 0;
    private int storiesPerAd = 5;
    /**
     * The saved font step, from -1 to 3. changeFontSize updates it only after the old button
     * highlight has been cleared, because clearing it needs the previous value.
     */
    private int fontSize = 0;
    private List toolTipTargets = new ArrayList<>();
    private int toolTipTextSize = 25;
    private String toolbarColor = "";
    /**
     * The longest piece, in characters, handed to one TextToSpeech.speak call. splitText cuts
     * anything longer near multiples of this length.
     */
    private int ttsChunkLength = 3900;
    private String storyGuid = "";
    /**
     * lastPosition is the page selected most recently. isOnInitialPage records whether the scroll
     * in progress started from that page, which is true when swiping forward and false when
     * swiping back.
     */
    private int lastPosition = 0;
    private boolean isOnInitialPage = true;
    private boolean isPersonalised = false;
    /**
     * The category page that pagination will request next. It starts at 1, or at the intent's
     * "current_page" value, and rolls back by one on a failed request without going below 1.
     */
    private int pageNumber = 1;
    private boolean isPageLoading;
    private ArrayList categories = new ArrayList<>();
    private ArrayList pollList = new ArrayList<>();
    private boolean isNewLayoutEnabled = false;
    private String logTag = StoryDetailActivity.class.getSimpleName();
    private HashMap toolbarModels = new HashMap<>();
    private String tagName = StoryDetailActivity.class.getSimpleName();

    /**
     * Asks the SSO endpoint for a signed redirect URL for the given destination, sending the
     * stored session key with it. On success it opens the returned URL with a VIEW intent; on a
     * false status, a missing data object or a network error it shows a retry toast. A null
     * response object, or data whose url is empty, does nothing at all.
     */
    private void openSsoUrl(String destination) {
        String url = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/"
                + AppConfiguration.getInstance().websiteKey;
        HashMap map = new HashMap<>();
        map.put("sessionKey", sessionManager.getSessionKey());
        map.put("url_destination", destination);
        RequestManager.getInstance(context).postRequest(url, map, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    if (object.optBoolean("status")) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            String redirectUrl = data.optString("url");
                            // optString returns an empty string rather than null for a missing
                            // key, so the non-empty check is the test that actually stops an empty
                            // redirect from being opened.
                            if (redirectUrl != null && Helper.isNonEmpty(redirectUrl)) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl));
                                StoryDetailActivity.this.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(StoryDetailActivity.this.context, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StoryDetailActivity.this.context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLog.debug(tagName, "error: " + error.getLocalizedMessage());
                Toast.makeText(StoryDetailActivity.this.context, "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The speak item is shown only when speech is enabled in the configuration and the current
     * post type is known and is not "videos". Its icon is a stop icon while the engine is speaking
     * and a speak icon otherwise, including when no engine has been created yet.
     */
    private void updateSpeakMenuItem() {
        if (speakMenuItem == null) {
            return;
        }
        if (ttsEnabled && Helper.isNonEmpty(postType) && !postType.equalsIgnoreCase("videos")) {
            speakMenuItem.setVisible(true);
            // Rebuilds both icons so that their tint follows the current reading mode and layout
            // before one of them is applied to the item.
            setupSpeakIcons();
            TextToSpeech speech = textToSpeech;
            if (speech == null) {
                speakMenuItem.setIcon(speakIcon);
            } else if (!speech.isSpeaking()) {
                speakMenuItem.setIcon(speakIcon);
            } else {
                speakMenuItem.setIcon(stopIcon);
            }
        } else {
            speakMenuItem.setVisible(false);
        }
    }

    /**
     * Builds the single-post URL from the post id and website key, shows the round progress bar
     * and starts the request. The pager is built later, only when the response succeeds.
     */
    private void fetchStoryById(boolean fromNotification, Context context, String postId, String errorMessage,
            String url) {
        String requestUrl = AppConfiguration.POST_BY_ID_URL + postId + "/token/"
                + AppConfiguration.getInstance(context).websiteKey;
        ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);
        bar.setVisibility(View.VISIBLE);
        // Setting the index to -1 makes the guards elsewhere ignore the current index until
        // requestStory sets it back to 0.
        currentIndex = -1;
        requestStory(context, requestUrl, bar, errorMessage, url);
    }

    private void hideLoadFreshView() {
        View view = this.loadFreshView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the category passed in the intent to categories, then rebuilds dataModels with one
     * model per category. Every model wraps the same `stories` list. When the reader opens on the
     * last story of a category list, the next page is requested at once.
     */
    private void setupCategoryData(NewsStory story) {
        Category category = this.category;
        if (category != null) {
            categories.add(category);
        }
        dataModels = new ArrayList<>();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            DataModel model = new DataModel((Category) categories.get(i), stories,
                    ((Category) categories.get(i)).designType, null);
            dataModels.add(model);
        }
        // Lets the caller continue pagination from the page its own list had reached, so the next
        // request does not fetch page 1 again.
        if (getIntent() != null && getIntent().hasExtra("current_page")) {
            pageNumber = getIntent().getIntExtra("current_page", 1);
        }
        // For example, with 10 stories and currentIndex 9 the reader is on the last one, so
        // loadMoreStories asks for the page after pageNumber.
        if (currentIndex == stories.size() - 1 && stories.size() >= 1 && this.category != null) {
            loadMoreStories();
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, so the configured
     * iconsColor must be a valid color such as "#RRGGBB".
     */
    private void updateIconColor() {
        if (readingMode.equalsIgnoreCase("night mode")) {
            iconColor = Color.WHITE;
        } else {
            iconColor = Color.parseColor(AppConfiguration.getInstance(this)
                    .design.toolbarConfig.iconsColor);
        }
    }

    /**
     * Used only by the bottom-app-bar layout, whose back and live TV controls are plain ImageViews
     * in a custom top bar rather than menu items.
     */
    private void setupTopBar() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryDetailActivity.this.onBackPressed();
            }
        });
        // The non-short-circuit & evaluates both flags. The icon is shown only when the toolbar
        // actions enable live TV and the story theme also enables it.
        if (AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv
                & AppConfiguration.getInstance().design.storyDetailTheme.liveTvToolbar) {
            liveTvIcon.setVisibility(View.VISIBLE);
            ToolbarConfig toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig;
            HashMap<String, ToolbarModel> toolbarModelHashMap = toolbarConfig.getToolbarOrTabBarActions()
                    .getToolbarModelHashMap();
            // An empty icon URL, or the word "default", keeps the bundled drawable that the layout
            // already shows.
            if (Helper.isNonEmpty(toolbarModelHashMap.get("livetv").getIcon())) {
                if (!toolbarModelHashMap.get("livetv").getIcon().equalsIgnoreCase("default")) {
                    String icon = toolbarModelHashMap.get("livetv").getIcon();
                    if (!isFinishing()) {
                        // Loading is skipped once the activity is finishing, because Glide refuses
                        // to start a load for a destroyed activity.
                        Glide.with(context).asBitmap().load(icon)
                                .placeholder(R.drawable.ic_baseline_live_tv_24)
                                .error(R.drawable.ic_baseline_live_tv_24)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                liveTvIcon.setImageDrawable(new BitmapDrawable(
                                        StoryDetailActivity.this.context.getResources(), bitmap));
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                float iconHeight = Helper.dpToPx(StoryDetailActivity.this.context, 24.0F);
                                // Keeps the image's aspect ratio at a fixed height of 24 dp. For
                                // example, a 200×100 bitmap on a 3x screen gives iconHeight 72 px
                                // and a width of 200 / 100 × 72 = 144 px.
                                int iconWidth = (int) ((float) width / height * iconHeight);
                                AppLog.info("livetv", "width- " + iconWidth);
                                liveTvIcon.getLayoutParams().width = iconWidth;
                                AppLog.info("livetv", "height standard- " + iconHeight);
                                liveTvIcon.getLayoutParams().height = (int) iconHeight;
                            }
                        });
                    }
                }
            }
            // For one particular package name the bundled live TV drawable always replaces any
            // configured icon.
            if (context.getPackageName() != null && context.getPackageName().equalsIgnoreCase("com.indiatv.livetv")) {
                liveTvIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_live_tv_24));
            }
            liveTvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.openLiveTv(StoryDetailActivity.this);
                }
            });
        } else {
            liveTvIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The slider's float value is cast to int and used as the font step, so each slider position
     * maps to one step from -1 to 3.
     */
    private void setupFontSlider() {
        fontSlider.addOnChangeListener((slider, value, fromUser) -> onFontSliderChanged(slider, value, fromUser));
    }

    /**
     * The light radio applies day mode and any other checked id applies night mode. The false
     * argument means the settings bar is never toggled from here. RadioGroup also calls this
     * listener when a radio is checked from code, as init does.
     */
    private void setupModeToggle() {
        modeToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.light) {
                    applyDayMode(lightRadio, false);
                } else {
                    applyNightMode(darkRadio, false);
                }
            }
        });
    }

    /**
     * Colors the custom top bar if one exists, then shows or hides the page dots according to the
     * story theme. It must run after applyReadingMode, because the classic layout tints the dots
     * and back icon with iconColor.
     */
    private void setupPageIndicator() {
        ConstraintLayout layout = topBarLayout;
        if (layout != null) {
            Helper.applyToolbarBackground(context, layout);
        }
        if (AppConfiguration.getInstance().design.storyDetailTheme.showPageIndicator) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null
                && AppConfiguration.getInstance().design.storyDetailTheme.newLayout.isStatus()) {
            NewLayout newLayout = AppConfiguration.getInstance().design.storyDetailTheme.newLayout;
            if (backIcon != null) {
                // An empty icon color falls back to white for the back arrow in the new layout.
                if (!AppConfiguration.getInstance().design.toolbarConfig.iconsColor.isEmpty()) {
                    backIcon.setColorFilter(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
                } else {
                    backIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                }
            }
            // Each dot color falls back to the colorOnSurface resource when the new-layout
            // configuration leaves it empty.
            if (newLayout != null && !newLayout.getDotsSelectedColor().isEmpty()) {
                pageIndicator.setSelectedDotColor(Color.parseColor(newLayout.getDotsSelectedColor()));
            } else {
                pageIndicator.setSelectedDotColor(getResources().getColor(R.color.colorOnSurface));
            }
            if (newLayout != null && !newLayout.getDotsUnselectedColor().isEmpty()) {
                pageIndicator.setDotColor(Color.parseColor(newLayout.getDotsUnselectedColor()));
            } else {
                pageIndicator.setDotColor(getResources().getColor(R.color.colorOnSurface));
            }
        } else {
            // In the classic layout the back icon and both dot colors follow iconColor, so in
            // night mode they turn white together with the toolbar icons.
            ImageView view = backIcon;
            if (view != null) {
                view.setColorFilter(iconColor);
            }
            pageIndicator.setSelectedDotColor(iconColor);
            pageIndicator.setDotColor(iconColor);
        }
    }

    /**
     * Requests an interstitial and registers close listeners with both ad helpers. When an ad
     * closes, the adapter is refreshed, which runs getItemPosition for every live fragment so the
     * visible one calls showStoryContent again.
     */
    private void showInterstitialAd() {
        AppLog.info("MyInterstitialAd", "on story page call for show ad");
        InterstitialAdManager.getInstance().showInterstitial(context);
        InterstitialAdManager.getInstance().setListener(new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdFailed() {}

            @Override
            public void onAdClosed() {
                AppLog.info("stories-tag", "on adclosed");
                pagerAdapter.notifyDataSetChanged();
            }
        });
        InterstitialAds.setAdClosedListener(new InterstitialAds.AdClosedListener() {
            @Override
            public void onAdClosed() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Records the story at this position in the read-story store. feedStore is only created when
     * the read-story feature is on, so otherwise nothing happens. Any exception, including a
     * position outside the list, is caught and printed.
     */
    private void saveReadStory(int position) {
        try {
            FeedStore store = feedStore;
            if (store != null) {
                store.saveReadStory(this, (NewsStory) stories.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFontSliderChanged(Slider slider, float value, boolean fromUser) {
        changeFontSize((int) value);
    }

    /**
     * A static bridge that forwards a slider change to the private handler, which ends up in
     * changeFontSize.
     */
    static void dispatchSliderChange(StoryDetailActivity activity, Slider slider, float value, boolean fromUser) {
        activity.onFontSliderChanged(slider, value, fromUser);
    }

    /**
     * Shows the "loading fresh" bar, advances the page and fetches with hideLoader set, so the bar
     * is hidden again on both success and error.
     */
    private void loadMoreStories() {
        (loadFreshView = findViewById(R.id.ll_load_fresh)).setVisibility(View.VISIBLE);
        pageNumber++;
        fetchCategoryStories(false, true);
    }

    /**
     * Chooses how the screen gets its stories. A notification or web-view launch fetches one post
     * by id; otherwise the pager is built from the list already loaded and opened at the requested
     * position. Afterwards it reads the post type and page type of the visible story, sets up
     * category pagination and loads the speech settings.
     */
    private void loadStories() {
        Bundle extras = getIntent().getExtras();
        Helper.handleNotificationBundle(context, extras);
        ArrayList storyList = stories;
        int index = 0;
        int adCount = storyList != null && storyList.size() > 0 ? stories.size() / storiesPerAd : 0;
        if (insertAdPlaceholders) {
            // every storiesPerAd-th slot gets an empty placeholder story
            for (int i = 0; i < stories.size() + adCount; i++) {
                if (i % storiesPerAd == 0 && i != 0) {
                    stories.add(i, new NewsStory(this));
                }
            }
        }
        // The assignment inside the condition also stores the notification flag in
        // isFromNotification.
        if (isFromNotification = getIntent().getBooleanExtra("notification", false)) {
            String postId = getIntent().getExtras().getString("postId", "");
            String alertMessage = getIntent().getExtras().getString("alertMessage", "");
            // Without a post id nothing is fetched and no pager is built, so the screen stays
            // without stories.
            if (postId != null && !TextUtils.isEmpty(postId)) {
                fetchStoryById(isFromNotification, this, postId, alertMessage, "");
            }
        } else if (getIntent().getBooleanExtra("story_from_web_view", false)) {
            fetchStoryById(false, this, getIntent().getExtras().getString("postId", ""), "Network Error.",
                    getIntent().getExtras().getString("url"));
        } else if (getIntent().getBooleanExtra("story_from_notification_hub", false)) {
            fetchStoryById(true, this, getIntent().getExtras().getString("postId", ""), "Network Error.", "");
        } else {
            // The normal path, where the list came from the caller: already-read ids are collected
            // before pages are marked read, so that the marking skips them.
            Bundle intentExtras = getIntent().getExtras();
            collectReadPostIds();
            String position;
            if (intentExtras != null) {
                position = extras.getString("position");
            } else {
                position = "0";
            }
            AppLog.debug("pos in story class- ", "" + currentIndex);
            // If the extras hold no "position" string, currentIndex keeps its current value, which
            // is 0 on a fresh start.
            if (position != null) {
                currentIndex = Integer.parseInt(position);
            }
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                feedStore = FeedStore.getInstance(this);
            }
            // The pager must exist before saveReadStory, and its adapter must exist before later
            // code notifies it.
            setupViewPager();
            saveReadStory(currentIndex);
        }
        // On the fetch-by-id paths the pager may not exist yet, so getCurrentItem throws. The
        // exception is caught and index stays 0.
        ArrayList loadedStories = stories;
        if (loadedStories != null && loadedStories.size() > 0) {
            try {
                index = viewPager.getCurrentItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
            postType = ((NewsStory) stories.get(index)).postType;
            NewsStory story = (NewsStory) stories.get(index);
            isWebPage = story.isWebPage;
            setupCategoryData(story);
        }
        // Reads the enable flag and language used by updateSpeakMenuItem, showToolTips and
        // startTextToSpeech.
        loadTtsConfig();
    }

    /**
     * Re-applies the configuration JSON cached in preferences. When nothing is cached it starts a
     * network refresh whose result is ignored here.
     */
    private void reloadAppConfig() {
        String configData = Helper.getStringPref(context, "AppConfig", "AppConfigData");
        if (configData != null) {
            AppConfiguration.getInstance(context).setAppConfigurationData(configData);
        } else {
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean refreshed) {}
            });
        }
    }

    /**
     * -1 is Snackbar.LENGTH_SHORT. A toast is used when the content view cannot be found, and any
     * failure is only printed.
     */
    private void showShortMessage(String message) {
        try {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                Snackbar.make(view, message, -1).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of stories for the categories and sets isPageLoading until a response
     * or an error arrives. hideLoader decides whether the "loading fresh" bar is hidden afterwards
     * and whether an offline message may be shown.
     */
    private void fetchCategoryStories(boolean refresh, boolean hideLoader) {
        isPageLoading = true;
        PostFetcher.getInstance(context).fetchCategoriesDefault(refresh, pageNumber, categories,
                new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(ArrayList list, int index, boolean clearExisting) {
                isPageLoading = false;
                // Only requests started by loadMoreStories show the bar, so only they pass true
                // here.
                if (hideLoader) {
                    hideLoadFreshView();
                }
                // When a refresh asks to clear the old list, the model's stories are emptied
                // before the new ones are merged in.
                if (clearExisting && dataModels.size() > index) {
                    ((DataModel) dataModels.get(index)).getNewStories().clear();
                }
                // An existing model gets the new stories merged in without duplicates. A missing
                // slot gets the whole returned model inserted at that index.
                if (dataModels.size() > index && dataModels.get(index) != null) {
                    mergeStories(((DataModel) list.get(0)).getNewStories(), index);
                } else {
                    dataModels.add(index, (DataModel) list.get(0));
                }
                // The adapter counts and reads `stories`, so pointing it at model 0's list and
                // then notifying shows the appended pages.
                stories = ((DataModel) dataModels.get(0)).getNewStories();
                pagerAdapter.notifyDataSetChanged();
            }
        }, new PostFetcher.ErrorCallback() {
            @Override
            public void onError() {
                isPageLoading = false;
                if (dataModels != null && dataModels.size() >= 1) {
                    dataModels.get(0);
                }
                // The offline snackbar only appears for requests that showed the loading bar, so
                // quiet prefetches fail without a message.
                if (hideLoader) {
                    hideLoadFreshView();
                    if (!Helper.isNetworkAvailable(StoryDetailActivity.this.context)) {
                        showShortMessage("No Internet Connection");
                    }
                }
                // Undoes the page advance made before the request. For example, a failed request
                // for page 3 leaves pageNumber at 2, while page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                } else {
                    pageNumber = 1;
                }
            }
        }, new PostFetcher.LoadingListener() {
            @Override
            public void setLoading(boolean isLoading) {}
        }, false, false);
    }

    /**
     * Replaces the redeem item's icon with a custom view showing the user's avatar and a badge
     * with the stored credit count. A tap on an action view is not delivered as a menu click, so
     * the view's listener calls onOptionsItemSelected with the same item.
     */
    private void setRedeemActionView(Bitmap bitmap, MenuItem item, int showAsAction) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_action_item_layout, null, false);
        CircleImageView iconView = (CircleImageView) view.findViewById(R.id.action_item_icon);
        TextView badgeView = (TextView) view.findViewById(R.id.action_item_badge);
        iconView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        badgeView.setText("" + sessionManager.getCredits());
        item.setActionView(view);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the redeem control stays on the bar instead of
        // moving into the overflow.
        item.setShowAsAction(showAsAction);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                StoryDetailActivity.this.onOptionsItemSelected(item);
            }
        });
    }

    /**
     * Opens the web view in comments mode, passing the story at currentIndex as a Parcelable, so
     * currentIndex must be a valid index.
     */
    private void openComments() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("story", (Parcelable) stories.get(currentIndex));
        intent.putExtra("header", "comments");
        startActivity(intent);
    }

    /**
     * Re-tints the share, font and bookmark icons, the title and the page dots with iconColor, and
     * hides the bookmark item when bookmarks are disabled. Before the menu exists the item fields
     * are null, and the resulting exception is swallowed.
     */
    private void updateMenuIcons() {
        try {
            IconDrawable shareIcon = new IconDrawable(this, Iconify.IconValue.fa_share_alt).color(iconColor)
                    .actionBarSize();
            IconDrawable fontIcon = new IconDrawable(this, Iconify.IconValue.fa_font).color(iconColor)
                    .actionBarSize();
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                Iconify.IconValue bookmarkValue = Boolean.TRUE.equals(isBookmarked)
                        ? Iconify.IconValue.fa_bookmark
                        : Iconify.IconValue.fa_bookmark_o;
                IconDrawable bookmarkIcon = new IconDrawable(this, bookmarkValue).color(iconColor).actionBarSize();
                favoriteMenuItem.setIcon(bookmarkIcon);
            } else {
                toolbar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            fontMenuItem.setIcon(fontIcon);
            shareMenuItem.setIcon(shareIcon);
            titleView.setTextColor(iconColor);
            ScrollingPagerIndicator indicator = pageIndicator;
            if (indicator != null) {
                indicator.setSelectedDotColor(iconColor);
                pageIndicator.setDotColor(iconColor);
            }
            // The base class receives the same color and keeps it in baseIconColor for the next
            // menu rebuild.
            setIconColor(baseIconColor = iconColor);
        } catch (Exception e) {}
    }

    /**
     * Redraws the pages first, then recomputes iconColor, and only then re-tints the icons,
     * because updateMenuIcons reads the new color. Any failure is swallowed.
     */
    private void refreshReadingMode() {
        try {
            pagerAdapter.notifyDataSetChanged();
            updateIconColor();
            updateMenuIcons();
        } catch (Exception e) {}
    }

    /**
     * Builds a fresh ad view and loads a bottom banner into the sticky container once stories
     * exist. When the PPID option is on, the current story's category type and the name of its
     * first category are passed along for targeting.
     */
    private void setupBannerAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.llAdSticky);
        this.adView = (AdManagerAdView) findViewById(R.id.ppid_pav_main);
        this.adView = new AdManagerAdView(context);
        layout.removeAllViews();
        this.adView.removeAllViews();
        ArrayList storyList = stories;
        if (storyList != null && storyList.size() > 0) {
            // currentIndex must point into `stories` here, because setupBannerAd reads that
            // story's category data.
            String categoryType = ((NewsStory) stories.get(currentIndex)).categoryType;
            String categoryName = ((NewsStory) stories.get(currentIndex)).categoryArray != null
                    && ((NewsStory) stories.get(currentIndex)).categoryArray.size() > 0
                    ? ((NewsStory) stories.get(currentIndex)).categoryArray.get(0).getCategoryName() : "";
            adHelper = new BannerAdManager(layout, (Activity) context, false, "Banner - bottom", true);
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.submitPPId) {
                adHelper.setAdManagerView(this.adView, categoryType, categoryName);
            }
            adHelper.loadBanner();
        }
    }

    /**
     * Rebuilds readPostIds from the isRead flag of every story. Any exception is printed and
     * leaves the ids collected up to that point.
     */
    private void collectReadPostIds() {
        try {
            readPostIds.clear();
            for (int i = 0; i < stories.size(); i++) {
                if (((NewsStory) stories.get(i)).isRead) {
                    readPostIds.add(((NewsStory) stories.get(i)).postId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sets the outline bookmark icon, on the toolbar menu or on the bottom bar menu
     * depending on the layout. The classic layout uses the toolbar icon color, the new layout uses
     * its back-icon color, and night mode overrides both with white.
     */
    private void updateBookmarkMenuIcon() {
        if (!isNewLayoutEnabled) {
            Iconify.IconValue outline = Iconify.IconValue.fa_bookmark_o;
            IconDrawable icon = new IconDrawable(this, outline)
                    .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                    .actionBarSize();
            toolbar.getMenu().findItem(R.id.action_favorite).setIcon(icon);
            if (readingMode.equalsIgnoreCase("night mode")) {
                IconDrawable nightIcon = new IconDrawable(this, outline).color(Color.parseColor("#FFFFFF"))
                        .actionBarSize();
                toolbar.getMenu().findItem(R.id.action_favorite).setIcon(nightIcon);
            }
        } else {
            Iconify.IconValue outline = Iconify.IconValue.fa_bookmark_o;
            IconDrawable icon = new IconDrawable(this, outline)
                    .color(Color.parseColor(AppConfiguration.getInstance(this).design.storyDetailTheme.newLayout
                    .getBackIconColor())).actionBarSize();
            bottomAppBar.getMenu().findItem(R.id.action_favorite).setIcon(icon);
            if (readingMode.equalsIgnoreCase("night mode")) {
                IconDrawable nightIcon = new IconDrawable(this, outline).color(Color.parseColor("#FFFFFF"))
                        .actionBarSize();
                bottomAppBar.getMenu().findItem(R.id.action_favorite).setIcon(nightIcon);
            }
        }
    }

    /**
     * Passing true shows the outline icon for a story that is not bookmarked, and false shows the
     * filled one. The tint priority is white in night mode, then the new-layout back-icon color
     * when it is set, then the toolbar icon color.
     */
    private void setBookmarkIcon(boolean showOutline) {
        try {
            // With bookmarks disabled the item is hidden and no icon is built.
            if (!AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                favoriteMenuItem.setVisible(false);
                return;
            }
            if (showOutline) {
                Iconify.IconValue outline = Iconify.IconValue.fa_bookmark_o;
                IconDrawable icon = new IconDrawable(this, outline)
                        .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                        .actionBarSize();
                if (isNewLayoutEnabled
                        && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                    String backIconColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout
                            .getBackIconColor();
                    icon = new IconDrawable(this, outline).color(Color.parseColor(backIconColor)).actionBarSize();
                }
                if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                    favoriteMenuItem.setIcon(icon);
                    if (readingMode.equalsIgnoreCase("night mode")
                            && AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                        IconDrawable nightIcon = new IconDrawable(this, outline).color(Color.parseColor("#FFFFFF"))
                                .actionBarSize();
                        favoriteMenuItem.setIcon(nightIcon);
                    }
                }
            } else {
                Iconify.IconValue filled = Iconify.IconValue.fa_bookmark;
                IconDrawable icon = new IconDrawable(this, filled)
                        .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                        .actionBarSize();
                if (isNewLayoutEnabled
                        && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                    String backIconColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout
                            .getBackIconColor();
                    icon = new IconDrawable(this, filled).color(Color.parseColor(backIconColor)).actionBarSize();
                }
                favoriteMenuItem.setIcon(icon);
                if (readingMode.equalsIgnoreCase("night mode")) {
                    IconDrawable nightIcon = new IconDrawable(this, filled).color(Color.parseColor("#FFFFFF"))
                            .actionBarSize();
                    favoriteMenuItem.setIcon(nightIcon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the configured bottom-bar color for all four state entries, so the bar has one color
     * whatever its state. When no color is configured, the shared helper style is applied instead.
     */
    private void applyBottomBarColor() {
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null
                && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor()
                .isEmpty()) {
            int[] colors = new int[4];
            String bottomBarBackgroundColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout
                    .getBottomBarBackgroundColor();
            // In a ColorStateList a negative attribute means "this state is not set". The first
            // entry that matches decides the color, and since all four colors are equal the result
            // is the same either way.
            int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled},
                    {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
            colors[0] = Color.parseColor(bottomBarBackgroundColor);
            colors[1] = Color.parseColor(bottomBarBackgroundColor);
            colors[2] = Color.parseColor(bottomBarBackgroundColor);
            colors[3] = Color.parseColor(bottomBarBackgroundColor);
            ColorStateList list = new ColorStateList(states, colors);
            bottomAppBar.setBackgroundTint(list);
            bottomAppBar.setBackgroundTintList(list);
            bottomAppBar.setBackgroundColor(Color.parseColor(bottomBarBackgroundColor));
        } else {
            Helper.applyBottomBarStyle(this, bottomAppBar);
        }
    }

    /**
     * In night mode the new-layout bar becomes solid black, but only when a bottom-bar color is
     * configured. Otherwise the helper's normal style is applied.
     */
    private void applyNightBottomBarColor() {
        if (AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null
                && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor()
                .isEmpty()) {
            int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled},
                    {-android.R.attr.state_checked}, {android.R.attr.state_pressed}};
            int[] colors = {Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#000000"),
                    Color.parseColor("#000000")};
            ColorStateList list = new ColorStateList(states, colors);
            bottomAppBar.setBackgroundTint(list);
            bottomAppBar.setBackgroundTintList(list);
            bottomAppBar.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            Helper.applyBottomBarStyle(this, bottomAppBar);
        }
    }

    /**
     * Paints the custom top bar black, with a transparent layer over it, and turns the title
     * white; -1 is Color.WHITE.
     */
    private void applyNightTopBarBackground() {
        ColorDrawable blackDrawable = new ColorDrawable(Color.parseColor("#000000"));
        ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{blackDrawable, transparentDrawable});
        topBarLayout.setBackground(layerDrawable);
        titleView.setTextColor(-1);
    }

    /**
     * Builds the first-run tooltip targets in the order speak, font, share and then live TV in the
     * classic layout. It hides the menu items that do not apply to this story, and shows the slide
     * overlay whose tap starts the sequence. It runs two seconds after init, and only while the
     * tooltip preference is still empty.
     */
    private void showToolTips() {
        if (!isNewLayoutEnabled) {
            if (toolbar.getMenu().hasVisibleItems()) {
                slideLayout.setVisibility(View.VISIBLE);
            }
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                updateBookmarkMenuIcon();
            } else {
                toolbar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            // Hint text is black on a white toolbar and white otherwise. The assignment also
            // stores toolbarColor, which the overlay's click handler parses later.
            if ((toolbarColor = AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)
                    .equalsIgnoreCase("#ffffff")) {
                toolTipColorRes = R.color.black;
            } else {
                toolTipColorRes = R.color.white;
            }
            if (ttsEnabled && Helper.isNonEmpty(postType) && !postType.equalsIgnoreCase("videos")) {
                TapTarget speakTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                        R.id.action_speak, getResources().getString(R.string.speak), toolTipTextSize);
                toolTipTarget = speakTarget;
                // A null target means TapTarget could not be built for that item, and it is left
                // out of the sequence.
                if (speakTarget != null) {
                    toolTipTargets.add(speakTarget);
                }
            } else {
                toolbar.getMenu().findItem(R.id.action_speak).setVisible(false);
            }
            TapTarget fontTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                    R.id.action_font, getResources().getString(R.string.font), toolTipTextSize);
            toolTipTarget = fontTarget;
            if (fontTarget != null) {
                toolTipTargets.add(fontTarget);
            }
            TapTarget shareTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                    R.id.action_share, getResources().getString(R.string.share), toolTipTextSize);
            toolTipTarget = shareTarget;
            if (shareTarget != null) {
                toolTipTargets.add(shareTarget);
            }
            if (AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv
                    & AppConfiguration.getInstance().design.storyDetailTheme.liveTvToolbar) {
                TapTarget liveTvTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                        R.id.action_live_tv, getResources().getString(R.string.livetv), toolTipTextSize);
                toolTipTarget = liveTvTarget;
                if (liveTvTarget != null) {
                    toolTipTargets.add(liveTvTarget);
                }
            } else {
                toolbar.getMenu().findItem(R.id.action_live_tv).setVisible(false);
            }
        } else {
            if (bottomAppBar.getMenu().hasVisibleItems()) {
                slideLayout.setVisibility(View.VISIBLE);
            }
            if (AppConfiguration.getInstance().design.storyDetailTheme.isBookMarkEnable) {
                updateBookmarkMenuIcon();
            } else {
                bottomAppBar.getMenu().findItem(R.id.action_favorite).setVisible(false);
            }
            if ((toolbarColor = AppConfiguration.getInstance(context).design.toolbarConfig.toolbarColor)
                    .equalsIgnoreCase("#ffffff")) {
                toolTipColorRes = R.color.black;
            } else {
                toolTipColorRes = R.color.white;
            }
            if (ttsEnabled && Helper.isNonEmpty(postType) && !postType.equalsIgnoreCase("videos")) {
                TapTarget speakTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                        R.id.action_speak, getResources().getString(R.string.speak), toolTipTextSize);
                toolTipTarget = speakTarget;
                if (speakTarget != null) {
                    toolTipTargets.add(speakTarget);
                }
            } else {
                bottomAppBar.getMenu().findItem(R.id.action_speak).setVisible(false);
            }
            TapTarget fontTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                    R.id.action_font, getResources().getString(R.string.font), toolTipTextSize);
            toolTipTarget = fontTarget;
            if (fontTarget != null) {
                toolTipTargets.add(fontTarget);
            }
            TapTarget shareTarget = createToolbarTarget(toolTipColorRes, Color.parseColor(toolbarColor),
                    R.id.action_share, getResources().getString(R.string.share), toolTipTextSize);
            toolTipTarget = shareTarget;
            if (shareTarget != null) {
                toolTipTargets.add(shareTarget);
            }
            // In the new layout live TV is an ImageView on the top bar rather than a bar menu
            // item, so only its visibility is set and no tooltip target is added.
            if (AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv
                    & AppConfiguration.getInstance().design.storyDetailTheme.liveTvToolbar) {
                liveTvIcon.setVisibility(View.VISIBLE);
            } else {
                liveTvIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the saved step from -1 to 3 and highlights button index step + 1; for example, step
     * 2 highlights the "plus two" button. onCreate calls this before the slider listener is
     * attached, so setting the slider here does not also run changeFontSize.
     */
    private void restoreFontSize() {
        try {
            int savedSize = fontSize = getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE).getInt("fontSize", 0);
            fontSizeButtons[savedSize + 1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontSizeButtons[fontSize + 1].setFocusBackgroundColor(Color.parseColor("#bbdefb"));
            fontSlider.setValue(fontSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a story read at most once per visit, and not at all if it was already read when the
     * screen opened.
     */
    private void addToReadList(NewsStory story) {
        if (!readPostIds.contains(story.postId) && !markedReadIds.contains(story.postId)) {
            markedReadIds.add(story.postId);
            story.setRead(this);
        }
    }

    /**
     * Replaces the live TV menu item with an ImageView action view and loads the configured icon
     * into it. The icon keeps its aspect ratio at 28 dp high. For example, a 300×100 bitmap with
     * iconHeight 84 px gives a width of 252 + 45 = 297 px. The click listener is needed because an
     * action view does not raise menu clicks.
     */
    private void loadLiveTvMenuIcon(Menu menu, Drawable drawable, String iconUrl) {
        menu.findItem(R.id.action_live_tv).setActionView(R.layout.livetv_imageview);
        ImageView actionView = (ImageView) menu.findItem(R.id.action_live_tv).getActionView();
        AppLog.info("livetv", "iconUrl- " + iconUrl);
        if (!isFinishing()) {
            Glide.with(context).asBitmap().load(iconUrl).placeholder(drawable).error(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    actionView.setImageDrawable(new BitmapDrawable(StoryDetailActivity.this.context.getResources(),
                            bitmap));
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    float iconHeight = Helper.dpToPx(StoryDetailActivity.this.context, 28.0F);
                    int iconWidth = (int) ((float) width / height * iconHeight);
                    AppLog.info("livetv", "width- " + iconWidth);
                    actionView.getLayoutParams().width = iconWidth + 45;
                    AppLog.info("livetv", "height standard- " + iconHeight);
                    actionView.getLayoutParams().height = (int) iconHeight;
                }
            });
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.openLiveTv(StoryDetailActivity.this);
            }
        });
    }

    /**
     * Appends each fetched story to the model at index unless the model already holds a story with
     * the same postId or the same guid, compared ignoring case. When either list is empty
     * everything is appended at once without comparison. For example, fetched ids {5, 6} against
     * existing {4, 5} add only 6.
     */
    private void mergeStories(ArrayList list, int index) {
        if (list != null && list.size() > 0 && ((DataModel) dataModels.get(index)).getNewStories().size() > 0) {
            for (NewsStory story : (ArrayList<NewsStory>) list) {
                boolean exists = false;
                for (int i = 0; i < ((DataModel) dataModels.get(index)).getNewStories().size(); i++) {
                    NewsStory existing = (NewsStory) ((DataModel) dataModels.get(index)).getNewStories().get(i);
                    if (existing != null) {
                        String postId = existing.postId;
                        // A story counts as present when its postId matches; failing that, a guid
                        // match also counts. Only when neither matches does the loop move on to
                        // the next existing story.
                        if (postId == null || !postId.equalsIgnoreCase(story.postId)) {
                            String guid = existing.guid;
                            if (guid == null || !guid.equalsIgnoreCase(story.guid)) {
                                continue;
                            }
                        }
                        exists = true;
                    }
                }
                if (!exists) {
                    ((DataModel) dataModels.get(index)).getNewStories().add(story);
                }
            }
        } else {
            ((DataModel) dataModels.get(index)).getNewStories().addAll(list);
        }
    }

    /**
     * Night mode makes the font, share and translate icons white. The overflow icon belongs to the
     * classic toolbar, so it is tinted only in that layout.
     */
    private void applyNightMenuIcons(Menu menu) {
        IconDrawable shareIcon = new IconDrawable(this, Iconify.IconValue.fa_share_alt).colorRes(R.color.white)
                .actionBarSize();
        IconDrawable fontIcon = new IconDrawable(this, Iconify.IconValue.fa_font).colorRes(R.color.white)
                .actionBarSize();
        IconDrawable languageIcon = new IconDrawable(this, Iconify.IconValue.fa_language).colorRes(R.color.white)
                .actionBarSize();
        menu.findItem(R.id.action_font).setIcon(fontIcon);
        menu.findItem(R.id.action_share).setIcon(shareIcon);
        menu.findItem(R.id.action_translate).setIcon(languageIcon);
        if (!isNewLayoutEnabled) {
            toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Runs 800 ms after onCreate. It loads the banner, sets up casting, schedules the first-run
     * tooltips and wires the overlay and poll ticker. It also decides on an interstitial, may show
     * the rating prompt, syncs the mode radios with the app-wide dark setting and checks user
     * access.
     */
    private void init() {
        setupBannerAd();
        initCast();
        // The preference stays empty until a tooltip has been dismissed once, so the hints are
        // scheduled only on the first visit.
        if (Helper.getStringPref(context, StoryDetailActivity.class.getName(), "storyPageToolTip").isEmpty()) {
            (tooltipHandler = new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showToolTips();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000L);
        }
        // Hiding the overlay first lets the bookmark hint appear above the toolbar. Cancelling
        // that hint then starts the queued sequence.
        slideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideLayout.setVisibility(View.GONE);
                showToolTipSequence(toolTipColorRes, Color.parseColor(toolbarColor),
                        StoryDetailActivity.this.findViewById(R.id.action_favorite),
                        StoryDetailActivity.this.getResources().getString(R.string.bookmark), toolTipTextSize);
            }
        });
        // Passes the polls fetched for this story so that PollsActivity can show them.
        pollTickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoryDetailActivity.this.context, PollsActivity.class);
                intent.putExtra("screen", "story");
                intent.putParcelableArrayListExtra("pollModelAL", pollList);
                StoryDetailActivity.this.startActivity(intent);
            }
        });
        // Because && binds tighter than ||, a body that contains a YouTube link is enough on its
        // own. A missing story or a null field throws, and the exception leaves the flag false.
        boolean isYoutubeStory = false;
        try {
            String videoType = ((NewsStory) stories.get(currentIndex)).getVideoType();
            String body = ((NewsStory) stories.get(currentIndex)).getBody();
            if (((NewsStory) stories.get(currentIndex)).getPostType().equalsIgnoreCase("videos")
                    && Helper.isNonEmpty(videoType)
                    && videoType.equalsIgnoreCase("youtube") || body.contains("https://www.youtube.com/")) {
                isYoutubeStory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // YouTube stories get neither the launch interstitial nor the ad area.
        if (!isYoutubeStory) {
            Helper.showInterstitialAdIfDue(context);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        Design design = AppConfiguration.getInstance(context).design;
        StoryDetailTheme storyDetailTheme;
        if (design != null) {
            storyDetailTheme = design.storyDetailTheme;
        } else {
            storyDetailTheme = null;
        }
        if (storyDetailTheme != null) {
            storyDetailTheme.isShowAppLogo();
        }
        UserRatingConfig ratingConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.userRatingConfig;
        userRatingConfig = ratingConfig;
        if (ratingConfig != null) {
            try {
                // Only a status of 1 turns the rating prompt on.
                if (ratingConfig.getStatus() == 1) {
                    showRatingPrompt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checking a radio from code fires the mode toggle's listener, so this also applies the
        // matching mode when the radio changes.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()) {
            if (Helper.getBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.FALSE)) {
                darkRadio.setChecked(true);
            } else {
                lightRadio.setChecked(true);
            }
        }
        // For users without access, LocationHelper shows its subscription dialog over the story.
        if (!Helper.getInstance().hasUserAccess(context)) {
            new LocationHelper(this).showSubscriptionDialog(this);
        }
    }

    /**
     * Defaults to "day mode" when nothing is saved. updateIconColor runs outside the try, so
     * iconColor is set even if applying the theme fails part way.
     */
    private void applyReadingMode() {
        try {
            readingMode = modePreferences.getString("mode", "day mode");
            AppLog.debug(logTag, "mode: " + readingMode);
            if (readingMode.equalsIgnoreCase("night mode")) {
                applyNightTheme();
                applyNightActionBar();
            } else {
                applyDayTheme();
                titleView.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
                Helper.applyToolbarStyle(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIconColor();
    }

    /**
     * The shared cast context is requested only when Google Play services are available. A
     * receiver application id is set only when the platform configuration supplies a non-empty
     * one.
     */
    private void initCast() {
        Boolean castAvailable = Helper.isGooglePlayAvailable(context);
        if (castAvailable && (castContext = CastContext.getSharedInstance(context)) != null && castAvailable) {
            PlatformConfig platFormConfig = AppConfiguration.getInstance(context).platFormConfig;
            String castRecieverAppId;
            if (platFormConfig != null) {
                castRecieverAppId = platFormConfig.castRecieverAppId;
            } else {
                castRecieverAppId = "";
            }
            if (Helper.isNonEmpty(castRecieverAppId)) {
                castContext.setReceiverApplicationId(castRecieverAppId);
            }
        }
    }

    /**
     * Rebuilds the speak and stop drawables and tints them: white at night, otherwise the
     * new-layout back-icon color or the toolbar icon color. mutate() keeps the tint from changing
     * other users of the same drawables. A color of 0 is fully transparent, and SRC_ATOP with a
     * transparent source leaves the icon's own colors.
     */
    private void setupSpeakIcons() {
        speakIcon = ContextCompat.getDrawable(context, 2131232639);
        stopIcon = ContextCompat.getDrawable(context, 2131232663);
        int color;
        if (readingMode.equalsIgnoreCase("night mode")) {
            color = getResources().getColor(R.color.white);
        } else if (isNewLayoutEnabled) {
            if (!AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                color = Color.parseColor(AppConfiguration.getInstance().design.storyDetailTheme.newLayout
                        .getBackIconColor());
            } else {
                color = 0;
            }
        } else {
            color = Color.parseColor(AppConfiguration.getInstance(context).design.toolbarConfig.iconsColor);
        }
        speakIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Gives the support action bar, which is the toolbar or the bottom bar depending on layout, a
     * black background. The title and both dot colors become white (-1).
     */
    private void applyNightActionBar() {
        ColorDrawable blackDrawable = new ColorDrawable(Color.parseColor("#000000"));
        ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{blackDrawable, transparentDrawable});
        getSupportActionBar().setBackgroundDrawable(layerDrawable);
        titleView.setTextColor(-1);
        ScrollingPagerIndicator indicator = pageIndicator;
        if (indicator != null) {
            indicator.setSelectedDotColor(-1);
            pageIndicator.setDotColor(-1);
        }
    }

    /**
     * Uses the count returned by BookmarkManager, and once it reaches the configured story count
     * it may show the rating dialog or bottom sheet. A user who submitted before is asked again
     * only when not opted out and after the interval has passed. A user who never submitted is
     * asked as soon as the threshold is met.
     */
    private void showRatingPrompt() {
        BookmarkManager manager = new BookmarkManager(context);
        if (userRatingConfig != null) {
            int readCount = manager.getCount();
            AppLog.debug(tagName, "read count: " + readCount);
            if (readCount >= userRatingConfig.getStoryCount()) {
                Context prefContext = context;
                Boolean defaultValue = Boolean.FALSE;
                if (Helper.getBooleanPref(prefContext, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", defaultValue)) {
                    if (Helper.getBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW",
                            defaultValue)) {
                        return;
                    }
                    // Both times are in milliseconds and are converted to seconds. For example, an
                    // interval of 7 days is 604800 s, so a submission 5 days ago returns early.
                    long now = System.currentTimeMillis() / 1000L;
                    long submitTime = Helper.getLongPref(context, "feedback-pref", "FEEDBACK_SUBMIT_TIME") / 1000L;
                    // interval is configured in days
                    if (userRatingConfig.getInterval() <= 0 || now - submitTime <= userRatingConfig.getInterval() * 86400) {
                        return;
                    }
                    if (userRatingConfig.isShowPopup()) {
                        RateUsDialogFragment.Companion.newInstance("" + StoryDetailActivity.class.getSimpleName(),
                                userRatingConfig)
                                .show(getSupportFragmentManager(), RateUsDialogFragment.class.getSimpleName());
                    } else {
                        RateUsBottomSheet.Factory.create("" + StoryDetailActivity.class.getSimpleName(),
                                userRatingConfig)
                                .show(getSupportFragmentManager(), RateUsBottomSheet.class.getSimpleName());
                    }
                } else if (userRatingConfig.isShowPopup()) {
                    RateUsDialogFragment.Companion.newInstance("" + StoryDetailActivity.class.getSimpleName(),
                            userRatingConfig)
                            .show(getSupportFragmentManager(), RateUsDialogFragment.class.getSimpleName());
                } else {
                    RateUsBottomSheet.Factory.create("" + StoryDetailActivity.class.getSimpleName(),
                            userRatingConfig)
                            .show(getSupportFragmentManager(), RateUsBottomSheet.class.getSimpleName());
                }
            }
        }
    }

    /**
     * A non-empty expiry that has not yet passed triggers a poll fetch. An expired poll changes
     * nothing, and an unparseable time is only printed. Stories without a poll show the ad area
     * and lay the pager out above it.
     */
    private void checkPoll(NewsStory story) {
        if (Helper.isNonEmpty(story.getPollExpireTime())) {
            String pollExpireTime = story.getPollExpireTime();
            try {
                if (!Helper.isExpired(pollExpireTime)) {
                    fetchPoll(story);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            adLayout.setVisibility(View.VISIBLE);
            pollTickerLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            // 2 is RelativeLayout.ABOVE, so the pager's bottom edge sits on top of the ad area.
            layoutParams.addRule(2, R.id.adrelativeLayout);
            coordinatorLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A missing configuration branch throws, leaving ttsConfig null, and speech then stays
     * disabled with its previous language.
     */
    private void loadTtsConfig() {
        try {
            ttsConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.ttsConfig;
        } catch (Exception e) {
            ttsConfig = null;
            e.printStackTrace();
        }
        TtsConfig config = ttsConfig;
        if (config != null) {
            ttsEnabled = config.isEnable();
            ttsLanguage = ttsConfig.getLanguage();
        }
    }

    /**
     * Finds the five font buttons and the day and night buttons, and styles each font button as
     * white with a black border (-16777216 is Color.BLACK). Each font button's click goes to this
     * activity's onClick. The array order fixes the rule that a step's button sits at index step +
     * 1.
     */
    private void setupSettingsButtons() {
        FancyButton[] buttons = fontSizeButtons = new FancyButton[5];
        FancyButton button = (FancyButton) findViewById(R.id.fontMinusOne);
        int i = 0;
        buttons[0] = button;
        fontSizeButtons[1] = (FancyButton) findViewById(R.id.fontZero);
        fontSizeButtons[2] = (FancyButton) findViewById(R.id.fontPlusOne);
        fontSizeButtons[3] = (FancyButton) findViewById(R.id.fontPlusTwo);
        fontSizeButtons[4] = (FancyButton) findViewById(R.id.fontPlusThree);
        dayModeButton = (FancyButton) findViewById(R.id.dayMode);
        nightModeButton = (FancyButton) findViewById(R.id.nightMode);
        while (true) {
            FancyButton[] sizeButtons = fontSizeButtons;
            if (i >= sizeButtons.length) {
                break;
            }
            sizeButtons[i].setBackgroundColor(Color.parseColor("#ffffff"));
            fontSizeButtons[i].setRadius(8);
            fontSizeButtons[i].setFocusBackgroundColor(Color.parseColor("#dddddd"));
            fontSizeButtons[i].setBorderWidth(1);
            fontSizeButtons[i].setBorderColor(-16777216);
            fontSizeButtons[i].setBorderColor(-16777216);
            fontSizeButtons[i].setOnClickListener(this);
            i++;
        }
        dayModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
        dayModeButton.setRadius(8);
        dayModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        dayModeButton.setBorderWidth(1);
        dayModeButton.setBorderColor(getResources().getColor(R.color.black));
        nightModeButton.setBackgroundColor(Color.parseColor("#000000"));
        nightModeButton.setRadius(8);
        nightModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        nightModeButton.setBorderWidth(1);
        nightModeButton.setBorderColor(getResources().getColor(R.color.black));
    }

    /**
     * On a true status the list is replaced by the one fetched story at index 0 and the pager is
     * built. For one particular package name a false status instead opens the web URL, in the
     * browser or the in-app web view, and closes this screen. Any other failure shows the error
     * dialog.
     */
    private void requestStory(Context context, String url, ProgressBar bar, String errorMessage, String webUrl) {
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                bar.setVisibility(View.INVISIBLE);
                if (object != null) {
                    try {
                        if (Boolean.valueOf(object.getBoolean("status"))) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            NewsStory story = new NewsStory(jsonObject);
                            StoryDetailActivity.this.stories.clear();
                            StoryDetailActivity.this.stories = new ArrayList<>();
                            StoryDetailActivity.this.stories.add(story);
                            StoryDetailActivity.this.currentIndex = 0;
                            StoryDetailActivity.this.setupViewPager();
                        } else {
                            if (StoryDetailActivity.this.getPackageName()
                                    .equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
                                if (AppConfiguration.getInstance().design.storyDetailTheme.openLinkInWebBrowser) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                                    StoryDetailActivity.this.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(StoryDetailActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", webUrl);
                                    StoryDetailActivity.this.startActivity(intent);
                                }
                                StoryDetailActivity.this.finish();
                                return;
                            }
                            showErrorDialog(errorMessage);
                        }
                    } catch (Exception e) {
                        showErrorDialog(errorMessage);
                    }
                } else {
                    showErrorDialog(errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bar.setVisibility(View.INVISIBLE);
                showErrorDialog(errorMessage);
            }
        }, true, false);
    }

    /**
     * The dialog's OK button runs onBackPressed, so a failed load leaves the story screen. If the
     * dialog cannot be shown, the exception is swallowed.
     */
    private void showErrorDialog(String message) {
        try {
            new AlertDialog.Builder(context).setTitle(AppConfiguration.getInstance(context).appName).setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StoryDetailActivity.this.onBackPressed();
                }
            }).show();
        } catch (Exception e) {}
    }

    /**
     * Speaks one chunk with queue mode 0 (QUEUE_FLUSH), which replaces anything still queued. The
     * utterance id joins the current page and chunk index; for example, page 3 and chunk 1 give
     * "messageID31". ttsChunkIndex is advanced before speaking so that onDone can pick the next
     * chunk.
     */
    private void speakChunk(ArrayList chunks, int index) {
        try {
            if (viewPager != null) {
                ArrayList storyList = stories;
                if (storyList != null && storyList.size() > 0 && textToSpeech != null) {
                    ttsChunkIndex = index + 1;
                    String chunk = (String) chunks.get(index);
                    if (chunk != null) {
                        HashMap map = new HashMap<>();
                        map.put("utteranceId", "messageID" + viewPager.getCurrentItem() + index);
                        textToSpeech.speak(chunk, 0, map);
                        speakMenuItem.setIcon(stopIcon);
                        isSpeaking = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the comment settings, loading the platform configuration first if needed. A missing
     * branch is printed and leaves commentConfig unchanged.
     */
    private void loadCommentConfig() {
        try {
            if (platformConfig == null) {
                platformConfig = AppConfiguration.getInstance().platFormConfig;
            }
            PlatformConfig config = platformConfig;
            if (config != null) {
                commentConfig = config.featuresConfig.commentConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code 112 must match the one checked in onRequestPermissionsResult, which then
     * builds the share image.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
    }

    /**
     * Posts the stored user id to the credits endpoint. On a true status it saves the total points
     * and invalidates the menu, so the redeem badge is redrawn with the new count. Without a
     * session object nothing is sent.
     */
    private void fetchUserCredits() {
        String url = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/"
                + AppConfiguration.getInstance().websiteKey;
        HashMap map = new HashMap<>();
        UserPreferences preferences = sessionManager;
        if (preferences != null) {
            map.put("userId", preferences.getUserId());
            AppLog.debug(logTag, sessionManager.getUserId());
            RequestManager.getInstance(context).postRequest(url, map, new RequestManager.ApiCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    AppLog.debug(logTag, object + " credits api response");
                    GetCreditsResponse response = new GetCreditsResponse(object);
                    if (response.isStatus()) {
                        sessionManager.setCredits(response.getData().getCredits().getTotalPoints());
                        StoryDetailActivity.this.invalidateOptionsMenu();
                        updateSpeakMenuItem();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    AppLog.debug(logTag, error.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Builds a tooltip target for a menu item on whichever bar is in use. It returns null when the
     * target cannot be built, for example when the item is missing, and callers skip null targets.
     */
    private TapTarget createToolbarTarget(int colorRes, int circleColor, int itemId, String title, int textSize) {
        if (!isNewLayoutEnabled) {
            try {
                return TapTarget.forToolbarMenuItem(toolbar, itemId, title).cancelable(true)
                        .outerCircleColor(R.color.black).titleTextSize(textSize).targetCircleColorInt(circleColor)
                        .titleTextColor(R.color.black).drawShadow(true).textColor(colorRes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            return TapTarget.forToolbarMenuItem(bottomAppBar, itemId, title).cancelable(true)
                    .outerCircleColor(R.color.black).titleTextSize(textSize).targetCircleColorInt(circleColor)
                    .titleTextColor(R.color.black).drawShadow(true).textColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces `stories` with the parcelable list from the intent. When the extra is absent the
     * list stays as it was, which in onCreate is the list just cleared.
     */
    private void readStoriesFromIntent() {
        if (getIntent() != null && getIntent().hasExtra("newsItems")) {
            stories = getIntent().getParcelableArrayListExtra("newsItems");
        }
    }

    /**
     * First shows one hint on the given view, the bookmark item. Cancelling it starts the queued
     * sequence of toolbar hints, and dismissing it saves the preference that stops init from
     * scheduling the tour again. If anything throws, the sequence starts directly and the
     * preference is saved anyway.
     */
    private void showToolTipSequence(int colorRes, int circleColor, View view, String title, int textSize) {
        TapTargetSequence sequence = new TapTargetSequence(this);
        try {
            sequence.targets(toolTipTargets);
            TapTargetView.showFor(this,
                    TapTarget.forView(view, title).cancelable(true).outerCircleColor(R.color.black)
                    .titleTextSize(textSize).targetCircleColorInt(circleColor).titleTextColor(R.color.black)
                    .drawShadow(true).textColor(colorRes).tintTarget(false),
                    new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView toolTipView) {
                    super.onTargetClick(toolTipView);
                }

                @Override
                public void onTargetCancel(TapTargetView toolTipView) {
                    super.onTargetCancel(toolTipView);
                    // the bookmark hint comes first, the toolbar hints follow
                    sequence.start();
                }

                @Override
                public void onTargetDismissed(TapTargetView toolTipView, boolean userInitiated) {
                    Helper.saveStringPref(StoryDetailActivity.this.context,
                            StoryDetailActivity.class.getName(), "storyPageToolTip", "toolTip");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sequence.start();
            Helper.saveStringPref(context, StoryDetailActivity.class.getName(), "storyPageToolTip", "toolTip");
        }
    }

    /**
     * Paints a horizontal gradient from the first to the second configured color, reaching the
     * second color at half the view's width. For example, at 400 px wide the color blends over x
     * 0..200 and stays at the end color from 200 to 400. Fewer than two colors leaves the
     * background unchanged.
     */
    private void applyPollGradient(View view, PollsConfig config) {
        List<String> colorListGradient = config.colorListGradient;
        if (colorListGradient != null && colorListGradient.size() > 1) {
            int startColor = Color.parseColor(colorListGradient.get(0));
            int endColor = Color.parseColor(colorListGradient.get(1));
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int viewWidth = view.getWidth();
                    return new LinearGradient(0.0F, 0.0F, viewWidth, 0, new int[]{startColor, endColor},
                            new float[]{0.0F, 0.5F}, Shader.TileMode.REPEAT);
                }
            };
            ShapeDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            drawable.setShaderFactory(shaderFactory);
            view.setBackground(drawable);
        }
    }

    /**
     * Posts to the UI thread because speech callbacks call this from another thread. -2 is
     * Snackbar.LENGTH_INDEFINITE, so the message stays until "Ok" is tapped, and up to six lines
     * are shown. On failure a long toast is shown centered (17 is Gravity.CENTER).
     */
    private void showIndefiniteMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Snackbar snackbar = Snackbar.make(((Activity) StoryDetailActivity.this.context)
                            .findViewById(android.R.id.content), message, -2);
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(6);
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(StoryDetailActivity.this.context, message, Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Fetches the poll attached to a story. On success it keeps only that poll, shows and colors
     * the ticker, hides the ad area, lays the pager out above the ticker and shakes the ticker. A
     * false status or an error restores the ad layout. The ticker color reads the second gradient
     * color, so the configuration needs at least two.
     */
    private void fetchPoll(NewsStory story) {
        String url = AppConfiguration.GET_POLL_DETAIL_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/"
                + story.getPollId();
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (object.optBoolean("status")) {
                    pollList.clear();
                    PollModel model = new PollModel(object.optJSONObject("data"));
                    model.setId(story.getPollId());
                    pollList.add(model);
                    pollTickerLayout.setVisibility(View.VISIBLE);
                    StoryDetailActivity.this.adLayout.setVisibility(View.INVISIBLE);
                    applyPollGradient(pollQuestionView,
                            AppConfiguration.getInstance(StoryDetailActivity.this.context).platFormConfig.featuresConfig.pollsConfig);
                    ((GradientDrawable) pollView.getBackground())
                            .setColor(Color.parseColor(AppConfiguration.getInstance(StoryDetailActivity.this.context).platFormConfig.featuresConfig.pollsConfig.colorListGradient
                            .get(1)));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout
                            .getLayoutParams();
                    layoutParams.addRule(2, R.id.pollTickerRL);
                    coordinatorLayout.setLayoutParams(layoutParams);
                    pollQuestionView.setText(model.getQuestion());
                    Animation animation = AnimationUtils.loadAnimation(StoryDetailActivity.this.context,
                            R.anim.shake_animation);
                    pollTickerLayout.startAnimation(animation);
                } else {
                    StoryDetailActivity.this.adLayout.setVisibility(View.VISIBLE);
                    pollTickerLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout
                            .getLayoutParams();
                    layoutParams.addRule(2, R.id.adrelativeLayout);
                    coordinatorLayout.setLayoutParams(layoutParams);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoryDetailActivity.this.adLayout.setVisibility(View.VISIBLE);
                pollTickerLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinatorLayout
                        .getLayoutParams();
                layoutParams.addRule(2, R.id.adrelativeLayout);
                coordinatorLayout.setLayoutParams(layoutParams);
            }
        }, false, false);
    }

    /**
     * When auto notifications are enabled, it collects each category id of the story that matches
     * a top-level category or subcategory marked "my feed" in MainActivityNewDesign.allCategories.
     * The story's guid is then reported with those ids. An id matched more than once is added more
     * than once, and nothing is reported when no id matched.
     */
    private void trackAutoNotification(int position) {
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                String guid = ((NewsStory) stories.get(position)).getGuid();
                List<StoryCategoryModel> categoryArray = ((NewsStory) stories.get(position)).categoryArray;
                ArrayList list = new ArrayList<>();
                if (categoryArray.size() > 0) {
                    for (int i = 0; i < categoryArray.size(); i++) {
                        String categoryId = categoryArray.get(i).getCategoryId();
                        for (int j = 0; j < MainActivityNewDesign.allCategories.size(); j++) {
                            ArrayList<Category> subCategories = ((Category) MainActivityNewDesign.allCategories.get(j)).subCategories;
                            if (categoryId.equalsIgnoreCase(((Category) MainActivityNewDesign.allCategories.get(j)).categoryId)
                                    && ((Category) MainActivityNewDesign.allCategories.get(j)).isMyFeed()) {
                                list.add(categoryId);
                            }
                            for (int k = 0; k < subCategories.size(); k++) {
                                if (categoryId.equalsIgnoreCase(((Category) subCategories.get(k)).categoryId)
                                        && subCategories.get(k).isMyFeed()) {
                                    list.add(categoryId);
                                }
                            }
                        }
                    }
                }
                String[] categoryIds = new String[0];
                if (list.size() > 0) {
                    categoryIds = (String[]) list.toArray(new String[list.size()]);
                }
                if (categoryIds.length > 0) {
                    AppLog.log("cat_id" + Arrays.deepToString(categoryIds));
                    AutoNotificationManager.INSTANCE.trackStory(guid, categoryIds, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs how the screen was reached, using the first story in the list and replacing null fields
     * with empty strings. Referrers containing "Unread_News" or "Local_news" also log their own
     * tap event before the general referrer event goes to both analytics helpers.
     */
    private void logStoryReferrer(String referrer) {
        NewsStory story = (NewsStory) stories.get(0);
        if (story == null) {
            return;
        }
        String guid = story.guid;
        String categoryIdValue = "";
        if (guid == null) {
            guid = "";
        }
        String postId = story.postId;
        if (postId == null) {
            postId = "";
        }
        String categoryName = story.categoryName;
        if (categoryName == null) {
            categoryName = "";
        }
        String categoryId = story.categoryId;
        if (categoryId != null) {
            categoryIdValue = categoryId;
        }
        if (referrer.contains("Unread_News")) {
            AppLog.trace("unread_event");
            AnalyticsTracker.getInstance(context).logUnreadArticleTapped();
        } else if (referrer.contains("Local_news")) {
            AnalyticsTracker.getInstance(context).logLocalNewsStoryTapped();
        }
        AnalyticsTracker.getInstance(context).logStoryPageReferrer(guid, postId, categoryName, categoryIdValue, referrer);
        AnalyticsHelper.getInstance(context).trackStoryReferrer(guid, postId, categoryName, categoryIdValue, referrer);
        AppLog.debug("StoryDetail-refer",
                guid.concat(" ").concat(postId).concat(" ").concat(categoryName).concat(" ").concat(categoryIdValue)
                .concat(" ").concat(referrer).concat(" "));
    }

    /**
     * Opens the translation sheet for the visible story. An empty body is filled from storyBody
     * only when that story is the one last reported by onStoryLoaded, which is checked by matching
     * guid.
     */
    private void openTranslator() {
        int currentItem = viewPager.getCurrentItem();
        NewsStory story = (NewsStory) stories.get(currentItem);
        if (TextUtils.isEmpty(story.body) && story.guid.equals(storyGuid) && !TextUtils.isEmpty(storyBody)) {
            story.body = storyBody;
        }
        new TranslateBottomSheet(story, this).show(getSupportFragmentManager(), "TranslateBottomSheetFragment");
    }

    /**
     * Clears the flag, stops the engine and restores the speak icon. Each of these tolerates a
     * missing engine or menu item.
     */
    protected void stopSpeaking() {
        try {
            isSpeaking = false;
            TextToSpeech speech = textToSpeech;
            if (speech != null) {
                speech.stop();
            }
            MenuItem item = speakMenuItem;
            if (item != null) {
                item.setIcon(speakIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every page change, after the pager is built and after a successful result for
     * request 11. It refreshes the bookmark icon for currentIndex and stops any speech from the
     * previous story.
     */
    public void onStoryChanged() {
        updateBookmarkState(currentIndex);
        AppLog.warn("db", "" + currentIndex);
        stopSpeaking();
        CommentConfig config = commentConfig;
        if (config != null) {
            boolean status = config.status;
        }
    }

    /**
     * Shuts down any previous engine and creates a new one. When initialisation succeeds (status
     * 0) the language is the argument if non-empty, else the configured language, else "hin",
     * always with country "IND". The speech text is then split and the first chunk spoken, and
     * onDone continues with later chunks.
     */
    public void startTextToSpeech(NewsStory story, String language) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == 0) {
                    String configLanguage = ttsConfig.getLanguage();
                    if (!language.isEmpty()) {
                        configLanguage = language;
                    }
                    String localeLanguage = configLanguage == null || TextUtils.isEmpty(configLanguage) ? "hin"
                            : configLanguage;
                    int setLanguage = StoryDetailActivity.this.textToSpeech.setLanguage(new Locale(localeLanguage,
                            "IND", "variant"));
                    // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED. In either case the
                    // speak item is disabled instead of speaking.
                    if (setLanguage != -1 && setLanguage != -2) {
                        // onDone arrives on a speech thread, so its work is posted to the UI
                        // thread, where the menu item and fields are changed.
                        StoryDetailActivity.this.textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onDone(String utteranceId) {
                                StoryDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String nextTitle = story.getTitle();
                                        String nextBody = story.getBody();
                                        String bodyText = !Helper.isNonEmpty(nextBody) ? storyBody : nextBody;
                                        // This text matches the first call's, so the split
                                        // gives the same pieces.
                                        String speechText = StoryDetailActivity.this.buildSpeechText(nextTitle, bodyText);
                                        ArrayList nextChunks = StoryDetailActivity.this.splitText(speechText);
                                        // Continues only when the text was long enough to be split
                                        // and chunks remain. For example, 9000 characters give 3
                                        // chunks; after chunk 2 ends, ttsChunkIndex is 3, which is
                                        // not below 3, so speech stops.
                                        if (speechText != null && speechText.length() > ttsChunkLength
                                                && nextChunks.size() > ttsChunkIndex) {
                                            speakChunk(nextChunks, ttsChunkIndex);
                                        } else {
                                            StoryDetailActivity.this.stopSpeaking();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String utteranceId) {
                                StoryDetailActivity.this.invalidateOptionsMenu();
                                showIndefiniteMessage("Text to speech is not available for this story");
                            }

                            @Override
                            public void onStart(String utteranceId) {}
                        });
                        speakMenuItem.setEnabled(true);
                        String title = story.getTitle();
                        String body = story.getBody();
                        String bodyText = !Helper.isNonEmpty(body) ? storyBody : body;
                        String speechText = StoryDetailActivity.this.buildSpeechText(title, bodyText);
                        ArrayList chunks = StoryDetailActivity.this.splitText(speechText);
                        speakChunk(chunks, 0);
                    } else {
                        AppLog.warn("TTS", "Language is not supported");
                        speakMenuItem.setEnabled(false);
                    }
                } else {
                    // -1 is TextToSpeech.ERROR and -7 is ERROR_NETWORK_TIMEOUT; each gets its own
                    // message, and the item is re-enabled so the user can try again.
                    if (status == -1) {
                        showIndefiniteMessage(
                                "To hear this story, please enable Google Text To Speech Engine. To enable/update this, go to Settings > All Apps > Google Text-to-speech Engine");
                    } else if (status == -7) {
                        showIndefiniteMessage("Network Timeout");
                    } else {
                        showIndefiniteMessage("Some thing went wrong");
                    }
                    speakMenuItem.setEnabled(true);
                    AppLog.warn("TTS", "Initialization Failed");
                }
            }
        });
    }

    @Override
    public void onProgress(int scrollX, int scrollY) {}

    /**
     * If the screen is already in night mode and the call came from the settings bar, it only
     * toggles the bar. With the app-wide dark theme enabled, it saves the choice, reloads the
     * configuration, reopens the home screen and sets MODE_NIGHT_YES (2). Otherwise it restyles
     * just this screen and logs the action with the bar's position.
     */
    public void applyNightMode(View view, boolean toggleSettings) {
        if (getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", "day mode").equalsIgnoreCase("night mode")
                && toggleSettings) {
            toggleSettingsBar();
            return;
        }
        boolean darkThemeEnable = AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable();
        SharedPreferences.Editor editor = getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).edit();
        editor.putString("mode", "night mode");
        editor.apply();
        if (darkThemeEnable) {
            Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.TRUE);
            reloadAppConfig();
            Helper.openHomeScreen(context);
            AppCompatDelegate.setDefaultNightMode(2);
            return;
        }
        readingMode = "night mode";
        refreshReadingMode();
        applyNightTheme();
        try {
            EventLogger.getInstance(context).setUserProperty("Reading_Mode", "night Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyNightActionBar();
        try {
            if (stories.get(viewPager.getCurrentItem()) != null) {
                NewsStory story = (NewsStory) stories.get(viewPager.getCurrentItem());
                if (isNewLayoutEnabled) {
                    AnalyticsTracker.getInstance(hostContext)
                            .logPositionEvent("story_action_night_mode", story.postType, "bottom");
                } else {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_night_mode", story.postType, "top");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the full-screen player view and returns to portrait (1 is
     * SCREEN_ORIENTATION_PORTRAIT).
     */
    public void exitFullScreen() {
        fullscreenContainer.setVisibility(View.GONE);
        fullscreenContainer.removeAllViews();
        setRequestedOrientation(1);
    }

    /**
     * A color of 0 means no color has been computed yet, and passing it on would make the icons
     * transparent.
     */
    @Override
    public void applyIconColor() {
        AppLog.debug(logTag, "icon color " + iconColor);
        int color = iconColor;
        if (color != 0) {
            super.setIconColor(color);
        }
    }

    /**
     * Takes a View so that it can serve as a click handler, and opens the comments for the story
     * at currentIndex.
     */
    public void commentsButtonTapped(View view) {
        openComments();
    }

    /**
     * Like applyDayMode, except that when day mode is already saved it always just toggles the
     * settings bar. With the app-wide dark theme it switches to MODE_NIGHT_NO (1) here without
     * reopening the home screen.
     */
    public void dayModeTapped(View view) {
        if (getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", "day mode").equalsIgnoreCase("day mode")) {
            toggleSettingsBar();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).edit();
        editor.putString("mode", "day mode");
        editor.apply();
        readingMode = "day mode";
        refreshReadingMode();
        applyDayTheme();
        try {
            EventLogger.getInstance(context).setUserProperty("Reading_Mode", "day Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Helper.applyToolbarStyle(this);
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()) {
            AppCompatDelegate.setDefaultNightMode(1);
            Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.FALSE);
            reloadAppConfig();
        }
        try {
            if (stories.get(viewPager.getCurrentItem()) != null) {
                NewsStory story = (NewsStory) stories.get(viewPager.getCurrentItem());
                if (isNewLayoutEnabled) {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_day_mode", story.postType, "bottom");
                } else {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_day_mode", story.postType, "top");
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Rebuilds the comment icon in the toolbar icon color and, in the new layout, restores the top
     * bar, bottom bar and back-arrow colors. It then checks the light radio and invalidates the
     * menu so every icon is rebuilt.
     */
    public void applyDayTheme() {
        setTheme(R.style.AppThemeMaterialDark);
        commentIcon = new IconDrawable(this, Iconify.IconValue.fa_comment_o)
                .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                .actionBarSize();
        if (isNewLayoutEnabled) {
            Helper.applyToolbarBackground(context, topBarLayout);
            applyBottomBarColor();
            if (!AppConfiguration.getInstance().design.toolbarConfig.iconsColor.isEmpty()) {
                backIcon.setColorFilter(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.iconsColor));
            } else {
                backIcon.setColorFilter(Color.parseColor("#FFFFFF"));
            }
        }
        lightRadio.setChecked(true);
        modeToggle.setBackground(context.getDrawable(R.drawable.outline));
        invalidateOptionsMenu();
    }

    /**
     * The fragment reports the loaded story here. Its body, guid, type and share URL are kept for
     * speech, translation and sharing, its poll is checked, and the menu is rebuilt so the speak
     * and font items match the new post type.
     */
    @Override
    public void onStoryLoaded(NewsStory story) {
        try {
            storyBody = story.getBody();
            storyGuid = story.guid;
            postType = story.postType;
            shareUrl = story.shareUrl;
            checkPoll(story);
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the bookmark of the visible story and shows the outline icon after removal or the
     * filled icon after adding. Nothing happens before the pager exists.
     */
    public void toggleBookmark() {
        ViewPager pager = viewPager;
        if (pager == null) {
            return;
        }
        int currentItem = pager.getCurrentItem();
        NewsStory story = (NewsStory) stories.get(currentItem);
        if (bookmarkManager.isBookmarked(story.postId)) {
            bookmarkManager.removeBookmark(story.postId);
            setBookmarkIcon(true);
            isBookmarked = Boolean.FALSE;
        } else {
            isBookmarked = Boolean.TRUE;
            bookmarkManager.addBookmark(story);
            setBookmarkIcon(false);
        }
    }

    /**
     * Turns the comment icon white and, in the new layout, blackens both bars and tints the back
     * arrow. It then checks the dark radio and rebuilds the menu.
     */
    public void applyNightTheme() {
        setTheme(R.style.AppThemeMaterialDark);
        commentIcon = new IconDrawable(this, Iconify.IconValue.fa_comment_o).colorRes(R.color.white).actionBarSize();
        if (isNewLayoutEnabled) {
            applyNightTopBarBackground();
            applyNightBottomBarColor();
            backIcon.setColorFilter(getResources().getColor(R.color.colorOnSurface));
        }
        darkRadio.setChecked(true);
        modeToggle.setBackground(context.getDrawable(R.drawable.night_mode_background));
        invalidateOptionsMenu();
    }

    /**
     * Ignores a negative position, a missing menu item, a missing list or a position past the end.
     * For example, position 10 with 10 stories returns early, because the last valid index is 9.
     */
    public void updateBookmarkState(int position) {
        if (position < 0) {
            return;
        }
        if (favoriteMenuItem == null) {
            return;
        }
        ArrayList storyList = stories;
        if (storyList == null) {
            return;
        }
        if (position > storyList.size() - 1) {
            return;
        }
        NewsStory story = (NewsStory) stories.get(position);
        if (isBookmarked = bookmarkManager.isBookmarked(story.postId)) {
            setBookmarkIcon(false);
        } else {
            setBookmarkIcon(true);
        }
    }

    /**
     * Builds the adapter over `stories` and opens it at currentIndex, keeping up to two pages on
     * each side alive (setOffscreenPageLimit 2). It marks the first story read, shows the
     * "n/total" counter and adds the page-change listener. It returns early when currentIndex is
     * -1 or the list is missing or empty.
     */
    public void setupViewPager() {
        if (currentIndex < 0) {
            return;
        }
        ArrayList storyList = stories;
        if (storyList == null) {
            return;
        }
        if (storyList.size() == 0) {
            return;
        }
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("story_referrer") != null) {
            logStoryReferrer(extras.getString("story_referrer"));
        }
        viewPager = (ViewPager) findViewById(R.id.storydetailviewpager);
        StoryPagerAdapter adapter = pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ViewGroup pager = viewPager;
        pager.requestTransparentRegion(pager);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(2);
        pageIndicator.attachToPager(viewPager);
        addToReadList((NewsStory) stories.get(currentIndex));
        titleView.setText(currentIndex + 1 + "/" + stories.size());
        lastPosition = currentPosition = currentIndex;
        loadCommentConfig();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // lastPageScrollCount counts settled scroll callbacks on the last page. The second one
            // in a row sets isLastPageReached, which is set only once per listener.
            private int lastPageScrollCount;
            private boolean isLastPageReached;

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLog.debug(logTag, "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLog.debug(logTag, "onPageScrolled");
                // During a forward swipe onPageScrolled reports the page being left, which equals
                // lastPosition; during a backward swipe it reports the page to the left. So this
                // flag is true for forward swipes.
                isOnInitialPage = position == lastPosition;
                if (position == stories.size() - 1 && positionOffset == 0.0F && !isLastPageReached) {
                    if (lastPageScrollCount != 0) {
                        isLastPageReached = true;
                        AppLog.info("story", "last position swipe- " + position);
                    }
                    lastPageScrollCount++;
                } else {
                    lastPageScrollCount = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.debug(logTag, "onPageSelected");
                lastPosition = position;
                addToReadList((NewsStory) stories.get(position));
                isWebPage = ((NewsStory) stories.get(position)).isWebPage;
                swipeCount++;
                currentPosition = position;
                try {
                    if (isOnInitialPage) {
                        // In both cases the page just left is checked. Forward from 5 to 6 reads
                        // index 5, and backward from 5 to 4 reads index position + 1, which is
                        // also 5.
                        Helper.isAdjacentVideo = ((NewsStory) stories.get(position - 1)).isVideo;
                    } else {
                        Helper.isAdjacentVideo = ((NewsStory) stories.get(position + 1)).isVideo;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Helper.isPageChanged = true;
                titleView.setText(position + 1 + "/" + stories.size());
                currentIndex = position;
                onStoryChanged();
                int iSwipeCount = AppConfiguration.getInstance(StoryDetailActivity.this.context).platFormConfig.appAdsConfig.iSwipeCount;
                int swipes = swipeCount;
                // An interstitial is due every iSwipeCount swipes, and also on the very first
                // swipe if none has been shown yet. With iSwipeCount 4, swipes 1, 4, 8 and so on
                // qualify. An iSwipeCount of 0 or less skips the modulo check.
                if (iSwipeCount > 0 && swipes % iSwipeCount == 0 || swipes == 1 && adShownCount == 0) {
                    // Resetting swipeCount restarts the interval after each ad slot, and
                    // adShownCount stops the first-swipe rule from firing again.
                    adShownCount++;
                    swipeCount = 0;
                    // No interstitial is shown when the new page is a YouTube video or links to
                    // one, or when the previous page is a YouTube video. On page 0 the look back
                    // throws, the exception is caught and the flag stays false.
                    boolean nearYoutubeVideo = false;
                    try {
                        String videoType = ((NewsStory) stories.get(position)).getVideoType();
                        String body = ((NewsStory) stories.get(position)).getBody();
                        // By De Morgan's rule the test is true only when the page is not a YouTube
                        // video and its body has no YouTube link.
                        if ((!((NewsStory) stories.get(position)).getPostType().equalsIgnoreCase("videos")
                                || !Helper.isNonEmpty(videoType) || !videoType.equalsIgnoreCase("youtube"))
                                && !body.contains("https://www.youtube.com/")) {
                            nearYoutubeVideo = false;
                        } else {
                            nearYoutubeVideo = true;
                        }
                        if (!nearYoutubeVideo) {
                            int previous = position - 1;
                            String previousVideoType = ((NewsStory) stories.get(previous)).getVideoType();
                            if (((NewsStory) stories.get(previous)).getPostType().equalsIgnoreCase("videos")
                                    && Helper.isNonEmpty(previousVideoType)
                                    && previousVideoType.equalsIgnoreCase("youtube")) {
                                nearYoutubeVideo = true;
                            } else {
                                nearYoutubeVideo = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nearYoutubeVideo) {
                        showInterstitialAd();
                    }
                }
                // The ad area is hidden on YouTube pages and shown again on any other page,
                // including when the check throws.
                boolean isYoutubeStory;
                try {
                    String videoType = ((NewsStory) stories.get(position)).getVideoType();
                    String body = ((NewsStory) stories.get(currentIndex)).getBody();
                    if (((NewsStory) stories.get(position)).getPostType().equalsIgnoreCase("videos")
                            && Helper.isNonEmpty(videoType) && videoType.equalsIgnoreCase("youtube")
                            || body.contains("https://www.youtube.com/")) {
                        isYoutubeStory = true;
                    } else {
                        isYoutubeStory = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isYoutubeStory = false;
                }
                if (isYoutubeStory) {
                    adLayout.setVisibility(View.GONE);
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                }
                // Pagination runs only when categories and a non-empty first model exist, and only
                // past the first page. Read-saving and notification tracking also happen only
                // inside this block.
                if (categories != null && categories.size() > 0 && dataModels != null && dataModels.size() > 0
                        && dataModels.get(0) != null
                        && ((DataModel) dataModels.get(0)).getNewStories().size() > 0) {
                    if (currentIndex > 0) {
                        ArrayList<NewsStory> newStories = ((DataModel) dataModels.get(0)).getNewStories();
                        // On the last story, any pending request for this page is cancelled and
                        // requested again, or else the next page is loaded, with the visible bar.
                        // Within three of the end, the next page is fetched quietly with no bar.
                        if (currentIndex == newStories.size() - 1) {
                            // Cancels the request for the current page by the URL PostFetcher
                            // builds for the first category with 20 items per page.
                            RequestManager.getInstance(StoryDetailActivity.this.context)
                                    .cancelRequest(PostFetcher.getInstance(StoryDetailActivity.this.context)
                                    .buildUrl(((Category) categories.get(0)).categoryId, pageNumber, 20));
                            // loadMoreStories adds one again, so a request already in flight is
                            // replaced by one for the same page. For example, pageNumber 3 while
                            // loading goes to 2 and back to 3.
                            if (isPageLoading) {
                                pageNumber = pageNumber - 1;
                            }
                            loadMoreStories();
                        } else if (currentIndex >= newStories.size() - 3) {
                            // For example, with 20 stories, landing on index 17 or later (20 - 3)
                            // fetches the next page quietly.
                            pageNumber = pageNumber + 1;
                            fetchCategoryStories(false, false);
                        }
                        saveReadStory(position);
                        trackAutoNotification(position);
                    }
                }
            }
        });
        // Sets the shared flags for the first page, since no page was left to get there.
        Helper.isPageChanged = true;
        Helper.isAdjacentVideo = false;
        onStoryChanged();
        trackAutoNotification(viewPager.getCurrentItem());
    }

    /**
     * Like applyNightMode, except that it never goes through the app-wide dark theme path and logs
     * the property key "Reading Mode".
     */
    public void nightModeTapped(View view) {
        if (getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", "day mode").equalsIgnoreCase("night mode")) {
            toggleSettingsBar();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).edit();
        editor.putString("mode", "night mode");
        editor.apply();
        readingMode = "night mode";
        refreshReadingMode();
        applyNightTheme();
        try {
            EventLogger.getInstance(context).setUserProperty("Reading Mode", "night Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyNightActionBar();
        try {
            if (stories.get(viewPager.getCurrentItem()) != null) {
                NewsStory story = (NewsStory) stories.get(viewPager.getCurrentItem());
                if (isNewLayoutEnabled) {
                    AnalyticsTracker.getInstance(hostContext)
                            .logPositionEvent("story_action_night_mode", story.postType, "bottom");
                } else {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_night_mode", story.postType, "top");
                }
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 11 with RESULT_OK and data refreshes the bookmark icon and stops speech, as
        // a page change does.
        if (requestCode == 11 && resultCode == RESULT_OK && intent != null) {
            onStoryChanged();
        }
    }

    /**
     * Handles back in this order: a visible full-screen player exits through its callback;
     * otherwise an open settings bar slides away. If neither applies, a task-root screen opens the
     * home screen instead of finishing, and any other screen stops speech and closes. With
     * read-story tracking on, RESULT_OK is set first so the caller can refresh read marks.
     */
    @Override
    public void onBackPressed() {
        // 0 is View.VISIBLE.
        if (fullscreenContainer.getVisibility() == 0) {
            FullScreenCallback callback = fullscreenCallback;
            if (callback != null) {
                callback.onExitFullScreen();
                fullscreenCallback = null;
            }
        } else {
            try {
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {
                    setResult(RESULT_OK, new Intent(context, MainActivityNewDesign.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            View bar = this.settingsBar;
            if (bar != null && bar.getVisibility() == 0) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
                this.settingsBar.startAnimation(animation);
                settingsPanel.setVisibility(View.GONE);
                this.settingsBar.setVisibility(View.GONE);
            } else if (isTaskRoot()) {
                Helper.openHomeScreen(this);
            } else {
                if (isSpeaking) {
                    stopSpeaking();
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps a button to a font step: minus one gives -1, zero gives 0, plus one gives 1, plus two
     * gives 2 and plus three gives 3; an unknown id gives 0. The size changes only when the step
     * differs from the saved one.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        int size = 0;
        if (id != R.id.fontZero) {
            switch (id) {
                case R.id.fontMinusOne:
                    size = -1;
                    break;
                case R.id.fontPlusOne:
                    size++;
                    break;
                case R.id.fontPlusThree:
                    size = 1;
                    // falls through: plus three ends at 3, plus two at 2
                case R.id.fontPlusTwo:
                    size++;
                    size++;
                    break;
                default:
                    break;
            }
        }
        if (size != fontSize) {
            changeFontSize(size);
        }
    }

    /**
     * Chooses the layout, sets up the comment and mediation SDKs, binds views and applies the
     * saved mode before building buttons and the page indicator. It then restores the font,
     * gathers stories and calls loadStories; init follows 800 ms later. Several of these steps
     * depend on fields set by earlier ones.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The new layout is used only when the story theme has a newLayout block whose status is
        // on; otherwise the classic toolbar layout is used.
        if (AppConfiguration.getInstance().design.storyDetailTheme != null
                && AppConfiguration.getInstance().design.storyDetailTheme.newLayout != null) {
            isNewLayoutEnabled = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.isStatus();
        }
        if (!isNewLayoutEnabled) {
            setContentView(R.layout.story_details_with_toolbar);
        } else {
            setContentView(R.layout.story_detail_with_bottom_app_bar);
        }
        fullscreenContainer = (FrameLayout) findViewById(R.id.fl_fullScreen_ytPlayer);
        try {
            if (AppConfiguration.getInstance().platFormConfig != null) {
                CommentConfig config = AppConfiguration.getInstance().platFormConfig.featuresConfig.commentConfig;
                commentConfig = config;
                if (config != null && config.status) {
                    // The keys are set before the SDK is initialised and its manager built. If
                    // commentConfig is null, the sdk_key check below throws, and the exception is
                    // caught by the surrounding try.
                    TornerenKeys keys = TornerenKeys.INSTANCE;
                    keys.setPrivateKey(config.privateKey);
                    keys.setPublicKey(commentConfig.key);
                    TornerenManager.Companion.init(this);
                    tornerenManager = new TornerenManager.Builder(this).build();
                }
                if (!TextUtils.isEmpty(commentConfig.sdk_key)) {
                    AdMediationSDK.setLogging(true);
                    AdMediationSDK.initializeSDK(this, commentConfig.sdk_key, 32);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug(this.tagName, "uiMode: " + isNewLayoutEnabled);
        // context stays null until here, so the code above uses `this` directly.
        context = this;
        sessionManager = new UserPreferences(context);
        bookmarkManager = BookmarkManager.getInstance(context);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (behaviorFrame = (FrameLayout) findViewById(R.id.frameLayout))
                .getLayoutParams();
        MyBehavior behavior = new MyBehavior();
        behavior.setTargetView(behaviorFrame);
        layoutParams.setBehavior(behavior);
        behaviorFrame.requestLayout();
        titleView = (TextView) findViewById(R.id.toolbar_title);
        horizontalProgress = (ProgressBar) findViewById(R.id.progress_bar_hor);
        // 0 means no darker toolbar color is available, and the bar falls back to the primaryDark
        // resource.
        int progressColor = Helper.getDarkerToolbarColor(this, AppConfiguration.getInstance().design);
        if (progressColor == 0) {
            horizontalProgress.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(this, R.color.primaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            horizontalProgress.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        }
        // The classic layout uses the toolbar as the action bar, hides the title text and shows
        // the comments strip only when comments are enabled.
        if (!isNewLayoutEnabled) {
            setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
            Helper.applyToolbarStyle(this);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("");
            }
            commentsCountView = (TextView) findViewById(R.id.comments_count);
            LinearLayout layout = (LinearLayout) findViewById(R.id.ll_comments);
            commentsLayout = layout;
            CommentConfig config = commentConfig;
            if (config != null && config.status) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            // The new layout uses the bottom bar as the action bar and wires the custom top bar.
            // The bar hides when content scrolls.
            bottomAppBar = (BottomAppBar) findViewById(R.id.bottom_app_bar);
            topBarLayout = (ConstraintLayout) findViewById(R.id.customTopBarLL);
            backIcon = (ImageView) findViewById(R.id.backImageView);
            liveTvIcon = (ImageView) findViewById(R.id.liveTvImageView);
            bottomBarContainer = (CoordinatorLayout) findViewById(R.id.bottomAppBarCL);
            setSupportActionBar(bottomAppBar);
            setupTopBar();
            if (getSupportActionBar() != null) {
                applyBottomBarColor();
                getSupportActionBar().setTitle("");
            }
            bottomAppBar.setHideOnScroll(true);
        }
        pageIndicator = (ScrollingPagerIndicator) findViewById(R.id.pageIndicatorView);
        modeToggle = (RadioGroup) findViewById(R.id.toggle);
        View view = (TextView) findViewById(R.id.modeSelectionLayout);
        fontSlider = (Slider) findViewById(R.id.fontSelectionSlider);
        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        lightRadio = (RadioButton) findViewById(R.id.light);
        this.darkRadio = (RadioButton) findViewById(R.id.dark);
        // When the dark setting is on, the screen's own mode toggle and its label are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkEnable) {
            modeToggle.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        // modePreferences must be set before applyReadingMode reads it. applyReadingMode must run
        // before setupPageIndicator, which uses iconColor.
        modePreferences = getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
        applyReadingMode();
        adLayout = (RelativeLayout) findViewById(R.id.adrelativeLayout);
        // The font buttons must exist before restoreFontSize highlights one of them.
        setupSettingsButtons();
        setupPageIndicator();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        pollQuestionView = (TextView) findViewById(R.id.pollQuestionTV);
        pollView = (TextView) findViewById(R.id.pollTV);
        pollTickerLayout = (RelativeLayout) findViewById(R.id.pollTickerRL);
        inflatedLayout = (LinearLayout) findViewById(R.id.inflatedLL);
        settingsPanel = (RelativeLayout) findViewById(R.id.rl_settings);
        slideLayout = (RelativeLayout) findViewById(R.id.slideRL);
        titleView.setText("");
        hostContext = this;
        AppLog.enabled = Helper.isAppDebuggable(context);
        restoreFontSize();
        // Empties the list before it is filled. A list from StoryListHolder wins, and the intent
        // list is the fallback when the holder has none or throws.
        stories.clear();
        setupFontSlider();
        setupModeToggle();
        AppLog.warn("RESTORE", "-FALSE");
        try {
            if (StoryListHolder.hasData()) {
                stories = StoryListHolder.getData();
            } else {
                readStoriesFromIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            readStoriesFromIntent();
        }
        // A category in the intent enables pagination in setupCategoryData, and isPersonalised is
        // passed on to every fragment.
        if (getIntent() != null && getIntent().hasExtra("category")) {
            category = (Category) getIntent().getParcelableExtra("category");
            isPersonalised = getIntent().getBooleanExtra("isPersonalised", false);
        }
        loadStories();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 800L);
    }

    /**
     * Runs again after each invalidateOptionsMenu. It tints the share and font icons, hides the
     * font item on web pages, sets up the translate, live TV, SSO redeem and speak items, and
     * applies white icons at night. The bookmark is set to outline first and then to the real
     * state for currentIndex.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_story_detail_activity, menu);
        Iconify.IconValue shareValue = Iconify.IconValue.fa_share_alt;
        IconDrawable shareIcon = new IconDrawable(this, shareValue)
                .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                .actionBarSize();
        Iconify.IconValue fontValue = Iconify.IconValue.fa_font;
        IconDrawable fontIcon = new IconDrawable(this, fontValue)
                .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                .actionBarSize();
        if (isNewLayoutEnabled
                && !AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
            String backIconColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
            shareIcon = new IconDrawable(this, shareValue).color(Color.parseColor(backIconColor)).actionBarSize();
            fontIcon = new IconDrawable(this, fontValue).color(Color.parseColor(backIconColor)).actionBarSize();
        }
        new IconDrawable(this, Iconify.IconValue.fa_volume_off).colorRes(R.color.black).actionBarSize();
        new IconDrawable(this, fontValue).colorRes(R.color.black).actionBarSize();
        (fontMenuItem = menu.findItem(R.id.action_font)).setIcon(fontIcon);
        // isWebPage is the flag of the visible story, updated on each page change.
        if (isWebPage) {
            fontMenuItem.setVisible(false);
        } else {
            fontMenuItem.setVisible(true);
        }
        shareMenuItem = menu.findItem(R.id.action_share);
        translateMenuItem = menu.findItem(R.id.action_translate);
        if (AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.isStatus()) {
            translateMenuItem.setVisible(true);
            Iconify.IconValue languageValue = Iconify.IconValue.fa_language;
            IconDrawable languageIcon = new IconDrawable(this, languageValue)
                    .color(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor))
                    .actionBarSize();
            if (!AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor().isEmpty()) {
                String backIconColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout
                        .getBackIconColor();
                languageIcon = new IconDrawable(this, languageValue).color(Color.parseColor(backIconColor))
                        .actionBarSize();
            }
            translateMenuItem.setIcon(languageIcon);
        }
        shareMenuItem.setIcon(shareIcon);
        if (!isNewLayoutEnabled) {
            menu.findItem(R.id.action_live_tv).setVisible(true);
            // The item shows only when live TV and the theme flag are both on.
            if (!(AppConfiguration.getInstance(this).design.toolbarConfig.getToolbarOrTabBarActions().isLiveTv
                    & AppConfiguration.getInstance().design.storyDetailTheme.liveTvToolbar)) {
                menu.findItem(R.id.action_live_tv).setVisible(false);
            } else {
                menu.findItem(R.id.action_live_tv).setVisible(true);
                Drawable drawable = getResources().getDrawable(R.drawable.live_tv_icon);
                // The chained assignment stores the toolbar configuration and its action map in
                // fields for reuse below.
                HashMap map = toolbarModels = (toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig)
                        .getToolbarOrTabBarActions().getToolbarModelHashMap();
                if (Helper.isNonEmpty(((ToolbarModel) map.get("livetv")).getIcon())) {
                    if (!((ToolbarModel) toolbarModels.get("livetv")).getIcon().equalsIgnoreCase("default")) {
                        String icon = ((ToolbarModel) toolbarModels.get("livetv")).getIcon();
                        // In night mode a configured dark variant of the icon replaces the normal
                        // one.
                        if (readingMode.equalsIgnoreCase("night mode")) {
                            if (!TextUtils.isEmpty(((ToolbarModel) toolbarModels.get("livetv")).getIconDark())) {
                                icon = ((ToolbarModel) toolbarModels.get("livetv")).getIconDark();
                            }
                        }
                        loadLiveTvMenuIcon(menu, drawable, icon);
                    } else {
                        menu.findItem(R.id.action_live_tv).setIcon(drawable);
                    }
                } else {
                    menu.findItem(R.id.action_live_tv).setIcon(drawable);
                }
                // For one particular package name, the live TV item always gets the bundled image
                // at 60×36 dp with its own click handler.
                if (context.getPackageName() != null && context.getPackageName().equalsIgnoreCase("com.indiatv.livetv")) {
                    menu.findItem(R.id.action_live_tv).setActionView(R.layout.livetv_imageview);
                    ImageView actionView = (ImageView) menu.findItem(R.id.action_live_tv).getActionView();
                    actionView.setImageDrawable(getResources().getDrawable(R.drawable.live_tv_icon));
                    actionView.setPadding(10, 0, 20, 0);
                    actionView.setLayoutParams(new LinearLayout.LayoutParams((int) Helper.dpToPx(context, 60.0F),
                            (int) Helper.dpToPx(context, 36.0F)));
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Helper.openLiveTv(StoryDetailActivity.this);
                        }
                    });
                }
            }
        } else {
            menu.findItem(R.id.action_live_tv).setVisible(false);
        }
        // The redeem item is shown only with SSO enabled, a logged-in user and a non-empty
        // "logout" icon URL; in every other case it is hidden.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null
                && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
            ToolbarConfig config = AppConfiguration.getInstance().design.toolbarConfig;
            toolbarConfig = config;
            if (config != null && toolbarModels != null) {
                toolbarModels = config.getToolbarOrTabBarActions().getToolbarModelHashMap();
                MenuItem redeemItem = menu.findItem(R.id.action_redeem);
                UserPreferences preferences = sessionManager;
                if (preferences != null && preferences.isLoggedIn()) {
                    redeemItem.setVisible(true);
                    if (toolbarModels.containsKey("logout")) {
                        if (Helper.isNonEmpty(((ToolbarModel) toolbarModels.get("logout")).getIcon())) {
                            if (!isFinishing()) {
                                Glide.with(context).asBitmap()
                                        .load(((ToolbarModel) toolbarModels.get("logout")).getIcon())
                                        .placeholder(R.drawable.ic_account_box_black_24dp)
                                        .error(R.drawable.ic_account_box_black_24dp)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        // The conditions are checked again when the image arrives,
                                        // since login may have changed meanwhile. With API calls
                                        // enabled, the avatar gets the credit badge; otherwise it
                                        // becomes a plain icon.
                                        if (AppConfiguration.getInstance().design.getSsoLogin() != null
                                                && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                                                && sessionManager != null
                                                && sessionManager.isLoggedIn()
                                                && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
                                            setRedeemActionView(bitmap, redeemItem, 2);
                                        } else {
                                            redeemItem.setIcon(new BitmapDrawable(StoryDetailActivity.this.context.getResources(),
                                                    bitmap)).setShowAsAction(2);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {}
                                });
                            }
                        } else {
                            redeemItem.setVisible(false);
                        }
                    } else {
                        redeemItem.setVisible(false);
                    }
                } else {
                    AppLog.debug(logTag, "user is logged out");
                    redeemItem.setVisible(false);
                }
            }
        }
        speakMenuItem = menu.findItem(R.id.action_speak);
        updateSpeakMenuItem();
        if (readingMode.equalsIgnoreCase("night mode")) {
            applyNightMenuIcons(menu);
        }
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        setBookmarkIcon(true);
        int index = currentIndex;
        // While a story is being fetched by id (index -1), the bookmark stays as the outline icon
        // and the icon color is not passed on.
        if (index < 0) {
            return true;
        }
        updateBookmarkState(index);
        setIconColor(this.baseIconColor = iconColor);
        return true;
    }

    /**
     * Shuts down the speech engine, destroys the banner and clears both handlers, so the delayed
     * share re-enable and the tooltip runnable cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        TextToSpeech speech = textToSpeech;
        if (speech != null) {
            speech.shutdown();
        }
        BannerAdManager manager = adHelper;
        if (manager != null) {
            manager.destroyAd();
        }
        Handler handler = this.shareHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.shareHandler = null;
        }
        Handler toolTipDelay = this.tooltipHandler;
        if (toolTipDelay != null) {
            toolTipDelay.removeCallbacksAndMessages(null);
            this.tooltipHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key rebuilds the options menu instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            invalidateOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        switch (itemId) {
            case R.id.action_favorite:
                toggleBookmark();
                return true;
            // Logs the action with "bottom" or "top" to match the layout, then opens or closes the
            // settings bar.
            case R.id.action_font:
                {
                    ArrayList storyList = stories;
                    if (storyList != null) {
                        ViewPager pager = viewPager;
                        if (pager != null && storyList.get(pager.getCurrentItem()) != null) {
                            NewsStory story = (NewsStory) stories.get(viewPager.getCurrentItem());
                            if (isNewLayoutEnabled) {
                                AnalyticsTracker.getInstance(hostContext)
                                        .logPositionEvent("story_action_text_size_change", story.postType, "bottom");
                            } else {
                                AnalyticsTracker.getInstance(hostContext)
                                        .logPositionEvent("story_action_text_size_change", story.postType, "top");
                            }
                        }
                    }
                    toggleSettingsBar();
                    return true;
                }
            case R.id.action_live_tv:
                Helper.openLiveTv(this);
                return true;
            case R.id.action_redeem:
                openSsoUrl("redeem");
                return true;
            // The share item is disabled for 3 seconds so that quick repeated taps cannot start
            // several shares; shareHandler is cleared in onDestroy.
            case R.id.action_share:
                {
                    shareCurrentStory();
                    item.setEnabled(false);
                    (shareHandler = new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            item.setEnabled(true);
                        }
                    }, 3000L);
                    return true;
                }
            // Toggles speech. speakStory keeps its previous value if looking up the current story
            // throws, and speech starts only once a story has been found at some point.
            case R.id.action_speak:
                if (isSpeaking) {
                    stopSpeaking();
                } else {
                    try {
                        if (stories.get(viewPager.getCurrentItem()) != null) {
                            this.speakStory = (NewsStory) stories.get(viewPager.getCurrentItem());
                            if (isNewLayoutEnabled) {
                                AnalyticsTracker.getInstance(hostContext)
                                        .logPositionEvent("story_action_text_to_speech", this.speakStory.postType, "bottom");
                            } else {
                                AnalyticsTracker.getInstance(hostContext)
                                        .logPositionEvent("story_action_text_to_speech", this.speakStory.postType, "top");
                            }
                        }
                    } catch (Exception e) {}
                    NewsStory story = this.speakStory;
                    if (story != null) {
                        startTextToSpeech(story, "");
                    }
                }
                return true;
            case R.id.action_translate:
                openTranslator();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops speech, stops the auto-notification sync started in onResume and pauses the banner.
     */
    @Override
    protected void onPause() {
        stopSpeaking();
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                AutoNotificationManager.INSTANCE.stopSync(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BannerAdManager manager = adHelper;
        if (manager != null) {
            manager.pauseAd();
        }
        super.onPause();
    }

    /**
     * Rebuilds the speak and stop icons whenever the menu is prepared, so their tint follows the
     * current mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupSpeakIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // 0 is PERMISSION_GRANTED. The visible story's empty body is filled from storyBody
            // before the share image is built.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                int currentItem = viewPager.getCurrentItem();
                NewsStory story = (NewsStory) stories.get(currentItem);
                if (!Helper.isNonEmpty(story.body)) {
                    story.body = storyBody;
                }
                new ShareImageIntent(context, story, inflatedLayout, "");
            } else {
                Toast.makeText(this, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the auto-notification sync with the configured time and score, resumes the banner,
     * and refreshes the user's credits when SSO API calls are on and the user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        System.out.println("called on resume story detail and ads");
        try {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig != null
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig.isEnable()) {
                String syncTime = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig
                        .getSyncTime();
                String scorePercentage = AppConfiguration.getInstance().platFormConfig.featuresConfig.autoNotificationConfig
                        .getScorePercentage();
                AutoNotificationManager.INSTANCE.startSync(context, syncTime, scorePercentage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BannerAdManager manager = adHelper;
        if (manager != null) {
            manager.resumeAd();
        }
        if (AppConfiguration.getInstance().design.getSsoLogin() != null
                && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
            UserPreferences preferences = sessionManager;
            if (preferences != null && preferences.isLoggedIn()) {
                fetchUserCredits();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        AppLog.warn("RESTORE", "-in onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the foreground flag and stops speech whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        isResumed = false;
        stopSpeaking();
        super.onStop();
    }

    @Override
    public void onDeny() {}

    /**
     * The counterpart of applyNightMode. It toggles the bar if already in day mode and called from
     * the bar; with the app-wide dark theme it saves the choice, reloads the configuration,
     * reopens the home screen and sets MODE_NIGHT_NO (1). Otherwise it restyles this screen.
     */
    public void applyDayMode(View view, boolean toggleSettings) {
        if (getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).getString("mode", "day mode").equalsIgnoreCase("day mode")
                && toggleSettings) {
            toggleSettingsBar();
            return;
        }
        boolean darkThemeEnable = AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable();
        SharedPreferences.Editor editor = getSharedPreferences("storyPageMode", Context.MODE_PRIVATE).edit();
        editor.putString("mode", "day mode");
        editor.apply();
        if (darkThemeEnable) {
            Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.FALSE);
            reloadAppConfig();
            Helper.openHomeScreen(context);
            AppCompatDelegate.setDefaultNightMode(1);
            return;
        }
        readingMode = "day mode";
        refreshReadingMode();
        applyDayTheme();
        try {
            EventLogger.getInstance(context).setUserProperty("Reading Mode", "day Mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Helper.applyToolbarStyle(this);
        try {
            if (stories.get(viewPager.getCurrentItem()) != null) {
                NewsStory story = (NewsStory) stories.get(viewPager.getCurrentItem());
                if (isNewLayoutEnabled) {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_day_mode", story.postType, "bottom");
                } else {
                    AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_day_mode", story.postType, "top");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the share with the bar position, then shares either a rendered image card, with an
     * empty body replaced by storyBody, or plain text when card sharing is disabled. Any exception
     * is printed and nothing is shared.
     */
    public void shareCurrentStory() {
        try {
            int currentItem = viewPager.getCurrentItem();
            boolean disableCardShare = AppConfiguration.getInstance().platFormConfig.disableCardShare;
            NewsStory story = (NewsStory) stories.get(currentItem);
            if (isNewLayoutEnabled) {
                AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_share_item", story.postType, "bottom");
            } else {
                AnalyticsTracker.getInstance(hostContext).logPositionEvent("story_action_share_item", story.postType, "top");
            }
            if (!disableCardShare) {
                if (!Helper.isNonEmpty(story.body)) {
                    story.body = storyBody;
                }
                new ShareImageIntent(context, story, inflatedLayout, "");
            } else {
                Helper.shareStoryText(story, (Activity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShown is true only when the bar and all its ancestors are visible. A visible bar slides
     * out and becomes INVISIBLE; otherwise it slides in. Nothing happens while a story is being
     * fetched by id.
     */
    public void toggleSettingsBar() {
        if (currentIndex < 0) {
            return;
        }
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_in);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.settingsBar);
        if ((settingsBar = (RelativeLayout) findViewById(R.id.settingsBar)).isShown()) {
            settingsBar.startAnimation(slideOut);
            settingsBar.setVisibility(View.INVISIBLE);
            settingsPanel.setVisibility(View.INVISIBLE);
        } else {
            settingsBar.startAnimation(slideIn);
            settingsBar.setVisibility(View.VISIBLE);
            settingsPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the given player view in the full-screen container and switches to landscape (0 is
     * SCREEN_ORIENTATION_LANDSCAPE). The callback is kept so that onBackPressed can leave full
     * screen.
     */
    public void showFullScreen(View view, FullScreenCallback callback) {
        fullscreenContainer.removeAllViews();
        fullscreenContainer.setVisibility(View.VISIBLE);
        setRequestedOrientation(0);
        fullscreenContainer.addView(view);
        fullscreenCallback = callback;
    }

    public void rl_settingsTapped(View view) {
        toggleSettingsBar();
    }

    /**
     * Highlights the button for the new step and clears the old one, saves the step, records it as
     * a user property and redraws the pages. For example, going from 0 to 2 turns button 3 blue
     * and button 1 white. A step outside -1..3 throws before anything is saved, and the exception
     * is only printed.
     */
    public void changeFontSize(int size) {
        try {
            fontSizeButtons[size + 1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontSizeButtons[fontSize + 1].setBackgroundColor(-1);
            SharedPreferences.Editor editor = getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE).edit();
            editor.putInt("fontSize", size);
            editor.apply();
            try {
                EventLogger.getInstance(context).setUserProperty("PreferedReadingFontSize", String.valueOf(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
            pagerAdapter.notifyDataSetChanged();
            fontSize = size;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment reports that its content is ready, the user's credits are refreshed under
     * the same SSO conditions as in onResume.
     */
    @Override
    public void onContentReady() {
        if (AppConfiguration.getInstance().design.getSsoLogin() != null
                && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()
                && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
            UserPreferences preferences = sessionManager;
            if (preferences != null && preferences.isLoggedIn()) {
                fetchUserCredits();
            }
        }
    }

    @Override
    public void onFullscreenChanged(boolean visible) {}

    /**
     * Accepting the dialog leads to the storage permission request, whose result builds the share
     * image.
     */
    @Override
    public void onAccept() {
        requestStoragePermission();
    }

    /**
     * Splits text longer than ttsChunkLength into pieces that end at the first space at or after
     * each step. For example, 9000 characters with a length of 3900 give 3 pieces: 0..s1, s1..s2
     * and s2..9000, where s1 is the first space at or after 3900 and s2 the first space at or
     * after s1 + 3900. Each later piece begins with the space the previous one stopped at.
     */
    public ArrayList splitText(String text) {
        ArrayList list = new ArrayList<>();
        if (text.length() > this.ttsChunkLength) {
            int length = text.length();
            int chunkLength = this.ttsChunkLength;
            int fullChunks = length / chunkLength;
            int remainder = length % chunkLength;
            int start = 0;
            int chunk = 1;
            int chunkCount = fullChunks + (remainder == 0 ? 0 : 1);
            // chunks end at the first space after each chunkLength characters, or at the text's end
            // when no space follows
            int end = text.indexOf(" ", chunkLength);
            while (chunk <= chunkCount) {
                end = end < 0 ? length : end;
                list.add(text.substring(start, end));
                int nextLength = this.ttsChunkLength;
                int nextEnd = end + nextLength < length ? text.indexOf(" ", nextLength + end) : length;
                chunk++;
                start = end;
                end = nextEnd;
            }
        } else {
            list.add(text);
        }
        return list;
    }

    /**
     * Joins the title directly to the plain text of the HTML body, using FROM_HTML_MODE_LEGACY on
     * Android N and later. A null body gives an empty string, title included.
     */
    public String buildSpeechText(String title, String body) {
        return body != null ? title + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(body)) : "";
    }

    /**
     * Supplies one StoryDetailFragment per story and saves the state of pages outside the
     * offscreen limit. The count comes from `stories` each time it is asked, so after pointing
     * `stories` at a new list a notify is needed.
     */
    private class StoryPagerAdapter extends FragmentStatePagerAdapter {
        private final HashMap fragmentReferences = new HashMap<>();

        StoryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return StoryDetailActivity.this.stories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is given the whole list and its own position, together with the bar of
            // the current layout, the cast context and the personalisation flag.
            NewsStory story = (NewsStory) StoryDetailActivity.this.stories.get(position);
            StoryDetailFragment fragment;
            if (!isNewLayoutEnabled) {
                fragment = StoryDetailFragment.newInstance(StoryDetailActivity.this.stories, position, toolbar,
                        castContext, isPersonalised, false);
            } else {
                fragment = StoryDetailFragment.newInstance(StoryDetailActivity.this.stories, position, bottomAppBar,
                        castContext, isPersonalised, false);
            }
            // Weak references let the map point at fragments without keeping destroyed pages in
            // memory.
            fragmentReferences.put(position, new WeakReference<>(fragment));
            fragment.setStoryActionListener(StoryDetailActivity.this);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Runs for every live fragment on notifyDataSetChanged. The visible one is told to
            // show its content again, and the super call returns POSITION_UNCHANGED, so no
            // fragment is recreated.
            StoryDetailFragment fragment = (StoryDetailFragment) object;
            if (fragment != null && fragment.getUserVisibleHint()) {
                AppLog.info("stories-tag", "in load content from activity-");
                fragment.showStoryContent();
            }
            return super.getItemPosition(object);
        }
    }
}

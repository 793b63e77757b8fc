/*
 * Runs the app's home screen. It reads the remote app configuration, fetches the site's category
 * tree, and turns it into a menu (a sliding drawer, a tab-bar menu or top tabs) and a pager of
 * category feeds. populateCategories is the hub: fetchCategories feeds it, and parseCategory and
 * updateHomeCategory fill categoryHistory (the menu entries, with a built-in home entry first when
 * configured), originalCategories and the static allCategories. selectCategory then rebuilds the
 * pager pages held in categories. Toolbar items, the bottom bar or bottom strip, and deep links
 * are all turned into numeric action ids, which handleToolbarAction, onDrawerItemSelected and the
 * bottom-strip listener act on. Location and weather, cast, in-app updates, push topics, ads and
 * two static alarm helpers hang off onCreate.
 */
package com.ralvotor.whitelabel.FeedActivities;
import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.amazonaws.AmazonClientException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeParticularSign;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.announcementScreen.AnnouncementScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.UserLoginActivity;
import com.ralvotor.whitelabel.commonActivites.UserProfileActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.SubActionsToolbarModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.DigiExpNotification;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PromotionItem;
import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarOrTabBarActions;
import com.ralvotor.whitelabel.localNews.LocationNewsBaseFragment;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.LocaleUtils;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTarget;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTargetSequence;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTargetView;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.ssologin.SsoProfileActivity;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;
import com.zendevia.sdk.FireworkSdk;
import com.zendevia.sdk.FireworkSdkConfig;
import de.hdodenhof.circleimageview.CircleImageView;

import app.weather.WeatherCard;
import app.weather.WeatherLoader;

import ads.BannerAdManager;
import navigation.NavigationHelper;
import ads.InterstitialAdManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import cache.CategoryPrefs;
import logging.AppLog;
import com.bumptech.glide.request.target.SimpleTarget;
import network.RequestManager;
import preferences.CategoryPreferences;
import push.PushManager;
import push.TopicSubscription;
import pushfactory.PushManagerFactory;
import settings.SettingsFragment;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;
import settings.BaseActivity;

/**
 * The activity is itself the weather, location, API-client-failure and confirm-dialog listener, so
 * those callbacks all land on this one screen. Many private members also have a package-level
 * static wrapper that takes the instance as a parameter. The anonymous listeners in this class
 * call those wrappers to read or change the screen's state.
 */
public class MainActivityNewDesign extends BaseActivity
        implements WeatherLoader.WeatherListener, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    public static ArrayList recentItems = new ArrayList<>();
    public static int cityPickerRequestCode = 100;
    private static boolean isDeepLinkHandled = false;

    /**
     * The toolbar's configured entries, in display order, taken from toolbarConfig in initFields.
     * onCreateOptionsMenu, showToolbarTooltips and addToolbarCategoryItems walk this list. A
     * category entry at index i becomes toolbar menu id i + 100.
     */
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    private String logTag = MainActivityNewDesign.class.getSimpleName();

    // region ── View fields ───────────────────────────────────
    MainActivityNewDesign activity;
    Toolbar toolbar;
    /**
     * The index last passed to selectCategory; initViews starts it at 1. The tab listener hands it
     * to updateMenuPosition to mark that drawer group again.
     */
    int selectedIndex;
    String searchQuery = "";
    String pageTitle;
    long lastSelectedTime = System.currentTimeMillis();
    CustomTabLayout tabLayout;
    ViewPager2 viewPager2;
    ViewPager viewPager;
    /**
     * Exactly one pager is in use: pagerAdapter drives the classic ViewPager, and stateAdapter
     * drives the ViewPager2 used by short-news apps. Both read the categories field, so that field
     * must be replaced before either adapter is notified.
     */
    CategoryPagerAdapter pagerAdapter;
    CategoryPagerStateAdapter stateAdapter;
    /**
     * The pages currently in the pager. selectCategory and updateCategoryList swap in a new list
     * object rather than editing this one, and both adapters read the field on every call.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Ids (toolbar index + 100) of the toolbar items that open a configured category.
     * onOptionsItemSelected checks an id against this list to route the tap to
     * openToolbarCategory.
     */
    ArrayList menuItemIds = new ArrayList<>();
    /**
     * The sections shown under the built-in home category, in the order updateHomeCategory and
     * insertMyFeedCategory add them. Each rebuilt home category is given this list as its
     * sub-categories.
     */
    ArrayList<Category> categories2 = new ArrayList<>();
    RelativeLayout menuContainer;
    RelativeLayout appBackground;
    ImageView bannerLogo;
    MenuTextView titleText;
    MenuTextView categoryHeader;
    ProgressBar progressBar;
    /**
     * Two slots: [0] holds the selected drawer group and [1] the selected child, or -1 for none.
     * The array exists only for the drawer and tab-bar menus, so callers test it for null before
     * use.
     */
    int[] drawerItemIds;
    /**
     * The location-permission explanation dialog. checkLocationPermission builds it and a delayed
     * post shows it; the field stays null when no dialog was built.
     */
    ConfirmDialogHelper playServicesHelper;
    // endregion

    // ── Core UI ──────────────────────────────────────────────────────────────
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private AppBarLayout appBarLayout;
    private Handler handler;
    private ProgressHud progressHud;

    // ── Category / ViewPager ──────────────────────────────────────────────────
    private Category pendingCategory;
    private Category notificationCategory;
    private Category currentCategory;
    private Category selectedCategory;
    private Category defaultCategory;
    /**
     * The visible top-level categories exactly as parsed, without the home entry or the fixed
     * feature entries. The settings screen, the personal feed and the preference dialogs all
     * receive this list.
     */
    private ArrayList<Category> originalCategories = new ArrayList<>();
    private ArrayList horoscopeList = new ArrayList<>();
    /**
     * Maps each language popup title to its LanguageItem. showLanguagePopup fills it every time it
     * builds the popup, and the popup's click listener reads it back.
     */
    private Map cachedMenuMap = new HashMap<>();
    private List pendingItems = new ArrayList<>();
    private HashMap sessionCache = new HashMap<>();
    private ArrayList adItems = new ArrayList<>();
    /**
     * The preloaded native ads. loadNativeAds replaces the queue, and both pager adapters pass it
     * to every new FeedFragment.
     */
    private Queue pendingQueue = new LinkedList<>();
    private HashMap loadedAds = new HashMap<>();
    private NativeAdLoader nativeAdLoader;
    private UserPreferences userPreferences;
    private DrawerMenuAdapter adManager;
    private NavigationHelper analyticsTracker;
    private Integer pendingPosition;
    /**
     * Starts at -1. The tab listener reads it through getCurrentIndex to decide whether to select
     * the first drawer group again.
     */
    private int lastCategoryIndex = -1;
    private int tabChangeCount = 0;

    // ── Bottom layout ─────────────────────────────────────────────────────────
    private FrameLayout fullScreenContainer;
    private LinearLayout bottomBar;
    private RelativeLayout noInternetLayout;
    private RelativeLayout contentLayout;
    private View topView;

    // ── Bottom navigation items ───────────────────────────────────────────────
    private BottomNavigationView bottomNavigation;
    private MenuItem notificationMenuItem;
    private MenuItem selectedMenuItem;
    private MenuItem menuItem;
    private MenuItem menuItem2;
    private MenuItem locationMenuItem_;

    // ── Ad views ──────────────────────────────────────────────────────────────
    private RelativeLayout adLayout;
    private RelativeLayout adContainer;
    private BannerAdManager locationHelper;

    // ── Weather / Location ────────────────────────────────────────────────────
    private MenuItem locationMenuItem;
    private WeatherData weatherData;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationCallback locationCallback;
    private Location currentLocation;
    private GoogleApiClient googleApiClient;
    private String cityName;
    private Boolean cityKey = Boolean.FALSE;

    // ── Singleton-derived configs ──────────────────────────────────────────────
    private PersonalisationConfig personalisationConfig;
    private AppAdsConfig appAdsConfig;
    private AdConfig adConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private FeaturesConfig featuresConfig;
    private ToolbarConfig toolbarConfig;
    private MenuConfig menuConfig;

    // ── Cast ──────────────────────────────────────────────────────────────────
    private CastContext castContext;
    /**
     * A single method reference, so setupCastButton adds and onDestroy removes the same listener
     * object. A fresh lambda at removal time would be a different object and would not be found.
     */
    private final CastStateListener castStateListener = this::setMediaRouteVisibility;
    private CastPlayer castPlayer;
    private MediaRouteButton castButton;
    /**
     * Where the cast button currently sits: 1 is bottom-right above the placeholder margin, 2 is
     * above the ad layout, and 3 is bottom-right with the FAB margin. It is 0 until the first page
     * selection places the button. The placeCastButton methods set it, and onPageSelected compares
     * against it.
     */
    private int castButtonPlacement;

    // ── In-app update ─────────────────────────────────────────────────────────
    private AppUpdateManager appUpdateManager;
    /**
     * Request code for an immediate update flow: onActivityResult runs checkAppUpdates again when
     * this flow returns anything but RESULT_OK. flexibleUpdateCode is used for flexible flows, and
     * onActivityResult does not check it.
     */
    private int appUpdateRequestCode = 1457;
    private int flexibleUpdateCode = 1458;

    // ── State flags ───────────────────────────────────────────────────────────
    private boolean firstTimeBrief;
    private boolean loggedIn;
    private boolean showMoreTooltip = false;
    /**
     * Set to true when revealToolbar opens the full-screen menu. Closing the menu and most menu
     * actions set it back to false.
     */
    private boolean hasUpdate;
    private boolean firstLaunch = true;
    private boolean locationRequested;

    // ── Other state ───────────────────────────────────────────────────────────
    public static ArrayList allCategories = new ArrayList();
    /**
     * The 0-based index of the bottom-strip item last selected. setLastIndex stores an item's
     * order, which is its 0-based add position, and setCheckedMenuItem stores a menu index, so
     * both write the same kind of value.
     */
    private int lastIndex = 0;
    private List selectedItems = new ArrayList<>();
    private static boolean isTabBarShown = false;
    /**
     * The location callback sets this to the formatted time of the latest location fix.
     */
    private String pendingLink;
    /**
     * The most recent location fix, from the location callback or onLocationChanged. It is null
     * until a fix arrives, and the location-news paths then open the filter without coordinates.
     */
    private Location lastLocation;
    /**
     * A copy of the first menu entry. The home actions (bottom navigation id 11 and drawer id 11)
     * select it, and currentCategory returns it.
     */
    private Category selectedCategory2;
    /**
     * The drawer group last passed to selectItem. populateCategories sets it to 0 before selecting
     * the first category.
     */
    private Integer pendingIconId;
    private UserSession loginHelper;
    /**
     * The drawer's list of groups: the home entry first when configured, then the visible
     * categories, then the fixed feature entries and any promotions. Positions in this list are
     * drawer group positions.
     */
    private ArrayList categoryHistory = new ArrayList<>();
    /**
     * True once location updates were started successfully. stopLocationUpdates does nothing while
     * it is false.
     */
    private Boolean locationAvailable = Boolean.FALSE;
    private MenuItem pendingMenuItem;
    private Category previousCategory;
    private List categoryList = new ArrayList<>();
    private static boolean announcementShown = false;
    private AppBarLayout appBar;
    private List menuItems = new ArrayList();
    private ArrayList categoryItems = new ArrayList();
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationRequest mLocationRequest;
    private View bottomViewFrame;
    /**
     * Whether updateHomeCategory has already inserted the home entry at index 0 during this parse;
     * populateCategories resets it. While it is true, every horizontal-section position is shifted
     * by one.
     */
    private boolean homeAdded;
    private int lastVisibleCategoryIndex = -1;
    private BannerAdManager bannerAdManager;
    RelativeLayout mainLayout;
    private final String classTag = MainActivityNewDesign.class.getSimpleName();
    private int previousPosition = -1;
    private int currentPosition = 0;
    MenuTextView menuTitle;
    /**
     * Tooltip targets collected by showToolbarTooltips and handed to a TapTargetSequence.
     */
    private List<TapTarget> tapTargets = new ArrayList<>();
    private NavigationHelper navigationHelper;
    public static int requestCode = 100;
    private DrawerMenuAdapter drawerMenuAdapter;
    private boolean firstLoad = true;
    private List itemList = new ArrayList();
    /**
     * Toolbar models keyed by their action key. Code uses it to check whether an action is
     * configured and to read that action's web link or sub-actions.
     */
    private HashMap<String, ToolbarModel> sectionCache = new HashMap<>();
    private Integer pendingIndex;
    private RelativeLayout containerLayout;
    MenuTextView menuTextView;

    /**
     * Registered in onCreate for local "breaking_news" broadcasts and unregistered in onDestroy.
     * Each broadcast reloads the ticker in refresh mode.
     */
    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            accessToggleView(MainActivityNewDesign.this, true);
        }
    };

    /* ================= STATIC ACCESSORS ================= */
    // Used by callbacks that live in other parts of this class.

    static Location currentLocationOf(MainActivityNewDesign design) {
        return design.currentLocation;
    }

    /**
     * Rebuilds the location request, callback and settings request, then starts updates. The
     * wrappers around it only expose private members to the anonymous listeners.
     */
    static void refreshCurrentLocationOf(MainActivityNewDesign design) {
        design.refreshCurrentLocation();
    }

    static DrawerLayout drawerLayoutOf(MainActivityNewDesign design) {
        return design.drawerLayout;
    }

    static void refreshWeatherOf(MainActivityNewDesign design) {
        design.updateWeatherCard();
    }

    static ExpandableListView drawerListOf(MainActivityNewDesign design) {
        return design.drawerList;
    }

    /**
     * Reuses the existing locationRequest, so createLocationRequest must have run before this is
     * called.
     */
    static void handleLocationSettingsOf(MainActivityNewDesign design) {
        design.handleLocationSettings();
    }

    static FusedLocationProviderClient fusedLocationClientOf(MainActivityNewDesign design) {
        return design.fusedLocationClient;
    }

    static void handleLocationDeniedOf(MainActivityNewDesign design) {
        design.handleLocationDenied();
    }

    /* ================= SMALL HELPERS ================= */

    private void openSearch() {
        // The intent is built from the base context. After search starts, Helper decides whether
        // an interstitial ad is due.
        Intent searchIntent = new Intent(getBaseContext(), SearchActivityNew.class);
        startActivity(searchIntent);
        Helper.showInterstitialAdIfDue(activity);
    }

    private void openGoodNews() {
        Intent goodNewsIntent = new Intent(activity, GoodNewsActivity.class);
        startActivity(goodNewsIntent);
    }

    // region ── Bottom Banner ─────────────────────────────────────────────────────────
    private void loadBottomBanner() {
        // Only layouts without a tab bar get a bottom banner. The container is emptied first, so a
        // repeated call does not leave an old banner under the new one. "Banner - bottom" is the
        // placement label passed to BannerAdManager.
        if (!menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            View adLayout = findViewById(R.id.adrelativeLayout);
            LinearLayout adContainer = adLayout.findViewById(R.id.linearLayout);
            adContainer.removeAllViews();
            locationHelper = new BannerAdManager(adContainer, activity, false, "Banner - bottom", false);
            locationHelper.loadBanner();
        }
    }

    // region ── Bottom Navigation ─────────────────────────────────────────────────────
    private void setupBottomNavigation() {
        // Builds the bottom bar for the "TabBarMenu" type. Each action that is flagged on and has
        // a model in the hash map becomes an item with a fixed id that handleToolbarAction or
        // onDrawerItemSelected understands, for example 8 for notifications, 11 for home, 12 for
        // menu, 9 for favourites and 23 for search. The item's order comes from its model. Colours
        // go through Color.parseColor, which throws on a malformed config string. The item
        // listener returns false, so the bar never moves the check mark by itself.
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        contentLayout = findViewById(R.id.bottom_navigationRL);

        contentLayout.setVisibility(View.VISIBLE);
        bottomNav.setVisibility(View.VISIBLE);

        // Background
        int bgColor = Color.parseColor(menuConfig.bottomBackgroundColor);
        bottomNav.setItemBackground(new ColorDrawable(bgColor));

        // Icon tint selector
        int selectedTint = Color.parseColor(menuConfig.bottomSelectedIconColor);
        int unselectedTint = Color.parseColor(menuConfig.bottomUnselectedIconColor);

        // Colours and states pair up by index: unchecked items take the unselected tint and
        // checked items the selected tint. The first matching state wins, so the order of the two
        // rows matters.
        int[] colors = {unselectedTint, selectedTint};
        int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        ColorStateList tintList = new ColorStateList(states, colors);
        bottomNav.setItemIconTintList(tintList);

        // items
        Menu menu = bottomNav.getMenu();

        ToolbarOrTabBarActions toolbarOrTabBarActions = menuConfig.getToolbarOrTabBarActions();

        HashMap<String, ToolbarModel> toolbarModelHashMap = toolbarOrTabBarActions.getToolbarModelHashMap();

        if (toolbarOrTabBarActions.isNotificationHub
                && toolbarModelHashMap.containsKey("notification_hub")) {
            // Only four items are kept in fields: notifications, home, menu and favourites.
            // clearMenuSelection unchecks exactly these before another item is checked.
            notificationMenuItem = addIconMenuItem(menu, getResources().getDrawable(R.drawable.bellfilled), toolbarModelHashMap.get("notification_hub"), 8);
        }

        if (toolbarOrTabBarActions.isHome && toolbarModelHashMap.containsKey("home")) {
            selectedMenuItem = addIconMenuItem(menu, getResources().getDrawable(R.drawable.home), toolbarModelHashMap.get("home"), 11);

            // The home item starts checked, so the bar shows home while the first category loads.
            selectedMenuItem.setChecked(true);
        }


        if (toolbarOrTabBarActions.isMenu && toolbarModelHashMap.containsKey("menu")) {
            menuItem2 = addIconMenuItem(menu, getResources().getDrawable(R.drawable.menu), toolbarModelHashMap.get("menu"), 12);
        }


        if (toolbarOrTabBarActions.isFavourite && toolbarModelHashMap.containsKey("favourite")) {
            menuItem = addIconMenuItem(menu, getResources().getDrawable(R.drawable.saved_filled), toolbarModelHashMap.get("favourite"), 9);
        }

        if (menuConfig.getToolbarOrTabBarActions().isSearch && toolbarModelHashMap.containsKey("search")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.search), toolbarModelHashMap.get("search"), 23);
        }

        if (menuConfig.getToolbarOrTabBarActions().isWebLink && toolbarModelHashMap.containsKey("web_link")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("web_link"), 22);
        }

        if (menuConfig.getToolbarOrTabBarActions().isUnreadArticle && toolbarModelHashMap.containsKey("unread_article")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("unread_article"), 21);
        }

        if (toolbarOrTabBarActions.isLiveTv && toolbarModelHashMap.containsKey("livetv")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_play_circle_outline_black_24dp), toolbarModelHashMap.get("livetv"), 3);
        }

        if (toolbarOrTabBarActions.isEPaper && toolbarModelHashMap.containsKey("epaper")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("epaper"), 4);
        }

        if (toolbarOrTabBarActions.isPopularPost && toolbarModelHashMap.containsKey("popularPost")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.stackedboxes44), toolbarModelHashMap.get("popularPost"), 5);
        }

        // poll menu button
        if (toolbarOrTabBarActions.isPoll && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.isEnable()
                && toolbarModelHashMap.containsKey("poll")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_pollicon), toolbarModelHashMap.get("poll"), 13);
        }
        if (toolbarOrTabBarActions.isUserFeed && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.isEnable()
                && toolbarModelHashMap.containsKey("userFeed")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_user), toolbarModelHashMap.get("userFeed"), 14);
        }

        // Good news needs both the tab-bar flag and an enabled good-news feature config. Its icon
        // is drawn from the font icon set in the toolbar's icon colour instead of from a drawable.
        if (toolbarOrTabBarActions.isGoodNews) {

            if (featuresConfig != null && featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable()) {
                if (toolbarModelHashMap.containsKey("good_news")) {
                    addIconMenuItem(menu,
                            new IconDrawable(activity, Iconify.IconValue.fa_smile_o)
                                    .color(Color.parseColor(toolbarConfig.iconsColor)).actionBarSize(),
                            toolbarModelHashMap.get("good_news"), 15);
                }
            }
        }


        if (toolbarOrTabBarActions.isHoroscope && toolbarModelHashMap.containsKey("horoscope")) {

            addIconMenuItem(menu, getResources().getDrawable(R.drawable.ic_time), toolbarModelHashMap.get("horoscope"), 7);

        }

        if (toolbarOrTabBarActions.isSetting && toolbarModelHashMap.containsKey("setting")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.settings), toolbarModelHashMap.get("setting"), 10);
        }


        if (toolbarOrTabBarActions.isChooseLanguage && toolbarModelHashMap.containsKey("choose_language")) {
            addIconMenuItem(menu, getResources().getDrawable(R.drawable.settings), toolbarModelHashMap.get("choose_language"), 2);
        }
        // adjust bottom bar height

        int height = (int) Helper.dpToPx(this, menuConfig.getBottomBarheight());

        // The configured bar height is in dp and is converted to pixels through Helper.dpToPx
        // before it is applied to the layout params.
        bottomNav.getLayoutParams().height = height;


        // click listener
        bottomNav.setOnNavigationItemSelectedListener(this::onBottomNavigationItemSelected);
    }

    /**
     * Unchecks the four remembered bottom items. Items that were never created are null and are
     * skipped.
     */
    private void clearMenuSelection() {
        if (notificationMenuItem != null) notificationMenuItem.setChecked(false);
        if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
        if (menuItem != null) menuItem.setChecked(false);
        if (menuItem2 != null) menuItem2.setChecked(false);
    }

    /**
     * Builds the bottom strip, used by menus without a tab bar when the strip is enabled. A
     * background colour of 0 means none was set, and the layout's own colour is kept. With no
     * actions, both the strip and its container are hidden. The listener returns true to let the
     * bar mark the tapped item, and false when the action opened another screen, so the previous
     * tab stays marked.
     */
    private void setupBottomStrip() {
        // Apply custom background color if set
        if (menuConfig.bottomStripConfig.getBackgroundColor() != 0) {
            bottomNavigation.setBackgroundColor(menuConfig.bottomStripConfig.getBackgroundColor());
        }
        bottomNavigation.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);

        // Handle menu items
        ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
        if (bottomStripActions != null && bottomStripActions.size() > 0) {
            // Customize the colors
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},  // unchecked state
                    new int[]{android.R.attr.state_checked}    // checked state
            };

            int[] colors = new int[]{
                    menuConfig.bottomStripConfig.getUnselectedColor(),
                    menuConfig.bottomStripConfig.getSelectedColor()
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNavigation.setItemTextColor(colorStateList);
            bottomNavigation.setItemIconTintList(colorStateList);

            // The overload that takes the list adds one menu item for each recognised action key.
            setupBottomStrip(bottomStripActions);

            menuConfig.getToolbarOrTabBarActions();
            // Set listener
            bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // These ids were assigned by setupBottomStrip(list): 55 opinion, 4 epaper, 9
                    // favourite, 11 home, 8 notification hub, 14 user feed, 24 location news, and
                    // 25 and 26 for custom categories without and with autoplay.
                    switch (item.getItemId()) {
                        case 55:

                            // prepareNavigation hides the bottom fragment frame, so the pager
                            // shows again.
                            prepareNavigation(MainActivityNewDesign.this);
                            Category shorts = new Category();
                            int shortsPosition = 0;
                            // An entry is taken only when its id equals an action's configured id
                            // and the tapped item's title equals that action's name.
                            for (int u = 0; u < allCategories.size(); u++) {
                                for (int p = 0; p < bottomStripActions.size(); p++) {
                                    if (((Category) allCategories.get(u)).categoryId.equals(bottomStripActions.get(p).getValue().getId())
                                            && item.getTitle().equals(bottomStripActions.get(p).getValue().getName())) {
                                        shorts = (Category) allCategories.get(u);
                                        shortsPosition = u;
                                        break;
                                    }
                                }
                            }
                            if (shorts != null) {
                                // A copy is selected, so setting its type to "opinion" below
                                // leaves the shared category in allCategories unchanged.
                                Category newShorts = new Category(shorts.categoryId, shorts.Name, shorts.type, shorts.icon,
                                        shorts.subCategories, shorts.link);
                                newShorts.setParentIndex(shorts.getParentIndex());

                                // The sliding drawer is closed and its selection moved to the
                                // matched position before the new pages load.
                                if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                    drawerLayoutOf(MainActivityNewDesign.this).closeDrawer(Gravity.START);
                                }
                                if (drawerListOf(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                    selectItemAt(MainActivityNewDesign.this, shortsPosition);
                                }
                                newShorts.type = "opinion";
                                // The copy gets a list of its own, so the original category keeps
                                // its sub-categories.
                                newShorts.subCategories = new ArrayList<>();
                                selectCategory(newShorts, 1, false);
                            }
                            // item.getOrder() is the 0-based position the item was added at, the
                            // same value setCheckedMenuItem later uses as a menu index.
                            setLastIndex(MainActivityNewDesign.this, item.getOrder());
                            break;

                        case 4:
                            prepareNavigation(MainActivityNewDesign.this);
                            Category toolObj = new Category();
                            for (int u = 0; u < getCategories(MainActivityNewDesign.this).size(); u++) {
                                for (int p = 0; p < bottomStripActions.size(); p++) {
                                    if (((Category) getCategories(MainActivityNewDesign.this).get(u)).categoryId.equals(bottomStripActions.get(p).getValue().getId())
                                            && item.getTitle().equals(bottomStripActions.get(p).getValue().getName())) {
                                        toolObj = (Category) getCategories(MainActivityNewDesign.this).get(u);
                                        break;
                                    }
                                }
                            }
                            if (toolObj != null) {
                                Category newTool = new Category(toolObj.categoryId, toolObj.Name, toolObj.type, toolObj.icon, toolObj.subCategories, toolObj.link);
                                newTool.setParentIndex(toolObj.getParentIndex());
                                // Re-checks the previously selected item. lastIndex + 1 is the
                                // 1-based position setCheckedMenuItem expects: lastIndex 2 gives
                                // position 3, which is menu index 2 again. Returning false then
                                // leaves the epaper item unmarked while the e-paper opens.
                                accessUpdateSelection(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);
                                Helper.openEpaperHome(MainActivityNewDesign.this);
                                return false;
                            }
                            break;

                        case 9:
                            setLastIndex(MainActivityNewDesign.this, item.getOrder());
                            showFragment(MainActivityNewDesign.this, new BookmarksFragment());
                            break;

                        case 11:
                            prepareNavigation(MainActivityNewDesign.this);

                            if (drawerListOf(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                selectItemAt(MainActivityNewDesign.this, 0);
                            }
                            if (getCategories(MainActivityNewDesign.this) != null && getCategories(MainActivityNewDesign.this).size() > 0) {
                                // Home selects a fresh copy of the first menu entry (the built-in
                                // home when configured). currentCategory then returns that copy
                                // from selectedCategory2.
                                setSelectedCategory2(MainActivityNewDesign.this, new Category(((Category) getCategories(MainActivityNewDesign.this).get(0)).categoryId, ((Category) getCategories(MainActivityNewDesign.this).get(0)).Name, ((Category) getCategories(MainActivityNewDesign.this).get(0)).type, ((Category) getCategories(MainActivityNewDesign.this).get(0)).icon, ((Category) getCategories(MainActivityNewDesign.this).get(0)).subCategories, ((Category) getCategories(MainActivityNewDesign.this).get(0)).link));
                                selectCategory(currentCategory(MainActivityNewDesign.this), 1, false);
                            }
                            setLastIndex(MainActivityNewDesign.this, item.getOrder());
                            break;

                        case 8:
                            setLastIndex(MainActivityNewDesign.this, item.getOrder());

                            showFragment(MainActivityNewDesign.this, new NotificationHubFragment());
                            break;

                        case 14:
                            prepareNavigation(MainActivityNewDesign.this);
                            Category subscription = new Category();
                            for (int u = 0; u < getCategories(MainActivityNewDesign.this).size(); u++) {
                                for (int p = 0; p < bottomStripActions.size(); p++) {
                                    if (((Category) getCategories(MainActivityNewDesign.this).get(u)).categoryId.equals(bottomStripActions.get(p).getValue().getId())
                                            && item.getTitle().equals(bottomStripActions.get(p).getValue().getName())) {
                                        subscription = (Category) getCategories(MainActivityNewDesign.this).get(u);
                                        break;
                                    }
                                }
                            }
                            if (subscription != null) {
                                Category newSubscription = new Category(subscription.categoryId, subscription.Name, subscription.type,
                                        subscription.icon, subscription.subCategories, subscription.link);
                                newSubscription.setParentIndex(subscription.getParentIndex());
                                accessUpdateSelection(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);
                                // setPreferenceFlag opens the preferred-category picker, or the
                                // personal feed when a preference already exists. Returning false
                                // keeps the strip on the previous item.
                                setPreferenceFlag(MainActivityNewDesign.this, false);
                                return false;
                            }

                            break;

                        case 24:
                            RwPref pref = RwPref.getInstance(MainActivityNewDesign.this, "AppConfig");
                            // A location counts as chosen when the "selectedLocation" preference
                            // for the device language is non-empty. Without one, the filter screen
                            // opens, seeded with the last fix when there is one, and the strip
                            // keeps its previous item.
                            if (TextUtils.isEmpty(pref.getString("selectedLocation" + Helper.getDeviceLanguageName(), ""))) {
                                if (getLastLocation(MainActivityNewDesign.this) != null) {
                                    Helper.openLocationFilter(MainActivityNewDesign.this, true, getLastLocation(MainActivityNewDesign.this).getLatitude() + "", getLastLocation(MainActivityNewDesign.this).getLongitude() + "", true);
                                } else {
                                    Helper.openLocationFilter(MainActivityNewDesign.this, false, "", "", true);
                                }
                                return false;
                            } else {
                                showFragment(MainActivityNewDesign.this, new LocationNewsBaseFragment());
                                setLastIndex(MainActivityNewDesign.this, item.getOrder());
                            }

                            break;
                        case 25:

                            prepareNavigation(MainActivityNewDesign.this);
                            Category video = new Category();
                            int videoPosition = 0;
                            for (int u = 0; u < allCategories.size(); u++) {
                                for (int p = 0; p < bottomStripActions.size(); p++) {
                                    if (((Category) allCategories.get(u)).categoryId.equals(bottomStripActions.get(p).getValue().getId())
                                            && item.getTitle().equals(bottomStripActions.get(p).getValue().getName())) {
                                        video = (Category) allCategories.get(u);
                                        videoPosition = u;
                                        break;
                                    }
                                }
                            }
                            if (video != null) {
                                Category newVideo = new Category(video.categoryId, video.Name, video.type, video.icon,
                                        video.subCategories, video.link);
                                newVideo.setParentIndex(video.getParentIndex());

                                if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                    drawerLayoutOf(MainActivityNewDesign.this).closeDrawer(Gravity.START);
                                }
                                if (drawerListOf(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                    selectItemAt(MainActivityNewDesign.this, videoPosition);
                                }
                                // Unlike the opinion action, a custom category keeps its own type
                                // and sub-categories.
                                selectCategory(newVideo, 1, false);
                            }
                            setLastIndex(MainActivityNewDesign.this, item.getOrder());

                            break;

                        case 26:
                            prepareNavigation(MainActivityNewDesign.this);
                            Category shorts26 = new Category();
                            for (int u = 0; u < allCategories.size(); u++) {
                                for (int p = 0; p < bottomStripActions.size(); p++) {
                                    if (((Category) allCategories.get(u)).categoryId.equals(bottomStripActions.get(p).getValue().getId())
                                            && item.getTitle().equals(bottomStripActions.get(p).getValue().getName())) {
                                        shorts26 = (Category) allCategories.get(u);
                                        break;
                                    }
                                }
                            }
                            if (shorts26 != null) {
                                Category newShorts = new Category(shorts26.categoryId, shorts26.Name, shorts26.type, shorts26.icon,
                                        shorts26.subCategories, shorts26.link);
                                newShorts.setParentIndex(shorts26.getParentIndex());
                                accessUpdateSelection(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);

                                // Autoplay custom categories open the shorts screen for the
                                // category id instead of replacing the pager's pages, and the
                                // strip keeps its previous item.
                                Helper.openShortsByCategory(MainActivityNewDesign.this, newShorts.categoryId);
                                return false;
                            }
                            break;
                    }
                    // True lets the bar mark the tapped item as selected.
                    return true;
                }


            });
        } else {
            bottomNavigation.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * position is 1-based: 3 checks menu index 2 and stores 2 in lastIndex. An out-of-range
     * position throws in getItem before lastIndex is written, so lastIndex keeps its old value and
     * the error is only logged.
     */
    private void setCheckedMenuItem(int position) {
        try {
            Menu menu = bottomNavigation.getMenu();
            MenuItem item = menu.getItem((position - 1));

            lastIndex = (position - 1);
            item.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static LocationCallback getLocationCallback(MainActivityNewDesign activity) {
        return activity.locationCallback;
    }

    static void prepareNavigation(MainActivityNewDesign activity) {
        activity.hideProgressView();
    }

    /**
     * In dark mode, the list and its container both take the surface colour. Otherwise the list
     * takes the menu colour, and the container takes the gradient when one is enabled. If applying
     * the gradient throws, the container falls back to the plain menu colour. Group and child taps
     * are wired to GroupClickHandler and ChildClickHandler.
     */
    private void applyMenuBackground(GradientConfig gradient, ExpandableListView listView) {
        if (Helper.getInstance().isDarkModeOn(activity)) {

            listView.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
            menuContainer.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
        } else {
            listView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));

            if (gradient != null && gradient.gradientStatus) {
                try {

                    Helper.applyMenuGradient(menuConfig, listView, menuContainer);

                } catch (Exception e) {
                    e.printStackTrace();
                    menuContainer.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
                }
            } else {

                menuContainer.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new GroupClickHandler());
        listView.setOnChildClickListener(new ChildClickHandler());
    }

    /**
     * isRefresh is passed to the ticker: onCreate passes false and the breaking-news broadcast
     * passes true. Any failure, such as missing config, is logged and the screen continues without
     * a ticker.
     */
    private void setupBreakingNews(boolean isRefresh) {
        try {
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isBreakingNewsEnabled) {
                View relativeLayout = findViewById(R.id.breakingnewsrelativeLayout);
                LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.linearLayout);
                BreakingNewsClass ticker = new BreakingNewsClass(this, linearLayout, isRefresh);
                ticker.loadBreakingNews();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static LocationRequest getLocationRequest(MainActivityNewDesign activity) {
        return activity.locationRequest;
    }

    static void resetLocationState(MainActivityNewDesign activity) {
        activity.stopLocationUpdates();
    }

    /**
     * Builds the menu from the categories response. It parses each top-level entry and may insert
     * the personal-feed section into home. For drawer and tab-bar menus it then appends the fixed
     * feature entries and installs the drawer adapter. A response without "data" throws before the
     * lists are cleared, so the previous menu stays and only the spinner hides. An empty result
     * shows the no-internet layout; otherwise a copy of the first entry is selected.
     */
    private void populateCategories(JSONObject jsonObject) {
        try {
            progressBar.setVisibility(View.GONE);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // All the lists are cleared before parsing, and home with them, so a repeated call
            // rebuilds the menu, home first, and the topics rather than appending duplicates.
            // allCategories is static and shared across instances.
            categoryHistory.clear();
            allCategories.clear();
            categories2.clear();
            originalCategories.clear();
            homeAdded = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObject = jsonArray.getJSONObject(i);
                parseCategory(categoryObject, i);
            }

            selectPreferredCategory();
            // Likes, dislikes, comments and reviews are fetched only for signed-in readers whose
            // premium config asks for them. The request runs in the background and does not delay
            // the menu.
            if (loginHelper.isLoggedInMode() && AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities()) {
                fetchUserActivities();
            }
            // The first entry's sub-categories are sorted in place with Collections.sort, which
            // uses Category's natural ordering.
            ArrayList temp = categoryHistory;
            ArrayList subCategories = null;
            if (temp != null && temp.size() > 0)
                subCategories = ((Category) categoryHistory.get(0)).subCategories;
            if (subCategories != null && subCategories.size() > 0)
                Collections.sort(subCategories);
            // Fixed entries are appended after the categories in the order below. Each has a
            // string id chosen per entry type, and GroupClickHandler tells them apart by their
            // type string rather than by id.
            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                featuresConfig = null;
                if (AppConfiguration.getInstance(activity).platFormConfig != null) {
                    featuresConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig;
                }
                if (featuresConfig != null) {

                    if (featuresConfig.getUnreadNews() != null && featuresConfig.getUnreadNews().isNewsEnable()) {
                        Category category = new Category("15", featuresConfig.getUnreadNews().getTitle(), "unreadArticle", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.getLocationNews() != null && featuresConfig.getLocationNews().isNewsEnable()) {
                        Category category = new Category("16", featuresConfig.getLocationNews().getTitle(), "locationArticle", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.pollsConfig != null && featuresConfig.pollsConfig.isEnable()) {
                        Category category = new Category("10", featuresConfig.pollsConfig.getTitle(), "poll", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable()) {
                        Category category = new Category("11", featuresConfig.getGoodNewsConfig().getTitle(), "goodnews", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.getFabricationConfig() != null && featuresConfig.getFabricationConfig().isEnable()) {
                        Category category = new Category("12", featuresConfig.getFabricationConfig().getTitle(), "fabrication", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                        AppLog.debug(logTag2, "Fabrication");
                    }
                    if (featuresConfig.notificationHub != null && featuresConfig.notificationHub.isStatus()) {
                        notificationCategory = new Category("1", featuresConfig.notificationHub.getTitle(), "Notifications", "", new ArrayList<Category>(), "");
                        categoryHistory.add(notificationCategory);
                    }
                    if (featuresConfig != null && featuresConfig.horoscope != null && featuresConfig.horoscope.isStatus()) {
                        Category category = new Category("7", featuresConfig.horoscope.getTitle(), "Today's Horoscope", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.isRecentStoriesEnabled) {
                        Category category = new Category("5", "Recent Stories", "Recent Stories", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }

                    if (featuresConfig.multipleSitesConfig != null && featuresConfig.multipleSitesConfig.isMultipleSitesEnabled) {
                        Category category = new Category("8", featuresConfig.multipleSitesConfig.titleMultipleSites, "language", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                    if (featuresConfig.personalisationConfig != null && featuresConfig.personalisationConfig.isEnable()) {
                        Category category = new Category("9", featuresConfig.personalisationConfig.getTitle(), "userFeed", "", new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                }
                // Each label starts from a string resource or a literal and is replaced by its
                // localization label when that label is non-empty.
                String settingsName = getString(R.string.settings);
                String newsForMeName = "News For Me";
                String bookMarkName = "Saved Articles";
                String epaperName = getString(R.string.epaper);
                String loginName = getString(R.string.login);
                String logoutName = getString(R.string.logout);
                String profileName = getString(R.string.profile);
                if (featuresConfig.localization != null && featuresConfig.localization.getSettingsLocalization() != null) {
                    SettingsLocalization settingsLocalization = featuresConfig.localization.getSettingsLocalization();
                    if (!TextUtils.isEmpty(settingsLocalization.getSettingsLabel())) {
                        settingsName = settingsLocalization.getSettingsLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getMyNewsLabel())) {
                        newsForMeName = settingsLocalization.getMyNewsLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getBookmarkLabel())) {
                        bookMarkName = settingsLocalization.getBookmarkLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getEpaperLabel())) {
                        epaperName = settingsLocalization.getEpaperLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getLoginLabel())) {
                        loginName = settingsLocalization.getLoginLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getLogoutLabel())) {
                        logoutName = settingsLocalization.getLogoutLabel();
                    }
                    if (!TextUtils.isEmpty(settingsLocalization.getProfileLabel())) {
                        profileName = settingsLocalization.getProfileLabel();
                    }
                }
                if (AppConfiguration.getInstance(activity).ePaperEnabled) {
                    Category category = new Category("2", epaperName, "epaper", "", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                }
                if ((AppConfiguration.getInstance().platFormConfig.featuresConfig.isSavedArticle)) {
                    Category category = new Category("3", bookMarkName, "favorite", "", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                }
                // News For Me is listed only when the feature is on and the remote-config
                // preference marks the reader as part of its audience; otherwise the condition is
                // false.
                if (AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus()
                        ? Helper.getBooleanPref(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", false)
                        : false) {
                    Category category = new Category("5", newsForMeName, "newsforme", "https://www.pinclipart.com/picdir/middle/454-4545041_newspaper-png-icon-news-paper-logo-icon-clipart.png", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                }
                // Settings is always appended for these two menu types, so their drawer list is
                // never empty at this point.
                Category category = new Category("4", settingsName, "settings", "", new ArrayList<Category>(), "");
                categoryHistory.add(category);
                // For signed-in readers the sign-in entry reads "profile" when the profile form is
                // enabled, and "logout" otherwise; signed-out readers see "login".
                // GroupClickHandler opens the SSO profile or SSO login screen for it, depending on
                // the session.
                if (AppConfiguration.getInstance().design.getSsoLogin() != null &&
                        AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()) {
                    if (loginHelper != null
                            && loginHelper.isLoggedInMode()
                    ) {
                        if (AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null &&
                                AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable())
                            category = new Category("13", profileName, "ssologin", "", new ArrayList<Category>(), "");
                        else
                            category = new Category("13", logoutName, "ssologin", "", new ArrayList<Category>(), "");
                    } else
                        category = new Category("13", loginName, "ssologin", "", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                }
                // The QR entry needs a non-empty API key as well as the enabled flag.
                if (featuresConfig.getSodyoConfig() != null && featuresConfig.getSodyoConfig().isSodyoEnabled()) {
                    if (Helper.isNonEmpty(featuresConfig.getSodyoConfig().getApiKey())) {
                        category = new Category("14", featuresConfig.getSodyoConfig().getQrTitleOnSlider(), "sodyo", featuresConfig.getSodyoConfig().getIcon(), new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                }
                if (menuConfig != null && menuConfig.promotion != null) {
                    ArrayList<PromotionItem> promotionItems = (ArrayList<PromotionItem>) menuConfig.promotion.getItems();
                    // Promotion ids count up from 100: the header gets "100" and two items get
                    // "101" and "102". In dark mode each item uses its dark logo.
                    int id = 100;
                    category = new Category(String.valueOf(id), menuConfig.promotion.getHeader(), "PromotionHeader", "", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                    boolean darkModeOn = Helper.getInstance().isDarkModeOn(activity);
                    for (PromotionItem item : promotionItems) {
                        id++;
                        if (darkModeOn) {
                            category = new Category(String.valueOf(id), item.getName(), "Promotion", item.getDlogo(), new ArrayList<Category>(), item.getLink());
                        } else {
                            category = new Category(String.valueOf(id), item.getName(), "Promotion", item.getLogo(), new ArrayList<Category>(), item.getLink());
                        }
                        categoryHistory.add(category);
                    }
                }
                // The drawer adapter receives categoryHistory and drawerItemIds, the same list and
                // selection array that selectItem writes. A "fb" login request opens the login or
                // profile activity. Any other request closes the menu and opens the SSO profile
                // when a session key exists, or SSO login when none does.
                adManager = new DrawerMenuAdapter(activity,
                        categoryHistory,
                        drawerItemIds,
                        new DrawerMenuAdapter.MenuActionListener() {
                            @Override
                            public void onLoginAction(String req) {
                                if (req.equalsIgnoreCase("fb")) {
                                    openAccountScreen(MainActivityNewDesign.this);
                                } else {
                                    setHasUpdate(MainActivityNewDesign.this, false);
                                    closeMenu();
                                    if (loginHelper != null && !TextUtils.isEmpty(loginHelper.getSessionKey())) {
                                        openSsoProfile();
                                    } else {
                                        openSsoLogin();
                                    }
                                }
                            }

                            @Override
                            public void onCategoryAction(String value) {
                                setHasUpdate(MainActivityNewDesign.this, false);
                                closeMenu();
                                applyTitle(value);
                            }
                        });
                drawerList.setAdapter(adManager);
            }

            // For other menu types nothing is appended, so the list is empty here whenever no
            // visible category was parsed.
            if (categoryHistory.size() < 1) {
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Two separate copies of the first entry are made: selectedCategory2 is kept for the
            // home actions, and the second copy is coloured and selected now.
            selectedCategory2 = new Category(
                    ((Category) categoryHistory.get(0)).categoryId,
                    ((Category) categoryHistory.get(0)).Name,
                    ((Category) categoryHistory.get(0)).type,
                    ((Category) categoryHistory.get(0)).icon,
                    ((Category) categoryHistory.get(0)).subCategories,
                    ((Category) categoryHistory.get(0)).link);
            Category category = new Category(
                    ((Category) categoryHistory.get(0)).categoryId,
                    ((Category) categoryHistory.get(0)).Name,
                    ((Category) categoryHistory.get(0)).type,
                    ((Category) categoryHistory.get(0)).icon,
                    ((Category) categoryHistory.get(0)).subCategories,
                    ((Category) categoryHistory.get(0)).link
            );
            pendingIconId = 0;
            //Color need to change on app basis
            if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                category.categoryColor = "#EE6100";
            }
            selectCategory(category, 1, false);
            if (tabLayout != null) {
                // Once tabs exist, their font is restyled to highlight the configured category.
                tabLayout.changeTabsFont(tabLayout, activity, featuresConfig.highLightCat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a remote icon for a toolbar category item. A null, empty or "default" URL keeps the
     * given drawable. Otherwise the icon is replaced when Glide delivers the bitmap. An exception
     * while starting the request falls back to the drawable.
     */
    private void loadMenuIcon(Drawable drawable, MenuItem item, String url) {
        if (url != null && !TextUtils.isEmpty(url) && !url.equalsIgnoreCase("default")) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Glide
                            .with(activity)
                            .asBitmap()
                            .load(url)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(
                                    new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                            item.setIcon(new BitmapDrawable(getResources(), bitmap));
                                        }
                                    });
                }
            } catch (Exception e) {
                item.setIcon(drawable);
                e.printStackTrace();
            }
        } else {
            item.setIcon(drawable);
        }
    }

    /**
     * A font file downloaded into Helper's fonts directory wins over the bundled asset of the same
     * name under fonts/.
     */
    private Typeface loadTypeface(String name) {
        File file = new File(Helper.getFontsDirectory(activity), name);
        return file.exists() ? Typeface.createFromFile(file) : Typeface.createFromAsset(activity.getAssets(), "fonts/" + name);
    }

    /**
     * Marks a drawer group and resets the child slot to -1, since a group pick clears any
     * sub-category selection. selectItemWithoutScroll below leaves the child slot as it is.
     */
    private void selectItem(int position) {
        pendingIconId = position;
        drawerList.setItemChecked(position, true);
        drawerItemIds[0] = position;
        drawerItemIds[1] = -1;
        return;
    }

    private void selectItemWithoutScroll(int position) {
        pendingIconId = position;
        drawerList.setItemChecked(position, true);
        drawerItemIds[0] = position;
        return;
    }

    /**
     * Must run first in onCreate, because nearly every later step reads menuConfig, toolbarConfig
     * or featuresConfig. cityName starts as a colour string, since setupTabLayout parses it as the
     * tab background for one package. If reading featuresConfig fails, the error is logged and the
     * field stays null; onCreate checks for that.
     */
    private void initFields() {
        hasLoaded = false;
        cityName = "#EE6100";
        activity = this;
        menuConfig = AppConfiguration.getInstance(MainActivityNewDesign.this).design.menuConfig;
        toolbarConfig = AppConfiguration.getInstance(MainActivityNewDesign.this).design.toolbarConfig;
        toolbarModels = toolbarConfig.toolbarModelArrayList;
        sectionCache = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();
        firstTimeBrief = Helper.getBooleanPref(MainActivityNewDesign.this, MainActivityNewDesign.class.getName(), "first_time_brief", true);
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            personalisationConfig = featuresConfig.personalisationConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginHelper = new UserSession(activity);
        loggedIn = loginHelper.isLoggedInMode();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
    }

    /**
     * Play services availability is checked first, but a CastContext failure returns false
     * regardless of it. On success, castContext stays set for setupCastButton.
     */
    private boolean isPlayServicesAndCastAvailable() {
        boolean isPlayServicesAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        try {
            castContext = CastContext.getSharedInstance(activity);
        } catch (Exception e) {
            return false;
        }
        return isPlayServicesAvailable;

    }

    /**
     * Runs only when the platform config says the SDK set up by FireworkSdk.init exists. The
     * device's ANDROID_ID serves as the user id, caching is on, and playback is muted at launch.
     */
    private void initFireworkSdk() {
        boolean isFireworkExist = AppConfiguration.getInstance().platFormConfig.isFireworkExist;
        if (!isFireworkExist) return;
        String clientId = AppConfiguration.getInstance().platFormConfig.fireworkClientId;
        String uniqueUserId = android.provider.Settings.Secure.getString(
                getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        FireworkSdk.init(new FireworkSdkConfig
                .Builder(this)
                .clientId(clientId)
                .userId(uniqueUserId)
                .enableCache(true)
                .muteOnLaunch(true)
                .addLivestreamPlayerInitializer(new livestream.ExoLivestreamPlayerInitializer())
                .build());
    }

    /**
     * Replaces the item's icon with an image action view, so a wide logo keeps its aspect ratio.
     * The dark-mode URL is used only in dark mode and only when it is set. With isRefreshIcon, a
     * tap refreshes the current brief page instead of opening live TV.
     */
    private void loadLiveTvIcon(MenuItem menuItem, Drawable menuIconDrawable, String url, String darkModeUrl, boolean isRefreshIcon) {
        menuItem.setActionView(R.layout.livetv_imageview);
        ImageView imageView = (ImageView) menuItem.getActionView();
        String imageUrl = Helper.getInstance().isDarkModeOn(activity) && !TextUtils.isEmpty(darkModeUrl) ? darkModeUrl : url;
        try {
            Glide
                    .with(activity)
                    .asBitmap()
                    .load(imageUrl)
                    .placeholder(menuIconDrawable)
                    .error(menuIconDrawable)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));

                                    int height = bitmap.getHeight();
                                    int width = bitmap.getWidth();
                                    float standardHeight = Helper.dpToPx(activity, 28.0F);
                                    // The width follows the bitmap's aspect ratio at a fixed 28 dp
                                    // height. If standardHeight is 84 px, a 300×100 bitmap gives
                                    // newWidth 252, and the view becomes 297 px wide (45 px added)
                                    // and 84 px high.
                                    int newWidth = (int) (((float) width / (float) height) * standardHeight);
                                    AppLog.info("livetv", "width- " + newWidth);
                                    imageView.getLayoutParams().width = newWidth + 45;
                                    AppLog.info("livetv", "height standard- " + standardHeight);
                                    imageView.getLayoutParams().height = (int) standardHeight;
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefreshIcon) {
                    refreshCurrentFragment();
                } else {
                    Helper.openLiveTv(MainActivityNewDesign.this);

                }
            }
        });
    }

    /**
     * Picks the next reminder time for a subscription that ends on expiryDate and sets an alarm
     * carrying message. Nothing happens when the feature is off, when more than 15 days remain, or
     * when no interval list is configured. Each interval is a day offset: above 1 counts days
     * before expiry, 1 means the expiry day, and 0 or below means after it.
     */
    public static void scheduleDigiExpNotification(boolean isReplace, Context c,String expiryDate, String message){

        boolean isLoggedIn = new UserSession(c).isLoggedInMode();

        FeaturesConfig featuresConfig = null;

        try {

            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (featuresConfig != null && featuresConfig.digiExpNotification != null && featuresConfig.digiExpNotification.isEnable()) {

            long expiryDateInMs = Helper.parseDateToMillis(expiryDate,"yyyy-MM-dd");
            int dayLeft = Helper.daysUntil(expiryDateInMs);

            if(dayLeft > 15){
                return;
            }

            String timeStamp = AppConfiguration.getInstance(c).platFormConfig.featuresConfig.digiExpNotification.getTime();
            long timeInMs = 0;
            boolean isFound = false;

            String existingTs = Helper.getStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");

            JSONArray arr = AppConfiguration.getInstance(c).platFormConfig.featuresConfig.digiExpNotification.getInterval();

            if(arr == null || arr.length() == 0){
                return;
            }

            String title = "";

            // Example: expiry time E, 5 days left, intervals [7, 3, 1, -2] and time "09:30". 7 is
            // skipped because 5 < 7. 3 gives E minus 3 days plus 09:30, and if that is still ahead
            // the loop stops with the future title. Later entries keep overwriting timeInMs, so
            // when no time lies ahead the last one computed is used.
            for(int i =0; i < arr.length(); i++){

                int day = arr.optInt(i,0);

                // The title for this interval: the future title above 1 day, the present title at
                // 1, and the past title otherwise. The variable keeps the value from the last
                // entry the loop visited.
                if(day > 1 ){
                    title = featuresConfig.digiExpNotification.getFutureTitle();
                }else if(day == 1){
                    title = featuresConfig.digiExpNotification.getPresentTitle();
                }else {
                    title = featuresConfig.digiExpNotification.getPastTitle();
                }

                if(dayLeft >= day) {
                    long finalTimestamp = 0;

                    // The day-1 entry uses the expiry date itself, and so does the first entry
                    // reached when the subscription ends today. isFound records that the
                    // expiry-day time has been taken.
                    if (day == 1 || (dayLeft == 0 && !isFound)) {
                        finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd");
                        isFound = true;
                    } else {
                        if (day > 0) {
                            finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd") - (day * 24 * 60 * 60 * 1000);
                        } else {
                            // For an after-expiry entry that follows the expiry-day time, the
                            // previous entry's offset is used instead of its own.
                            if (isFound) {
                                day = arr.optInt(i - 1, 0);
                            }

                            finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd") + (Math.abs(day) * 24 * 60 * 60 * 1000);
                        }
                    }

                    String[] splitstr = timeStamp.split(":");

                    // notification time of day is given as "HH:mm"
                    finalTimestamp = finalTimestamp + (Integer.parseInt(splitstr[0]) * 60L * 60L * 1000L) + (Integer.parseInt(splitstr[1]) * 60L * 1000L);
                    // "09:30" adds 9 × 3,600,000 + 30 × 60,000 = 34,200,000 ms to the chosen day.
                    timeInMs = finalTimestamp;

                    if (finalTimestamp > System.currentTimeMillis()) {
                        break;
                    }
                }
            }

            AppLog.debug("sendLocalNotification", "time :  " + String.valueOf(timeInMs));

            // Signed-in readers get the alarm unless that same time is already stored and
            // isReplace is false, or no time was computed. For signed-out readers, any stored
            // alarm is cancelled and the stored time cleared.
            if (isLoggedIn) {

                if((existingTs.equalsIgnoreCase("" + timeInMs) && !isReplace)|| timeInMs==0)
                    return;

                AlarmReceiver alarm = new AlarmReceiver();
                alarm.setAlarm(c,timeInMs, title,message);
                Helper.saveStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "" + timeInMs);

            } else {
                if (!TextUtils.isEmpty(existingTs)) {
                    AlarmReceiver alarm = new AlarmReceiver();
                    alarm.cancelAlarm(c,timeInMs);
                    Helper.saveStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                    return;
                } else {
                    return;
                }
            }
        }
    }

    static Map getCachedMenuMap(MainActivityNewDesign design) {
        return design.cachedMenuMap;
    }

    static void accessUpdateSelection(MainActivityNewDesign design, int position) {
        design.setCheckedMenuItem(position);
    }

    /**
     * Hides the cast button for status 1, otherwise makes sure it is visible.
     */
    private void setMediaRouteVisibility(int status) {
        // Status 1 is CastState.NO_DEVICES_AVAILABLE, the same state setupCastButton compares
        // against.
        if (status == 1) {
            castButton.setVisibility(View.GONE);
        } else if (castButton.getVisibility() == View.GONE) {
            castButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a toolbar icon, with the drawable as placeholder and error image. For signed-in SSO
     * readers, when the SSO config asks to hit the API, two ids get a custom action view instead
     * of a plain icon. Id 18 (the logout key) gets the avatar-with-badge view, and id 19 (the user
     * key) gets the avatar view.
     */
    private void loadMenuIcon(final MenuItem item, final Drawable placeholder, final String iconUrl, final int actionType) {
        AppLog.debug(logTag, "setMenuItem: " + iconUrl);
        try {
            Glide.with(activity)
                    .asBitmap()
                    .load(iconUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;

                            if(AppConfiguration.getInstance().design.getSsoLogin()!=null &&
                                    AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()&&
                                    MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this) != null && MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this).isLoggedInMode()){
                                if(item.getItemId() == 18 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi() ) {
                                // setMenuItem stores this item as selectedMenuItem before its
                                // action view is replaced.
                                MainActivityNewDesign.setMenuItem(MainActivityNewDesign.this, item);
                                MainActivityNewDesign.applyMenuIconBitmap(MainActivityNewDesign.this, bitmap, item, actionType);}
                                else{
                                    item.setIcon(new BitmapDrawable(activity.getResources(), bitmap)).setShowAsAction(actionType);
                                }
                            }else{
                                item.setIcon(new BitmapDrawable(activity.getResources(), bitmap)).setShowAsAction(actionType);
                            }

                            if(AppConfiguration.getInstance().design.getSsoLogin()!=null &&
                                    AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()&&
                                    MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this) != null && MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this).isLoggedInMode()){
                                if(item.getItemId() == 19 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()){
                                MainActivityNewDesign.accessSetProfileIcon(MainActivityNewDesign.this, bitmap, item, actionType);}
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static UserSession getLoginHelper(MainActivityNewDesign design) {
        return design.loginHelper;
    }

    static void accessRefreshMenu(MainActivityNewDesign design) {
        design.refreshMenu();
    }

    /**
     * Without an upgrade config, nothing is requested even when an update exists. Type "flexible"
     * starts update type 0 (the Play Core flexible type) with flexibleUpdateCode; any other type
     * starts type 1 (immediate) with appUpdateRequestCode.
     */
    private void handleUpdateAvailability(AppUpgradeConfig config, com.google.android.play.core.appupdate.AppUpdateInfo updateInfo) {
        // 2: an update is available
        if (updateInfo.updateAvailability() == 2) {
            AppLog.debug("MainActivity", "checkAppUpdates()- update available");
            if (config != null) {
                AppLog.debug("MainActivity", "checkAppUpdates() appUpgrage config not null");
                if (config.getType().equalsIgnoreCase("flexible")) {
                    AppLog.debug("MainActivity", "checkAppUpdates() update type flexible");
                    requestUpdate2(updateInfo, 0, flexibleUpdateCode);
                } else {
                    AppLog.debug("MainActivity", "checkAppUpdates() update type immediate");
                    requestUpdate2(updateInfo, 1, appUpdateRequestCode);
                }
            }
        }
    }

    /**
     * Adds one item per action, using the action's list index as its order, so getOrder later
     * returns that index. Keys that are not recognised add no item. Each title is the action's
     * name, except that a "Home" action without a name keeps "Home".
     */
    private void setupBottomStrip(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            BottomStripActions action = (BottomStripActions) list.get(i);
            String title = "Home";
            if (action.getKey().equalsIgnoreCase("Home")) {
                if (action.getValue() != null && !TextUtils.isEmpty(action.getValue().getName())) {
                    title = action.getValue().getName();
                }
            } else {
                title = action.getValue().getName();
            }
            if (action.getKey().equalsIgnoreCase("notification_hub")) {
                bottomNavigation.getMenu().add(0, 8, i, title).setIcon(AppCompatResources.getDrawable(this, 2131232406));
            } else if (action.getKey().equalsIgnoreCase("cus_cat")) {
                if (action.isAutoPlay()) {
                    bottomNavigation.getMenu().add(0, 26, i, title)
                            .setIcon(new IconDrawable(this,
                                    Iconify.IconValue.fa_circle)
                                    .color(menuConfig.bottomStripConfig.getUnselectedColor()));
                } else {
                    bottomNavigation.getMenu().add(0, 25, i, title)
                            .setIcon(new IconDrawable(this,
                                    Iconify.IconValue.fa_circle)
                                    .color(menuConfig.bottomStripConfig.getUnselectedColor()));
                }
            } else if (action.getKey().equalsIgnoreCase("opinion")) {
                bottomNavigation.getMenu().add(0, 55, i, title)
                        .setIcon(new IconDrawable(this,
                                Iconify.IconValue.fa_circle)
                                .color(menuConfig.bottomStripConfig.getUnselectedColor()));
            } else if (action.getKey().equalsIgnoreCase("home")) {
                bottomNavigation.getMenu().add(0, 11, i, title).setIcon(AppCompatResources.getDrawable(this, 2131231695));
            } else if (action.getKey().equalsIgnoreCase("epaper")) {
                bottomNavigation.getMenu().add(0, 4, i, title).setIcon(AppCompatResources.getDrawable(this, 2131231278));
            } else if (action.getKey().equalsIgnoreCase("userFeed")) {
                bottomNavigation.getMenu().add(0, 14, i, title).setIcon(AppCompatResources.getDrawable(this, 2131231380));
            } else if (action.getKey().equalsIgnoreCase("favourite")) {
                bottomNavigation.getMenu().add(0, 9, i, title).setIcon(AppCompatResources.getDrawable(this, 2131231031));
            } else if (action.getKey().equalsIgnoreCase("location_news")) {
                bottomNavigation.getMenu().add(0, 24, i, title)
                        .setIcon(AppCompatResources.getDrawable(this,
                                com.ralvotor.whitelabel.eightpmprimetime.R.drawable.ic_location_menu));
            }
            // a remote icon, when configured, replaces the default one once loaded
            if (!TextUtils.isEmpty(action.getIcon())) {
                // The index is captured for each item because the load finishes later. The bitmap
                // is then set on the menu item at that index, and any error there is ignored.
                final int position = i;
                Glide.with(getApplicationContext()).asBitmap().load(action.getIcon())
                        .into(new com.bumptech.glide.request.target.CustomTarget() {
                            public void onBitmapReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition transition) {
                                try {
                                    BitmapDrawable drawable = new BitmapDrawable(MainActivityNewDesign.this.getResources(),
                                            bitmap);
                                    MainActivityNewDesign.getBottomNavigation(MainActivityNewDesign.this).getMenu().getItem(position).setIcon(drawable);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                                onBitmapReady((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
            }
        }
    }

    static void setLastIndex(MainActivityNewDesign design, int lastIndex) {
        design.lastIndex = lastIndex;
    }

    static void accessRefreshToolbar(MainActivityNewDesign design) {
        design.refreshToolbar();
    }

    private void onActionViewClick(View view) {
        handleActionViewClick();
    }

    /**
     * Adds an untitled item in the model's order. A configured icon other than "default" is loaded
     * remotely, with the drawable as placeholder; otherwise the drawable is used as is. 2 is
     * MenuItem.SHOW_AS_ACTION_ALWAYS.
     */
    private MenuItem addIconMenuItem(Menu menu, Drawable drawable, ToolbarModel model, int itemId) {
        MenuItem item = menu.add(0, itemId, model.getOrder(), "");
        if (Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")) {
            loadMenuIcon(item, drawable, model.getIcon(), 2);
        } else {
            item.setIcon(drawable).setShowAsAction(2);
        }
        return item;
    }

    static void setSelectedCategory2(MainActivityNewDesign design, Category category) {
        design.selectedCategory2 = category;
    }

    static void accessProcessKey(MainActivityNewDesign design, String key) {
        design.openDeepLink(key);
    }

    /**
     * Always returns false, so the bar itself never changes the check; handleBottomMenuItem sets
     * it instead.
     */
    private boolean onBottomNavigationItemSelected(MenuItem item) {
        handleBottomMenuItem(item);
        return false;
    }

    /**
     * The title is the model's, or defaultTitle (the key) when the model has none. Action "always"
     * maps to SHOW_AS_ACTION_ALWAYS (2), "ifroom" to IF_ROOM (1), and anything else to NEVER (0),
     * which leaves the item in the overflow with no icon. Two cases get a scaled image action view
     * instead of an icon: live TV (3) with a custom icon, and choose-language (2) with a custom
     * icon and single-click language.
     */
    private void addToolbarMenuItem(Menu menu, Drawable drawable, ToolbarModel model, int itemId, String defaultTitle) {
        MenuItem item = model.getTitle() != null && !model.getTitle().isEmpty()
                ? menu.add(0, itemId, model.getOrder(), model.getTitle()) : menu.add(0, itemId, model.getOrder(), defaultTitle);
        if (model.getAction().equalsIgnoreCase("always")) {
            if (itemId == 3 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")) {
                item.setShowAsAction(2);
                loadLiveTvIcon(item, drawable, model.getIcon(), model.getIconDark(), false);
            } else if (itemId == 2 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.isSingleClickLanguage) {
                item.setShowAsAction(2);
                loadLiveTvIcon(item, drawable, model.getIcon(), model.getIconDark(), true);
            } else {
                // The drawable shows at once and is swapped for the remote icon once it loads.
                item.setIcon(drawable).setShowAsAction(2);
                if (model.getIcon() != null && !model.getIcon().isEmpty()
                        && !model.getIcon().equalsIgnoreCase("default")) {
                    loadMenuIcon(item, drawable, model.getIcon(), 2);
                }
            }
        } else if (model.getAction().equalsIgnoreCase("ifroom")) {
            if (itemId == 3 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")) {
                item.setShowAsAction(1);
                loadLiveTvIcon(item, drawable, model.getIcon(), model.getIconDark(), false);
            } else {
                item.setIcon(drawable).setShowAsAction(1);
                if (model.getIcon() != null && !model.getIcon().isEmpty()
                        && !model.getIcon().equalsIgnoreCase("default")) {
                    loadMenuIcon(item, drawable, model.getIcon(), 1);
                }
            }
        } else {
            item.setShowAsAction(0);
        }
    }

    static void setPreviousCategory(MainActivityNewDesign design, Category category) {
        design.previousCategory = category;
    }

    static void accessRefreshBottomBar(MainActivityNewDesign design) {
        design.refreshBottomBar();
    }

    private void checkDownloadedUpdate(com.google.android.play.core.appupdate.AppUpdateInfo updateInfo) {
        // 11: the update has been downloaded
        if (updateInfo.installStatus() == 11) {
            showUpdateSnackbar();
        }
    }

    /**
     * enableAutoManage ties the client to this activity's lifecycle, with client id 0, and
     * connection failures are reported to onConnectionFailed.
     */
    private synchronized void connectGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    static void setFirstTimeBrief(MainActivityNewDesign design, boolean firstTimeBrief) {
        design.firstTimeBrief = firstTimeBrief;
    }

    /**
     * Reloads the breaking-news ticker, passing show as its refresh flag.
     */
    static void accessToggleView(MainActivityNewDesign design, boolean show) {
        design.setupBreakingNews(show);
    }

    private void onCompleteUpdateClick(View view) {
        appUpdateManager.completeUpdate();
    }

    static void setLastCategoryIndex(MainActivityNewDesign design, int lastCategoryIndex) {
        design.lastCategoryIndex = lastCategoryIndex;
    }

    static void accessSetProfileIcon(MainActivityNewDesign design, Bitmap bitmap, MenuItem item, int actionType) {
        design.addUserProfileItem(bitmap, item, actionType);
    }

    /**
     * openDeepLink calls this for links that name a package. The package's launch intent is used
     * when the package is installed; otherwise its store page is opened.
     */
    public static void openAppOrStore(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            //Open play store
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (Exception e) {
                // Else open web browser
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

            }

        }
    }

    static void setPendingCategory(MainActivityNewDesign design, Category category) {
        design.pendingCategory = category;
    }

    static void setHasUpdate(MainActivityNewDesign design, boolean hasUpdate) {
        design.hasUpdate = hasUpdate;
    }

    /**
     * A saved sign whose prediction date is today opens the sign screen directly. A saved sign
     * with an older date fetches all predictions first. With no saved sign, the list opens so the
     * reader can choose one. Dates are compared in "dd-MM-yyyy" form.
     */
    private void openHoroscope() {
        RwPref prefs = RwPref.getInstance(activity, HoroscopeDetailsActivity.class.getName());
        String horoscopeObjectJson = prefs.getString("horoscope_selected_object", "");
        HoroscopeData data = new Gson().fromJson(horoscopeObjectJson, HoroscopeData.class);
        String predictionDate = prefs.getString("prediction_date", "");


        boolean isSameDay = Helper.isSameDate(Helper.formatCurrentDate("dd-MM-yyyy"), predictionDate);
        if (data != null) {
            if (isSameDay) {//same day
                Intent i = new Intent(activity, HoroscopeParticularSign.class);
                i.putExtra("showDetails", true);
                i.putExtra("HoroscopeData", data);
                startActivity(i);

            } else {
                fetchHoroscope(getHoroscopePeriods(), prefs);
            }
        } else {
            Intent i = new Intent(activity, HoroscopeDetailsActivity.class);
            i.putExtra("showDetails", true);
            startActivity(i);
        }


    }

    /**
     * Logs the category view and tracks the category name as the screen. selectCategory and the
     * tab listener call it for every selection. A failure in screen tracking is only logged.
     */
    private void saveCategory(Category selected) {
        AnalyticsTracker.getInstance(activity).logCategoryView(selected);
        try {

            String screen = selected.Name;
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screen,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setLoggedIn(MainActivityNewDesign design, boolean loggedIn) {
        design.loggedIn = loggedIn;
    }

    static void setSelectedIndex(MainActivityNewDesign design, Integer index) {
        design.selectedIndex = index;
    }

    static void setMenuItem(MainActivityNewDesign design, MenuItem item) {
        design.selectedMenuItem = item;
    }

    static void setLastLocation(MainActivityNewDesign design, Location location) {
        design.lastLocation = location;
    }

    /**
     * Copies the topic values into a list, then subscribes each topic not yet subscribed under
     * "default". One failed subscription is logged and the rest continue.
     */
    private void subscribeDefaultTopics(PushManager pushManager) {
        if (pushManager != null) {
            Collection subs = pushManager.getTopics().values();
            List list = new ArrayList<>(subs);
            for (int i = 0; i < list.size(); i++) {
                TopicSubscription subscription = (TopicSubscription) list.get(i);
                if (subscription != null) {
                    try {
                        if (!subscription.isSubscribed()) {
                            pushManager.subscribe(subscription, "default");
                        }
                    } catch (AmazonClientException e) {
                        AppLog.error(logTag2, "Error occurred during subscription", e);
                    }
                }
            }
        }
    }

    /**
     * The screen name is a space, the saved language value and "Home Screen" run together, e.g. "
     * EnglishHome Screen". If reading the preference throws, the name is just "Home Screen".
     */
    private void trackHomeScreen() {
        String selectedLanguage = "";
        try {
            selectedLanguage = Helper.getStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value");
            selectedLanguage = " " + selectedLanguage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            selectedLanguage = selectedLanguage + "Home Screen";
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
            tracker.trackScreenIfEnabled(selectedLanguage, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Must run after the pagers exist (setupViewPagers or initViewPager), because the tabs attach
	 * to one of them. Colours come from the menu config, and one package instead uses white text
	 * and the current category's colour. The height is menuConfig.height in dp.
	 */
	private void setupTabLayout() {
		tabLayout = findViewById(R.id.tabsLayout);
		// A short-news home pages its categories with the ViewPager2 (the old pager stays empty): its tabs follow that pager.
		if (featuresConfig != null && featuresConfig.isShortNewsApp)
			new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(((Category) categories.get(position)).Name)).attach();
		else
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabGravity(2);
		tabLayout.setBackgroundColor(Color.parseColor(menuConfig.colorForHorizontalMenu));
		if (activity.getPackageName().equalsIgnoreCase("com.thestatesman.news") && selectedCategory != null) {
			tabLayout.setBackgroundColor(Color.parseColor(selectedCategory.categoryColor));
		}

		tabLayout.setTabTextColors(Color.parseColor(menuConfig.horizontalMenuTextColor),
				Color.parseColor(menuConfig.horizontalMenuSelectedTextColor));
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor(menuConfig.colorForHorizontalDrawerSelector));
		if(activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")){
			tabLayout.setTabTextColors(Color.parseColor("#ffffff"),
					Color.parseColor("#ffffff"));

			tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
		}
		if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
			tabLayout.setBackgroundColor(Color.parseColor(cityName));

		}
		tabLayout.getLayoutParams().height = (int) Helper.dpToPx(this, menuConfig.height);
		// Ensure the layout updates its measurements
		tabLayout.requestLayout();
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Selecting a tab logs the category view and recolours a custom tab view that
				// still shows the unselected colour. It then brings the drawer in line: a tab
				// other than the first selects its category's drawer group.
				int position = tab.getPosition();
				TextView textViewAt = (TextView) tab.getCustomView();
				if (textViewAt != null && AppConfiguration.getInstance().design.menuConfig != null) {
					if(!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
						if (textViewAt.getCurrentTextColor() == Color.parseColor(getMenuConfig(MainActivityNewDesign.this).horizontalMenuTextColor)) {
							textViewAt.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuSelectedTextColor));
						}
					}
				}
				showCategory(MainActivityNewDesign.this, (Category) categories.get(position));
				if (drawerListOf(MainActivityNewDesign.this) != null && drawerItemIds != null) {
					if (position != 0) {
						Category categoryToSelect = (Category) categories.get(position);
						// indexOf finds the same Category object in categoryHistory. A
						// sub-category page is not in that list and maps to group 0.
						int index = getCategories(MainActivityNewDesign.this).contains(categoryToSelect)
								? getCategories(MainActivityNewDesign.this).indexOf(categoryToSelect) : 0;
						selectItemAt(MainActivityNewDesign.this, index);
						if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")
							&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig != null
							&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.isStatus()) {
						// scroll bottom strip selected item into view
							ArrayList<BottomStripActions> actions = getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.getBottomStripActions();
							if (actions != null && actions.size() > 0) {
								for (int i = 1; i < actions.size(); i++) {
									if (categoryToSelect.equals(actions.get(i).getValue().getId())) {
										accessUpdateSelection(MainActivityNewDesign.this, i);
									}
								}
							}
						}

					} else {
						// For the first tab: when tabs are showing, or the last category index is
						// 0, the child selection is cleared and group 0 is selected. Otherwise the
						// group in selectedIndex is marked again without touching the child slot.
						if (tabLayout.getVisibility() == View.VISIBLE) {
							setSelectedPosition(MainActivityNewDesign.this, -1);
							selectItemAt(MainActivityNewDesign.this, 0);

						} else if (getCurrentIndex(MainActivityNewDesign.this) == 0) {
							setSelectedPosition(MainActivityNewDesign.this, -1);
							selectItemAt(MainActivityNewDesign.this, 0);
						}else{
							updateMenuPosition(MainActivityNewDesign.this, getSelectedIndex(MainActivityNewDesign.this));
						}
					}
				}

				// For one package, the tab bar takes the colour of the menu entry at the same
				// position, and the options menu is redrawn.
				if(getPackageName().equalsIgnoreCase("com.thestatesman.news")){
					cityName =	((Category) getCategories(MainActivityNewDesign.this).get(position)).categoryColor;
					tabLayout.setBackgroundColor(Color.parseColor(cityName));
					invalidateOptionsMenu();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView textViewAt = (TextView) tab.getCustomView();
				if (textViewAt != null && AppConfiguration.getInstance().design.menuConfig != null) {
					if(!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
						if (textViewAt.getCurrentTextColor() == Color.parseColor(getMenuConfig(MainActivityNewDesign.this).horizontalMenuSelectedTextColor)) {
							textViewAt.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuTextColor));
						}
					}
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}

    /**
     * Short-news layout: the ViewPager2 is shown and the classic pager hidden. Swiping between
     * categories is disabled unless the config allows it.
     */
    private void setupViewPagers() {
        viewPager = findViewById(R.id.pager);
        viewPager2 = findViewById(R.id.shortStoryPager);

		viewPager.setVisibility(View.GONE);
		viewPager2.setVisibility(View.VISIBLE);

		if( ! AppConfiguration.getInstance().platFormConfig.featuresConfig.isShortNewsCategorySwipe)
		  viewPager2.setUserInputEnabled(false);
		// At most one page on each side is kept offscreen. The inner RecyclerView neither
		// prefetches nor caches detached item views; a failure to reach it is only logged.
		viewPager2.setOffscreenPageLimit(1);
		try {
			((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager().setItemPrefetchEnabled(false);
			((RecyclerView) viewPager2.getChildAt(0)).setItemViewCacheSize(0);
		}catch (Exception e){
			e.printStackTrace();
		}

		// In tab-bar layouts the pager leaves 50 dp at the bottom for the bar.
		if (menuConfig.type.equalsIgnoreCase("TabBarMenu"))
			((ViewGroup.MarginLayoutParams)viewPager2.getLayoutParams()).bottomMargin=(int) Helper.dpToPx(activity, 50.0F);

		viewPager2.setAdapter(stateAdapter);

        try {
            // Uses the menu font file named in resources, falling back to the bundled
            // fonts/menutext.ttf.
            categoryHeader.setTypeface(loadTypeface(getString(R.string.menuFontFileName)), Typeface.NORMAL);
        } catch (Exception e) {
			categoryHeader.setTypeface(Typeface.createFromAsset(activity.getAssets(),
					"fonts/menutext.ttf"), 0);
		}

		viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				try {
					// The check builds a fresh fragment for the position through createFragment
					// and only inspects its class. Brief pages hide the sticky banner layout.
					boolean isBrief = CategoryPagerStateAdapter.createFragmentAt(stateAdapter, position) instanceof BriefFragment;
					if (isBrief) {
						getAdLayout(MainActivityNewDesign.this).setVisibility(View.GONE);
						// Each branch skips placing the cast button when its placement already equals
						// that branch's value (1, 2 or 3), so selecting a page of the same kind
						// twice does not redo the work.
						if (getCastButtonPlacement(MainActivityNewDesign.this) != 1) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								placeCastButtonBottomRight(MainActivityNewDesign.this);
							}
						}
						if (isFirstTimeBrief(MainActivityNewDesign.this) && getFeaturesConfig(MainActivityNewDesign.this).isShortNewsTour) {
							startActivity(new Intent(activity, TripToBriefLayoutActivity.class));
							setFirstTimeBrief(MainActivityNewDesign.this, false);
						}
						Helper.saveBooleanPref(activity, MainActivityNewDesign.class.getName(), "first_time_brief", false);

					} else if (getAdConfig(MainActivityNewDesign.this) != null && getAdConfig(MainActivityNewDesign.this).isEnable() && Helper.isNonEmpty(getAdConfig(MainActivityNewDesign.this).getAdUnitID())) {
						// Other pages show the sticky banner only when its config is enabled and
						// has an ad unit id, and the cast button then sits above the banner.
						getAdLayout(MainActivityNewDesign.this).setVisibility(View.VISIBLE);
						if (getCastButtonPlacement(MainActivityNewDesign.this) != 2) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								placeCastButtonAbove(MainActivityNewDesign.this, getAdLayout(MainActivityNewDesign.this).getId());
							}
						}
					} else {
						getAdLayout(MainActivityNewDesign.this).setVisibility(View.GONE);
						if (getCastButtonPlacement(MainActivityNewDesign.this) != 3) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								placeCastButtonBottomEnd(MainActivityNewDesign.this);
							}
						}
					}

					// The drawer follows the page as it does in the tab listener: the first page
					// selects group 0, and other pages select their category's group.
					if (drawerListOf(MainActivityNewDesign.this) != null && drawerItemIds != null) {
						if (position != 0) {
							Category category = (Category) categories.get(position);
							int index = getCategories(MainActivityNewDesign.this).contains(category)
									? getCategories(MainActivityNewDesign.this).indexOf(category) : 0;
							selectItemAt(MainActivityNewDesign.this, index);
							if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")
								&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig != null
								&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.isStatus()) {
							// scroll bottom strip selected item into view
								ArrayList<BottomStripActions> actions = getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.getBottomStripActions();
								if (actions != null && actions.size() > 0) {
									for (int i = 1; i < actions.size(); i++) {
										if (category.equals(actions.get(i).getValue().getId())) {
											accessUpdateSelection(MainActivityNewDesign.this, i);
										}
									}
								}
							}

						} else {
							selectItemAt(MainActivityNewDesign.this, 0);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				super.onPageSelected(position);
			}
		});

    }

    /**
     * On Android 6 and later, when fine location is not granted, an explanation dialog is built
     * unless the reader chose never to be asked again. Its message depends on whether weather,
     * location news or both use location. With the permission already granted, updates start
     * directly.
     */
    private void checkLocationPermission() {
		boolean permissionGranted = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

		if (!permissionGranted) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean locationPerm = Helper.getBooleanPref(activity, "LocationPermission", "never_ask", false);
                if (!locationPerm && !isFinishing()) {
                    ConfirmDialogHelper manualHelper;
                    if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews() != null
                            && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()) {
                        manualHelper = new ConfirmDialogHelper(activity, "Access Location", activity.getString(R.string.location_permission_both_text));
                    } else if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
                        manualHelper = new ConfirmDialogHelper(activity, "Access Location", activity.getString(R.string.location_permission_text));
                    } else {
                        manualHelper = new ConfirmDialogHelper(activity, "Access Location", activity.getString(R.string.location_permission_local_news_text));
                    }
                    playServicesHelper = manualHelper;
                    playServicesHelper.setListener(activity);
                    playServicesHelper.buildDialog();
                }
				// The dialog appears 10,000 ms (10 s) later, and only if the activity is still
				// alive. onAccept then requests the permission.
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (playServicesHelper != null && !isFinishing()) {
							playServicesHelper.showDialog();
						}
					}
				}, 10000);
			}
		} else {
            startLocationUpdates2();
		}
	}

	/**
	 * Hides the tabs and shows the overlay frame, replacing any fragment already in it; the
	 * fragment's simple class name is its tag. prepareNavigation and selectCategory hide the frame
	 * again.
	 */
	private void showBottomFragment(Fragment fragment) {
		tabLayout.setVisibility(View.GONE);
		bottomViewFrame.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_frame_for_bottom_view, fragment, fragment.getClass().getSimpleName())
				.commit();
	}

    /**
     * After a save, a user-preference dialog refreshes the current feed page in place. Any other
     * dialog fetches the categories again and rebuilds the menu.
     */
    private void openCategoryPreferences(final boolean userPreference, CategoryPreferenceDialog dialog) {
        dialog.setListener(new CategoryPreferenceDialog.SaveCallback() {
            @Override
            public void onSaved() {
                try {
                    Snackbar.make(activity.findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "Categories Updated Successfully", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (userPreference) {
                    // The item at the ViewPager's current position is cast to FeedFragment;
                    // another fragment type there would throw.
                    FeedFragment current = (FeedFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    current.notifyDataChanged();
                }  else {
                    reloadCategories(MainActivityNewDesign.this);
                }
            }
        });
        dialog.showDialog(userPreference,false);
    }

    /**
     * Reads one top-level entry and its visible sub-categories; parseSubCategories recurses.
     * Missing fields become empty strings or false through optString and optBoolean. Visible
     * entries go into originalCategories, menu-visible ones into categoryHistory, and every entry
     * into allCategories. updateHomeCategory may also file the entry under home.
     */
    private void parseCategory(final JSONObject object, final int index) {
        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String id = object.optString("id");
        final String title = object.optString("name");
        final String icon = object.optString("icon");
        final String type = object.optString("type");
        final String contentSyncArn = object.optString("topic_arn");
        final boolean myFeed = object.optBoolean("ismyfeed");
        boolean isVisible = object.optBoolean("is_visible");
        final ArrayList children = parseSubCategories(object, id);
        // the home category is left out of the menu when its sub categories are rendered on home
        boolean showInMenu = index == 0 && homeConfig != null && homeConfig.renderSubHome
                && children.size() > 0 && homeConfig.status ? false : isVisible;
        String webpageLink = "";
        try {
            webpageLink = object.optString("webpage_link");
        } catch (Exception ignored) {
            webpageLink = "";
        }
        final Category category = new Category(id, title, type, icon, children, webpageLink, contentSyncArn);
        category.setMyFeed(myFeed);
        if (isVisible) {
            originalCategories.add(category);
        }
        // The id is passed as the section name and "0" as the parent key. A top-level entry
        // therefore gets child index 0 when the horizontal-section list contains "0", and -1
        // otherwise.
        updateHomeCategory(id, category, 0, "0");
        if (showInMenu) {
            categoryHistory.add(category);
        }
        MainActivityNewDesign.allCategories.add(category);
    }

    /**
     * "Login" opens SSO sign-in; both buttons dismiss the dialog.
     */
    private void showSessionExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.session_expired)
                .setTitle(R.string.session_expired_title)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        openSsoLogin();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * For the "my_feed" slot in the home's horizontal-section list, inserts a personal-feed
     * section into categories2 at that slot's index. The section has id "001", type news and the
     * personalisation title. The home entry is then rebuilt so it carries the new list. Its parent
     * index is the slot position, plus one when home was added: ["12", "my_feed"] with home added
     * gives 2.
     */
    private void insertMyFeedCategory() {
        HomeConfig _homeConfig = null;
        try {
            _homeConfig = AppConfiguration.getInstance(activity).design.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (_homeConfig != null && _homeConfig.status) {
            //Get Horizantol Category List Order. It contains category list provided from backend with sequence. Need to use this list so that category order would be correct
            ArrayList<String> temp_list = _homeConfig.getHomeSectionsHorizantolCatList();
            if (temp_list != null && temp_list.size() > 0) {

                for (int i = 0; i < temp_list.size(); i++) {
                    if (temp_list.get(i).equalsIgnoreCase("my_feed")) {
                        int insertPosition = temp_list.indexOf("my_feed");
                        Category newMyFeedCategory = new Category();
                        newMyFeedCategory.Name = personalisationConfig.getTitle();
                        newMyFeedCategory.type = "news";
                        newMyFeedCategory.categoryId = "001";

                        if (homeAdded) {
                            newMyFeedCategory.setParentIndex(insertPosition + 1);
                        } else {
                            newMyFeedCategory.setParentIndex(insertPosition);
                        }

                        categories2.add(i, newMyFeedCategory);
                        selectedCategory2 = createHomeCategory(_homeConfig, categories2);
                        if (categoryHistory.size() < 1) {
                            categoryHistory.add(0, selectedCategory2);
                            allCategories.add(0, selectedCategory2);
                        } else {

                            categoryHistory.set(0, selectedCategory2);
                            allCategories.set(0, selectedCategory2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a popup from the user entry's sub-actions, using each key as the item title; only the
     * titles "Profile", "Redeem" and "Logout" do anything. The popup anchors on the view with id
     * user_menu, which onOptionsItemSelected assigns before this runs.
     */
    private void showUserPopupMenu() {
        View menuItemView2 = findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.user_menu);
        if (sectionCache.get("user") != null && ((ToolbarModel) sectionCache.get("user")).getSubActionsToolbarModel() != null && ((ToolbarModel) sectionCache.get("user")).getSubActionsToolbarModel().size() > 0) {

            ArrayList<SubActionsToolbarModel> subActionsToolbarModels = ((ToolbarModel) sectionCache.get("user")).getSubActionsToolbarModel();
            Context wrapper = new ContextThemeWrapper(this, com.ralvotor.whitelabel.eightpmprimetime.R.style.Widget_NewsFeedApp_PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, menuItemView2);
            HashMap<String, String> webLinks = new HashMap<>();
            for (int i = 0; i < subActionsToolbarModels.size(); i++) {
                popup.getMenu().add(subActionsToolbarModels.get(i).getKey());
                webLinks.put(subActionsToolbarModels.get(i).getKey(), subActionsToolbarModels.get(i).getWebLink());

            }
            popup.show();
            popup.setOnMenuItemClickListener(item -> {
                String selectedOption = item.getTitle().toString();
                switch (selectedOption) {
                    case "Profile":
                        logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), webLinks.get("Profile"));
                        openUserPage(MainActivityNewDesign.this, "");
                        break;
                    case "Redeem":
                        logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), webLinks.get("Redeem"));
                        openUserPage(MainActivityNewDesign.this, "redeem");
                        break;
                    case "Logout":
                        runLogout(MainActivityNewDesign.this);
                        break;
                }
                return true;
            });
        }
    }

    static void setPendingLink(MainActivityNewDesign activity, String link) {
        activity.pendingLink = link;
    }

    /**
     * Shows Tooltips to the toolbar icons one by one if required
     */

    private void showToolbarTooltips() {
        // Models after the first whose action is "always" and that have a tooltip get a toolbar
        // tap target. Any "never" model adds one more target, labelled "more", on the overflow.
        // showTapTargetTooltip then shows the first model's tooltip, anchored on its menu view.
        int drawableColor;
        String toolbarColor = toolbarConfig.toolbarColor;

        // The tooltip text colour is picked to contrast with the toolbar: black on a pure white
        // toolbar, white on any other colour. Only the literal "#ffffff" matches, so "#fff" or
        // "#FFFFFFFF" gets white.
        if (toolbarColor.equalsIgnoreCase("#ffffff")) {
            drawableColor = R.color.black;
        } else {
            drawableColor = R.color.white;
        }

        // Starts at 1 because the model at index 0 is shown separately below.
        for (int i = 1; i < toolbarModels.size(); i++) {

            String toolTip = ((ToolbarModel) toolbarModels.get(i)).getToolTipMessage();

            if (((ToolbarModel) toolbarModels.get(i)).getAction().equalsIgnoreCase("always") && toolTip != null && !toolTip.isEmpty()) {
                TapTarget tapTarget = buildTapTarget(drawableColor, Color.parseColor(toolbarColor), ((ToolbarModel) toolbarModels.get(i)).getMenuId(), ((ToolbarModel) toolbarModels.get(i)).getToolTipMessage(), 25);
                if (tapTarget != null) tapTargets.add(tapTarget);
            } else if (((ToolbarModel) toolbarModels.get(i)).getAction().equalsIgnoreCase("never")) {
                showMoreTooltip = true;
            }
        }
        if (showMoreTooltip) {
            TapTarget tapTarget = createTapTarget(drawableColor, Color.parseColor(toolbarColor), getResources().getString(com.ralvotor.whitelabel.eightpmprimetime.R.string.more), 25);
            if (tapTarget != null) tapTargets.add(tapTarget);
        }

        if (toolbarModels.size() > 0)  // At least 1 indice is must be there
            showTapTargetTooltip(drawableColor, Color.parseColor(toolbarColor), findViewById(((ToolbarModel) toolbarModels.get(0)).getMenuId()), ((ToolbarModel) toolbarModels.get(0)).getToolTipMessage(), 25);
    }

    /**
     * Checks the home item again, hides the overlay frame, and selects a fresh copy of the first
     * menu entry. categoryHistory must not be empty here.
     */
    private void selectFirstHomeCategory() {
        if (selectedMenuItem != null) {
            clearMenuSelection();
            selectedMenuItem.setChecked(true);

        }
        if (bottomViewFrame != null) {
            bottomViewFrame.setVisibility(View.GONE);
        }
        selectedCategory2 = new Category(((Category) categoryHistory.get(0)).categoryId, ((Category) categoryHistory.get(0)).Name, ((Category) categoryHistory.get(0)).type, ((Category) categoryHistory.get(0)).icon, ((Category) categoryHistory.get(0)).subCategories, ((Category) categoryHistory.get(0)).link);
        selectCategory(selectedCategory2, 1, false);
    }

    static void setLocationAvailable(MainActivityNewDesign activity, Boolean status) {
        activity.locationAvailable = status;
    }

    /**
     * Initialises the push factory, then subscribes the default topics and the configured topic. A
     * failure there is logged without stopping onCreate.
     */
    private void applyLoadedConfig() {
        PushManagerFactory.init(this);
        PushManager pushManager = PushManagerFactory.getInstance().getPushManager();
        try {
            registerPushManager(pushManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads an interstitial ad.
     */
    private void refreshHomeData() {
        InterstitialAdManager.getInstance().loadInterstitial(activity, false);
    }

    /**
     * When the config disables the logout API, sign-out is done locally: the social login is
     * cleared, the SSO data and credits are reset, app data is refreshed, and the activity
     * restarts. Otherwise the server is asked first, and the same steps run only when it answers
     * with status true; any other answer shows a toast.
     */
    private void logout() {
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().removeLogoutApi) {
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginHelper.saveSsoLoginData(null, null, null, null, null, null, null, null, false, null, null, null, null);
            loginHelper.setCredits(0);
            Helper.getInstance().refreshAppData(activity);
            finish();
            // overridePendingTransition(0, 0) around finish and restart rebuilds the screen
            // without transition animations.
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        } else {
            new SsoLoginHelper(activity
                    , new SsoLoginHelper.SsoCallback() {
                @Override
                public void onError2(VolleyError error, String tag) {
                    logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), error.getLocalizedMessage());
                }

                @Override
                public void onSuccess2(JSONObject json, String apiName) {
                    if (json != null) {
                        logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "" + json);
                        if (json.optBoolean("status")) {
                            LoginManager.getInstance().logOut();
                            getLoginHelper(MainActivityNewDesign.this).saveSsoLoginData(null, null, null, null, null, null, null, null, false, null, null, null, null);
                            getLoginHelper(MainActivityNewDesign.this).setCredits(0);
                            Helper.getInstance().refreshAppData(activity);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        } else {
                            Toast.makeText(activity, "Unable to logout due to some issue, Please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            ).logout();
        }

    }

    static void runDeferredSetup(MainActivityNewDesign activity) {
        activity.openHoroscope();
    }

    /**
     * Wraps locationRequest, so createLocationRequest must have run first. startLocationUpdates2
     * checks the device settings against the result.
     */
    private void buildLocationSettingsRequest2() {
        logging.AppLog.debug(logTag, "buildLocationSettingsRequest()");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    static void runPendingUiUpdate(MainActivityNewDesign activity) {
        activity.processPendingUiUpdate();
    }

    /**
     * Applies a configured receiver app id to the cast context. The button shows unless no cast
     * devices are available, and castStateListener keeps it in step after that. While a cast
     * session is available the Helper ads flag is set, and it is cleared when the session ends.
     */
    private void setupCastButton() {
        if (castContext != null) {
            PlatformConfig platFormConfig = AppConfiguration.getInstance(activity).platFormConfig;
            String castRecieverAppId = "";
            if (platFormConfig != null) {
                castRecieverAppId = platFormConfig.castRecieverAppId;
            }
            if (Helper.isNonEmpty(castRecieverAppId)) {
                castContext.setReceiverApplicationId(castRecieverAppId);
            }
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                castButton.setVisibility(View.VISIBLE);
            } else {
                castButton.setVisibility(View.GONE);
            }
            castContext.addCastStateListener(castStateListener);
            castPlayer = new CastPlayer(castContext);
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    castPlayer.removeItem(0);
                    Helper.setAdsFlagged(true);
                }

                @Override
                public void onCastSessionUnavailable() {
                    Helper.setAdsFlagged(false);
                }
            });
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which looks only at the first grant
     * result.
     */
    private void startLocationPermissionRequest() {
        logging.AppLog.debug(logTag, "startLocationPermissionRequest ");
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 112);
    }

    static void runShowToolbarTooltips(MainActivityNewDesign activity) {
        activity.showToolbarTooltips();
    }

    /**
     * Single-click language switch. The cached categories are cleared and the first site whose
     * language differs from the saved one becomes current: with English saved among [English,
     * Hindi], Hindi is chosen. Its key, value and locale are saved, and the config is refreshed
     * for its site when online. With no other site, the saved key becomes null.
     */
    private void changeLanguage() {

        CategoryPrefs.shared.getCachedCategories().clear();
        String selectedLanguageName = Helper.getStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value");
        LanguageItem selectedItem = null;
        ArrayList mulitpleUrlsList = Helper.getMultipleSitesList();
        // Picks the first site whose language differs from the current one
        for (int i = 0; i < mulitpleUrlsList.size(); i++) {
            if (!selectedLanguageName.equalsIgnoreCase(((LanguageItem) mulitpleUrlsList.get(i)).getLanguageValue())) {
                selectedItem = (LanguageItem) mulitpleUrlsList.get(i);
                break;
            }
        }

        String newLangKey = selectedItem != null ? selectedItem.getLanguageKey() : null;

        Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", newLangKey);


        if (selectedItem != null) {
            Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value", selectedItem.getLanguageValue());
            if (selectedItem.getLocaleCode() != null && !selectedItem.getLocaleCode().isEmpty()) {
                Locale locale = new Locale(selectedItem.getLocaleCode());
                LocaleUtils.setLocale(getApplicationContext(), locale);
                Helper.saveStringPref(activity, "locale_pref", "current_locale", selectedItem.getLocaleCode());
            }

        }
        if (Helper.isNetworkAvailable(activity)) {
            if (selectedItem != null)
                Helper.refreshConfigAndChooseLanguage(activity, selectedItem.getSiteKey());
        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Schedules the daily popular-news alarm at the configured "HH:mm" time; "18:30" gives hour 18
     * and minute 30. It reschedules only when that time differs from the saved one or forceUpdate
     * is set, then saves the time. A malformed time is logged and nothing is saved.
     */
    public static void schedulePopularNewsAlarm(boolean forceUpdate, Context activity) {

        FeaturesConfig mFeaturesConfig = null;
        try {
            mFeaturesConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mFeaturesConfig != null && mFeaturesConfig.popularNewsConfig != null && mFeaturesConfig.popularNewsConfig.isEnable()) {
            try {
                String existingPopularNewsTime = Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "popularNewsTime");
                String requiredNotificationTime = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.popularNewsConfig.getTime();
                if (!existingPopularNewsTime.equalsIgnoreCase(requiredNotificationTime) || forceUpdate) {
                    String[] time = requiredNotificationTime.split(":");
                    new AlarmReceiver().scheduleAlarm(activity, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                    Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "popularNewsTime", requiredNotificationTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs locationSettingsRequest (from buildLocationSettingsRequest2), and locationRequest and
     * locationCallback for the updates themselves. When the settings are satisfied, updates run on
     * the current looper and the weather card refreshes. When they need a change, the system
     * dialog opens with request code 7894, which onActivityResult handles.
     */
    private void startLocationUpdates2() {

        logging.AppLog.debug(logTag, "startLocationUpdates()");
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "All location settings are satisfied.");
                fusedLocationClientOf(MainActivityNewDesign.this).requestLocationUpdates(getLocationRequest(MainActivityNewDesign.this), getLocationCallback(MainActivityNewDesign.this), Looper.myLooper());
                setLocationAvailable(MainActivityNewDesign.this, true);
                refreshWeatherOf(MainActivityNewDesign.this);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The failure is read as an ApiException to get its status code. The weather card
                // refreshes after either case.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "Location settings are not satisfied. Attempting to upgrade location settings ");
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(MainActivityNewDesign.this, 7894);
                        } catch (IntentSender.SendIntentException sie) {
                            logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                        logging.AppLog.error(getLogTag(MainActivityNewDesign.this), errorMessage);
                        Toast.makeText(MainActivityNewDesign.this, errorMessage, Toast.LENGTH_LONG).show();
                        setLocationAvailable(MainActivityNewDesign.this, Boolean.FALSE);
                }
                refreshWeatherOf(MainActivityNewDesign.this);
            }
        });

    }

    static void runApplyConfig(MainActivityNewDesign activity) {
        activity.applyLoadedConfig();
    }

    /**
     * Lists the configured sites by name, anchored on the app title. Each title is stored in
     * cachedMenuMap so the click can find its LanguageItem; for one package the title is a centred
     * span, and the map key is its string form. A choice saves the key, name and locale, and
     * refreshes the config for that site when online; offline it only saves them.
     */
    private void showLanguagePopup() {
        View anchor = findViewById(R.id.title_app);
        ArrayList<LanguageItem> filterList = Helper.getMultipleSitesList();

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Widget_NewsFeedApp_PopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);


        for (int i = 0; i < filterList.size(); i++) {

            String title = filterList.get(i).getName();
            if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                SpannableString spanString = new SpannableString(title);
                spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
                popup.getMenu().add(spanString);
                cachedMenuMap.put(String.valueOf(spanString), filterList.get(i));
            } else {
                popup.getMenu().add(title);
                cachedMenuMap.put(title, filterList.get(i));
            }
        }

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                item.getMenuInfo();
                LanguageItem mitem = null;
                if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                    mitem = (LanguageItem) MainActivityNewDesign.getCachedMenuMap(MainActivityNewDesign.this).get(String.valueOf(item.getTitle()));

                } else {
                    mitem = (LanguageItem) MainActivityNewDesign.getCachedMenuMap(MainActivityNewDesign.this).get(item.getTitle());

                }


                String key = null;

                if (mitem != null) {
                    key = mitem.getKey();
                }

                Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", key);
                if (mitem != null) {

                    Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value", mitem.getName());
                    if (mitem.getLocale() != null && !mitem.getLocale().isEmpty()) {
                        Locale locale = new Locale(mitem.getLocale());
                        LocaleUtils.setLocale(getApplicationContext(), locale);
                        Helper.saveStringPref(activity, "locale_pref", "current_locale", mitem.getLocale());
                    }
                }
                if (Helper.isNetworkAvailable(activity)) {
                    if (mitem != null) {
                        Helper.refreshConfigAndChooseLanguage(activity, mitem.getSiteKey());
                    }
                } else {
                    try {
                        Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }


                return true;
            }
        });
    }

    /**
     * Must follow setContentView and the drawerLayout lookup, because the hide-toolbar branch
     * edits drawerLayout's layout params. The toolbar becomes the support action bar before any
     * getSupportActionBar call.
     */
    private void initViews() {
        appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        bottomViewFrame = (View) findViewById(R.id.fragment_frame_for_bottom_view);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        stateAdapter = new CategoryPagerStateAdapter(getSupportFragmentManager(), getLifecycle());
        String color = AppConfiguration.getInstance().design.appBackgroundColor;
        appBackground.setBackgroundColor(Color.parseColor(color));
        bannerLogo = findViewById(R.id.toolbar_icon);
        String appLogo = AppConfiguration.getInstance(this).design.
                toolbarConfig.appWideLogo;
        // The toolbar's wide logo is preferred, and the app-wide logo is the fallback.
        if (TextUtils.isEmpty(appLogo))
            appLogo = AppConfiguration.getInstance(this).appWideLogo;
        if (appLogo != null && (!TextUtils.isEmpty(appLogo))) {
            Picasso.get().load(appLogo).placeholder(R.drawable.splash_text).into(bannerLogo);
        }
        bannerLogo.setVisibility(View.INVISIBLE);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));
        titleText.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        categoryHeader.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);
        this.getSupportActionBar().setTitle("");
        if (AppConfiguration.getInstance(this).platFormConfig.
                featuresConfig.isHideToolbar) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW);
            drawerLayout.setLayoutParams(params);
            appBar.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));

        }
        // A "custom" toolbar replaces the standard one with its own menu, reload, search and
        // horoscope buttons. Reload shows only when isReload is 1.
        if (toolbarConfig.toolbarType.equalsIgnoreCase("custom")) {
            toolbar.setVisibility(View.GONE);

            RelativeLayout rlCustomToolbar = (RelativeLayout) findViewById(R.id.rlCustomToolbar);
            rlCustomToolbar.setBackgroundColor(Color.parseColor(toolbarConfig.customToolbarColor));
            ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
            ImageView imgBtnReload = (ImageView) findViewById(R.id.imgBtnReload);
            ImageView imgBtnSearch = (ImageView) findViewById(R.id.imgBtnSearch);
            ImageView imgBtnHoroscope = (ImageView) findViewById(R.id.imgBtnHoroscope);

            rlCustomToolbar.setVisibility(View.VISIBLE);
            if (toolbarConfig.isReload == 1) {
                imgBtnReload.setVisibility(View.VISIBLE);
            } else {
                imgBtnReload.setVisibility(View.GONE);
            }

            rlCustomToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityNewDesign.drawerLayoutOf(MainActivityNewDesign.this).openDrawer(Gravity.START);
                }
            });


            imgBtnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityNewDesign.onReloadClicked(MainActivityNewDesign.this);
                }
            });

            imgBtnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityNewDesign.onSearchClicked(MainActivityNewDesign.this);
                }
            });

            imgBtnHoroscope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityNewDesign.onHoroscopeClicked(MainActivityNewDesign.this);
                }
            });

            // The search and horoscope buttons both show when a "search" model is set to "always".
            // The horoscope image comes from that model's icon URL, or the bundled drawable when
            // the URL is empty.
            if (toolbarModels.size() > 0) {
                for (int i = 0; i < toolbarModels.size(); i++) {

                    if (toolbarModels.get(i).key.equalsIgnoreCase("search") && toolbarModels.get(i).action.equalsIgnoreCase("always")) {
                        imgBtnSearch.setVisibility(View.VISIBLE);
                        int color2 = Color.parseColor(toolbarConfig.iconsColor);
                        Drawable menuIcon = new IconDrawable(this, Iconify.IconValue.fa_search)
                                .color(color2).actionBarSize();
                        imgBtnSearch.setImageDrawable(menuIcon);

                    }
                    if (toolbarModels.get(i).key.equalsIgnoreCase("search") && toolbarModels.get(i).action.equalsIgnoreCase("always")) {
                        imgBtnHoroscope.setVisibility(View.VISIBLE);

                        String iconUrl = toolbarModels.get(i).getIcon();
                        if (!TextUtils.isEmpty(iconUrl)) {
                            Picasso.get().load(iconUrl)
                                    .into(imgBtnHoroscope);
                        } else {
                            Picasso.get().load(R.drawable.horoscope_tool)
                                    .into(imgBtnHoroscope);
                        }

                    }
                }
            }

        }
        // A logo value of 1 shows the menu logo, using the same logo URL as the banner.
        if (AppConfiguration.getInstance().design.menuConfig.logo == 1) {
            ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
            ivLogo.setVisibility(View.VISIBLE);

            String logoUrl = appLogo;
            if (TextUtils.isEmpty(logoUrl)) {
                logoUrl = AppConfiguration.getInstance(this).appWideLogo;

            }
            if (logoUrl != null && (!TextUtils.isEmpty(logoUrl))) {
                Picasso.get().load(logoUrl).placeholder(R.drawable.splash_text).into(ivLogo);
            }

        }
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

        // The back arrow takes the toolbar icon colour except in dark mode.
        if (!Helper.getInstance().isDarkModeOn(activity)) {
            upArrow.setColorFilter(Color.parseColor(toolbarConfig.iconsColor), PorterDuff.Mode.SRC_ATOP);
        }

        this.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        bottomBar = (LinearLayout) findViewById(R.id.parentLL);
        fullScreenContainer = findViewById(R.id.youtube_video_container);
        noInternetLayout.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);

        // 1 is also the index selectCategory receives for the first category.
        selectedIndex = 1;
        adLayout = (RelativeLayout) findViewById(R.id.adrelativeLayout);
        progressHud = ProgressHud.create(activity)
                .setStyle(ProgressHud.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);
        // Both alarm checks run on every create. Each returns early when its feature is off or
        // nothing needs changing.
        schedulePopularNewsAlarm(false, activity);
        checkSubscriptionExpiry(false, activity);
        Bundle extras = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, extras);


        castButton = (MediaRouteButton) findViewById(R.id.media_route_button_casted);
        // The cast button shows only when the feature is on and both Play services and cast are
        // available.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast) {
            if (isPlayServicesAndCastAvailable()) {
                castButton.setVisibility(View.VISIBLE);
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castButton);
                setupCastButton();
            } else {
                castButton.setVisibility(View.GONE);
            }
        } else {
            castButton.setVisibility(View.GONE);
        }
        // adConfig is the sticky banner config that onPageSelected consults. If the config is
        // missing, the error is logged and adConfig stays null.
        try {
            appAdsConfig = AppConfiguration.getInstance(activity).platFormConfig.appAdsConfig;
            feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig != null)
                adConfig = feedsAdsConfig.getStickyBannerAdConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adContainer = findViewById(R.id.homeBottomStrip);
        bottomNavigation = findViewById(R.id.bottom_navigation);

    }

    /**
     * locationAvailable is cleared only after the removal task completes.
     */
    @SuppressLint("MissingPermission")
    private void stopLocationUpdates() {
        AppLog.debug(logTag, "stopLocationUpdates()");
        if (!locationAvailable) {
            AppLog.debug(logTag, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }
        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        MainActivityNewDesign.setLocationAvailable(MainActivityNewDesign.this, Boolean.FALSE);
                    }
                });
    }

    static void callBuildLocationSettingsRequest(MainActivityNewDesign design) {
        design.buildLocationSettingsRequest2();
    }

    /**
     * Creates a new AppUpdateManager on every call and asks for the update info, which
     * handleUpdateAvailability acts on. onCreate calls it when Helper says the dialog is due, and
     * onActivityResult calls it again after a declined immediate update.
     */
    private void checkAppUpdates() {
        AppLog.debug("MainActivity", "checkAppUpdates()");
        AppUpgradeConfig upgradeConfig = null;
        try {
            upgradeConfig = AppConfiguration.getInstance(activity).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUpgradeConfig config = upgradeConfig;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> handleUpdateAvailability(config, info));
    }

    /**
     * With showAllCat, the pages are every visible category followed by its sub-categories: [A
     * with a1, a2; B] becomes [A, a1, a2, B]. Otherwise the only page is the chosen category and
     * the tabs are hidden. The adapter of whichever pager is in use is notified.
     */
    private void updateCategoryList(Category category) {

        if (menuConfig.showAllCat) {
            categories = new ArrayList<Category>();
            for (int i = 0; i < originalCategories.size(); i++) {
                categories.add(originalCategories.get(i));
                categories.addAll(originalCategories.get(i).subCategories);
            }
        } else {
            categories = new ArrayList<>();
            categories.add(category);
            tabLayout.setVisibility(View.GONE);
        }

        if (featuresConfig.isShortNewsApp)
            stateAdapter.notifyDataSetChanged();
        else
            pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a tap target anchored on the toolbar; returns null if it cannot be created.
     */
    private TapTarget buildTapTarget(int colorRes, int circleColor, int itemId, String label, int textSizeSp) {
        try {
            return TapTarget.forToolbar(toolbar, itemId, label)
                    .cancelable(true)
                    .textSize(textSizeSp)
                    .outerCircleColor(R.color.black)
                    .targetCircleColorInt(circleColor)
                    .dimColor(R.color.black)
                    .transparentTarget(true)
                    .textColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static void callChangeLanguage(MainActivityNewDesign design) {
        design.changeLanguage();
    }

    /**
     * Inserts the preferred-category tab when a selected category still exists
     * or a preferred category was saved before.
     */
    private void selectPreferredCategory() {


        try {
            // The stored ids are matched against top-level ids and one level of sub-category ids,
            // ignoring case. A match stops the search. An existing preference is saved again with
            // its own value.
            List<String> tempSelectedCategories = new ArrayList<String>(CategoryPrefs.store.getSelectedIds());
            boolean isCatAvailable = false;
            if (tempSelectedCategories.size() > 0) {
                for (int i = 0; i < tempSelectedCategories.size(); i++) {
                    for (int j = 0; j < originalCategories.size(); j++) {
                        if (tempSelectedCategories.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId)) {
                            isCatAvailable = true;
                            break;
                        } else {
                            ArrayList<Category> subCats = originalCategories.get(j).subCategories;
                            if (subCats != null && subCats.size() > 0) {
                                for (int k = 0; k < subCats.size(); k++) {
                                    if (tempSelectedCategories.get(i).equalsIgnoreCase(subCats.get(k).categoryId)) {
                                        isCatAvailable = true;
                                        break;
                                    }
                                }

                            }

                        }
                    }

                    if (isCatAvailable) {
                        break;
                    }
                }
                String lastPreferCat = Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
                if (isCatAvailable || Helper.isNonEmpty(lastPreferCat)) {
                    Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId, lastPreferCat);

                    insertMyFeedCategory();

                }


            } else {
                String lastPreferCat = Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
                if (Helper.isNonEmpty(lastPreferCat)) {
                    insertMyFeedCategory();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Native ads expire after an hour. When fewer than 4 ads are queued, 5 more are requested.
     * When they arrive, the queue is replaced and handed to the current feed page; a failure
     * there, such as a page that is not a feed page, is only logged.
     */
    private void loadNativeAds() {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            long unified_time_saved = Helper.getLongPref(activity, NativeAdLoader.class.getName(), "unified_time_saved");
            // 3,600,000 ms is one hour: a load saved 90 minutes ago (5,400,000 ms) clears the
            // queue.
            boolean expired = (System.currentTimeMillis() - unified_time_saved > 3600000);
            if (expired) {
                if (getPendingQueue() != null && getPendingQueue().size() > 0)
                    getPendingQueue().clear();
            }
            if (getPendingQueue() == null || getPendingQueue().size() < 4) {
                nativeAdLoader.load(activity, 5, new NativeAdLoader.AdsLoadedListener() {
                    @Override
                    public void onAdsLoaded(Queue pendingQueue) {
                        setPendingQueue(pendingQueue);
                        try {
                            FeedFragment fragment = (FeedFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            fragment.setQueueItems(getPendingQueue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, false);
            }

        }
    }

    /**
     * Builds the overflow target, which has no item id. It returns null when the target cannot be
     * built, and the caller skips it.
     */
    private TapTarget createTapTarget(int colorRes,
                                      int circleColor,
                                      String title,
                                      int titleTextSize) {
        TapTarget tapTarget = null;
        try {
            tapTarget = TapTarget
                    .forToolbar(toolbar, title)
                    .cancelable(true)
                    .titleTextSize(titleTextSize)
                    .outerCircleColor(R.color.black)
                    .targetCircleColorInt(circleColor)
                    .titleTextColor(R.color.black)
                    .drawShadow(true)
                    .textColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tapTarget;

    }

    /**
     * The location filter opens at most once, because the "neverAsk" flag is saved before the
     * filter opens.
     */
    private void requestCityPermission() {
        if (!Helper.getBooleanPref(activity, "LocationCityPermission", "neverAsk",
                false)) {
            Helper.saveBooleanPref(activity, "LocationCityPermission", "neverAsk", true);
            Helper.openLocationFilter(this, false, "", "", true);
        }
    }

    /**
     * Replaces the item's icon with the avatar bitmap plus a badge showing the reader's
     * notification count. A tap on the view is forwarded to onOptionsItemSelected, so it behaves
     * like the item.
     */
    private void addBadgeActionItem(Bitmap avatar, final MenuItem item, int flags) {

        View view =
                LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout,
                        null, false);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.action_item_icon);
        TextView textView = (TextView) view.findViewById(R.id.action_item_badge);

        circleImageView.setImageDrawable(new BitmapDrawable(activity.getResources(), avatar));
        textView.setText("" + loginHelper.getNotificationCount());

        item.setActionView(view);
        item.setShowAsAction(flags);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
    }

    /**
     * Shows one tooltip on view; cancelling it also cancels the sequence. Dismissal, and any
     * failure, store the "homePageToolTip" preference.
     */
    private void showTapTargetTooltip(int colorRes, int circleColor, View view, String title,
                                      int titleTextSize) {

        final TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        try {
            tapTargetSequence.targets(tapTargets);

            TapTargetView.showFor(this, TapTarget
                            .forView(view, title)
                            .cancelable(true)
                            .outerCircleColor(R.color.black)
                            .titleTextSize(titleTextSize)
                            .targetCircleColorInt(circleColor)
                            .titleTextColor(R.color.black)
                            .drawShadow(true)
                            .textColor(colorRes)
                            .tintTarget(false)
                    , new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView tapTargetView1) {
                            super.onTargetClick(tapTargetView1);
                        }

                        @Override
                        public void onTargetCancel(TapTargetView tapTarget) {
                            super.onTargetCancel(tapTarget);
                            tapTargetSequence.cancel();
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView tapTargetView1, boolean userInitiated) {
                            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                                    "homePageToolTip", "toolTip");


                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            tapTargetSequence.cancel();
            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                    "homePageToolTip", "toolTip");
        }


    }

    /**
     * Asks the server to check the session key. A response with status false and an error object
     * signs the reader out locally and restarts the screen with the "session_expired" extra set.
     * Network errors are ignored.
     */
    private void invalidateExpiredSession() {
        String api = AppConfiguration.API_BASE_STAGING + "v3/sso/invalidatesession/token/" +
                AppConfiguration.getInstance().websiteKey;

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", loginHelper.getSessionKey());

        AppLog.debug(logTag, api);


        RequestManager.getInstance(activity).postRequest(api, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    AppLog.debug(logTag, "response-> " + jsonObject);

                    boolean status = jsonObject.optBoolean("status");
                    if (!status) {
                        JSONObject error = jsonObject.optJSONObject("error");
                        if (error != null) {
                            int errCode = error.optInt("code");
                            String errorMsg = error.optString("msg");

                            Toast.makeText(activity, "Your session has been expired, Login again.", Toast.LENGTH_SHORT).show();
                            LoginManager.getInstance().logOut();
                            loginHelper.saveUser(null, null,
                                    null, null, null, null, null,
                                    null, false, null, null, null, null);
                            loginHelper.setLoginType(0);
                            updateLoginState(loginHelper.isLoggedIn());
                            Helper.getInstance().refreshAppData(activity);
                            finish();
                            overridePendingTransition(0, 0);
                            final Intent intent = getIntent();
                            intent.putExtra("session_expired", true);
                            startActivity(intent);
                            overridePendingTransition(0, 0);

                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Placement 2: aligned right, above the view with the given id, with 10 px right and bottom
     * margins.
     */
    private void placeCastButtonAbove(int id) {
        castButtonPlacement = 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, id);

        params.setMargins(0, 0, 10, 10);
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }

    /**
     * Maps deep-link keys to the ids handleToolbarAction uses, e.g. "favourite" to 9 and
     * "location_news" to 24. A link containing the package prefix tested below is treated as a
     * package name and opened, or looked up in the store. Unknown keys get 1000, which no case
     * handles, so nothing happens.
     */
    private void openDeepLink(String deepLink) {

        int action;
        if (deepLink.equalsIgnoreCase("search")) {
            action = 23;
        } else if (deepLink.equalsIgnoreCase("unread_article")) {
            action = 21;
        } else if (deepLink.equalsIgnoreCase("choose_language")) {
            action = 2;
        } else if (deepLink.equalsIgnoreCase("notification_hub")) {
            action = 8;
        } else if (deepLink.equalsIgnoreCase("favourite")) {
            action = 9;
        } else if (deepLink.equalsIgnoreCase("setting")) {
            action = 10;
        } else if (deepLink.equalsIgnoreCase("news_for_me")) {
            action = 16;
        } else if (deepLink.equalsIgnoreCase("good_news")) {
            action = 15;
        } else if (deepLink.equalsIgnoreCase("location_news")) {
            action = 24;
        } else if (deepLink.equalsIgnoreCase("web_link")) {
            action = 22;
        } else if (deepLink.contains("com.ralvotor.whitelabel.")) {
            openAppOrStore(MainActivityNewDesign.this.activity, deepLink);
            return;
        } else {
            action = 1000;
        }

        handleToolbarAction(action);
    }

    /**
     * Handles the home (11) and menu (12) items that handleBottomMenuItem routes here, among
     * others. Overlay screens (settings, language, notifications, bookmarks) uncheck the other
     * items before checking their own. Id 12 reveals the full-screen menu and wires its close
     * button to refresh the current page.
     */
    private void onDrawerItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 10:
                clearMenuSelection();
                item.setChecked(true);
                showBottomFragment(SettingsFragment.newInstance(originalCategories, "Feed"));
                break;
            case 4:
                closeDrawerIfOpen();
                break;
            case 23:
                openSearch();
                break;
            case 16:
                clearMenuSelection();
                item.setChecked(true);
                openNewsForMe();
                break;
            case 15:
                clearMenuSelection();
                item.setChecked(true);
                openGoodNews();
                break;
            case 2:
                clearMenuSelection();
                item.setChecked(true);
                showBottomFragment(new ChooseLanguageFragment());
                break;
            case 3:
                Helper.openRateApp(MainActivityNewDesign.this);
                break;
            case 8:
                clearMenuSelection();
                item.setChecked(true);
                selectedCategory = notificationCategory;
                showBottomFragment(new NotificationHubFragment());
                break;
            case 9:
                clearMenuSelection();
                item.setChecked(true);
                showBottomFragment(new BookmarksFragment());
                break;
            case 11:
                clearMenuSelection();
                item.setChecked(true);
                selectedCategory = selectedCategory2;
                selectFirstHomeCategory();
                break;
            case 14:
                showPreferredCategoryPicker(false);
                break;
            case 13:
                openPopularNews();
                break;
            case 5:
                openPolls();
                break;
            case 7:
                startActivity(new Intent(this, HoroscopeDetailsActivity.class));
                break;
            case 12:
                final ImageView backButtonIV = (ImageView) findViewById(R.id.closeMenuIV);
                revealToolbar();
                backButtonIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(menuConfig.colorForMenuText)));

                backButtonIV.setOnClickListener(v -> onActionViewClick(v));
                break;
        }
    }

    /**
     * The personal feed opens when a stored preferred id still exists among the visible categories
     * or their sub-categories, or when a "preferCategory" preference was saved for this site.
     * Otherwise the preference dialog opens. isPreference is passed on and decides what a save
     * refreshes.
     */
    private void showPreferredCategoryPicker(boolean isPreference) {
        boolean savedPreference = false;

        CategoryPreferenceDialog categoryDialog = new CategoryPreferenceDialog(activity, originalCategories, toolbarConfig);

        List<String> preferredCategories = new ArrayList<>(CategoryPreferences.Companion.getPreferredCategoryIds());

        if(preferredCategories.size()>0) {
            for (int i = 0; i < preferredCategories.size(); i++) {
                for (int j = 0; j < originalCategories.size(); j++) {

                    if (preferredCategories.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId)) {
                        savedPreference = true;
                        break;
                    }

                    ArrayList<Category> subCategories = originalCategories.get(j).subCategories;

                    if (subCategories != null) {
                        if (subCategories.size() > 0) {
                            for (int k = 0; k < subCategories.size(); k++) {
                                if (preferredCategories.get(i).equalsIgnoreCase(subCategories.get(k).categoryId)) {
                                    savedPreference = true;
                                    break;
                                }
                            }
                        }
                    }

                }
            }

            // check saved category preference
            String s=Helper.getStringPref(activity,MainActivityNewDesign.class.getName(),"preferCategory"+AppConfiguration.getInstance(activity).websiteId);

            if (!savedPreference&&!Helper.isNonEmpty(s)) {
                openCategoryPreferences(isPreference, categoryDialog);
            } else {
                Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory"+AppConfiguration.getInstance(activity).websiteId,s);
                openPersonalFeed();
            }
        }else{
            String s=Helper.getStringPref(activity,MainActivityNewDesign.class.getName(),"preferCategory"+AppConfiguration.getInstance(activity).websiteId);
            if(!Helper.isNonEmpty(s)){
                openCategoryPreferences(isPreference, categoryDialog);
            }else{
                openPersonalFeed();
            }
        }
    }

    /**
     * Placement 1: bottom-right, with the FAB margin on the right and the placeholder-image
     * dimension as the bottom margin.
     */
    private void placeCastButtonBottomRight() {
        castButtonPlacement = 1;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin), (int) activity.getResources().getDimension(R.dimen.placeholder_image));
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }

    /**
     * Resolves the last fix to a city. When the city is non-empty and differs from the saved CITY,
     * it is saved and the current feed page refreshes. Geocoding runs on the calling thread.
     */
    private void updateWeatherCard() {

        AppLog.debug(logTag, "updateWeatherCard");
        final String currentCity = getLocalityName(lastLocation);
        AppLog.debug(logTag, "getLastLocation() " + currentCity);

        String city =
                Helper.getStringPref(activity, WeatherCard.class.getName(), "CITY");
        if (Helper.isNonEmpty(currentCity) && !currentCity.equalsIgnoreCase(city)) {
            Helper.saveStringPref(activity, WeatherCard.class.getName(), "CITY",
                    currentCity);
            ((FeedFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).notifyDataChanged();
        }

    }

    /**
     * On first run this stores the current time. On later runs, when Helper.elapsedTimeIn reports
     * more than 3 days since then, the stored stories are cleared in the background.
     */
    private void checkPersonalisedFeedRefresh() {


        String userPersonalisedTime =
                Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime");

        long currentTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(userPersonalisedTime)) {
            long diff = Helper.elapsedTimeIn(Long.parseLong(userPersonalisedTime),
                    currentTime, TimeUnit.DAYS);

            if (diff > 3) {
                new ClearDatabaseTask().execute();
            }
        } else {
            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                    "userPersonalisedTime", String.valueOf(currentTime));
        }
    }

    /**
     * Placement 3: bottom-right, with the FAB margin on both the right and the bottom.
     */
    private void placeCastButtonBottomEnd() {
        castButtonPlacement = 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, (int) activity.getResources().getDimension(R.dimen.fab_margin), (int) activity.getResources().getDimension(R.dimen.fab_margin));
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }

    private void hideTabBarMenu() {
        menuContainer.setVisibility(View.GONE);
        hasUpdate = false;
    }

    /**
     * For a signed-in reader, the avatar view is built from their name and image URL; otherwise it
     * shows the given bitmap. The badge and circle image are hidden, and a tap is forwarded to
     * onOptionsItemSelected.
     */
    private void addUserProfileItem(Bitmap avatar, final MenuItem item, int flags) {
        AppLog.debug(logTag2, "userProfileWork");
        View view =
                LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout,
                        null, false);
        AvatarView avatarView = (AvatarView) view.findViewById(R.id.action_item_icon_avatar);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.action_item_icon);
        TextView textView = (TextView) view.findViewById(R.id.action_item_badge);

        if (loginHelper.isLoggedIn()) {
            avatarView.setUserFullName(loginHelper.getFirstName() + " " + loginHelper.getLastName());
            avatarView.setUserAvatarUrl(loginHelper.getProfileImageUrl());
        } else {
            avatarView.setImageDrawable(new BitmapDrawable(activity.getResources(), avatar));
        }

        avatarView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        circleImageView.setVisibility(View.GONE);

        item.setActionView(view);
        item.setShowAsAction(flags);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
    }

    /**
     * Closes the sliding drawer, or hides the tab-bar menu container; other menu types do nothing.
     */
    private void closeMenu() {
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerLayout.closeDrawer(menuContainer);
        } else if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            hideTabBarMenu();

        }
    }

    /**
     * Without a saved location for the device language, this opens the filter, with coordinates
     * when a fix exists. With a saved location, it opens the location news for the last fix. The
     * prompt is logged either way.
     */
    private void requestLocationSelection() {
        String selectedLocation = RwPref.getInstance(this, "AppConfig")
                .getString("selectedLocation" + Helper.getDeviceLanguageName(), "");

        if (TextUtils.isEmpty(selectedLocation)) {
            if (lastLocation != null) {
                Helper.openLocationFilter(this, true, "" +
                        lastLocation.getLatitude(), "" + lastLocation.getLongitude(), true);
            } else {
                Helper.openLocationFilter(this, false, "", "", true);
            }
        } else {
            Helper.openLocationNews(this, lastLocation);
        }

        Helper.logLocationPrompt(activity);
    }

    /**
     * Shrinks the menu container in a circle centred on its bottom-right corner, starting from the
     * larger side of the background. The container becomes GONE when the animation ends.
     */
    private void hideMenuWithReveal()
    {
        // get the center for the clipping circle

        int cx = menuContainer.getRight();
        int cy = menuContainer.getBottom();
        // get the initial radius for the clipping circle
        int initialRadius = Math.max(appBackground.getWidth(), appBackground.getHeight());

        // create the animation (the final radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(menuContainer, cx, cy, initialRadius, 0);

        // hide the view when the animation is done
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                menuContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim.start();
        hasUpdate = false;

    }

    /**
     * Clears the personalised-feed story table off the main thread.
     */
    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            AppDatabase.getInstance(activity).newsStoryDao().clearStories();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Pairs the period keys and values by index, up to the shorter array: 4 keys and 3 values give
     * 3 entries. LinkedHashMap keeps the resource order.
     */
    private LinkedHashMap<String, String> getHoroscopePeriods() {
        String[] keys =
                getResources().getStringArray(R.array.keys_horoscope_period);
        String[] values =
                getResources().getStringArray(R.array.values_horoscope_period);

        LinkedHashMap<String, String> horoscopePeriods = new LinkedHashMap<>();

        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            horoscopePeriods.put(keys[i], values[i]);
        }

        return horoscopePeriods;
    }

    /**
     * toolbarIndex is the item id minus 100. Webpage categories open in the in-app browser,
     * categories with sub-categories open in their own screen, and others replace the pager pages.
     * A model without a category object shows an error message.
     */
    private void openToolbarCategory(int toolbarIndex) {
        Category category = toolbarConfig.toolbarModelArrayList.get(toolbarIndex).getToolbarCatObject();
        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage")) {
                openCategory(category);
            } else {
                if (category.subCategories != null&&category.subCategories.size()>0) {
                    startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
                } else {
                    selectCategory(category, 1, false);
                }
            }

        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this.activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Reveals the background layer from the menu container's bottom-right corner out to the bottom
     * bar's diagonal: a 1080×150 px bar gives a radius of about 1090.
     */
    private void revealToolbar() {
        hasUpdate = true;
        int cx = menuContainer.getRight();
        int cy = menuContainer.getBottom();
        // get the final radius for the clipping circle
        int finalRadius = (int) Math.hypot(bottomBar.getWidth(), bottomBar.getHeight());
        appBackground.setVisibility(View.VISIBLE);
        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(appBackground, cx, cy, 0, finalRadius);
        // start the animation
        anim.start();
    }

    static String getLogTag(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.logTag;
    }

    static void loadBottomBanner(MainActivityNewDesign design) {
        design.loadBottomBanner();
    }

    /**
     * Each fix is stored along with its time. When location news is enabled and weather is not,
     * location is marked available, the menu is redrawn and the location filter is offered (once).
     * With weather enabled, the weather card refreshes instead.
     */
    private void createLocationCallback() {
        AppLog.debug(logTag, "createLocationCallback()");

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                setLastLocation(MainActivityNewDesign.this, locationResult.getLastLocation());
                setPendingLink(MainActivityNewDesign.this, DateFormat.getTimeInstance().format(new Date()));
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews() != null
                        && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()
                        && getLastLocation(MainActivityNewDesign.this) != null) {
                    AppLog.debug("Location" + getLastLocation(MainActivityNewDesign.this).getLatitude());
                    if (!(AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus())) {
                        setLocationAvailable(MainActivityNewDesign.this, true);
                        refreshOptions(MainActivityNewDesign.this);
                        requestCityPermissionFor(MainActivityNewDesign.this);
                    }
                }
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null
                        && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
                    refreshWeatherOf(MainActivityNewDesign.this);
                }
            }
        };
    }

    static RelativeLayout getAdLayout(MainActivityNewDesign design) {
        return design.adLayout;
    }

    /**
     * Hands the categories response to populateCategories.
     */
    static void applyHoroscope(MainActivityNewDesign design, JSONObject jSONObject) {
        design.populateCategories(jSONObject);
    }

    /**
     * Requests updates every 60,000 ms (1 minute) and no faster than 30,000 ms, at high accuracy.
     */
    private void createLocationRequest() {
        AppLog.debug(logTag, "createLocationRequest()");
        locationRequest = new LocationRequest();
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(30000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void openLanguageChooser() {
        startActivity(new Intent(getBaseContext(), ChooseLanguage.class));
        Helper.showInterstitialAdIfDue(activity);
    }

    static int getSelectionIndex(MainActivityNewDesign design) {
        return design.lastIndex;
    }

    static void showCategory(MainActivityNewDesign design, Category category) {
        design.saveCategory(category);
    }

    /**
     * Each category model at index i becomes item id i + 100 (index 3 gives 103), shown according
     * to its action. menuItemIds is rebuilt every time the menu is created.
     */
    private void addToolbarCategoryItems(Menu menu, Drawable icon) {
        menuItemIds.clear();
        for (int i = 0; i < toolbarModels.size(); i++) {
            if (toolbarModels.get(i).getKey().equalsIgnoreCase(toolbarConfig.getToolbarOrTabBarActions().CATEGORY)) {
                int menuId = i + 100;
                MenuItem mItem = menu.add(0, menuId, toolbarModels.get(i).getOrder(), toolbarModels.get(i).getToolbarCatObject().Name);

                menuItemIds.add(menuId);
                if((toolbarModels.get(i).getAction()).equalsIgnoreCase("always")) {
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }else if (toolbarModels.get(i).getAction().equalsIgnoreCase("ifroom")){
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }else {
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                mItem.setIcon(icon);
                loadMenuIcon(icon, mItem, toolbarModels.get(i).getToolbarCatObject().icon);
            }
        }

    }

    /**
     * Readers not signed in to Firebase get the login screen and signed-in readers the profile,
     * both with request code 3, which onActivityResult uses to refresh the drawer.
     */
    private void openLoginOrProfile() {
        hasUpdate = false;
        Intent i;
        closeMenu();
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            i = new Intent(activity, UserLoginActivity.class);
            startActivityForResult(i, 3);
        } else {
            i = new Intent(activity, UserProfileActivity.class);
            startActivityForResult(i, 3);
        }
    }

    static BottomNavigationView getBottomNavigation(MainActivityNewDesign design) {
        return design.bottomNavigation;
    }

    static void showFragment(MainActivityNewDesign design, Fragment fragment) {
        design.showBottomFragment(fragment);
    }

    private void dismissProgressHud() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    private void openPersonalFeed() {
        Intent intent = new Intent(activity, UserPersonalFeedActivity.class);
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        startActivityForResult(intent, 4444);
    }

    static int getCastButtonPlacement(MainActivityNewDesign design) {
        return design.castButtonPlacement;
    }

    static void applyMenuIconBitmap(MainActivityNewDesign design, Bitmap bitmap, MenuItem menuItem, int flags) {
        design.addBadgeActionItem(bitmap, menuItem, flags);
    }

    private void openFabricatePosts() {
        Intent fabricatePostIntent = new Intent(this, FabricateAllPostActivity.class);
        startActivity(fabricatePostIntent);
    }

    /**
     * The weather data is attached only when it has current conditions.
     */
    private void openWeatherScreen() {
        Intent i = new Intent(activity, WeatherDescription.class);
        if (weatherData != null && weatherData.getCurrent() != null) {
            i.putExtra("weatherData", weatherData);
        }
        startActivityForResult(i, 111);
        Helper.showInterstitialAdIfDue(activity);

    }

    static Category getSelectedCategory(MainActivityNewDesign design) {
        return design.selectedCategory;
    }

    static void placeCastButtonAbove(MainActivityNewDesign design, int id) {
        design.placeCastButtonAbove(id);
    }

    /**
     * Keeps the push subscription in step with the configured topic. A first topic is subscribed
     * and saved. A changed topic subscribes the new one, unsubscribes the old one and saves. An
     * unchanged topic does nothing, and so does an empty configured topic.
     */
    private void subscribeToTopic() {
        String topicName = Helper.getStringPref(this, MainActivityNewDesign.class.getName(), "subscribed_topic");
        String topicToSubscribe = AppConfiguration.getInstance().topicToSubscribe;
        if (!TextUtils.isEmpty(topicToSubscribe)) {
            if (!TextUtils.isEmpty(topicName)) {
                if (topicName.equals(topicToSubscribe)) {
                    Log.d("selectedTopicToSub", "matched");
                } else {
                    //if not the same we need to unsubscribe the old one and subscribe to new one
                    analyticsTracker.subscribeToTopic(this, topicToSubscribe);
                    analyticsTracker.unsubscribeFromTopic(this, topicName);
                    Helper.saveStringPref(this, MainActivityNewDesign.class.getName(), "subscribed_topic", topicToSubscribe);
                    Log.d("selectedTopicToSub", "mismatched");
                }
            } else {
                Helper.saveStringPref(this, MainActivityNewDesign.class.getName(), "subscribed_topic", topicToSubscribe);
                analyticsTracker.subscribeToTopic(this, topicToSubscribe);
                Log.d("selectedTopicToSub", "NewKeyFormed");
            }
        }
    }

    /**
     * Passes each sign in "data" to a HoroscopeData constructor, skipping a sign that fails; the
     * objects built are not kept here. The sign screen then opens with the sign saved under
     * "horoscope_selected_object". A response with status false does nothing.
     */
    private void handleHoroscopeData(JSONObject response, LinkedHashMap horoscopeHashMap, RwPref rwPref) {
        if (response.optBoolean("status")) {
            JSONObject data = response.optJSONObject("data");
            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
                String signName = (String) iterator.next();
                try {
                    JSONObject jsonObject = data.getJSONObject(signName);
                    new HoroscopeData(this, jsonObject, signName, horoscopeHashMap);
                } catch (Exception e) {
                    // Do nothing
                }

            }
            String horoscope_object_data = rwPref.getString("horoscope_selected_object", "");


            Gson gson = new Gson();
            HoroscopeData horoscopeData = gson.fromJson(horoscope_object_data, HoroscopeData.class);
            Intent intent = new Intent(activity, HoroscopeParticularSign.class);
            intent.putExtra("showDetails", true);
            intent.putExtra("HoroscopeData", horoscopeData);
            startActivity(intent);

        }
    }

    static Category getPendingCategory(MainActivityNewDesign design) {
        return design.pendingCategory;
    }

    static void placeCastButtonBottomRight(MainActivityNewDesign design) {
        design.placeCastButtonBottomRight();
    }

    /**
     * Posts the user id and, on a successful answer, stores the total points as credits and
     * redraws the menu so the toolbar can show them.
     */
    private void fetchUserCredits() {

        String url = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap requestParam = new HashMap();

        if (loginHelper != null) {
            requestParam.put("userId", loginHelper.getUserId());
            AppLog.debug(logTag, loginHelper.getUserId());
            RequestManager requestManager = RequestManager.getInstance(activity);
            requestManager.postRequest(url, requestParam, new RequestManager.ApiCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    AppLog.debug(getLogTag(MainActivityNewDesign.this), jsonObject + " credits api response");
                    GetCreditsResponse response = new GetCreditsResponse(jsonObject);
                    if (response.isStatus()) {
                        MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this).setCredits(response.getData().getCredits().getTotalPoints());
                        invalidateOptionsMenu();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    AppLog.debug(getLogTag(MainActivityNewDesign.this), volleyError.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Returns true when the id was handled. Ids 17 to 20 and unknown ids return false, so
     * onOptionsItemSelected passes them to the superclass and handleBottomMenuItem leaves the
     * checked item alone.
     */
    private boolean handleToolbarAction(int checkingId) {
        switch (checkingId) {
            case 2:
                // For an "always" choose-language item, single-click mode switches language at
                // once and otherwise shows the site popup; other display modes open the chooser
                // screen. Nothing happens when no choose-language model exists.
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().CHOOSE_LANGUAGE)) {
                    if ((sectionCache.get(toolbarConfig.getToolbarOrTabBarActions().CHOOSE_LANGUAGE)).getAction().equalsIgnoreCase("always")) {
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isSingleClickLanguage) {
                            changeLanguage();
                        } else
                            showLanguagePopup();
                    } else {
                        openLanguageChooser();
                    }
                }
                return true;

            case 3:
                Helper.openLiveTv(this);
                return true;
            case 4:

                closeDrawerIfOpen();
                return true;
            case 5:
                startActivity(new Intent(this, PopularNewsActivity.class));
                return true;
            case 6:
                openWeatherScreen();
                return true;
            case 7:
                startActivity(new Intent(this, HoroscopeDetailsActivity.class));
                return true;
            case 8:
                startActivity(new Intent(this, NotificationHubActivity.class));
                return true;
            case 9:
                openBookmarks();
                return true;
            case 10:

                openSettings();
                return true;
            case 13:
                openPolls();
                return true;
            case 14://pick preferred category
                showPreferredCategoryPicker(false);
                return true;
            case 15:
                openGoodNews();
                return true;

            case 16: // news for me
                openNewsForMe();
                return true;
            case 17:
                openSsoLogin();
                break;
            case 18:
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().LOGOUT))
                    openSsoUrl("redeem");
                break;
            case 19:
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().USER)) {
                    showUserPopupMenu();
                }
                break;
            case 20:
                onResumeHook();
                break;
            case 21://unread news
                Helper.openUnreadNewsTracked(this);
                return true;
            case 22://Web Link
                try {
                    // getIsNative 1 opens the link in the in-app web view; anything else opens it
                    // in an external app. A missing entry is caught and logged.
                    if (sectionCache.get("web_link").getIsNative() == 1) {
                        startActivity(new Intent(this, WebViewActivity.class)
                                .putExtra("url", sectionCache.get("web_link").getWebLink()));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sectionCache.get("web_link").getWebLink())));
                    }
                } catch (Exception e) {
                    AppLog.error(e.getMessage());
                }
                return true;

            case 23:// search (the toolbar's search item and the "search" deep link)
                openSearch();
                return true;
            case 24:// location select
                requestLocationSelection();
                return true;
        }
        return false;
    }

    static Category getPreviousCategory(MainActivityNewDesign design) {
        return design.previousCategory;
    }

    static void placeCastButtonBottomEnd(MainActivityNewDesign design) {
        design.placeCastButtonBottomEnd();
    }

    /**
     * The home category has id "0" and type "home", and uses the given list as its sub-categories.
     */
    private Category createHomeCategory(HomeConfig homeConfig, ArrayList<Category> categories) {
        Category category = null;
        category = new Category("0", homeConfig.homeCatName, "home", homeConfig.homeCatIcon, categories, "");
        if (getPackageName().equalsIgnoreCase("com.example.newsapp")) {
            category.categoryColor = "#EE6100";
        }
        return category;
    }

    private void openPolls() {
        Intent intent = new Intent(activity, PollsActivity.class);
        intent.putExtra("screen", "menu");
        startActivityForResult(intent, 102);
        Helper.showInterstitialAdIfDue(activity);

    }

    static FeaturesConfig getFeaturesConfig(MainActivityNewDesign design) {
        return design.featuresConfig;
    }

    static void requestLocationSelection(MainActivityNewDesign design) {
        design.requestLocationSelection();
    }

    /**
     * The progress HUD shows, and the request is sent only while online. The raw response is
     * cached under "horoscopedata" before it is parsed. Errors just dismiss the HUD.
     */
    private void fetchHoroscope(final LinkedHashMap horoscopeHashMap, final RwPref prefs) {
        String post_url = AppConfiguration.horoscopeUrl;
        if (progressHud != null) {
            progressHud.show();
        }
        if (AppConfiguration.getInstance(this).isNetworkAvailable()) {
            RequestManager requestManager = RequestManager.getInstance(this);
            requestManager.requestJson(post_url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissProgressHudFor(MainActivityNewDesign.this);
                    if (response != null) {
                        if (prefs != null) {
                            prefs.putString("horoscopedata", response.toString());
                            prefs.commit();
                        }
                        parseCategoryResponseFor(MainActivityNewDesign.this, response, horoscopeHashMap, prefs);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressHudFor(MainActivityNewDesign.this);
                    error.printStackTrace();
                }
            }, true, false);
        }

    }

    private void openPopularNews() {
        Intent intent;
        intent = new Intent(activity, PopularNewsActivity.class);
        startActivity(intent);
    }

    static boolean isFirstTimeBrief(MainActivityNewDesign design) {
        return design.firstTimeBrief;
    }

    static void launchLanguageChooser(MainActivityNewDesign design) {
        design.openLanguageChooser();
    }

    /**
     * Retrieve city name from Geolocation
     *
     * @params : Location
     */
    private String getLocalityName(Location location) {
        // Returns the locality of the first geocoder result, or an empty string for a null
        // location, no results or an I/O error.
        Geocoder gcd = null;
        if (location != null) {
            List<Address> addresses = null;
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                gcd = new Geocoder(activity, Locale.getDefault());
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    String route = addresses.get(0).getLocality();
                    System.out.println(route);
                    return route;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * RESTART installs the downloaded update. If the snackbar cannot be made, a toast is shown
     * instead.
     */
    private void showUpdateSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", this::onCompleteUpdateClick);
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(activity, "An update has just been downloaded. Please restart the app", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    static int getCurrentIndex(MainActivityNewDesign design) {
        return design.lastCategoryIndex;
    }

    static void openAccountScreen(MainActivityNewDesign design) {
        design.openLoginOrProfile();
    }

    /**
     * Parses the entry's sub_category array. Every sub-category goes through updateHomeCategory
     * with its position and parent id, but only visible ones are returned. A deeper level is
     * parsed only when it has entries; otherwise that sub-category's list is null.
     */
    private ArrayList parseSubCategories(JSONObject categoryObj, String parent_id) {
        JSONArray subArray = categoryObj.optJSONArray("sub_category");
        ArrayList<Category> categories = new ArrayList<>();

        for (int i = 0; i < subArray.length(); i++) {
            JSONObject subcatObj = subArray.optJSONObject(i);
            ArrayList<Category> subCategories = null;

            String id = subcatObj.optString("id");
            String name = subcatObj.optString("name");
            String icon = subcatObj.optString("icon");
            String type = subcatObj.optString("type");
            String deepLink = subcatObj.optString("topic_arn");
            boolean myFeed = subcatObj.optBoolean("ismyfeed");
            boolean visible = subcatObj.optBoolean("is_visible");
            String webPageLink = "";

            try {
                webPageLink = subcatObj.optString("webpage_link");
            } catch (Exception ignored) {

            }


            JSONArray subcats = subcatObj.optJSONArray("sub_category");
            if (subcats != null && subcats.length() > 0) {
                subCategories = parseSubCategories(subcatObj, id);
            }
            Category subcategory = new Category(id, name, type, icon, subCategories, webPageLink, deepLink);
            subcategory.setMyFeed(myFeed);

            updateHomeCategory(id, subcategory, i, parent_id);

            if (visible) {
                categories.add(subcategory);
            }

        }

        return categories;
    }

    static ProgressHud getProgressHud(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.progressHud;
    }

    /**
     * Returns the stored home copy, selectedCategory2.
     */
    static Category currentCategory(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.selectedCategory2;
    }

    /**
     * Stores each of the four activity lists on the shared AppConfiguration when it is present. A
     * missing array leaves the previous list in place.
     */
    private void fetchUserActivities() {
        String url = AppConfiguration.GET_USER_ACTIVITIES + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", loginHelper.getSessionKey());

        RequestManager.getInstance(activity).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    boolean status = response.optBoolean("status");
                    AppLog.debug("userActivity   " + status);
                    if (status) {
                        try {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                JSONArray likesArray = data.optJSONArray("likes");
                                JSONArray disLikesArray = data.optJSONArray("dislikes");
                                JSONArray commentsArray = data.optJSONArray("comments");
                                JSONArray reviewsArray = data.optJSONArray("reviews");

                                if (likesArray != null) {
                                    List<UserActivities> likesActivities = new Gson()
                                            .fromJson(likesArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                            }.getType());
                                    AppConfiguration.getInstance().likesActivities = (ArrayList<UserActivities>) likesActivities;
                                }

                                if (disLikesArray != null) {
                                    List<UserActivities> disLikesActivities = new Gson()
                                            .fromJson(disLikesArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                            }.getType());
                                    AppConfiguration.getInstance().disLikesActivities = (ArrayList<UserActivities>) disLikesActivities;
                                }

                                if (commentsArray != null) {
                                    List<UserActivities> commentActivities = new Gson()
                                            .fromJson(commentsArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                            }.getType());
                                    AppConfiguration.getInstance().commentActivities = (ArrayList<UserActivities>) commentActivities;
                                }

                                if (reviewsArray != null) {
                                    List<UserActivities> reviewActivities = new Gson()
                                            .fromJson(reviewsArray.toString(), new TypeToken<ArrayList<UserActivities>>() {
                                            }.getType());
                                    AppConfiguration.getInstance().reviewActivities = (ArrayList<UserActivities>) reviewActivities;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    static void openPersonalFeedFor(MainActivityNewDesign mainActivityNewDesign) {
        mainActivityNewDesign.openPersonalFeed();
    }

    private void hideProgressView() {
        if (bottomViewFrame != null)
            bottomViewFrame.setVisibility(View.GONE);
    }

    /**
     * Refreshes the currently active fragment.
     */
    private void refreshCurrentFragment() {
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which by
        // default is the position. When the pager finds no fragment, or a page that is not a brief
        // page, nothing is refreshed and the exception is swallowed.
        try {
            String tag = "f" + viewPager2.getCurrentItem();
            BriefFragment fragment = (BriefFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                fragment.refresh();
            }
        } catch (Exception ignored) {

        }
    }

    static void openWeatherScreenFor(MainActivityNewDesign mainActivityNewDesign) {
        mainActivityNewDesign.openWeatherScreen();
    }

    /**
     * Schedules or cancels the subscription expiry reminder, refreshing the user profile when needed.
     */
    public static void checkSubscriptionExpiry(boolean fromAlarm, Context context) {
        // Without a stored end date, daysToEnd is 0, which counts as inside the 15-day window.
        UserSession userSession = new UserSession(context);
        String subscriptionEndDate = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate");
        String notificationTime = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");
        String profileApiTime = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime");
        int daysToEnd;
        if (!TextUtils.isEmpty(subscriptionEndDate)) {
            daysToEnd = Helper.daysUntil(Helper.parseDateToMillis(subscriptionEndDate, "yyyy-MM-dd"));
        } else {
            daysToEnd = 0;
        }
        FeaturesConfig featuresConfig;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
            featuresConfig = null;
        }
        // App-start path: the profile is fetched again only for a signed-in reader with the
        // reminder enabled, no profile call recorded for today, and an end date within 15 days
        // either way. When the reminder is enabled but the date or today-call test fails, nothing
        // changes. Otherwise the reminder is cancelled and both stored values cleared.
        if (!fromAlarm) {
            DigiExpNotification digiExpNotification;
            if (!userSession.isLoggedIn() || featuresConfig == null || (digiExpNotification = featuresConfig.digiExpNotification) == null
                    || !digiExpNotification.isEnable() || !TextUtils.isEmpty(profileApiTime) && Helper.daysUntil(Long.parseLong(profileApiTime)) == 0
                    || daysToEnd > 15 || daysToEnd < -15) {
                if (userSession.isLoggedIn() && featuresConfig != null) {
                    DigiExpNotification expNotification = featuresConfig.digiExpNotification;
                    if (expNotification != null && expNotification.isEnable()) {
                        return;
                    }
                }
                try {
                    new AlarmReceiver().cancelReminder(context, Long.parseLong(notificationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", "");
                return;
            }
        } else {
            // Alarm path: only the reader and feature checks apply, and failing them cancels the
            // reminder.
            DigiExpNotification digiExpNotification;
            if (!userSession.isLoggedIn() || featuresConfig == null || (digiExpNotification = featuresConfig.digiExpNotification) == null
                    || !digiExpNotification.isEnable()) {
                try {
                    new AlarmReceiver().cancelReminder(context, Long.parseLong(notificationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        String url = AppConfiguration.GET_USER_DETAIL_API + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("sessionKey", userSession.getSessionKey());
            String whiteLabelKeyForShelf = AppConfiguration.getInstance(context).platFormConfig.getWhiteLabelKeyForShelf();
            // Without a white-label shelf key, no request is made.
            if (TextUtils.isEmpty(whiteLabelKeyForShelf)) {
                return;
            }
            params.put("wl_key", whiteLabelKeyForShelf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.getInstance(context).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime", "" + System.currentTimeMillis());
                // On success the call time is saved first. The first active subscription is used,
                // or else the first expired one, and its end date and title id schedule the
                // reminder and are stored. With neither list, the saved call time is moved 15 days
                // ahead.
                if (response.has("status") && response.optBoolean("status") && response.has("data")
                        && response.optJSONObject("data") != null && response.optJSONObject("data").has("userData")
                        && response.optJSONObject("data").optJSONObject("userData") != null) {
                    JSONObject userData = response.optJSONObject("data").optJSONObject("userData");
                    if (userData.has("activeSubscriptions") && userData.optJSONArray("activeSubscriptions") != null) {
                        JSONObject subscription = userData.optJSONArray("activeSubscriptions").optJSONObject(0);
                        if (subscription != null) {
                            String endDate = subscription.optString("end_date", "");
                            String titleId = subscription.optString("title_id", "");
                            if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(titleId)) {
                                MainActivityNewDesign.scheduleDigiExpNotification(fromAlarm, context, endDate, titleId);
                                Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", endDate);
                            }
                        }
                    } else if (userData.has("expiredSubscriptions")
                            && userData.optJSONArray("expiredSubscriptions") != null) {
                        JSONObject subscription = userData.optJSONArray("expiredSubscriptions").optJSONObject(0);
                        if (subscription != null) {
                            String endDate = subscription.optString("end_date", "");
                            String titleId = subscription.optString("title_id", "");
                            if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(titleId)) {
                                MainActivityNewDesign.scheduleDigiExpNotification(fromAlarm, context, endDate, titleId);
                                Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", endDate);
                            }
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, 15);
                        Date time = calendar.getTime();
                        Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime", "" + time.getTime());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Inserts home once, then files the category under it when its id appears in the
     * horizontal-section list. Example: list ["12", "30"] with home added gives category "30"
     * parent index 2. It is appended to categories2, and a new home built over categories2
     * replaces index 0 of categoryHistory and allCategories. The child index is insertIndex when
     * key (the parent id) is in the list, and -1 otherwise.
     */
    private void updateHomeCategory(String categoryName, Category category, int insertIndex, String key) {
        try {
            HomeConfig homeConfig = AppConfiguration.getInstance(this.activity).design.homeConfig;
            if (homeConfig != null && homeConfig.status) {
                Category category1 = this.createHomeCategory(homeConfig, new ArrayList());
                ArrayList highlightCat;
                // Home is inserted only when home sections exist and showHome is set.
                // populateCategories resets homeAdded before each parse.
                if (category1 != null && (highlightCat = homeConfig.homeSectionsList) != null && highlightCat.size() > 0 && this.homeAdded == false && homeConfig.showHome) {
                    this.homeAdded = true;
                    this.categoryHistory.add(0, category1);
                    allCategories.add(0, category1);
                    category1.setParentIndex(0);
                    this.categories2.add(category1);
                }

                highlightCat = homeConfig.getHomeSectionsHorizantolCatList();
                if (highlightCat != null && highlightCat.size() > 0) {
                    if (highlightCat.contains(key)) {
                        category.setChildeIndex(insertIndex);
                    } else {
                        category.setChildeIndex(-1);
                    }

                    if (highlightCat.contains(categoryName)) {
                        int pos = highlightCat.indexOf(categoryName);
                        if (this.homeAdded) {
                            category.setParentIndex(pos + 1);
                        } else {
                            category.setParentIndex(pos);
                        }

                        this.categories2.add(category);
                        Category homeCat = this.createHomeCategory(homeConfig, this.categories2);
                        int size = this.categoryHistory.size();
                        if (size < 1) {
                            this.categoryHistory.add(0, homeCat);
                            allCategories.add(0, homeCat);
                        } else {
                            this.categoryHistory.set(0, homeCat);
                            allCategories.set(0, homeCat);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static Integer getPendingIconId(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.pendingIconId;
    }

    static void parseCategoryResponseFor(MainActivityNewDesign mainActivityNewDesign, JSONObject response, LinkedHashMap map, RwPref pref) {
        mainActivityNewDesign.handleHoroscopeData(response, map, pref);
    }

    /**
     * Asks the server for a URL for urlDestination ("redeem", or "" for the profile) and opens it
     * in an external app. -1 is Snackbar.LENGTH_SHORT.
     */
    private void openSsoUrl(String urlDestination) {
        String url = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/" + (AppConfiguration.getInstance()).websiteKey;
        HashMap<String, String> params = new HashMap();
        params.put("sessionKey", this.loginHelper.getSessionKey());
        params.put("url_destination", urlDestination);
        AppLog.debug(this.logTag2, "params: " + params);
        RequestManager.getInstance(this.activity).postRequest(url, params, new RequestManager.ApiCallback() {
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    AppLog.debug(MainActivityNewDesign.getLogTag(MainActivityNewDesign.this), "response: " + response);
                    boolean status = response.optBoolean("status");
                    if (status) {
                        JSONObject dataObject = response.optJSONObject("data");
                        if (dataObject != null) {
                            String endPointUrl = dataObject.optString("url");
                            if (endPointUrl != null && Helper.isNonEmpty(endPointUrl)) {
                                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(endPointUrl));
                                MainActivityNewDesign.this.startActivity(i);
                            }
                        } else {
                            Snackbar.make(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).show();
                        }
                    } else {
                        Snackbar.make(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).show();
                    }
                }

            }

            public void onError(VolleyError error) {
                AppLog.debug(MainActivityNewDesign.getLogTag(MainActivityNewDesign.this), "error: " + error.getLocalizedMessage());
                Snackbar.make(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).show();
            }
        });
    }

    /**
     * Registers a listener that shows the restart snackbar once the update has downloaded, then
     * starts the Play flow of the given type. A failure to start is logged.
     */
    private void requestUpdate2(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo, int appUpdateType, int REQ_CODE) {
        AppLog.debug("MainActivity", "requestUpdate() request update");

        try {
            com.google.android.play.core.install.InstallStateUpdatedListener listener = new com.google.android.play.core.install.InstallStateUpdatedListener() {
                // Create a listener to track request state updates.

                @Override
                public void onStateUpdate(InstallState o) {
                    InstallState state = (InstallState)o;
                    this.handleState(state);
                }

                public void handleState(InstallState state) {
                    if (state.installStatus() == 11) {
                        AppLog.debug("MainActivity", "requestUpdate() update downloaded");
                        MainActivityNewDesign.completeUpdate(MainActivityNewDesign.this);
                    }

                }
            };

            // Registers the listener.
            appUpdateManager.registerListener(listener);

            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, REQ_CODE);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Queue getPendingQueue() {
        return pendingQueue;
    }

    public void setPendingQueue(Queue pendingQueue) {
        this.pendingQueue = pendingQueue;
    }

    /**
     * Passes the visible categories to settings, then Helper decides whether an interstitial ad is
     * due.
     */
    public void openSettings() {
        Intent intent = new Intent(this.getBaseContext(), SettingsActivity.class);
        intent.putExtra("original_categories_to_be_pass", this.originalCategories);
        intent.putExtra("from", "Feed");
        this.startActivity(intent);
        Helper.showInterstitialAdIfDue(this.activity);
    }

    public void openBookmarks() {

        Intent intent = new Intent(this.getBaseContext(), BookmarkedPostsActivity.class);
        this.startActivityForResult(intent, 1);
        Helper.showInterstitialAdIfDue(this.activity);

    }

    /**
     * Empty; onResume calls it, and so does handleToolbarAction for id 20.
     */
    public void onResumeHook() {

    }

    /**
     * Classic layout: mirrors setupViewPagers, but with the ViewPager shown, the ViewPager2 hidden
     * and pagerAdapter attached.
     */
    public void initViewPager() {


        this.viewPager = (ViewPager) this.findViewById(R.id.pager);
        this.viewPager2 = (ViewPager2) this.findViewById(R.id.shortStoryPager);
        this.viewPager.setVisibility(View.VISIBLE);
        this.viewPager2.setVisibility(View.GONE);
        this.viewPager.setOffscreenPageLimit(1);
        if (this.menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.viewPager.getLayoutParams();
            layoutParams.bottomMargin = (int) Helper.dpToPx(this.activity, 50.0F);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        try {
            Typeface font = this.loadTypeface(this.getString(R.string.menuFontFileName));
            this.categoryHeader.setTypeface(font, Typeface.NORMAL);
        } catch (Exception e) {
            this.categoryHeader.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/menutext.ttf"), Typeface.NORMAL);
        }

    }

    /**
     * Replaces the pager's pages for the chosen category and updates the title. Menus other than
     * drawer and tab-bar page through every menu entry. Drawer and tab-bar menus page through the
     * category's sub-categories, showing tabs only when there is more than one. A sub-category
     * pick, a category in the multiple-home list, or a category with fewer than two sub-categories
     * goes through updateCategoryList instead.
     */
    public void selectCategory(Category category, int index, boolean isSub) {
        this.saveCategory(category);
        this.lastSelectedTime = System.currentTimeMillis();
        if (!this.menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") && !this.menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            this.categories = this.categoryHistory;
            this.pagerAdapter.notifyDataSetChanged();

            tabLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.bottomViewFrame != null) {
                this.bottomViewFrame.setVisibility(View.GONE);
            }

            boolean isMultipleHomeCat = false;
            MultipleHomeCategoryConfig config = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
            ArrayList catList;
            if (config != null && (catList = config.getMultiCategoryList()) != null && catList.size() > 0 && catList.contains(category.categoryId)) {
                isMultipleHomeCat = true;
            }

            if (!isSub && !isMultipleHomeCat) {
                this.categories = new ArrayList();
                if (this.featuresConfig.isShortNewsApp) { 
                    this.stateAdapter.notifyDataSetChanged();
                } else {
                    this.pagerAdapter.notifyDataSetChanged();
                }
                if ((this.categories = category.subCategories) == null) {
                    this.categories = new ArrayList();
                }

                if (category.subCategories != null) {
                    if (category.subCategories.size() > 1) {
                        this.tabLayout.setVisibility(View.VISIBLE);
                        if (this.featuresConfig.isShortNewsApp) {
                            this.stateAdapter.notifyDataSetChanged();
                        } else {
                            this.pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        this.updateCategoryList(category);
                    }
                } else {
                    this.updateCategoryList(category);
                }
            } else {
                this.updateCategoryList(category);
            }
        }

        if (this.menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu") || this.menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setHomeButtonEnabled(false);
        }
        // A single page needs no tabs.
        if (this.categories.size() == 1) {
            this.tabLayout.setVisibility(View.GONE);
        }
        // Detaching and reattaching the adapter makes the pager rebuild its pages from the new
        // list.
        if (this.featuresConfig.isShortNewsApp) {
            this.viewPager2.setAdapter(null);
            this.viewPager2.setAdapter(this.stateAdapter);
        } else {
            this.viewPager.setAdapter(null);
            this.viewPager.setAdapter(this.pagerAdapter);
        }

        this.selectedIndex = index;
        // Unless the banner logo is set for every screen, or the menu is top tabs, the category
        // name becomes the title. With sub-menus shown as tabs, a sub-category pick keeps the old
        // title. In the logo case the banner shows and the title is cleared.
        this.bannerLogo.setVisibility(View.INVISIBLE);
        if (category != null && this.categoryHistory.size() != 0) {
            this.selectedCategory = category;
            this.bannerLogo.setVisibility(View.INVISIBLE);
            if (!AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen && !this.menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                this.bannerLogo.setVisibility(View.INVISIBLE);
                if (this.menuConfig.type.equalsIgnoreCase("TopTabsPagerMenu")) {
                    this.titleText.setText(category.Name);
                } else if (isSub || !this.menuConfig.isSubMenuAsTabsEnabled) {
                    if (!this.menuConfig.isSubMenuAsTabsEnabled) {
                        this.titleText.setText(category.Name);
                    }
                } else {
                    this.titleText.setText(category.Name);
                }
            } else {
                this.bannerLogo.setVisibility(View.VISIBLE);
                this.titleText.setText("");
                if (AppConfiguration.getInstance(this).design.toolbarConfig.showBannerLogoinAllScreen) {
                    if (category.subCategories != null && category.subCategories.size() > 0) {
                        this.categoryHeader.setText("");
                        this.categoryHeader.setVisibility(View.GONE);
                    } else {
                        this.categoryHeader.setText(category.Name);
                        this.categoryHeader.setVisibility(View.GONE);
                    }
                }
            }

            // searchQuery mirrors the title text.
            this.searchQuery = this.titleText.getText().toString();
            Handler handler = new Handler();
            // The highlight font is applied to the tabs after a 500 ms delay.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (MainActivityNewDesign.this.tabLayout != null) {
                        MainActivityNewDesign.this.tabLayout.changeTabsFont(MainActivityNewDesign.this.tabLayout, MainActivityNewDesign.this.activity, MainActivityNewDesign.getFeaturesConfig(MainActivityNewDesign.this).highLightCat);
                    }

                }
            }, 500L);
            this.dismissProgressHud();
        }
    }

    /**
     * Closes the sliding drawer when one is used, then opens the e-paper home, and Helper decides
     * whether an interstitial ad is due.
     */
    public void closeDrawerIfOpen() {
        if (this.menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            this.drawerLayout.closeDrawer(this.menuContainer);
        }

        Helper.openEpaperHome(this.activity);
        Helper.showInterstitialAdIfDue(this.activity);
    }

    /* ================= LIFECYCLE ================= */

    /**
     * Sets up the screen from the app config: the toolbar, the category pager and its tabs, the
     * drawer or bottom bar the menu type asks for, then fetches the categories, whose first one
     * is selected once they arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because the configs it reads are needed by every later step.
        initFields();
        initFireworkSdk();
        setContentView(R.layout.activity_main_new_design);
        // The drawer layout is looked up before initViews, which may change its layout params.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuContainer = (RelativeLayout) findViewById(R.id.menuContainer);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        initViews();
        // The short-news flag picks which pager to set up, and setupTabLayout then attaches the
        // tabs to it.
        if (featuresConfig != null && featuresConfig.isShortNewsApp) {
            setupViewPagers();
        } else {
            initViewPager();
        }
        setupTabLayout();
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
            // Group 0 selected, no child.
            drawerItemIds = new int[]{0, -1};
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            applyMenuBackground(menuConfig.gradientConfig, drawerList);
        } else {
            // Other menu types lock the drawer closed, so it cannot be swiped open.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            // The tab bar's menu lists the categories as the drawer does (populateCategories).
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
            drawerItemIds = new int[]{0, -1};
            setupBottomNavigation();
        } else if (menuConfig.bottomStripConfig != null && menuConfig.bottomStripConfig.isStatus()) {
            setupBottomStrip();
        }
        setupBreakingNews(false);
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(breakingNewsReceiver, new IntentFilter("breaking_news"));
        trackHomeScreen();
        // Asynchronous: the first category is selected later, in populateCategories.
        fetchCategories();
        loadBottomBanner();
        refreshHomeData();
        applyLoadedConfig();
        if (Helper.shouldShowUpgradeDialog(activity)) {
            checkAppUpdates();
        }
        // The site's feed announcement opens once per run of the app.
        if (!announcementShown && featuresConfig != null && featuresConfig.feedAnnouncement != null && featuresConfig.feedAnnouncement.isStatus()) {
            announcementShown = true;
            startActivity(new Intent(this, AnnouncementScreen.class));
        }
    }

    /** Requests the site's categories; populateCategories builds the menu from the answer. */
    private void fetchCategories() {
        progressBar.setVisibility(View.VISIBLE);
        RequestManager.getInstance(this).requestJson(Helper.getCategoriesUrl(this), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                applyHoroscope(MainActivityNewDesign.this, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook();
    }

    /**
     * Undoes what onCreate and later setup registered: the receiver, location updates, the HUD,
     * the cast listener and the cast player.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(breakingNewsReceiver);
        stopLocationUpdates();
        dismissProgressHud();
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tab-bar menus add no toolbar items here; setupBottomNavigation builds their actions. For
        // other menus, each model key found in TOOLBAR_ITEMS adds its item. Keys not in the map
        // are skipped, and category entries are added by addToolbarCategoryItems.
        if (!menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            for (int i = 0; i < toolbarModels.size(); i++) {
                ToolbarModel model = toolbarModels.get(i);
                int[] item = TOOLBAR_ITEMS.get(model.getKey());
                if (item != null) {
                    addToolbarMenuItem(menu, getResources().getDrawable(item[1]), model, item[0], model.getKey());
                }
            }
            addToolbarCategoryItems(menu, getResources().getDrawable(R.drawable.ic_action_web_site));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** The toolbar keys, each with the action id handleToolbarAction takes for it and its own picture, as the bottom bar
     * and the horoscope button name them (site: ic_action_web_site for the others). */
    private static final Map<String, int[]> TOOLBAR_ITEMS = new HashMap<>();

    static {
        // The keys must match the configured ToolbarModel keys exactly, since the HashMap lookup
        // is case-sensitive.
        int site = R.drawable.ic_action_web_site;
        TOOLBAR_ITEMS.put("choose_language", new int[] {2, R.drawable.settings});
        TOOLBAR_ITEMS.put("livetv", new int[] {3, R.drawable.ic_play_circle_outline_black_24dp});
        TOOLBAR_ITEMS.put("epaper", new int[] {4, site});
        TOOLBAR_ITEMS.put("popularPost", new int[] {5, R.drawable.stackedboxes44});
        TOOLBAR_ITEMS.put("weather", new int[] {6, site});
        TOOLBAR_ITEMS.put("horoscope", new int[] {7, R.drawable.horoscope_tool});
        TOOLBAR_ITEMS.put("notification_hub", new int[] {8, R.drawable.bellfilled});
        TOOLBAR_ITEMS.put("favourite", new int[] {9, R.drawable.saved_filled});
        TOOLBAR_ITEMS.put("setting", new int[] {10, R.drawable.settings});
        TOOLBAR_ITEMS.put("poll", new int[] {13, R.drawable.ic_pollicon});
        TOOLBAR_ITEMS.put("userFeed", new int[] {14, R.drawable.ic_action_user});
        TOOLBAR_ITEMS.put("good_news", new int[] {15, site});
        TOOLBAR_ITEMS.put("news_for_me", new int[] {16, site});
        TOOLBAR_ITEMS.put("logout", new int[] {18, site});
        TOOLBAR_ITEMS.put("user", new int[] {19, site});
        TOOLBAR_ITEMS.put("unread_article", new int[] {21, site});
        TOOLBAR_ITEMS.put("web_link", new int[] {22, site});
        TOOLBAR_ITEMS.put("search", new int[] {23, R.drawable.search});
        TOOLBAR_ITEMS.put("location_news", new int[] {24, site});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle is offered the tap first, so the home icon opens the drawer. Category
        // items (ids in menuItemIds) map back to the toolbar index as id - 100.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (menuItemIds.contains(item.getItemId())) {
            openToolbarCategory(item.getItemId() - 100);
            return true;
        }
        if (item.getItemId() == 19) {
            // The user popup anchors on user_menu (showUserPopupMenu): the avatar's view where it stands in, else the
            // action's own view, which carries its item's id.
            View userView = item.getActionView() != null ? item.getActionView() : toolbar.findViewById(19);
            if (userView != null) {
                userView.setId(R.id.user_menu);
            }
        }
        return handleToolbarAction(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first. Otherwise, when the config enables an exit alert, Helper
        // confirms before leaving.
        if (drawerLayout != null && menuContainer != null && drawerLayout.isDrawerOpen(menuContainer)) {
            drawerLayout.closeDrawer(menuContainer);
        } else if (AppConfiguration.getInstance(this).isExitAlertEnabled) {
            Helper.confirmExit(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7894 is the location-settings resolution that startLocationUpdates2 starts.
        if (requestCode == 7894) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates2();
            } else {
                handleLocationDenied();
            }
        } else if (requestCode == appUpdateRequestCode && resultCode != RESULT_OK) {
            checkAppUpdates();
        } else if (requestCode == SSO_REQUEST && resultCode == RESULT_OK) {
            // As after a logout: the screen rebuilds for the reader's new state.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        } else if (requestCode == 3 && adManager != null) {
            // Back from the "fb" sign-in or profile: the drawer's login header shows who is signed in now.
            adManager.notifyDataSetChanged();
        }
    }

    /**
     * Every request code is handled the same way: the first grant result decides between
     * refreshing the location and the denied path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshCurrentLocation();
        } else {
            handleLocationDenied();
        }
    }

    /* ================= INTERFACES ================= */

    @Override
    public void onWeatherLoaded(WeatherData weatherData) {
        // The options menu is redrawn after the data is stored.
        this.weatherData = weatherData;
        invalidateOptionsMenu();
    }

    /**
     * Keeps the latest fix from the API-client location listener.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        lastLocation = location;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.debug(logTag, "onConnectionFailed " + connectionResult.getErrorCode());
    }

    /**
     * Confirm-dialog "accept": asks the system for fine location.
     */
    @Override
    public void onAccept() {
        startLocationPermissionRequest();
    }

    /**
     * Confirm-dialog "deny": takes the same path as a refused permission.
     */
    @Override
    public void onDeny() {
        handleLocationDenied();
    }

    /* ================= MEMBERS THE CALLBACKS USE ================= */

    static MenuConfig getMenuConfig(MainActivityNewDesign design) {
        return design.menuConfig;
    }

    static ArrayList getCategories(MainActivityNewDesign design) {
        return design.categoryHistory;
    }

    static AdConfig getAdConfig(MainActivityNewDesign design) {
        return design.adConfig;
    }

    static Location getLastLocation(MainActivityNewDesign design) {
        return design.lastLocation;
    }

    static void selectItemAt(MainActivityNewDesign design, int position) {
        design.selectItem(position);
    }

    /**
     * Writes the child slot of drawerItemIds, which must already exist.
     */
    static void setSelectedPosition(MainActivityNewDesign design, int position) {
        design.drawerItemIds[1] = position;
    }

    static int getSelectedIndex(MainActivityNewDesign design) {
        return design.selectedIndex;
    }

    static void updateMenuPosition(MainActivityNewDesign design, int index) {
        design.selectItemWithoutScroll(index);
    }

    /**
     * Opens the preferred-category picker with the given flag.
     */
    static void setPreferenceFlag(MainActivityNewDesign design, boolean isPreference) {
        design.showPreferredCategoryPicker(isPreference);
    }

    /**
     * Fetches the categories again; populateCategories rebuilds the menu from the answer.
     */
    static void reloadCategories(MainActivityNewDesign design) {
        design.fetchCategories();
    }

    static void dismissProgressHudFor(MainActivityNewDesign design) {
        design.dismissProgressHud();
    }

    static void requestCityPermissionFor(MainActivityNewDesign design) {
        design.requestCityPermission();
    }

    static void refreshOptions(MainActivityNewDesign design) {
        design.invalidateOptionsMenu();
    }

    static void openUserPage(MainActivityNewDesign design, String urlDestination) {
        design.openSsoUrl(urlDestination);
    }

    static void runLogout(MainActivityNewDesign design) {
        design.logout();
    }

    static void onReloadClicked(MainActivityNewDesign design) {
        design.refreshCurrentFragment();
    }

    static void onSearchClicked(MainActivityNewDesign design) {
        design.openSearch();
    }

    static void onHoroscopeClicked(MainActivityNewDesign design) {
        design.openHoroscope();
    }

    /** The SSO screens answer RESULT_OK once the reader signed in, saved the profile or signed out. */
    private static final int SSO_REQUEST = 128;

    private void openSsoProfile() {
        startActivityForResult(new Intent(this, SsoProfileActivity.class), SSO_REQUEST);
    }

    private void openSsoLogin() {
        startActivityForResult(new Intent(this, SsoLoginActivity.class), SSO_REQUEST);
    }

    private void applyTitle(String title) {
        titleText.setText(title);
    }

    private void openNewsForMe() {
        openPersonalFeed();
    }

    private void handleActionViewClick() {
        refreshCurrentFragment();
    }

    /**
     * Home (11) and menu (12) go to onDrawerItemSelected, which checks items itself. Other ids run
     * handleToolbarAction, and the item is checked only when that returned true.
     */
    private void handleBottomMenuItem(MenuItem item) {
        if (item.getItemId() == 11 || item.getItemId() == 12) {
            onDrawerItemSelected(item);
        } else if (handleToolbarAction(item.getItemId())) {
            clearMenuSelection();
            item.setChecked(true);
        }
    }

    private void registerPushManager(PushManager pushManager) {
        subscribeDefaultTopics(pushManager);
        analyticsTracker = new NavigationHelper();
        subscribeToTopic();
    }

    private void updateLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
        invalidateOptionsMenu();
    }

    /**
     * The order matters: each step needs the fields the previous one created.
     */
    private void refreshCurrentLocation() {
        createLocationRequest();
        createLocationCallback();
        buildLocationSettingsRequest2();
        startLocationUpdates2();
    }

    private void handleLocationSettings() {
        buildLocationSettingsRequest2();
        startLocationUpdates2();
    }

    /**
     * Marks location unavailable and redraws the menu.
     */
    private void handleLocationDenied() {
        locationAvailable = Boolean.FALSE;
        invalidateOptionsMenu();
    }

    private void refreshMenu() {
        invalidateOptionsMenu();
    }

    private void refreshToolbar() {
        invalidateOptionsMenu();
    }

    private void refreshBottomBar() {
        setupBottomStrip();
    }

    /**
     * Selects the pending category once and clears it, so a repeated call does nothing.
     */
    private void processPendingUiUpdate() {
        if (pendingCategory != null) {
            selectCategory(pendingCategory, 1, false);
            pendingCategory = null;
        }
    }

    /**
     * The home screen's category pages, one FeedFragment per entry of categories. The pages are
     * told when they become visible (setUserVisibleHint), which FeedFragment acts on.
     */
    class CategoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        CategoryPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            return FeedFragment.newInstanceWithQueue((Category) categories.get(position), getPendingQueue());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((Category) categories.get(position)).Name;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, so
            // replacing categories never leaves stale pages behind.
            return POSITION_NONE;
        }
    }

    /** The short-news category pages: a BriefFragment for brief categories, else a FeedFragment. */
    class CategoryPagerStateAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
        CategoryPagerStateAdapter(FragmentManager fm, androidx.lifecycle.Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        static Fragment createFragmentAt(CategoryPagerStateAdapter adapter, int position) {
            return adapter.createFragment(position);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Category category = (Category) categories.get(position);
            // A brief category needs an other-category config with id "brief"; without one it
            // falls back to a feed page.
            if ("brief".equalsIgnoreCase(category.type)) {
                ArrayList<com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel> configs =
                        AppConfiguration.getInstance().design.otherCategoryConfig.otherConfigModelList;
                for (int i = 0; i < configs.size(); i++) {
                    if ("brief".equals(configs.get(i).getCateId())) {
                        return BriefFragment.newInstance(category, categories, configs.get(i), activity);
                    }
                }
            }
            return FeedFragment.newInstanceWithQueue(category, getPendingQueue());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Drawer group taps: the fixed entries populateCategories adds open what they name; a category
     * without sub-categories is selected. The drawer closes.
     */
    class GroupClickHandler implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The group position indexes categoryHistory.
            Category category = (Category) categoryHistory.get(groupPosition);
            if (category.subCategories != null && category.subCategories.size() > 0) {
                // Returning false lets the list expand or collapse the group instead.
                return false;
            }
            switch (category.type) {
                case "settings": showBottomFragment(SettingsFragment.newInstance(originalCategories, "Feed")); break;
                case "favorite": showBottomFragment(new BookmarksFragment()); break;
                case "Notifications": showBottomFragment(new NotificationHubFragment()); break;
                case "epaper": Helper.openEpaperHome(activity); break;
                case "language": openLanguageChooser(); break;
                case "poll": openPolls(); break;
                case "goodnews": openGoodNews(); break;
                case "fabrication": openFabricatePosts(); break;
                case "newsforme": openNewsForMe(); break;
                case "Today's Horoscope": startActivity(new Intent(MainActivityNewDesign.this, HoroscopeDetailsActivity.class)); break;
                case "ssologin":
                    if (loginHelper != null && loginHelper.isLoggedInMode()) {
                        openSsoProfile();
                    } else {
                        openSsoLogin();
                    }
                    break;
                default:
                    // Any other type is a category: its group is marked and it is selected with
                    // index groupPosition + 1.
                    selectItem(groupPosition);
                    selectCategory(category, groupPosition + 1, false);
            }
            closeMenu();
            return true;
        }
    }

    /** Drawer child taps: the sub-category is selected and the drawer closes. */
    class ChildClickHandler implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The child indexes the group's sub-categories. The pick is passed with isSub true and
            // index childPosition + 1, so updateCategoryList decides the pages.
            Category category = ((Category) categoryHistory.get(groupPosition)).subCategories.get(childPosition);
            selectItem(groupPosition);
            drawerItemIds[1] = childPosition;
            selectCategory(category, childPosition + 1, true);
            closeMenu();
            return true;
        }
    }

    static void completeUpdate(MainActivityNewDesign design) {
        design.showUpdateSnackbar();
    }

    /**
     * Opens a category the feed's sections point at ("view all"): its pages replace the current
     * ones, as a drawer or tab selection does.
     */
    public void openCategory(Category category, boolean isSub, int index) {
        // The pages are replaced the same way a drawer or tab pick replaces them.
        selectCategory(category, index, isSub);
    }

    /** A webpage category opens its link in the in-app browser. */
    private void openCategory(Category category) {
        // The category's link is passed as the "url" extra.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", category.link));
    }
}

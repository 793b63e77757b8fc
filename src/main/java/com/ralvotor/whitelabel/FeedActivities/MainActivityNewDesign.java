package com.ralvotor.whitelabel.FeedActivities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarOrTabBarActions;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import app.weather.WeatherLoader;

import ads.BannerAdManager;
import navigation.NavigationHelper;
import appupdate.UpdateManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.feed.ConfirmDialogHelper;
import settings.BaseActivity;

public class MainActivityNewDesign extends BaseActivity
        implements WeatherLoader.WeatherListener, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    public static ArrayList recentItems = new ArrayList<>();
    public static int cityPickerRequestCode = 100;
    /**
     * Static, so the value is shared by every instance of this activity for as long as the process
     * lives.
     */
    private static boolean isDeepLinkHandled = false;

    public ArrayList toolbarModels = new ArrayList<>();
    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    private String logTag = MainActivityNewDesign.class.getSimpleName();

    // region ── View fields ───────────────────────────────────
    MainActivityNewDesign activity;
    Toolbar toolbar;
    int selectedIndex;
    String searchQuery = "";
    String pageTitle;
    long lastSelectedTime = System.currentTimeMillis();
    CustomTabLayout tabLayout;
    ViewPager2 viewPager2;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    CategoryPagerStateAdapter stateAdapter;
    ArrayList categories = new ArrayList<>();
    ArrayList menuItemIds = new ArrayList<>();
    ArrayList categories2 = new ArrayList<>();
    RelativeLayout menuContainer;
    RelativeLayout appBackground;
    ImageView bannerLogo;
    MenuTextView titleText;
    MenuTextView categoryHeader;
    ProgressBar progressBar;
    int[] drawerItemIds;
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
    private ArrayList originalCategories = new ArrayList<>();
    private ArrayList horoscopeList = new ArrayList<>();
    private Map cachedMenuMap = new HashMap<>();
    private List pendingItems = new ArrayList<>();
    private HashMap sessionCache = new HashMap<>();
    private ArrayList adItems = new ArrayList<>();
    private Queue pendingQueue = new LinkedList<>();
    private HashMap loadedAds = new HashMap<>();
    private NativeAdLoader nativeAdLoader;
    private UserPreferences userPreferences;
    private DrawerMenuAdapter adManager;
    private NavigationHelper analyticsTracker;
    private Integer pendingPosition;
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
    private MediaRouteButton castButton;
    private int castButtonPlacement;

    // ── In-app update ─────────────────────────────────────────────────────────
    private UpdateManager appUpdateManager;
    private int appUpdateRequestCode = 1457;
    private int flexibleUpdateCode = 1458;

    // ── State flags ───────────────────────────────────────────────────────────
    private boolean loadingState;
    private boolean loggedIn;
    private boolean showMoreTooltip = false;
    private boolean hasUpdate;
    private boolean firstLaunch = true;
    private boolean locationRequested;

    /**
     * On any matching broadcast the location state is applied again to this activity with true as
     * the flag; the intent contents are not read.
     */
    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyLocationState(MainActivityNewDesign.this, true);
        }
    };

    /* ================= STATIC ACCESSORS ================= */
    // Used by callbacks that live in other parts of this class.

    static Location currentLocationOf(MainActivityNewDesign design) {
        return design.currentLocation;
    }

    static void refreshCurrentLocationOf(MainActivityNewDesign design) {
        design.refreshCurrentLocation();
    }

    static DrawerLayout drawerLayoutOf(MainActivityNewDesign design) {
        return design.drawerLayout;
    }

    static void refreshWeatherOf(MainActivityNewDesign design) {
        design.refreshWeather();
    }

    static ExpandableListView drawerListOf(MainActivityNewDesign design) {
        return design.drawerList;
    }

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
        Intent searchIntent = new Intent(getBaseContext(), SearchActivityNew.class);
        startActivity(searchIntent);
        Helper.maybeShowInterstitialAd(activity);
    }

    private void openGoodNews() {
        Intent goodNewsIntent = new Intent(activity, GoodNewsActivity.class);
        startActivity(goodNewsIntent);
    }

    // region ── Bottom Banner ─────────────────────────────────────────────────────────
    private void loadBottomBanner() {
        // The bottom banner is skipped for the "TabBarMenu" layout, compared without regard to
        // case. Any other menu type clears the container first, so calling this again replaces the
        // old banner rather than stacking a second one.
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

        int[] colors = {unselectedTint, selectedTint};
        // A leading minus on a state attribute matches views where that state is off, so unchecked
        // items take unselectedTint and checked items take selectedTint. The unchecked row comes
        // first because ColorStateList uses the first matching row.
        int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        ColorStateList tintList = new ColorStateList(states, colors);
        bottomNav.setItemIconTintList(tintList);

        // items
        Menu menu = bottomNav.getMenu();

        ToolbarOrTabBarActions toolbarOrTabBarActions = menuConfig.getToolbarOrTabBarActions();

        HashMap<String, ToolbarModel> toolbarModelHashMap = toolbarOrTabBarActions.getToolbarModelHashMap();

        // Each bottom item needs both the feature flag and a matching key in the toolbar model
        // map; a flag set without its key adds nothing. The last argument is an action code passed
        // to addToolbarMenuItem, and items appear in the order these blocks run.
        if (toolbarOrTabBarActions.isNotificationHub
                && toolbarModelHashMap.containsKey("notification_hub")) {
            notificationMenuItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.bellfilled), toolbarModelHashMap.get("notification_hub"), 8);
        }

        // Home is the only item checked at setup, which marks it as the starting tab.
        // selectedMenuItem stays null when home is off or its key is missing, and
        // clearMenuSelection allows for that.
        if (toolbarOrTabBarActions.isHome && toolbarModelHashMap.containsKey("home")) {
            selectedMenuItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.home), toolbarModelHashMap.get("home"), 11);

            selectedMenuItem.setChecked(true);
        }


        if (toolbarOrTabBarActions.isMenu && toolbarModelHashMap.containsKey("menu")) {
            menuItem2 = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.menu), toolbarModelHashMap.get("menu"), 12);
        }


        if (toolbarOrTabBarActions.isFavourite && toolbarModelHashMap.containsKey("favourite")) {
            menuItem = addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.saved_filled), toolbarModelHashMap.get("favourite"), 9);
        }

        // These three blocks read the actions object again through menuConfig; the checks are the
        // same as the local toolbarOrTabBarActions.
        if (menuConfig.getToolbarOrTabBarActions().isSearch && toolbarModelHashMap.containsKey("search")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.search), toolbarModelHashMap.get("search"), 23);
        }

        if (menuConfig.getToolbarOrTabBarActions().isWebLink && toolbarModelHashMap.containsKey("web_link")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("web_link"), 22);
        }

        if (menuConfig.getToolbarOrTabBarActions().isUnreadArticle && toolbarModelHashMap.containsKey("unread_article")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("unread_article"), 21);
        }

        if (toolbarOrTabBarActions.isLiveTv && toolbarModelHashMap.containsKey("livetv")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_play_circle_outline_black_24dp), toolbarModelHashMap.get("livetv"), 3);
        }

        if (toolbarOrTabBarActions.isEPaper && toolbarModelHashMap.containsKey("epaper")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_web_site), toolbarModelHashMap.get("epaper"), 4);
        }

        if (toolbarOrTabBarActions.isPopularPost && toolbarModelHashMap.containsKey("popularPost")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.stackedboxes44), toolbarModelHashMap.get("popularPost"), 5);
        }

        // poll menu button
        if (toolbarOrTabBarActions.isPoll && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.pollsConfig.isEnable()
                && toolbarModelHashMap.containsKey("poll")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_pollicon), toolbarModelHashMap.get("poll"), 13);
        }
        if (toolbarOrTabBarActions.isUserFeed && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.personalisationConfig.isEnable()
                && toolbarModelHashMap.containsKey("userFeed")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_action_user), toolbarModelHashMap.get("userFeed"), 14);
        }

        if (toolbarOrTabBarActions.isGoodNews) {

            // The good news item is built with a font icon tinted by the toolbar icon color, not
            // with a drawable. Null checks on featuresConfig and its good news config keep this
            // branch from throwing when either is absent.
            if (featuresConfig != null && featuresConfig.getGoodNewsConfig() != null && featuresConfig.getGoodNewsConfig().isEnable()) {
                if (toolbarModelHashMap.containsKey("good_news")) {
                    addToolbarMenuItem(menu,
                            new IconDrawable(activity, Iconify.IconValue.fa_smile_o)
                                    .b(Color.parseColor(toolbarConfig.iconsColor)).actionBarSize(),
                            toolbarModelHashMap.get("good_news"), 15);
                }
            }
        }


        if (toolbarOrTabBarActions.isHoroscope && toolbarModelHashMap.containsKey("horoscope")) {

            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.ic_time), toolbarModelHashMap.get("horoscope"), 7);

        }

        if (toolbarOrTabBarActions.isSetting && toolbarModelHashMap.containsKey("setting")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.settings), toolbarModelHashMap.get("setting"), 10);
        }


        if (toolbarOrTabBarActions.isChooseLanguage && toolbarModelHashMap.containsKey("choose_language")) {
            addToolbarMenuItem(menu, getResources().getDrawable(R.drawable.settings), toolbarModelHashMap.get("choose_language"), 2);
        }
        // adjust bottom bar height

        int height = (int) Helper.dpToPx(this, menuConfig.getBottomBarheight());

        bottomNav.getLayoutParams().height = height;


        // click listener
        bottomNav.setOnNavigationItemSelectedListener(this::onMenuItemSelected);
    }

    /**
     * Unchecks only the four items kept in fields; other bottom items are not cleared here. Fields
     * that were never set are null and are skipped.
     */
    private void clearMenuSelection() {
        if (notificationMenuItem != null) notificationMenuItem.setChecked(false);
        if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
        if (menuItem != null) menuItem.setChecked(false);
        if (menuItem2 != null) menuItem2.setChecked(false);
    }

}

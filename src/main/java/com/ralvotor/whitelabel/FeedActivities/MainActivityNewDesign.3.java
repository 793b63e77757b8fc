package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.mediarouter.app.MediaRouteButton;
import com.bumptech.glide.Glide;
import com.zendevia.sdk.FireworkSdk;
import com.zendevia.sdk.FireworkSdkConfig;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PromotionItem;
import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import app.weather.WeatherLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import n1.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

import navigation.NavigationHelper;

import logging.AppLog;

import settings.BaseActivity;

public class MainActivityNewDesign extends BaseActivity
        implements WeatherLoader.WeatherListener,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        ConfirmDialogHelper.DialogListener {
    private static boolean isTabBarShown = false;
    String cityName;
    public static ArrayList allCategories = new ArrayList<>();

    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    public static int cityPickerRequestCode = 100;
    public ArrayList toolbarModels = new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout noInternetLayout;
    MainActivityNewDesign activity;
    ArrayList categories2 = new ArrayList<>();
    CustomTabLayout tabLayout;
    private MenuConfig menuConfig;
    int selectedIndex;
    RelativeLayout menuContainer;
    private MenuItem menuItem2;
    private String pendingLink;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationCallback locationCallback;
    private Location lastLocation;
    private DrawerMenuAdapter adManager;
    private boolean loadingState;
    private boolean loggedIn;
    private ExpandableListView drawerList;
    private Category selectedCategory2;
    private Integer pendingIconId;
    int[] drawerItemIds;
    private MediaRouteButton castButton;
    private CastContext castContext;
    private RelativeLayout adContainer;
    private Category notificationCategory;
    private ToolbarConfig toolbarConfig;
    private AdConfig adConfig;
    private NativeAdLoader nativeAdLoader;
    private FeaturesConfig featuresConfig;
    private UserSession loginHelper;
    private ArrayList categoryHistory = new ArrayList<>();
    private List pendingItems = new ArrayList<>();
    private NavigationHelper analyticsTracker;
    private HashMap sectionCache = new HashMap<>();
    private void populateCategories(JSONObject jsonObject) {
        try {
            progressBar.setVisibility(View.GONE);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // All three lists are cleared before parsing, so a repeated call rebuilds the menu
            // rather than appending duplicates. allCategories is static and shared across
            // instances.
            categoryHistory.clear();
            allCategories.clear();
            categories2.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObject = jsonArray.getJSONObject(i);
                parseCategory(categoryObject, i);
            }

            // Runs after parsing and before the feature entries are appended, so it sees only the
            // server categories.
            selectPreferredCategory();
            if (loginHelper.isLoggedInMode() && AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities()) {
                fetchUserActivities();
            }
            // Only the first top-level category has its sub-categories sorted. Sorting relies on
            // Category's natural ordering and changes the list in place, so the drawer sees the
            // sorted order.
            ArrayList temp = categoryHistory;
            ArrayList subCategories = null;
            if (temp != null && temp.size() > 0)
                subCategories = ((Category) categoryHistory.get(0)).subCategories;
            if (subCategories != null && subCategories.size() > 0)
                Collections.sort(subCategories);
            // Feature entries, fixed entries and the drawer adapter are built only for these two
            // menu types. Any other type gets the parsed categories alone and no adapter.
            if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer") || menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
                // Cleared and re-read from the platform config on each call, so a missing
                // platFormConfig leaves it null. The localization check and the later lookups
                // below then dereference null and throw, which the JSONException catch does not
                // handle.
                featuresConfig = null;
                if (AppConfiguration.getInstance(activity).platFormConfig != null) {
                    featuresConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig;
                }
                if (featuresConfig != null) {

                    // Feature entries are appended in a fixed order and their ids are fixed
                    // strings. The drawer order follows this sequence, and both the recent-stories
                    // and news-for-me entries use id "5".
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
                    // Kept in a field as well as the list, so it can be reached directly later.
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
                // Default labels come from resources or fixed text. A localization value replaces
                // one only when it is non-empty, so an empty label falls back to the default.
                String settingsName = getString(com.ironsource.sdk.mediation.R.string.settings);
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
                // News-for-me appears only when the design config enables it and the stored
                // remote-config preference marks the user as part of its audience. The preference
                // defaults to false.
                if (AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus()
                        ? Helper.getBooleanPref(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", false)
                        : false) {
                    Category category = new Category("5", newsForMeName, "newsforme", "https://www.pinclipart.com/picdir/middle/454-4545041_newspaper-png-icon-news-paper-logo-icon-clipart.png", new ArrayList<Category>(), "");
                    categoryHistory.add(category);
                }
                // Settings is always added for drawer and tab menus, so the list is never empty on
                // those paths.
                Category category = new Category("4", settingsName, "settings", "", new ArrayList<Category>(), "");
                categoryHistory.add(category);
                // The SSO entry always uses id "13". When logged in it shows the profile label if
                // the profile form is enabled, and otherwise the logout label.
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
                if (featuresConfig.getSodyoConfig() != null && featuresConfig.getSodyoConfig().isSodyoEnabled()) {
                    // The scanner entry is added only when a non-empty API key is configured, even
                    // if the feature is enabled.
                    if (Helper.isNonEmpty(featuresConfig.getSodyoConfig().getApiKey())) {
                        category = new Category("14", featuresConfig.getSodyoConfig().getQrTitleOnSlider(), "sodyo", featuresConfig.getSodyoConfig().getIcon(), new ArrayList<Category>(), "");
                        categoryHistory.add(category);
                    }
                }
                // Promotion ids start at 100 for the header and count up by one per item. For
                // example, a header with three items gets "100", "101", "102" and "103". The
                // dark-mode logo is picked once, before the loop.
                if (menuConfig != null && menuConfig.promotion != null) {
                    ArrayList<PromotionItem> promotionItems = (ArrayList<PromotionItem>) menuConfig.promotion.getItems();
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
                adManager = new DrawerMenuAdapter(activity,
                        categoryHistory,
                        drawerItemIds,
                        new DrawerMenuAdapter.MenuActionListener() {
                            @Override
                            public void onLoginAction(String req) {
                                if (req.equalsIgnoreCase("fb")) {
                                    openAccountScreen();
                                } else {
                                    setHasUpdate(false);
                                    closeMenuFor();
                                    if (loginHelper != null && !TextUtils.isEmpty(loginHelper.getSessionKey())) {
                                        openSsoProfile();
                                    } else {
                                        openSsoLogin();
                                    }
                                }
                            }

                            @Override
                            public void onCategoryAction(String value) {
                                setHasUpdate(false);
                                closeMenuFor();
                                applyTitle(value);
                            }
                        });
                drawerList.setAdapter(adManager);
            }

            // An empty list here means the server sent no categories and no feature or fixed entry
            // was added. That can only happen when the menu type skips the drawer block, and the
            // no-internet layout is shown instead of selecting anything.
            if (categoryHistory.size() < 1) {
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Copies the first menu entry instead of using the list element, so later changes to
            // selectedCategory2 (such as a colour) do not alter the entry shown in the drawer. The
            // subCategories list is still shared with the drawer entry.
            selectedCategory2 = new Category(
                    ((Category) categoryHistory.get(0)).categoryId,
                    ((Category) categoryHistory.get(0)).Name,
                    ((Category) categoryHistory.get(0)).type,
                    ((Category) categoryHistory.get(0)).icon,
                    ((Category) categoryHistory.get(0)).subCategories,
                    ((Category) categoryHistory.get(0)).link);
            // A second, separate copy is built for selectCategory, so the colour set below applies
            // only to the selection and not to selectedCategory2 or the drawer entry.
            Category category = new Category(
                    ((Category) categoryHistory.get(0)).categoryId,
                    ((Category) categoryHistory.get(0)).Name,
                    ((Category) categoryHistory.get(0)).type,
                    ((Category) categoryHistory.get(0)).icon,
                    ((Category) categoryHistory.get(0)).subCategories,
                    ((Category) categoryHistory.get(0)).link
            );
            // Resets the remembered drawer position before the first entry is selected.
            pendingIconId = 0;
            //Color need to change on app basis
            if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                category.categoryColor = "#EE6100";
            }
            selectCategory(category, 1, false);
            if (tabLayout != null) {
                // Reads highLightCat from featuresConfig, which is null here if the platform
                // config had no features.
                tabLayout.applyTabFonts(tabLayout, activity, featuresConfig.highLightCat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadMenuIcon(Drawable drawable, MenuItem item, String url) {
        // An empty, null or "default" URL keeps the bundled drawable. Any exception from Glide
        // setup also falls back to it, but a load that fails later in the background leaves the
        // icon as it was.
        if (url != null && !TextUtils.isEmpty(url) && !url.equalsIgnoreCase("default")) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Glide
                            .with(activity)
                            .asBitmap()
                            .load(url)
                            .diskCacheStrategy(y0.a_2.a)
                            .into(
                                    new g_2<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, o1.b_2<? super Bitmap> transition) {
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
     * A downloaded font in the app fonts directory takes priority over the bundled asset of the
     * same name under "fonts/".
     */
    private Typeface loadTypeface(String name) {
        File file = new File(Helper.getFontsDirectory(activity), name);
        return file.exists() ? Typeface.createFromFile(file) : Typeface.createFromAsset(activity.getAssets(), "fonts/" + name);
    }

    /**
     * Marks the position as checked and records it as the selected group, resetting the child slot
     * to -1. drawerItemIds must hold at least two elements.
     */
    private void selectItem(int position) {
        pendingIconId = position;
        drawerList.setItemChecked(position, true);
        drawerItemIds[0] = position;
        drawerItemIds[1] = -1;
        return;
    }

    /**
     * Same as selectItem, but the child slot in drawerItemIds[1] is left unchanged.
     */
    private void selectItemWithoutScroll(int position) {
        pendingIconId = position;
        drawerList.setItemChecked(position, true);
        drawerItemIds[0] = position;
        return;
    }

    private void initFields() {
        hasLoaded = false;
        // cityName starts as a colour string, not a city.
        cityName = "#EE6100";
        activity = this;
        menuConfig = AppConfiguration.getInstance(MainActivityNewDesign.this).design.menuConfig;
        toolbarConfig = AppConfiguration.getInstance(MainActivityNewDesign.this).design.toolbarConfig;
        toolbarModels = toolbarConfig.toolbarModelArrayList;
        // Both lists come from the toolbar config, so a missing toolbar config makes
        // initialisation throw.
        sectionCache = toolbarConfig.getToolbarOrTabBarActions().getToolbarModelHashMap();
        // Defaults to true, so a first launch with no stored preference is treated as the initial
        // visit.
        loadingState = Helper.getBooleanPref(MainActivityNewDesign.this, MainActivityNewDesign.class.getName(), "first_time_brief", true);
        // Only the features lookup is guarded, so a missing platform config leaves featuresConfig
        // null instead of crashing here.
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginHelper = new UserSession(activity);
        loggedIn = loginHelper.isLoggedInMode();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
    }


    /**
     * Returns false whenever the shared CastContext cannot be obtained, even if Play services is
     * present. When both are available, castContext is set as a side effect.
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
     * The SDK is initialised only when the platform config enables it, using the device ANDROID_ID
     * as the user id. Cache and mute-on-launch are fixed on.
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
                .build());
    }

    /**
     * The action view is replaced with an ImageView so a remote image can be sized freely. The
     * dark-mode URL is used only when dark mode is on and that URL is non-empty.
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
                    .Z(menuIconDrawable)
                    .l(menuIconDrawable)
                    .diskCacheStrategy(y0.a_2.a)
                    .into(
                            new g_2<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, o1.b_2<? super Bitmap> transition) {
                                    imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));

                                    // The image keeps its aspect ratio at a height of 28dp, and
                                    // the width gets 45 extra pixels. For example, a 200x100
                                    // bitmap at 28dp equal to 84px gives a width of 168 + 45 =
                                    // 213px.
                                    int height = bitmap.getHeight();
                                    int width = bitmap.getWidth();
                                    float standardHeight = Helper.dpToPx(activity, 28.0F);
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
        // The same view either refreshes the feeds or opens live TV, depending on how it was set
        // up.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefreshIcon) {
                    refreshFeeds();
                } else {
                    Helper.openLiveTv(MainActivityNewDesign.this);

                }
            }
        });
    }
}

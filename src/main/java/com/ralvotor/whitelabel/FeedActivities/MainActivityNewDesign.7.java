package com.ralvotor.whitelabel.FeedActivities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.LocaleUtils;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTarget;
import com.squareup.picasso.Picasso;

import ads.BannerAdManager;
import appupdate.AppUpdateManager;
import appupdate.AppUpdateManagerFactory;
import app.feed.ConfirmDialogHelper;
import logging.AppLog;
import prefs.CategoryPrefs;
import settings.BaseActivity;
import app.weather.WeatherLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class MainActivityNewDesign extends BaseActivity implements WeatherLoader.WeatherListener,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        ConfirmDialogHelper.DialogListener {
    CategoryPagerAdapter pagerAdapter;
    CategoryPagerStateAdapter stateAdapter;
    public static ArrayList recentItems = new ArrayList<>();
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    MainActivityNewDesign activity;
    ImageView bannerLogo;
    int selectedIndex;
    ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<Category> originalCategories = new ArrayList<>();
    private Map cachedMenuMap = new HashMap<>();
    private List pendingQueue = new ArrayList<>();
    private Category selectedCategory;
    MenuTextView titleText;
    MenuTextView categoryHeader;
    ProgressBar progressBar;
    private NativeAdLoader nativeAdLoader;
    private RelativeLayout adLayout;
    RelativeLayout noInternetLayout;
    RelativeLayout mainLayout;
    private LinearLayout bottomBar;
    Toolbar toolbar;
    private FrameLayout fullScreenContainer;
    private ProgressHud progressHud;
    private DrawerLayout drawerLayout;
    int[] drawerItemIds;
    private ToolbarConfig toolbarConfig;
    private FeaturesConfig featuresConfig;
    private MenuConfig menuConfig;
    private RelativeLayout appBackground;
    private AppBarLayout appBar;
    private BannerAdManager locationHelper;
    private RelativeLayout adContainer;
    private BottomNavigationView bottomNavigation;
    private AppUpdateManager appUpdateManager;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private MediaRouteButton castButton;
    private AppAdsConfig appAdsConfig;
    private AdConfig adConfig;
    private View bottomViewFrame;
    private FeedsAdsConfig feedsAdsConfig;
    CustomTabLayout tabLayout;
    ViewPager viewPager;
    ViewPager2 viewPager2;
    private final String classTag = MainActivityNewDesign.class.getSimpleName();
    private int requestCode = 1457;
    private String logTag = MainActivityNewDesign.class.getSimpleName();
    private Boolean locationAvailable = Boolean.FALSE;
    private int previousPosition = -1;
    private int currentPosition = 0;

    private void showLanguagePopup() {
        View anchor = findViewById(R.id.title_app);
        ArrayList<LanguageItem> filterList = Helper.getMultipleSitesList();

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Widget_NewsFeedApp_PopupMenu);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);


        for (int i = 0; i < filterList.size(); i++) {

            String title = filterList.get(i).getName();
            // For this one package each title is centred with an AlignmentSpan; the map key is the
            // span's string form so a clicked item's title can be looked up the same way.
            if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.siasat")) {
                SpannableString spanString = new SpannableString(title);
                spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
                popup.getMenu().add(spanString);
                // Titles are map keys, so two languages with the same name keep only the last one.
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
                    // The title is converted with String.valueOf to match the String key stored
                    // for the spanned title.
                    mitem = (LanguageItem) MainActivityNewDesign.getCachedMenuMap(MainActivityNewDesign.this).get(String.valueOf(item.getTitle()));

                } else {
                    // Here the raw title is the key; a lookup miss leaves mitem null.
                    mitem = (LanguageItem) MainActivityNewDesign.getCachedMenuMap(MainActivityNewDesign.this).get(item.getTitle());

                }


                String key = null;

                if (mitem != null) {
                    key = mitem.getKey();
                }

                // The key is saved even when no item matched, so a miss stores a null language
                // key.
                Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", key);
                if (mitem != null) {

                    Helper.saveStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value", mitem.getName());
                    // The locale is switched and remembered only when the item carries a non-empty
                    // locale code.
                    if (mitem.getLocale() != null && !mitem.getLocale().isEmpty()) {
                        Locale locale = new Locale(mitem.getLocale());
                        LocaleUtils.setLocale(getApplicationContext(), locale);
                        Helper.saveStringPref(activity, "locale_pref", "current_locale", mitem.getLocale());
                    }
                }
                if (Helper.isNetworkAvailable(activity)) {
                    if (mitem != null) {
                        // The feed for the chosen language is fetched only when the network is up
                        // and an item matched.
                        Helper.fetchLanguageFeed(activity, mitem.getUrl());
                    }
                } else {
                    try {
                        // Snackbar needs the content view; if building it fails, a Toast is shown
                        // instead.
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

    private void initViews() {
        appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        bottomViewFrame = (View) findViewById(R.id.fragment_frame_for_bottom_view);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        stateAdapter = new CategoryPagerStateAdapter(getSupportFragmentManager(), getLifecycle());
        String color = AppConfiguration.getInstance().design.appBackgroundColor;
        // parseColor throws on a malformed or null color string, so every color pulled from config
        // here must be valid.
        appBackground.setBackgroundColor(Color.parseColor(color));
        bannerLogo = findViewById(R.id.toolbar_icon);
        String appLogo = AppConfiguration.getInstance(this).design.
                toolbarConfig.appWideLogo;
        // The toolbar's wide logo wins; the app-wide logo is the fallback when it is empty.
        if (TextUtils.isEmpty(appLogo))
            appLogo = AppConfiguration.getInstance(this).appWideLogo;
        if (appLogo != null && (!TextUtils.isEmpty(appLogo))) {
            Picasso.get().load(appLogo).placeholder(R.drawable.splash_text).into(bannerLogo);
        }
        // The logo is loaded but kept invisible, still taking its space in the layout.
        bannerLogo.setVisibility(View.INVISIBLE);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));
        titleText.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        categoryHeader.setTextColor(Color.parseColor(toolbarConfig.categoryLabelFontColor));
        toolbar = (Toolbar) findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        this.setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);
        this.getSupportActionBar().setTitle("");
        if (AppConfiguration.getInstance(this).platFormConfig.
                featuresConfig.isHideToolbar) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            // This assumes drawerLayout is already set and sits in a RelativeLayout, otherwise the
            // cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
            params.addRule(RelativeLayout.BELOW);
            drawerLayout.setLayoutParams(params);
            appBar.setBackgroundColor(Color.parseColor(toolbarConfig.toolbarColor));

        }
        // A custom toolbar hides the standard one and shows the custom layout with its own menu,
        // reload, search and horoscope buttons.
        if (toolbarConfig.toolbarType.equalsIgnoreCase("custom")) {
            toolbar.setVisibility(View.GONE);

            RelativeLayout rlCustomToolbar = (RelativeLayout) findViewById(R.id.rlCustomToolbar);
            rlCustomToolbar.setBackgroundColor(Color.parseColor(toolbarConfig.customToolbarColor));
            ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
            ImageView imgBtnReload = (ImageView) findViewById(R.id.imgBtnReload);
            ImageView imgBtnSearch = (ImageView) findViewById(R.id.imgBtnSearch);
            ImageView imgBtnHoroscope = (ImageView) findViewById(R.id.imgBtnHoroscope);

            rlCustomToolbar.setVisibility(View.VISIBLE);
            // Reload is shown only when isReload is exactly 1.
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
                    MainActivityNewDesign.getDrawerLayout(MainActivityNewDesign.this).openDrawer(Gravity.START);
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

            if (toolbarModels.size() > 0) {
                for (int i = 0; i < toolbarModels.size(); i++) {

                    // Search shows only for a toolbar entry with key "search" and action "always",
                    // drawn in the configured icon color.
                    if (toolbarModels.get(i).key.equalsIgnoreCase("search") && toolbarModels.get(i).action.equalsIgnoreCase("always")) {
                        imgBtnSearch.setVisibility(View.VISIBLE);
                        int color2 = Color.parseColor(toolbarConfig.iconsColor);
                        Drawable menuIcon = new IconDrawable(this, Iconify.IconValue.fa_search)
                                .b(color2).a();
                        imgBtnSearch.setImageDrawable(menuIcon);

                    }
                    // The horoscope button uses the same key and action test as search, so both
                    // appear together.
                    if (toolbarModels.get(i).key.equalsIgnoreCase("search") && toolbarModels.get(i).action.equalsIgnoreCase("always")) {
                        imgBtnHoroscope.setVisibility(View.VISIBLE);

                        String iconUrl = toolbarModels.get(i).getIcon();
                        // Uses the entry's icon URL when given, else the bundled horoscope
                        // drawable.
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
        // The drawer logo uses the same fallback order as the toolbar logo.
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

        // The back arrow is tinted only outside dark mode, where it keeps its default color.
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

        // The selected index starts at 1, not 0.
        selectedIndex = 1;
        adLayout = (RelativeLayout) findViewById(R.id.adrelativeLayout);
        progressHud = ProgressHud.create(activity)
                .setStyle(ProgressHud.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);
        schedulePopularNewsAlarm(false, activity);
        Bundle extras = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, extras);


        castButton = (MediaRouteButton) findViewById(R.id.media_route_button_casted);
        // The cast button is shown only when the feature is on and Play Services with Cast is
        // available; in every other case it is hidden.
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
        // Ad config may be partly absent; a failure here leaves appAdsConfig, feedsAdsConfig or
        // adConfig null.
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


    @SuppressLint("MissingPermission")
    private void stopLocationUpdates() {
        AppLog.debug(logTag, "stopLocationUpdates()");
        // Removing updates that were never requested is skipped; the flag drops to false only
        // after removal completes.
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
        design.buildLocationSettingsRequest();
    }

    private void checkAppUpdates() {
        AppLog.debug("MainActivity", "checkAppUpdates()");
        AppUpgradeConfig upgradeConfig = null;
        try {
            // A failure reading the upgrade config leaves it null, and that null is still passed
            // on to the update handler.
            upgradeConfig = AppConfiguration.getInstance(activity).design.appUpgradeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into a local so the lambda below can capture it.
        AppUpgradeConfig config = upgradeConfig;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> handleAppUpdateInfo(config, info));
    }

    private void updateCategoryList(Category category) {

        // With showAllCat, every top-level category is followed by its own subcategories,
        // flattening the tree into tab order, e.g. A, A1, A2, B, B1.
        if (menuConfig.showAllCat) {
            categories = new ArrayList<Category>();
            for (int i = 0; i < originalCategories.size(); i++) {
                categories.add(originalCategories.get(i));
                // addAll throws on a null subCategories list, so each category must carry a list,
                // possibly empty.
                categories.addAll(originalCategories.get(i).subCategories);
            }
        } else {
            // Otherwise only the given category is shown, so the tab strip is hidden.
            categories = new ArrayList<>();
            categories.add(category);
            tabLayout.setVisibility(View.GONE);
        }

        // Short-news apps page with the ViewPager2 state adapter and others with the ViewPager
        // adapter, so only the one in use is told of the change.
        if (featuresConfig.isShortNewsApp)
            stateAdapter.notifyDataSetChanged();
        else
            pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a tap target anchored on the toolbar; returns null if it cannot be created.
     */
    private TapTarget buildTapTarget(int cellPx, int targetRadiusDp, int textColorRes, String label, int textSizeSp) {
        // Any failure building the target returns null, so callers must check for null.
        try {
            return TapTarget.forToolbar(toolbar, textColorRes, label)
                    .cancelable(true)
                    .textSize(textSizeSp)
                    .outerCircleColor(com.ironsource.sdk.mediation.R.color.black)
                    .targetRadius(targetRadiusDp)
                    .dimColor(com.ironsource.sdk.mediation.R.color.black)
                    .transparentTarget(true)
                    .targetSize(cellPx);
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
            // Copied into a new list so the nested scan below works on a snapshot of the stored
            // ids.
            List<String> tempSelectedCategories = new ArrayList<String>(CategoryPrefs.store.getSelectedIds());
            boolean isCatAvailable = false;
            if (tempSelectedCategories.size() > 0) {
                for (int i = 0; i < tempSelectedCategories.size(); i++) {
                    for (int j = 0; j < originalCategories.size(); j++) {
                        // Ids are compared ignoring case, against top-level categories first and
                        // then against their subcategories.
                        if (tempSelectedCategories.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId)) {
                            isCatAvailable = true;
                            break;
                        } else {
                            ArrayList<Category> subCats = originalCategories.get(j).subCategories;
                            if (subCats != null && subCats.size() > 0) {
                                for (int k = 0; k < subCats.size(); k++) {
                                    if (tempSelectedCategories.get(i).equalsIgnoreCase(subCats.get(k).categoryId)) {
                                        isCatAvailable = true;
                                        // This break only leaves the subcategory loop; the
                                        // category loop keeps running, and the outer check on
                                        // isCatAvailable ends the search for the current id.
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
                // The preference key is suffixed with websiteId, so each site keeps its own
                // preferred category.
                String lastPreferCat = Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
                // The my-feed tab is inserted when any stored id still exists in the current
                // categories, or when a preferred category was saved earlier.
                if (isCatAvailable || Helper.isNonEmpty(lastPreferCat)) {
                    // Writes back the value just read, so an empty or missing preference stays
                    // that way even when a selected id matched.
                    Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId, lastPreferCat);

                    insertMyFeedCategory();

                }


            } else {
                // With no selected ids, only a previously saved preference brings the tab back.
                String lastPreferCat = Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
                if (Helper.isNonEmpty(lastPreferCat)) {
                    insertMyFeedCategory();
                }
            }
        } catch (Exception e) {
            // Any failure while reading prefs or scanning leaves the category list without the
            // inserted tab instead of crashing.
            e.printStackTrace();
        }

    }


    private void loadNativeAds() {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            long unified_time_saved = Helper.getLongPref(activity, NativeAdLoader.class.getName(), "unified_time_saved");
            // A saved batch is treated as stale once more than 3600000 ms (one hour) have passed
            // since the stored timestamp; an unset timestamp reads as a very old one, so the first
            // run always counts as expired.
            boolean expired = (System.currentTimeMillis() - unified_time_saved > 3600000);
            if (expired) {
                // Clearing rather than replacing keeps the same list instance for any fragment
                // already holding it.
                if (getPendingQueue() != null && getPendingQueue().size() > 0)
                    getPendingQueue().clear();
            }
            // Only refills when fewer than 4 ads are queued; the request asks for 5, so one fetch
            // tops the queue back above the threshold.
            if (getPendingQueue() == null || getPendingQueue().size() < 4) {
                nativeAdLoader.load(activity, 5, new NativeAdLoader.AdsLoadedListener() {
                    @Override
                    public void onAdsLoaded(Queue pendingQueue) {
                        setPendingQueue(pendingQueue);
                        try {
                            // The loaded queue is handed only to the fragment on the current page;
                            // other pages pick it up later through getPendingQueue(). Any failure
                            // here is logged and dropped so a missing fragment never stops the ads
                            // from being stored.
                            CategoryFragment fragment = (CategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                            fragment.setQueueItems(getPendingQueue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, false);
            }

        }
    }

}

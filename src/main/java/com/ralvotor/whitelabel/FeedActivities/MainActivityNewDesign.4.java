package com.ralvotor.whitelabel.FeedActivities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeParticularSign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AppUpgradeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserSession;

import app.weather.WeatherLoader;

import i6.b_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLog;

import org.json.JSONArray;

import app.feed.ConfirmDialogHelper;

public class MainActivityNewDesign extends settings.BaseActivity implements WeatherLoader.WeatherListener, LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    public static ArrayList recentItems = new ArrayList<>();
    private Handler handler;
    private UserSession loginHelper;
    private b_2 appUpdateManager;
    private boolean hasUpdate;
    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    private RelativeLayout adContainer;
    private NativeAdLoader nativeAdLoader;
    private BottomNavigationView bottomNavigation;
    private MenuConfig menuConfig;
    private int appUpdateRequestCode = 1457;
    private int flexibleUpdateCode = 1458;
    private String logTag = MainActivityNewDesign.class.getSimpleName();
    private ActionBarDrawerToggle drawerToggle;
    private boolean loadingState;
    private Category selectedCategory2;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private Map cachedMenuMap = new HashMap<>();
    private GoogleApiClient googleApiClient;
    private Boolean locationAvailable = Boolean.FALSE;
    private Category pendingCategory;
    String cityName;
    MenuTextView titleText;

    private MediaRouteButton castButton;
    private String pendingLink;
    private int lastIndex = 0;
    private MenuItem pendingMenuItem;
    private Category previousCategory;

    int selectedIndex;
    private List categoryList = new ArrayList<>();
    private int lastCategoryIndex = -1;
    ProgressBar progressBar;
    MainActivityNewDesign activity;

    /**
     * Schedules, replaces or cancels the local alarm warning that the digital subscription is
     * about to expire. Nothing happens unless the feature is enabled in config and expiry is at
     * most 15 days away. The chosen alarm time is stored in a preference so the same alarm is not
     * set twice.
     */
    public static void scheduleDigiExpNotification(boolean isReplace, Context c,String expiryDate, String message){

        boolean isLoggedIn = new UserSession(c).isLoggedInMode();

        FeaturesConfig featuresConfig = null;

        // A missing config chain is only logged; featuresConfig then stays null and the whole
        // method does nothing.
        try {

            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (featuresConfig != null && featuresConfig.digiExpNotification != null && featuresConfig.digiExpNotification.isEnable()) {

            long expiryDateInMs = Helper.parseDateToMillis(expiryDate,"yyyy-MM-dd");
            int dayLeft = Helper.daysUntil(expiryDateInMs);

            // More than 15 days left means no reminder yet; a later call will schedule it.
            if(dayLeft > 15){
                return;
            }

            String timeStamp = AppConfiguration.getInstance(c).platFormConfig.featuresConfig.digiExpNotification.getTime();
            long timeInMs = 0;
            boolean isFound = false;

            String existingTs = Helper.getStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");

            JSONArray arr = AppConfiguration.getInstance(c).platFormConfig.featuresConfig.digiExpNotification.getInterval();

            // With no configured reminder days there is nothing to schedule, so any stored alarm
            // is also left as it is.
            if(arr == null || arr.length() == 0){
                return;
            }

            String title = "";

            // Interval entries are days relative to expiry: above 1 means before expiry, 1 means
            // the expiry day itself, and 0 or less means after it. The loop stops at the first
            // computed time still in the future, so the order of the array decides which reminder
            // wins.
            for(int i =0; i < arr.length(); i++){

                // A missing or non-numeric entry reads as 0 and is treated like a past-expiry day.
                int day = arr.optInt(i,0);

                if(day > 1 ){
                    title = featuresConfig.digiExpNotification.getFutureTitle();
                }else if(day == 1){
                    title = featuresConfig.digiExpNotification.getPresentTitle();
                }else {
                    title = featuresConfig.digiExpNotification.getPastTitle();
                }

                // Only intervals that fit inside the days still left are considered; larger ones
                // are already in the past.
                if(dayLeft >= day) {
                    long finalTimestamp = 0;

                    // The expiry day is used for day 1, and also once when expiry is today;
                    // isFound records that this slot was taken.
                    if (day == 1 || (dayLeft == 0 && !isFound)) {
                        finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd");
                        isFound = true;
                    } else {
                        if (day > 0) {
                            // For example, day 3 gives expiry minus 3 × 86,400,000 ms. The product
                            // is computed in int, so it only stays correct while day is below
                            // about 24.
                            finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd") - (day * 24 * 60 * 60 * 1000);
                        } else {
                            // Once the expiry day has been used, a non-positive entry takes the
                            // previous entry's offset instead of its own.
                            if (isFound) {
                                day = arr.optInt(i - 1, 0);
                            }

                            // A negative day moves the time past expiry; for example, -2 adds
                            // 172,800,000 ms.
                            finalTimestamp = Helper.parseDateToMillis(expiryDate, "yyyy-MM-dd") + (Math.abs(day) * 24 * 60 * 60 * 1000);
                        }
                    }

                    // The time of day must contain a colon with numeric parts on both sides, or
                    // the parse here throws.
                    String[] splitstr = timeStamp.split(":");

                    // notification time of day is given as "HH:mm"
                    finalTimestamp = finalTimestamp + (Integer.parseInt(splitstr[0]) * 60L * 60L * 1000L) + (Integer.parseInt(splitstr[1]) * 60L * 1000L);
                    // The last computed candidate is kept even when it is already past, if no
                    // future one is found.
                    timeInMs = finalTimestamp;

                    if (finalTimestamp > System.currentTimeMillis()) {
                        break;
                    }
                }
            }

            AppLog.debug("sendLocalNotification", "time :  " + String.valueOf(timeInMs));

            // Logged-in users get the alarm. Logged-out users only have a previously stored alarm
            // cancelled.
            if (isLoggedIn) {

                // Nothing is done when no interval matched (0), or when the same time is already
                // stored and isReplace is false.
                if((existingTs.equalsIgnoreCase("" + timeInMs) && !isReplace)|| timeInMs==0)
                    return;

                AlarmReceiver alarm = new AlarmReceiver();
                alarm.setAlarm(c,timeInMs, title,message);
                // The stored value is compared against on the next call to avoid setting a
                // duplicate alarm.
                Helper.saveStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "" + timeInMs);

            } else {
                if (!TextUtils.isEmpty(existingTs)) {
                    AlarmReceiver alarm = new AlarmReceiver();
                    // The cancel uses the newly computed time, not the stored one, and the stored
                    // value is cleared afterwards.
                    alarm.cancelAlarm(c,timeInMs);
                    Helper.saveStringPref(c, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Static accessors like this one let nested and anonymous classes reach private members of an
     * instance.
     */
    static Map getCachedMenuMap(MainActivityNewDesign design) {
        return design.cachedMenuMap;
    }

    static void accessUpdateSelection(MainActivityNewDesign design, int position) {
        design.updateSelection(position);
    }

    /**
     * Hides the cast button for status 1, otherwise makes sure it is visible.
     */
    private void setMediaRouteVisibility(int status) {
        if (status == 1) {
            castButton.setVisibility(View.GONE);
        } else if (castButton.getVisibility() == View.GONE) {
            castButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a remote image as a bitmap into a menu item, using the placeholder while loading and
     * on failure. actionType is passed on to setShowAsAction.
     */
    private void loadMenuIcon(final MenuItem item, final Drawable placeholder, final String iconUrl, final int actionType) {
        AppLog.debug(logTag, "setMenuItem: " + iconUrl);
        try {
            com.bumptech.glide.b_2.v(activity)
                    .b()
                    .E0(iconUrl)
                    .Z(placeholder)
                    .l(placeholder)
                    .h(y0.a_2.a)
                    .w0(new n1.g_2() {
                        @Override
                        public void onResourceReady(Object resource, o1.b_2 transition) {
                            Bitmap bitmap = (Bitmap) resource;

                            // When SSO is enabled and the user is logged in, item 18 is routed
                            // through the login-icon path when the API is expected to be hit.
                            // Every other item just gets the bitmap.
                            if(AppConfiguration.getInstance().design.getSsoLogin()!=null &&
                                    AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable()&&
                                    MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this) != null && MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this).isLoggedInMode()){
                                if(item.getItemId() == 18 && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi() ) {
                                MainActivityNewDesign.saveLoginMenuItem(MainActivityNewDesign.this, item);
                                MainActivityNewDesign.applyLoginIcon(MainActivityNewDesign.this, bitmap, item, actionType);}
                                else{
                                    item.setIcon(new BitmapDrawable(activity.getResources(), bitmap)).setShowAsAction(actionType);
                                }
                            }else{
                                item.setIcon(new BitmapDrawable(activity.getResources(), bitmap)).setShowAsAction(actionType);
                            }

                            // Item 19 additionally gets the profile icon under the same SSO and
                            // logged-in conditions. This runs after the icon above has already
                            // been set.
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
     * Update availability 2 starts the update flow. Config type "flexible" uses mode 0 with
     * flexibleUpdateCode, and any other type uses mode 1 with appUpdateRequestCode. With a null
     * config nothing happens.
     */
    private void handleUpdateAvailability(AppUpgradeConfig config, i6.a_2 updateInfo) {
        // 2: an update is available
        if (updateInfo.c() == 2) {
            AppLog.debug("MainActivity", "checkAppUpdates()- update available");
            if (config != null) {
                AppLog.debug("MainActivity", "checkAppUpdates() appUpgrage config not null");
                // A null type from config would throw here.
                if (config.getType().equalsIgnoreCase("flexible")) {
                    AppLog.debug("MainActivity", "checkAppUpdates() update type flexible");
                    requestAppUpdate(updateInfo, 0, flexibleUpdateCode);
                } else {
                    AppLog.debug("MainActivity", "checkAppUpdates() update type immediate");
                    requestAppUpdate(updateInfo, 1, appUpdateRequestCode);
                }
            }
        }
    }

    /**
     * Builds the bottom navigation from configured actions. The list position becomes the menu
     * order, and fixed item ids identify the action when it is tapped.
     */
    private void setupBottomStrip(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            BottomStripActions action = (BottomStripActions) list.get(i);
            // Only the "Home" entry may have a missing or blank name, and it falls back to "Home".
            // Every other key needs a value with a name.
            String title = "Home";
            if (action.getKey().equalsIgnoreCase("Home")) {
                if (action.getValue() != null && !TextUtils.isEmpty(action.getValue().getName())) {
                    title = action.getValue().getName();
                }
            } else {
                title = action.getValue().getName();
            }
            // Unknown keys add no menu item. Later position-based lookups can then point at the
            // wrong item.
            if (action.getKey().equalsIgnoreCase("notification_hub")) {
                bottomNavigation.getMenu().add(0, 8, i, title).setIcon(AppCompatResources.getDrawable(this, 2131232406));
            } else if (action.getKey().equalsIgnoreCase("cus_cat")) {
                // Custom categories get id 26 when they autoplay and 25 when they do not.
                if (action.isAutoPlay()) {
                    bottomNavigation.getMenu().add(0, 26, i, title)
                            .setIcon(new com.joanzapata.android.iconify.b_2(this,
                                    com.joanzapata.android.iconify.c_2.a_2.fa_circle)
                                    .b(menuConfig.bottomStripConfig.getUnselectedColor()));
                } else {
                    bottomNavigation.getMenu().add(0, 25, i, title)
                            .setIcon(new com.joanzapata.android.iconify.b_2(this,
                                    com.joanzapata.android.iconify.c_2.a_2.fa_circle)
                                    .b(menuConfig.bottomStripConfig.getUnselectedColor()));
                }
            } else if (action.getKey().equalsIgnoreCase("opinion")) {
                bottomNavigation.getMenu().add(0, 55, i, title)
                        .setIcon(new com.joanzapata.android.iconify.b_2(this,
                                com.joanzapata.android.iconify.c_2.a_2.fa_circle)
                                .b(menuConfig.bottomStripConfig.getUnselectedColor()));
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
                // getItem(position) uses the list index, which matches the menu position only when
                // every earlier action added an item. Any failure there is swallowed, so the
                // default icon stays.
                final int position = i;
                com.bumptech.glide.b_2.t(getApplicationContext()).b().E0(action.getIcon())
                        .w0(new n1.c_2() {
                            public void onBitmapReady(Bitmap bitmap, o1.b_2 transition) {
                                try {
                                    BitmapDrawable drawable = new BitmapDrawable(MainActivityNewDesign.this.getResources(),
                                            bitmap);
                                    MainActivityNewDesign.getBottomNavigation(MainActivityNewDesign.this).getMenu().getItem(position).setIcon(drawable);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onResourceReady(Object resource, o1.b_2 transition) {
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
     * Adds an icon-only toolbar item that is always shown, with its title left empty. The
     * configured icon replaces the drawable unless it is empty or "default".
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
        design.processKey(key);
    }

    /**
     * Returning false means the tapped item is not shown as selected by the navigation view
     * itself.
     */
    private boolean onBottomNavigationItemSelected(MenuItem item) {
        handleBottomMenuItem(item);
        return false;
    }

    /**
     * Adds a titled toolbar item. Its action is "always" (show as action 2), "ifroom" (1) or
     * anything else (never, 0), and it uses defaultTitle when the model has no title.
     */
    private void addToolbarMenuItem(Menu menu, Drawable drawable, ToolbarModel model, int itemId, String defaultTitle) {
        MenuItem item = model.getTitle() != null && !model.getTitle().isEmpty()
                ? menu.add(0, itemId, model.getOrder(), model.getTitle()) : menu.add(0, itemId, model.getOrder(), defaultTitle);
        // A null action from config would throw here.
        if (model.getAction().equalsIgnoreCase("always")) {
            // Item 3 always uses a themed icon with light and dark variants. Item 2 uses one only
            // when single-click language switching is enabled.
            if (itemId == 3 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")) {
                item.setShowAsAction(2);
                loadThemedMenuIcon(item, drawable, model.getIcon(), model.getIconDark(), false);
            } else if (itemId == 2 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.isSingleClickLanguage) {
                item.setShowAsAction(2);
                loadThemedMenuIcon(item, drawable, model.getIcon(), model.getIconDark(), true);
            } else {
                item.setIcon(drawable).setShowAsAction(2);
                if (model.getIcon() != null && !model.getIcon().isEmpty()
                        && !model.getIcon().equalsIgnoreCase("default")) {
                    loadMenuIcon(item, drawable, model.getIcon(), 2);
                }
            }
        } else if (model.getAction().equalsIgnoreCase("ifroom")) {
            if (itemId == 3 && Helper.isNonEmpty(model.getIcon()) && !model.getIcon().equalsIgnoreCase("default")) {
                item.setShowAsAction(1);
                loadThemedMenuIcon(item, drawable, model.getIcon(), model.getIconDark(), false);
            } else {
                item.setIcon(drawable).setShowAsAction(1);
                if (model.getIcon() != null && !model.getIcon().isEmpty()
                        && !model.getIcon().equalsIgnoreCase("default")) {
                    loadMenuIcon(item, drawable, model.getIcon(), 1);
                }
            }
        } else {
            // Overflow-only items get no icon.
            item.setShowAsAction(0);
        }
    }

    static void setPreviousCategory(MainActivityNewDesign design, Category category) {
        design.previousCategory = category;
    }

    static void accessRefreshBottomBar(MainActivityNewDesign design) {
        design.refreshBottomBar();
    }

    /**
     * Install status 11 means the flexible update has finished downloading and is waiting for a
     * restart, so the prompt is shown.
     */
    private void checkDownloadedUpdate(i6.a_2 updateInfo) {
        // 11: the update has been downloaded
        if (updateInfo.a() == 11) {
            showUpdateSnackbar();
        }
    }

    /**
     * enableAutoManage ties the client's connection to this activity's lifecycle.
     */
    private synchronized void connectGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    static void setLoadingState(MainActivityNewDesign design, boolean loadingState) {
        design.loadingState = loadingState;
    }

    static void accessToggleView(MainActivityNewDesign design, boolean show) {
        design.toggleView(show);
    }

    private void onCompleteUpdateClick(View view) {
        appUpdateManager.c();
    }

    static void setLastCategoryIndex(MainActivityNewDesign design, int lastCategoryIndex) {
        design.lastCategoryIndex = lastCategoryIndex;
    }

    static void accessSetProfileIcon(MainActivityNewDesign design, Bitmap bitmap, MenuItem item, int actionType) {
        design.setProfileIcon(bitmap, item, actionType);
    }

    /**
     * Opens the installed app when a launch intent exists. Otherwise it tries the Play Store app
     * and falls back to the store web page. A failure of that last start is not caught.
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
     * A saved sign from today is opened directly. A saved sign from an earlier day is fetched
     * again first. With no saved sign, the user goes to the sign picker.
     */
    private void openHoroscope() {
        RwPref prefs = RwPref.getInstance(activity, HoroscopeDetailsActivity.class.getName());
        String horoscopeObjectJson = prefs.getString("horoscope_selected_object", "");
        // An empty stored string yields null from Gson, which leads to the picker branch.
        HoroscopeData data = new Gson().fromJson(horoscopeObjectJson, HoroscopeData.class);
        String predictionDate = prefs.getString("prediction_date", "");


        boolean isSameDay = Helper.isSameDay(Helper.formatCurrentDate("dd-MM-yyyy"), predictionDate);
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
     * Category views are always logged. Screen tracking failures, such as a null name, are only
     * printed.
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
}

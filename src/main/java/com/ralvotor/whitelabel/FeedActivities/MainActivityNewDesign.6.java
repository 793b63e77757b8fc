package com.ralvotor.whitelabel.FeedActivities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.mediarouter.app.MediaRouteButton;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.SubActionsToolbarModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.LocaleUtils;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTarget;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import settings.BaseActivity;
import cache.CategoryPrefs;
import app.feed.ConfirmDialogHelper;
import navigation.NavigationHelper;
import push.PushManager;
import pushfactory.PushManagerFactory;
import update.AppUpdateManager;
import app.weather.WeatherLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity implements WeatherLoader.WeatherListener, LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    private NavigationHelper analyticsTracker;
    MainActivityNewDesign activity;
    ProgressBar progressBar;
    CustomTabLayout tabLayout;
    private View bottomViewFrame;
    private ToolbarConfig toolbarConfig;
    ArrayList categories2 = new ArrayList<>();
    private Category selectedCategory2;
    MenuTextView categoryHeader;
    private boolean homeAdded;
    private AppAdsConfig appAdsConfig;

    public ArrayList toolbarModels = new ArrayList<>();

    private ArrayList categoryHistory = new ArrayList<>();
    private Map cachedMenuMap = new HashMap<>();
    private List tapTargets = new ArrayList<>();
    private HashMap sectionCache = new HashMap<>();
    private boolean showMoreTooltip = false;
    private MenuItem selectedMenuItem;
    RelativeLayout noInternetLayout;

    private String logTag = MainActivityNewDesign.class.getSimpleName();
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private Boolean locationAvailable = false;

    private MediaRouteButton castButton;

    private HashMap sessionCache = new HashMap<>();
    private UserPreferences loginHelper;
    public static ArrayList allCategories = new ArrayList<>();

    private AppUpdateManager appUpdateManager;
    private AdConfig adConfig;
    private RelativeLayout adContainer;
    private RelativeLayout appBackground;
    private CastContext castContext;

    private int lastVisibleCategoryIndex = -1;

    private String pendingLink;

    private PersonalisationConfig personalisationConfig;

    private Integer pendingIconId;

    private BannerAdManager bannerAdManager;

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
                    // temp_list.get(i) must not be null, or the comparison throws. The entry is
                    // matched case-insensitively, but indexOf below matches case-sensitively, so
                    // for "My_Feed" insertPosition is -1 while i is correct.
                    if (temp_list.get(i).equalsIgnoreCase("my_feed")) {
                        // indexOf always returns the first "my_feed", so if the list holds it
                        // twice every inserted copy gets the same parent index. The copies are
                        // still placed at their own positions i.
                        int insertPosition = temp_list.indexOf("my_feed");
                        Category newMyFeedCategory = new Category();
                        // personalisationConfig has to be set before this runs, or this line
                        // throws a NullPointerException.
                        newMyFeedCategory.Name = personalisationConfig.getTitle();
                        newMyFeedCategory.type = "news";
                        newMyFeedCategory.categoryId = "001";

                        // When Home is also in the strip it takes a slot ahead of the backend
                        // order, so the parent index is shifted by one. For example, "my_feed" at
                        // index 2 becomes parent index 3.
                        if (homeAdded) {
                            newMyFeedCategory.setParentIndex(insertPosition + 1);
                        } else {
                            newMyFeedCategory.setParentIndex(insertPosition);
                        }

                        // Inserting at i assumes categories2 already holds at least i items. If it
                        // holds fewer, add throws IndexOutOfBoundsException.
                        categories2.add(i, newMyFeedCategory);
                        selectedCategory2 = createHomeCategory(_homeConfig, categories2);
                        // Slot 0 of both categoryHistory and the static allCategories always holds
                        // the Home category. It is added the first time and replaced on later
                        // calls, so the two lists keep the same head.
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

    private void showUserPopupMenu() {
        View menuItemView2 = findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.user_menu);
        // Only a "user" section that has at least one sub-action shows the popup. Otherwise a tap
        // does nothing.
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
                // The branches match the exact, case-sensitive menu titles sent by the backend.
                // Any other key shows in the menu but does nothing when tapped.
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
        int drawableColor;
        String toolbarColor = toolbarConfig.toolbarColor;

        // The tooltip icon colour is picked to contrast with the toolbar: black on a pure white
        // toolbar, white on any other colour. Only the literal "#ffffff" matches, so "#fff" or
        // "#FFFFFFFF" gets white.
        if (toolbarColor.equalsIgnoreCase("#ffffff")) {
            drawableColor = com.ironsource.sdk.mediation.R.color.black;
        } else {
            drawableColor = com.ironsource.sdk.mediation.R.color.white;
        }

        // The loop starts at 1 because the first toolbar item is shown directly by
        // showTapTargetTooltip at the end. Items 1 and up are queued in tapTargets.
        for (int i = 1; i < toolbarModels.size(); i++) {

            String toolTip = ((ToolbarModel) toolbarModels.get(i)).getToolTipMessage();

            if (((ToolbarModel) toolbarModels.get(i)).getAction().equalsIgnoreCase("always") && toolTip != null && !toolTip.isEmpty()) {
                // getAction() must not be null for any item, or the comparison throws. Only items
                // that are always visible and have a non-empty message get their own tooltip.
                TapTarget tapTarget = buildTapTarget(drawableColor, Color.parseColor(toolbarColor), ((ToolbarModel) toolbarModels.get(i)).getMenuId(), ((ToolbarModel) toolbarModels.get(i)).getToolTipMessage(), 25);
                if (tapTarget != null) tapTargets.add(tapTarget);
            } else if (((ToolbarModel) toolbarModels.get(i)).getAction().equalsIgnoreCase("never")) {
                // Any item that is never shown in the toolbar sits in the overflow menu, so a
                // single "More" tooltip covers all of them.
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

    private void selectFirstHomeCategory() {
        if (selectedMenuItem != null) {
            clearCategoryHighlight();
            selectedMenuItem.setChecked(true);

        }
        if (bottomViewFrame != null) {
            bottomViewFrame.setVisibility(View.GONE);
        }
        // The selection is a new Category built from the fields of the Home entry, not a reference
        // to it. Changes to selectedCategory2 then do not touch categoryHistory.get(0). The
        // history must not be empty here.
        selectedCategory2 = new Category(((Category) categoryHistory.get(0)).categoryId, ((Category) categoryHistory.get(0)).Name, ((Category) categoryHistory.get(0)).type, ((Category) categoryHistory.get(0)).icon, ((Category) categoryHistory.get(0)).subCategories, ((Category) categoryHistory.get(0)).link);
        selectCategory(selectedCategory2, 1, false);
    }

    static void setLocationAvailable(MainActivityNewDesign activity, Boolean status) {
        activity.locationAvailable = status;
    }

    private void applyLoadedConfig() {
        PushManagerFactory.init(this);
        PushManager pushManager = PushManagerFactory.getInstance().getPushManager();
        try {
            registerPushManager(pushManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshHomeData() {
        InterstitialAdManager.getInstance().loadInterstitial(activity, false);
    }

    private void logout() {
        // When removeLogoutApi is set, the logout happens on the device only and the server is
        // never called. Otherwise local data is cleared only after the server reports status true.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().removeLogoutApi) {
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the stored SSO session and credits, then restarts this activity without
            // animation so the UI rebuilds in a logged-out state.
            loginHelper.saveSsoLoginData(null, null, null, null, null, null, null, null, false, null, null, null, null);
            loginHelper.setCredits(0);
            Helper.getInstance().refreshAppData(activity);
            finish();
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
                    // A null response is dropped without a message, so the user stays logged in
                    // and sees no feedback.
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

    private void buildLocationSettingsRequest2() {
        logging.AppLog.debug(logTag, "buildLocationSettingsRequest()");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // locationRequest has to be assigned before this runs. Otherwise the builder is given null
        // and the settings check has nothing to test.
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    static void runPendingUiUpdate(MainActivityNewDesign activity) {
        activity.processPendingUiUpdate();
    }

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
            // The button is shown for any cast state except when there are no devices at all. The
            // listener below keeps it updated as that state changes.
            if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                castButton.setVisibility(View.VISIBLE);
            } else {
                castButton.setVisibility(View.GONE);
            }
            castContext.addCastStateListener(this::setMediaRouteVisibility);
            CastPlayer castPlayer = new CastPlayer(castContext);
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    // Once a cast session starts, the item at index 0 is removed and ads are
                    // flagged. They are unflagged when the session ends.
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

    private void startLocationPermissionRequest() {
        logging.AppLog.debug(logTag, "startLocationPermissionRequest ");
        // The request code is 112. The permission result callback has to match that same number to
        // pick up this grant.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 112);
    }

    static void runShowToolbarTooltips(MainActivityNewDesign activity) {
        activity.showToolbarTooltips();
    }

    private void changeLanguage() {

        // The cached category list is cleared first so categories from the old language are not
        // reused after the switch.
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

        // If no other site is found, the key is saved as null while the language value stays as it
        // was.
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
            // The config refresh is attempted only when online. Offline, the prefs and locale are
            // already changed but the site config is not reloaded.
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
                // The alarm is rescheduled only when the configured time differs from the one
                // saved, or when forced. This avoids resetting the alarm on every launch.
                if (!existingPopularNewsTime.equalsIgnoreCase(requiredNotificationTime) || forceUpdate) {
                    // The time must be "HH:mm", for example "18:30" gives hour 18 and minute 30.
                    // Any other format throws, the outer catch swallows it, and no alarm is set.
                    String[] time = requiredNotificationTime.split(":");
                    new AlarmReceiver().scheduleAlarm(activity, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                    Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "popularNewsTime", requiredNotificationTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startLocationUpdates2() {

        logging.AppLog.debug(logTag, "startLocationUpdates()");
        // The listeners are tied to this activity, so they are dropped if the activity stops
        // before the settings check finishes. locationSettingsRequest must already be built by
        // buildLocationSettingsRequest2, or the check is passed null.
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "All location settings are satisfied.");
                // The callback runs on the looper of the thread that registers it, here the main
                // thread because the listener is attached with this activity. The
                // MissingPermission suppression relies on startLocationPermissionRequest having
                // been granted earlier.
                getFusedLocationClient(MainActivityNewDesign.this).requestLocationUpdates(getLocationRequest(MainActivityNewDesign.this), getLocationCallback(MainActivityNewDesign.this), Looper.myLooper());
                refreshDrawer(MainActivityNewDesign.this);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The cast assumes every failure from checkLocationSettings is an ApiException;
                // any other exception type throws ClassCastException inside this listener.
                int statusCode = ((ApiException) e).getStatusCode();
                // Only two status codes are handled. Any other code falls through with no message,
                // and locationAvailable stays as it was, but the drawer is still refreshed below.
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        logging.AppLog.debug(getLogTag(MainActivityNewDesign.this), "Location settings are not satisfied. Attempting to upgrade location settings ");
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // 7894 is the request code that the settings dialog result comes back
                            // with in onActivityResult. Both places have to use the same number.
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
                refreshDrawer(MainActivityNewDesign.this);
            }
        });

    }

    static void runApplyConfig(MainActivityNewDesign activity) {
        activity.applyLoadedConfig();
    }

}

package com.ralvotor.whitelabel.FeedActivities;
import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeParticularSign;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.commonActivites.UserLoginActivity;
import com.ralvotor.whitelabel.commonActivites.UserProfileActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.GetCreditsResponse;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;
import com.ralvotor.whitelabel.polls.PollsActivity;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import app.weather.WeatherLoader;

import i6.b_2;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

import network.RequestManager;
import navigation.NavigationHelper;
import ads.BannerAdManager;
import logging.AppLog;
import settings.BaseActivity;

/**
 * Activity for the main feed screen. Static one-argument helpers below expose private fields and
 * methods to callers outside the instance, such as anonymous callbacks and other classes in the
 * package.
 */
public class MainActivityNewDesign extends BaseActivity implements WeatherLoader.WeatherListener, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {
    Toolbar toolbar;
    private RelativeLayout menuContainer;
    ProgressBar progressBar;
    RelativeLayout appBackground;
    public static ArrayList recentItems = new ArrayList<>();
    private NavigationHelper analyticsTracker;
    public static int requestCode = 100;
    String searchQuery = "";
    MainActivityNewDesign activity;

    private b_2 appUpdateManager;
    private RelativeLayout adLayout;
    ArrayList menuItemIds = new ArrayList();
    private UserSession loginHelper;
    private boolean hasUpdate;
    private boolean loadingState;

    private GoogleApiClient googleApiClient;
    private String pendingLink;


    private WeatherData weatherData;

    private ProgressHud progressHud;
    private ToolbarConfig toolbarConfig;
    private PersonalisationConfig personalisationConfig;
    private DrawerMenuAdapter drawerMenuAdapter;
    private FeaturesConfig featuresConfig;
    private MenuConfig menuConfig;

    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private Category selectedCategory;
    private Category pendingCategory;
    private Category previousCategory;
    private Category currentCategory;
    private boolean firstLoad = true;

    private ArrayList horoscopeList = new ArrayList();
    private ArrayList originalCategories = new ArrayList();
    private List itemList = new ArrayList();
    private HashMap<String, ToolbarModel> sectionCache = new HashMap<>();

    private BannerAdManager bannerAdManager;
    private NativeAdLoader nativeAdLoader;

    private BottomNavigationView bottomNavigation;
    private Integer pendingIndex;
    private MenuItem menuItem;
    private LinearLayout bottomBar;
    private AppBarLayout appBarLayout;
    private RelativeLayout containerLayout;
    MenuTextView menuTextView;


    private String logTag = MainActivityNewDesign.class.getSimpleName();
    private int lastCategoryIndex = -1;
    private int lastIndex = 0;
    private int castButtonPlacement;

    private void openToolbarCategory(int toolbarIndex) {
        Category category = toolbarConfig.toolbarModelArrayList.get(toolbarIndex).getToolbarCatObject();
        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage")) {
                openCategory(category);
            } else {
                // A category with subcategories opens in its own screen. Otherwise it is selected
                // here in place. Webpage categories always go through openCategory.
                if (category.subCategories != null&&category.subCategories.size()>0) {
                    startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
                } else {
                    selectCategory(category, 1, false);
                }
            }

        } else {
            // The Snackbar needs the content view. If making or showing it throws, a Toast is
            // shown instead.
            try {
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this.activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    private void revealToolbar() {
        hasUpdate = true;
        // The reveal starts from the bottom-right corner of the menu container, with a start
        // radius of zero.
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

    static void loadBottomBar(MainActivityNewDesign design) {
        design.buildBottomBar();
    }

    private void createLocationCallback() {
        AppLog.debug(logTag, "createLocationCallback()");

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                setLocation(MainActivityNewDesign.this, locationResult.getLastLocation());
                // The pending link is set to the current time text on every location update,
                // whether or not location news is on.
                setPendingLink(MainActivityNewDesign.this, DateFormat.getTimeInstance().format(new Date()));
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews() != null
                        && AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()
                        && getLastLocation(MainActivityNewDesign.this) != null) {
                    AppLog.log("Location" + getLastLocation(MainActivityNewDesign.this).getLatitude());
                    // Location-based news sets the location flag and refreshes options only when
                    // weather is not enabled. When weather is on, the drawer refresh below runs
                    // instead.
                    if (!(AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus())) {
                        setLocationAvailable(MainActivityNewDesign.this, true);
                        refreshOptions(MainActivityNewDesign.this);
                        requestCityPermissionFor(MainActivityNewDesign.this);
                    }
                }
                if (AppConfiguration.getInstance().platFormConfig.featuresConfig.weatherConfig != null
                        && AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.weatherConfig.isStatus()) {
                    refreshDrawer(MainActivityNewDesign.this);
                }
            }
        };
    }


    static RelativeLayout getContentLayout(MainActivityNewDesign design) {
        return design.adLayout;
    }

    static void applyHoroscope(MainActivityNewDesign design, JSONObject jSONObject) {
        design.populateCategories(jSONObject);
    }

    private void createLocationRequest() {
        AppLog.debug(logTag, "createLocationRequest()");
        locationRequest = new LocationRequest();
        // Updates are requested about every 60 seconds and accepted as often as every 30 seconds,
        // both in milliseconds, at high accuracy.
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(30000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void openLanguageChooser() {
        startActivity(new Intent(getBaseContext(), ChooseLanguage.class));
        Helper.maybeShowInterstitialAd(activity);
    }


    static int getSelectionIndex(MainActivityNewDesign design) {
        return design.lastIndex;
    }

    static void showCategory(MainActivityNewDesign design, Category category) {
        design.saveCategory(category);
    }

    private void addToolbarCategoryItems(Menu menu, Drawable icon) {
        menuItemIds.clear();
        for (int i = 0; i < toolbarModels.size(); i++) {
            if (toolbarModels.get(i).getKey().equalsIgnoreCase(toolbarConfig.getToolbarOrTabBarActions().category)) {
                // Ids for toolbar category items are the list index plus 100. This keeps them
                // apart from the small action ids handled in handleToolbarAction, where 2 to 24
                // are used. Index 0 gives id 100, index 5 gives id 105.
                int menuId = i + 100;
                // The model's order value is used as the menu order, so items are placed by
                // configured order, not by list position.
                MenuItem mItem = menu.add(0, menuId, toolbarModels.get(i).getOrder(), toolbarModels.get(i).getToolbarCatObject().Name);

                menuItemIds.add(menuId);
                // Only "always" and "ifroom" are matched, ignoring case. Any other action value,
                // including an empty one, hides the item in the overflow menu.
                if((toolbarModels.get(i).getAction()).equalsIgnoreCase("always")) {
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }else if (toolbarModels.get(i).getAction().equalsIgnoreCase("ifroom")){
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }else {
                    mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                // The shared icon is set first, so the item has an icon until loadMenuIcon
                // supplies the category's own one.
                mItem.setIcon(icon);
                loadMenuIcon(icon, mItem, toolbarModels.get(i).getToolbarCatObject().icon);
            }
        }

    }

    private void openLoginOrProfile() {
        hasUpdate = false;
        Intent i;
        closeMenu();
        // Signed-out users get the login screen and signed-in users get the profile screen. Both
        // use request code 3, so the result handler cannot tell them apart by code.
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
        design.commitFragment(fragment);
    }

    private void dismissProgressHud() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    private void openPersonalFeed() {
        Intent intent = new Intent(activity, UserPersonalFeedActivity.class);
        // Passes the unfiltered category list to the personal feed screen. Its result comes back
        // under request code 4444.
        intent.putExtra("original_categories_to_be_pass", originalCategories);
        startActivityForResult(intent, 4444);
    }

    static int getLastIndex(MainActivityNewDesign design) {
        return design.castButtonPlacement;
    }

    static void applyMenuIconBitmap(MainActivityNewDesign design, Bitmap bitmap, MenuItem menuItem, int i) {
        design.addBadgeActionItem(bitmap, menuItem, i);
    }

    private void openFabricatePosts() {
        Intent fabricatePostIntent = new Intent(this, FabricateAllPostActivity.class);
        startActivity(fabricatePostIntent);
    }

    private void openWeatherScreen() {
        Intent i = new Intent(activity, WeatherDescription.class);
        // Weather data is only passed on when current conditions exist, so the weather screen must
        // cope without the extra.
        if (weatherData != null && weatherData.getCurrent() != null) {
            i.putExtra("weatherData", weatherData);
        }
        startActivityForResult(i, 111);
        Helper.maybeShowInterstitialAd(activity);

    }

    static Category getSelectedCategory(MainActivityNewDesign design) {
        return design.selectedCategory;
    }

    static void selectTabAt(MainActivityNewDesign design, int i) {
        design.placeCastButtonAbove(i);
    }

    private void subscribeToTopic() {
        String topicName = Helper.getStringPref(this, MainActivityNewDesign.class.getName(), "subscribed_topic");
        String topicToSubscribe = AppConfiguration.getInstance().topicToSubscribe;
        if (!TextUtils.isEmpty(topicToSubscribe)) {
            if (!TextUtils.isEmpty(topicName)) {
                // The saved topic is only rewritten when it differs from the configured one.
                // Nothing happens when no topic is configured, so an empty configuration never
                // unsubscribes an existing topic.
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

    private void handleHoroscopeData(JSONObject response, LinkedHashMap horoscopeHashMap, RwPref rwPref) {
        // Only a response whose "status" is true is used. Each sign under "data" that fails to
        // parse is skipped, so one bad entry does not stop the rest.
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
            // The sign to show comes from a saved Gson string, not from this response. If nothing
            // is saved, the empty default is what gets parsed, and the activity still opens with
            // that result.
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

    static void refreshMenuState(MainActivityNewDesign design) {
        design.placeCastButtonBottomRight();
    }

    private void fetchUserCredits() {

        String url = AppConfiguration.API_BASE_POSTREQ + "v3/sso/getusercredits/token/" + AppConfiguration.getInstance().websiteKey;
        HashMap requestParam = new HashMap();

        // Without a loginHelper, no credits request is sent. On success, the total points are
        // stored and the options menu is rebuilt to show them.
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
                        MainActivityNewDesign.getLoginHelper(MainActivityNewDesign.this).setTotalPoints(response.getData().getCredits().getTotalPoints());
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
     * Returns true for handled ids. Cases 17 to 20 break instead of returning, so they do their
     * work but still end up returning false. Ids not listed here also return false.
     */
    private boolean handleToolbarAction(int checkingId) {
        switch (checkingId) {
            case 2:
                // Case 2 does nothing unless the language action is in sectionCache. It still
                // returns true, so the event counts as handled either way.
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().choose_language)) {
                    if ((sectionCache.get(toolbarConfig.getToolbarOrTabBarActions().choose_language)).getAction().equalsIgnoreCase("always")) {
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
                buildBottomBar();
                return true;

            case 16: // news for me
                openNewsForMe();
                return true;
            case 17:
                openSsoLogin();
                break;
            case 18:
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().logout))
                    openSsoUrl("redeem");
                break;
            case 19:
                if (sectionCache.containsKey(toolbarConfig.getToolbarOrTabBarActions().user)) {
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
                    // Any failure here, such as no "web_link" entry in sectionCache or no app that
                    // can open the link, is caught and logged. The tap is still reported as
                    // handled.
                    if (sectionCache.get("web_link").getIsNative() == 1) {
                        // An isNative value of 1 opens the link inside the app in a WebView. Any
                        // other value hands it to an outside app through ACTION_VIEW.
                        startActivity(new Intent(this, WebViewActivity.class)
                                .putExtra("url", sectionCache.get("web_link").getWebLink()));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sectionCache.get("web_link").getWebLink())));
                    }
                } catch (Exception e) {
                    AppLog.error(e.getMessage());
                }
                return true;

            case 23:// about page
                openAboutPage();
                return true;
            case 24:// location select
                requestLocationSelection();
                return true;
        }
        return false;
    }

    static Category getTempCategory(MainActivityNewDesign design) {
        return design.previousCategory;
    }

    static void refreshNavigation(MainActivityNewDesign design) {
        design.placeCastButtonBottomEnd();
    }

    private Category createHomeCategory(HomeConfig homeConfig, ArrayList<Category> categories) {
        Category category = null;
        category = new Category("0", homeConfig.homeCatName, "home", homeConfig.homeCatIcon, categories, "");
        // This package name alone gets a fixed orange home category color. Every other package
        // keeps the default.
        if (getPackageName().equalsIgnoreCase("com.example.newsapp")) {
            category.categoryColor = "#EE6100";
        }
        return category;
    }

    private void openPolls() {
        Intent intent = new Intent(activity, PollsActivity.class);
        intent.putExtra("screen", "menu");
        startActivityForResult(intent, 102);
        Helper.maybeShowInterstitialAd(activity);

    }


    static FeaturesConfig getFeaturesConfig(MainActivityNewDesign design) {
        return design.featuresConfig;
    }

    static void updateToolbarState(MainActivityNewDesign design) {
        design.requestLocationSelection();
    }

    private void fetchHoroscope(final LinkedHashMap horoscopeHashMap, final RwPref prefs) {
        String post_url = AppConfiguration.horoscopeUrl;
        if (progressHud != null) {
            progressHud.show();
        }
        // The progress HUD is shown before the network check. When offline, no request is sent and
        // nothing here dismisses the HUD.
        if (AppConfiguration.getInstance(this).isNetworkAvailable()) {
            RequestManager requestManager = RequestManager.getInstance(this);
            requestManager.sendGetRequest(post_url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissProgressHudFor(MainActivityNewDesign.this);
                    if (response != null) {
                        if (prefs != null) {
                            // The raw response is cached in prefs before it is processed, so the
                            // stored copy is kept even if processing later fails.
                            prefs.putString("horoscopedata", response.toString());
                            prefs.commit();
                        }
                        processHoroscope(MainActivityNewDesign.this, response, horoscopeHashMap, prefs);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The HUD is dismissed on both success and error, so the spinner does not stay
                    // up after a failed request.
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

    static boolean isRevealed(MainActivityNewDesign design) {
        return design.loadingState;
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
        Geocoder gcd = null;
        if (location != null) {
            List<Address> addresses = null;
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Asks the geocoder for at most one address. Returns "" when the location is null,
                // when there is no result, or on IOException. The locality itself can also be
                // null.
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


    private void showUpdateSnackbar() {
        try {
            // The Snackbar stays until the user acts, and RESTART goes to onRetryClick. A Toast is
            // the fallback if the Snackbar cannot be shown.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", this::onRetryClick);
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

    private ArrayList parseSubCategories(JSONObject categoryObj, String parent_id) {
        JSONArray subArray = categoryObj.optJSONArray("sub_category");
        ArrayList<Category> categories = new ArrayList<>();

        // Calls length() on the "sub_category" array with no null check, so callers must pass an
        // object that holds that array. The recursive call below is guarded by checking the
        // child's array first.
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
                // Recursion follows the nesting depth of the JSON. Each level is parsed with its
                // own id as parent_id, so the whole tree is built before the parent Category is
                // created.
                subCategories = parseSubCategories(subcatObj, id);
            }
            Category subcategory = new Category(id, name, type, icon, subCategories, webPageLink, deepLink);
            subcategory.setMyFeed(myFeed);

            // Every subcategory goes to updateHomeCategory with its index and parent id, even one
            // that is hidden. Visibility only decides whether it is added to the returned list.
            updateHomeCategory(id, subcategory, i, parent_id);

            // Hidden entries are left out of the result but have still been passed on above, so
            // the indices given there can skip values in the returned list.
            if (visible) {
                categories.add(subcategory);
            }

        }

        return categories;
    }

}

package com.ralvotor.whitelabel.FeedActivities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.DigiExpNotification;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;

import navigation.NavigationHelper;
import app.weather.WeatherLoader;
import logging.AppLog;
import network.RequestManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import org.json.JSONArray;
import org.json.JSONObject;
import settings.BaseActivity;
import app.feed.ConfirmDialogHelper;

public class MainActivityNewDesign extends BaseActivity implements WeatherLoader.WeatherListener, LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    static ProgressHud getProgressHud(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.progressHud;
    }

    private UserSession loginHelper;
    private MenuConfig menuConfig;
    static Category currentCategory(MainActivityNewDesign mainActivityNewDesign) {
        return mainActivityNewDesign.selectedCategory2;
    }

    private FeedsAdsConfig feedsAdsConfig;
    private FeaturesConfig featuresConfig;
    private PersonalisationConfig personalisationConfig;
    private NavigationHelper analyticsTracker;

    private void fetchUserActivities() {
        String url = AppConfiguration.GET_USER_ACTIVITIES + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", loginHelper.getSessionKey());

        RequestManager.getInstance(activity).post(url, params, new RequestManager.ApiCallback() {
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
    MainActivityNewDesign activity;
    ViewPager viewPager;
    ViewPager2 viewPager2;
    private View bottomViewFrame;
    private boolean loadingState;
    CategoryPagerAdapter pagerAdapter;

    CategoryPagerStateAdapter stateAdapter;
    CustomTabLayout tabLayout;
    RelativeLayout menuContainer;

    private void hideProgressView() {
        if (bottomViewFrame != null)
            bottomViewFrame.setVisibility(View.GONE);
    }
    private ProgressHud progressHud;
    ImageView bannerLogo;
    private LinearLayout bottomBar;
    private boolean homeAdded;
    private boolean loggedIn;
    private Integer pendingIconId;
    private LocationCallback locationCallback;

    /**
     * Refreshes the currently active fragment.
     */
    private void refreshCurrentFragment() {
        try {
            // ViewPager2's built-in fragment adapter tags each page fragment "f" plus its item id,
            // so this lookup only matches while item ids equal positions; a cast failure or
            // missing pager is swallowed and nothing is refreshed.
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

    private RelativeLayout adContainer;

    /**
     * Schedules or cancels the subscription expiry reminder, refreshing the user profile when needed.
     */
    public static void checkSubscriptionExpiry(boolean fromAlarm, Context context) {
        UserSession userSession = new UserSession(context);
        String subscriptionEndDate = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate");
        String notificationTime = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime");
        String profileApiTime = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime");
        int daysToEnd;
        // With no stored end date, daysToEnd is 0, which falls inside the plus or minus 15 day
        // window and so does not block the fetch on its own.
        if (!TextUtils.isEmpty(subscriptionEndDate)) {
            daysToEnd = Helper.getDaysDifference(Helper.parseDateToMillis(subscriptionEndDate, "yyyy-MM-dd"));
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
        if (!fromAlarm) {
            DigiExpNotification digiExpNotification;
            // The fetch is skipped when the user is logged out, the feature is off or absent, the
            // profile was already fetched today, or the stored end date lies more than 15 days
            // from today on either side. Example: an end date 20 days away gives daysToEnd 20 and
            // skips.
            if (!userSession.isLoggedIn() || featuresConfig == null || (digiExpNotification = featuresConfig.digiExpNotification) == null
                    || !digiExpNotification.isEnable() || !TextUtils.isEmpty(profileApiTime) && Helper.getDaysDifference(Long.parseLong(profileApiTime)) == 0
                    || daysToEnd > 15 || daysToEnd < -15) {
                // Even when skipping, a logged-in user with the feature enabled keeps the existing
                // reminder and stored dates; only a logged-out user or a disabled feature reaches
                // the cancel below.
                if (userSession.isLoggedIn() && featuresConfig != null) {
                    DigiExpNotification expNotification = featuresConfig.digiExpNotification;
                    if (expNotification != null && expNotification.isEnable()) {
                        return;
                    }
                }
                try {
                    // An empty or missing notification time makes parseLong throw; the catch turns
                    // that into a no-op, so clearing the prefs still runs.
                    new AlarmReceiver().cancelReminder(context, Long.parseLong(notificationTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "digicaseNotificationTime", "");
                Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", "");
                return;
            }
        } else {
            DigiExpNotification digiExpNotification;
            // A call from the alarm ignores the day and 15-day window checks and always refetches,
            // unless the user or the feature is gone, in which case only the reminder is cancelled
            // and the stored dates are left as they are.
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
            // Without a shelf key, no request is sent. If reading the config throws instead, the
            // catch lets the request go out with only the session key.
            if (TextUtils.isEmpty(whiteLabelKeyForShelf)) {
                return;
            }
            params.put("wl_key", whiteLabelKeyForShelf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.getInstance(context).post(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The fetch time is stored before the response is checked, so even a failed status
                // counts as today's fetch and blocks another non-alarm fetch until the next day.
                Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime", "" + System.currentTimeMillis());
                if (response.has("status") && response.optBoolean("status") && response.has("data")
                        && response.optJSONObject("data") != null && response.optJSONObject("data").has("userData")
                        && response.optJSONObject("data").optJSONObject("userData") != null) {
                    JSONObject userData = response.optJSONObject("data").optJSONObject("userData");
                    // Active subscriptions take precedence; expired ones are looked at only when
                    // the active array is missing. Only the first entry of either array is used,
                    // and an empty array yields a null entry, so nothing is scheduled.
                    if (userData.has("activeSubscriptions") && userData.optJSONArray("activeSubscriptions") != null) {
                        JSONObject subscription = userData.optJSONArray("activeSubscriptions").optJSONObject(0);
                        if (subscription != null) {
                            String endDate = subscription.optString("end_date", "");
                            String titleId = subscription.optString("title_id", "");
                            // The end date is stored only after a reminder has been scheduled, and
                            // only when both the end date and the title id are present.
                            if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(titleId)) {
                                MainActivityNewDesign.scheduleSubscriptionReminder(fromAlarm, context, endDate, titleId);
                                Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", endDate);
                            }
                        }
                    } else if (userData.has("expiredSubscriptions")
                            && userData.optJSONArray("expiredSubscriptions") != null) {
                        JSONObject subscription = userData.optJSONArray("expiredSubscriptions").optJSONObject(0);
                        if (subscription != null) {
                            String endDate = subscription.optString("end_date", "");
                            String titleId = subscription.optString("title_id", "");
                            if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(titleId)) {
                                MainActivityNewDesign.scheduleSubscriptionReminder(fromAlarm, context, endDate, titleId);
                                Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "SubscriptionEndDate", endDate);
                            }
                        }
                    } else {
                        // With no subscriptions at all, profileApiTime is pushed 15 days ahead, so
                        // the non-alarm path's "fetched today" test keeps failing until that
                        // future day is reached.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, 15);
                        Date time = calendar.getTime();
                        Helper.putStringPref(context, MainActivityNewDesign.class.getName(), "profileApiTime", "" + time.getTime());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Builds the synthetic home category. Slot 0 of categoryHistory and allCategories always holds
     * home once it has been added, and homeAdded keeps it from being inserted twice.
     */
    private void updateHomeCategory(String categoryName, Category category, int insertIndex, String key) {
        try {
            HomeConfig homeConfig = AppConfiguration.getInstance(this.activity).design.homeConfig;
            if (homeConfig != null && homeConfig.status) {
                Category category1 = this.createHomeCategory(homeConfig, new ArrayList());
                ArrayList highlightCat;
                // Home is added only when it is configured, has sections and showHome is set; its
                // parentIndex is 0.
                if (category1 != null && (highlightCat = homeConfig.homeSectionsList) != null && highlightCat.size() > 0 && this.homeAdded == false && homeConfig.showHome) {
                    this.homeAdded = true;
                    this.categoryHistory.add(0, category1);
                    allCategories.add(0, category1);
                    category1.setParentIndex(0);
                    this.categories2.add(category1);
                }

                highlightCat = homeConfig.getHomeSectionsHorizantolCatList();
                if (highlightCat != null && highlightCat.size() > 0) {
                    // The childIndex is set from the key, while membership and parent position
                    // below use the category name, so the two may disagree.
                    if (highlightCat.contains(key)) {
                        category.setChildeIndex(insertIndex);
                    } else {
                        category.setChildeIndex(-1);
                    }

                    if (highlightCat.contains(categoryName)) {
                        int pos = highlightCat.indexOf(categoryName);
                        // When home occupies position 0, each listed category moves down one.
                        // Example: the third name in the list, index 2, gets parentIndex 3.
                        if (this.homeAdded) {
                            category.setParentIndex(pos + 1);
                        } else {
                            category.setParentIndex(pos);
                        }

                        this.categories2.add(category);
                        // Home is rebuilt from the collected categories2 and put back in slot 0,
                        // added if the history is still empty, so it reflects every category
                        // matched so far.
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
        mainActivityNewDesign.parseCategoryResponse(response, map, pref);
    }

    private void openSsoUrl(String urlDestination) {
        // The SSO request goes to the staging base URL. A successful response opens the returned
        // URL outside the app. A failed status, missing data or a network error shows a short
        // "Please try again" snackbar, while a success with an empty URL does nothing.
        String url = AppConfiguration.API_BASE_STAGING + "v3/sso/getuserurl/token/" + (AppConfiguration.getInstance()).websiteKey;
        HashMap<String, String> params = new HashMap();
        params.put("sessionKey", this.loginHelper.getSessionKey());
        params.put("url_destination", urlDestination);
        AppLog.debug(this.logTag2, "params: " + params);
        RequestManager.getInstance(this.activity).post(url, params, new RequestManager.ApiCallback() {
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
                            Snackbar.e0(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).R();
                        }
                    } else {
                        Snackbar.e0(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).R();
                    }
                }

            }

            public void onError(VolleyError error) {
                AppLog.debug(MainActivityNewDesign.getLogTag(MainActivityNewDesign.this), "error: " + error.getLocalizedMessage());
                Snackbar.e0(MainActivityNewDesign.this.activity.findViewById(android.R.id.content), "Please try again", -1).R();
            }
        });
    }

    private i6.b_2 appUpdateManager;

    private void requestUpdate2(i6.a_2 appUpdateInfo, int appUpdateType, int REQ_CODE) {
        AppLog.debug("MainActivity", "requestUpdate() request update");

        try {
            l6.a_2 listener = new l6.a_2() {
                // Create a listener to track request state updates.

                @Override
                public void a(Object o) {
                    InstallState state = (InstallState)o;
                    this.handleState(state);
                }

                public void handleState(InstallState state) {
                    // Install status 11 is treated as the downloaded state, and completing the
                    // update is triggered from there.
                    if (state.c() == 11) {
                        AppLog.debug("MainActivity", "requestUpdate() update downloaded");
                        MainActivityNewDesign.completeUpdate(MainActivityNewDesign.this);
                    }

                }
            };

            // Registers the listener.
            appUpdateManager.d(listener);

            appUpdateManager.b(appUpdateInfo, appUpdateType, activity, REQ_CODE);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Category selectedCategory;
    MenuTextView titleText;
    int selectedIndex;
    private List recentItems = new ArrayList();
    private Category selectedCategory2;

    public Queue getPendingQueue() {
        return pendingQueue;
    }

    public void setPendingQueue(Queue pendingQueue) {
        this.pendingQueue = pendingQueue;
    }

    private Queue pendingQueue = new LinkedList();

    public void openSettings() {
        Intent intent = new Intent(this.getBaseContext(), SettingsActivity.class);
        // The original category list is handed to Settings as an extra.
        intent.putExtra("original_categories_to_be_pass", this.originalCategories);
        intent.putExtra("from", "Feed");
        this.startActivity(intent);
        Helper.maybeShowInterstitialAd(this.activity);
    }

    public void openBookmarks() {

        Intent intent = new Intent(this.getBaseContext(), BookmarkedPostsActivity.class);
        // Request code 1 identifies the result when bookmarks return.
        this.startActivityForResult(intent, 1);
        Helper.maybeShowInterstitialAd(this.activity);

    }

    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    String searchQuery = "";
    long lastSelectedTime = System.currentTimeMillis();
    ArrayList categories = new ArrayList();
    public static ArrayList allCategories = new ArrayList();

    ArrayList categories2 = new ArrayList();
    private ArrayList categoryHistory = new ArrayList();
    private ArrayList originalCategories = new ArrayList();
    MenuTextView categoryHeader;
    public void onResumeHook() {

    }



    public void initViews() {


        this.viewPager = (ViewPager) this.findViewById(R.id.pager);
        this.viewPager2 = (ViewPager2) this.findViewById(R.id.shortStoryPager);
        this.viewPager.setVisibility(View.VISIBLE);
        this.viewPager2.setVisibility(View.GONE);
        // Only one neighbour page is kept alive on each side. The short-story pager starts hidden
        // and is shown only through the selectCategory path.
        this.viewPager.setOffscreenPageLimit(1);
        if (this.menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.viewPager.getLayoutParams();
            // The 50dp bottom margin leaves room for the tab bar below the pager in the TabBarMenu
            // layout.
            layoutParams.bottomMargin = (int) Helper.dpToPx(this.activity, 50.0F);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        try {
            Typeface font = this.loadTypeface(this.getString(R.string.menuFontFileName));
            this.categoryHeader.setTypeface(font, 0);
        } catch (Exception e) {
            // If the configured menu font cannot be loaded, the bundled menu font asset is used
            // instead.
            this.categoryHeader.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/menutext.ttf"), 0);
        }

    }

    public void selectCategory(Category category, int index, boolean isSub) {
        this.saveCategory(category);
        this.lastSelectedTime = System.currentTimeMillis();
        // Menu types other than the drawer and the tab bar page through the whole category history
        // instead of a category's subcategories.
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
            // Categories listed in the multiple-home config are always treated like subcategories:
            // the list is updated in place instead of being replaced by the category's children.
            if (config != null && (catList = config.getMultiCategoryList()) != null && catList.size() > 0 && catList.contains(category.categoryId)) {
                isMultipleHomeCat = true;
            }

            if (!isSub && !isMultipleHomeCat) {
                // The list is emptied and the adapter notified before it is replaced, so the pager
                // drops its old pages first.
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
                    // Subcategories show as tabs only when there are at least two; with zero or
                    // one, the category itself goes through updateCategoryList.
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
        if (this.categories.size() == 1) {
            this.tabLayout.setVisibility(View.GONE);
        }
        // Setting the adapter to null first makes the pager drop its cached pages, so the new
        // category list is built from scratch.
        if (this.featuresConfig.isShortNewsApp) {
            this.viewPager2.setAdapter(null);
            this.viewPager2.setAdapter(this.stateAdapter);
        } else {
            this.viewPager.setAdapter(null);
            this.viewPager.setAdapter(this.pagerAdapter);
        }

        this.selectedIndex = index;
        this.bannerLogo.setVisibility(View.INVISIBLE);
        // Titles, logo and fonts are updated only once the history has entries; before that, the
        // progress HUD is also left showing.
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

            this.searchQuery = this.titleText.getText().toString();
            Handler handler = new Handler();
            // Tab fonts are applied after a 500 ms delay, presumably so the tabs rebuilt above
            // exist by then; a null tabLayout is skipped.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (MainActivityNewDesign.this.tabLayout != null) {
                        MainActivityNewDesign.this.tabLayout.applyTabFonts(MainActivityNewDesign.this.tabLayout, MainActivityNewDesign.this.activity, MainActivityNewDesign.getFeaturesConfig(MainActivityNewDesign.this).highLightCat);
                    }

                }
            }, 500L);
            this.dismissProgressHud();
        }
    }


    ProgressBar progressBar;

    public void closeDrawerIfOpen() {
        // The drawer is closed only for the sliding-drawer menu type, but the e-paper home and the
        // possible interstitial always follow.
        if (this.menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            this.drawerLayout.closeDrawer(this.menuContainer);
        }

        Helper.openEpaperHome(this.activity);
        Helper.maybeShowInterstitialAd(this.activity);
    }

}

package com.ralvotor.whitelabel.FeedActivities;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;
import com.android.volley.VolleyError;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.PersonalisedFeed.AppDatabase;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.CategoryPickerDialog;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTarget;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTargetSequence;
import com.ralvotor.whitelabel.other.utilities.taptargetview.TapTargetView;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import de.hdodenhof.circleimageview.CircleImageView;

import app.weather.WeatherCard;
import app.weather.WeatherLoader;

import appupdate.AppUpdateManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import settings.BaseActivity;
import settings.SettingsFragment;
import logging.AppLog;
import navigation.NavigationHelper;
import network.RequestManager;
import org.json.JSONObject;
import preferences.CategoryPreferences;

import app.feed.ConfirmDialogHelper;

public class MainActivityNewDesign extends BaseActivity implements WeatherLoader.WeatherListener,
        LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();
    private String logTag = MainActivityNewDesign.class.getSimpleName();

    public ArrayList toolbarModels = new ArrayList<>();
    ArrayList<Category> categories2 = new ArrayList<>();
    private boolean hasUpdate = false;
    RelativeLayout menuContainer;
    private RelativeLayout appBackground;
    Toolbar toolbar;
    private Category selectedCategory, notificationCategory;
    private Category selectedCategory2;
    private UserPreferences loginHelper;
    private String pendingLink;
    ProgressBar progressBar;
    RelativeLayout noInternetLayout;
    MenuTextView categoryHeader;
    MenuTextView menuTitle;
    CustomTabLayout tabLayout;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    CategoryPagerStateAdapter stateAdapter;
    private ArrayList<Category> originalCategories = new ArrayList<>();

    private MediaRouteButton castButton;
    private static boolean announcementShown = false;
    private RelativeLayout adContainer;
    private int castButtonPlacement;
    private LinearLayout bottomBar;
    MainActivityNewDesign activity;
    private ToolbarConfig toolbarConfig;

    private MenuConfig menuConfig;
    private DrawerLayout drawerLayout;
    private List<TapTarget> tapTargets = new ArrayList<>();
    private Location lastLocation;
    private AppUpdateManager appUpdateManager;
    private WeatherData weatherData;
    String cityName;
    private NavigationHelper navigationHelper;
    public static ArrayList recentItems = new ArrayList<>();
    public static int requestCode = 100;

    /**
     * Builds a toolbar-anchored tooltip target. Returns null when the builder throws, so callers
     * must null-check before adding the result to a sequence.
     */
    private TapTarget createTapTarget(int alpha,
                                      int targetRadius,
                                      String title,
                                      int titleTextSize) {
        TapTarget tapTarget = null;
        try {
            tapTarget = TapTarget
                    .forToolbar(toolbar, title)
                    .cancelable(true)
                    .titleTextSize(titleTextSize)
                    .outerCircleColor(com.ironsource.sdk.mediation.R.color.black)
                    .targetRadius(targetRadius)
                    .textColor(com.ironsource.sdk.mediation.R.color.black)
                    .drawShadow(true)
                    .outerCircleAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tapTarget;

    }

    private void requestCityPermission() {
        // Prompts for a city only once per install: the "neverAsk" flag is set before the picker
        // opens, so a dismissed or crashed picker is never shown again.
        if (!Helper.getBooleanPref(activity, "LocationCityPermission", "neverAsk",
                false)) {
            Helper.saveBooleanPref(activity, "LocationCityPermission", "neverAsk", true);
            Helper.showLocationPicker(this, false, "", "", true);
        }
    }

    /**
     * Replaces the menu item with a custom avatar-and-badge view. A custom action view swallows
     * the item's own click handling, so the listener forwards taps back to onOptionsItemSelected.
     */
    private void addBadgeActionItem(Bitmap avatar, final MenuItem item, int flags) {

        View view =
                LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout,
                        null, false);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.action_item_icon);
        TextView textView = (TextView) view.findViewById(R.id.action_item_badge);

        circleImageView.setImageDrawable(new BitmapDrawable(activity.getResources(), avatar));
        // The count is read once when the item is built; it only changes after the menu is
        // rebuilt.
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
     * Shows a single tooltip on the given view. The sequence is prepared only so cancelling this
     * tooltip also cancels any queued targets.
     */
    private void showTapTargetTooltip(int alpha, int targetRadius, View view, String title,
                                      int titleTextSize) {

        final TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        try {
            tapTargetSequence.targets(tapTargets);

            TapTargetView.showFor(this, TapTarget
                            .forView(view, title)
                            .cancelable(true)
                            .outerCircleColor(com.ironsource.sdk.mediation.R.color.black)
                            .titleTextSize(titleTextSize)
                            .targetRadius(targetRadius)
                            .textColor(com.ironsource.sdk.mediation.R.color.black)
                            .drawShadow(true)
                            .outerCircleAlpha(alpha)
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
                            // Marks the home tooltip as seen, whether it was dismissed by the user
                            // or not, so it is not shown on the next launch.
                            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                                    "homePageToolTip", "toolTip");


                        }

                    });
        } catch (Exception e) {
            // If the tooltip cannot be shown, it is still marked as seen, so a view that always
            // fails does not retry on every launch.
            e.printStackTrace();
            tapTargetSequence.cancel();
            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                    "homePageToolTip", "toolTip");
        }


    }

    /**
     * Asks the server whether the stored session is still valid. Only a response with status false
     * that also carries an error object logs the user out; a network error or a missing error
     * object leaves the session untouched.
     */
    private void invalidateExpiredSession() {
        String api = AppConfiguration.API_BASE_STAGING + "v3/sso/invalidatesession/token/" +
                AppConfiguration.getInstance().websiteKey;

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", loginHelper.getSessionKey());

        AppLog.debug(logTag, api);


        RequestManager.getInstance(activity).sendRequest(api, params, new RequestManager.ApiCallback() {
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
                            // Clears the Facebook login first, then the stored user, so both
                            // sources agree that the user is logged out before the UI refreshes.
                            LoginManager.m().w();
                            loginHelper.saveUser(null, null,
                                    null, null, null, null, null,
                                    null, false, null, null, null, null);
                            loginHelper.setLoginType(0);
                            updateLoginState(loginHelper.isLoggedIn());
                            Helper.getInstance().refreshAppData(activity);
                            // Restarts this activity with its own intent and no transition
                            // animation. The "session_expired" extra lets the new instance react
                            // to the forced logout.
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
     * Placement code 2 means the cast button sits above the view with the given id. Placements 1
     * and 3 both pin it to the bottom right and differ only in the bottom margin.
     */
    private void placeCastButtonAbove(int id) {
        castButtonPlacement = 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, id);

        // These margins are raw pixels, unlike the dimension-based margins used by the other
        // placements.
        params.setMargins(0, 0, 10, 10);
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }

    /**
     * Maps a deep-link keyword, compared without regard to case, to the same action ids that
     * handleToolbarAction receives. A link that names an app package opens that app or its store
     * page and skips the action handling. Any unknown keyword falls through as action 1000.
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
     * The item ids here match the action ids used by openDeepLink. Entries that show content
     * inside this screen clear the previous selection before checking their own item; entries that
     * open dialogs, other activities or search leave the selection as it is.
     */
    private void onDrawerItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 10:
                clearMenuSelection();
                item.setChecked(true);
                showFragment(SettingsFragment.newInstance(originalCategories, "Feed"));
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
                showFragment(new ChooseLanguageFragment());
                break;
            case 3:
                Helper.openRateApp(MainActivityNewDesign.this);
                break;
            case 8:
                clearMenuSelection();
                item.setChecked(true);
                // The notification hub reports notificationCategory as the current category; the
                // home entry restores selectedCategory2.
                selectedCategory = notificationCategory;
                showFragment(new NotificationHubFragment());
                break;
            case 9:
                clearMenuSelection();
                item.setChecked(true);
                showFragment(new BookmarksFragment());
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
                // menuConfig.colorForMenuText must be a color string that Color.parseColor
                // accepts, otherwise this throws IllegalArgumentException.
                backButtonIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(menuConfig.colorForMenuText)));

                backButtonIV.setOnClickListener(v -> onRefreshClick(v));
                break;
        }
    }


    /**
     * Opens the personal feed when a preference already exists, and otherwise asks the user to
     * pick categories. A preference counts as existing if any stored preferred id matches a
     * top-level or sub-category id, ignoring case, or if a per-website "preferCategory" value is
     * saved.
     */
    private void showPreferredCategoryPicker(boolean isPreference) {
        boolean savedPreference = false;

        CategoryPickerDialog categoryDialog = new CategoryPickerDialog(activity, originalCategories, toolbarConfig);

        List<String> preferredCategories = new ArrayList<>(CategoryPreferences.Companion.getPreferredCategoryIds());

        if(preferredCategories.size()>0) {
            for (int i = 0; i < preferredCategories.size(); i++) {
                // Each break leaves only the innermost loop, so the scan keeps going after a
                // match. The result is still correct because savedPreference is never reset to
                // false.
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

            if (!savedPreference&&!Helper.isNotEmpty(s)) {
                showPreferenceDialog(isPreference, categoryDialog);
            } else {
                Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(), "preferCategory"+AppConfiguration.getInstance(activity).websiteId,s);
                openPersonalFeed();
            }
        }else{
            String s=Helper.getStringPref(activity,MainActivityNewDesign.class.getName(),"preferCategory"+AppConfiguration.getInstance(activity).websiteId);
            if(!Helper.isNotEmpty(s)){
                showPreferenceDialog(isPreference, categoryDialog);
            }else{
                openPersonalFeed();
            }
        }
    }

    private void placeCastButtonBottomRight() {
        castButtonPlacement = 1;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, (int) activity.getResources().getDimension(com.ironsource.sdk.mediation.R.dimen.fab_margin), (int) activity.getResources().getDimension(R.dimen.placeholder_image));
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }


    /**
     * Saves the city derived from the last location and refreshes the visible page only when it is
     * non-empty and differs, ignoring case, from the stored one. This avoids needless reloads when
     * the city has not changed.
     */
    private void updateWeatherCard() {

        AppLog.debug(logTag, "updateWeatherCard");
        final String currentCity = getLocalityName(lastLocation);
        AppLog.debug(logTag, "getLastLocation() " + currentCity);

        String city =
                Helper.getStringPref(activity, WeatherCard.class.getName(), "CITY");
        if (Helper.isNotEmpty(currentCity) && !currentCity.equalsIgnoreCase(city)) {
            Helper.saveStringPref(activity, WeatherCard.class.getName(), "CITY",
                    currentCity);
            ((CategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).notifyDataChanged();
        }

    }

    /**
     * On the first call this only records a timestamp. Later calls wipe the personalised feed
     * table once more than 3 whole days have passed since then. For example, a gap of 4 days gives
     * a diff of 4, which is greater than 3, so the table is cleared.
     */
    private void checkPersonalisedFeedRefresh() {


        String userPersonalisedTime =
                Helper.getStringPref(activity, MainActivityNewDesign.class.getName(), "userPersonalisedTime");

        long currentTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(userPersonalisedTime)) {
            // The stored value must be a decimal millisecond string; anything else makes
            // Long.parseLong throw.
            long diff = Helper.getTimeDifference(Long.parseLong(userPersonalisedTime),
                    currentTime, TimeUnit.DAYS);

            // The timestamp is not updated after clearing, so every later call also starts a
            // clear.
            if (diff > 3) {
                new ClearDatabaseTask().execute();
            }
        } else {
            Helper.saveStringPref(activity, MainActivityNewDesign.class.getName(),
                    "userPersonalisedTime", String.valueOf(currentTime));
        }
    }

    private void placeCastButtonBottomEnd() {
        castButtonPlacement = 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.cast_button_dimension), (int) activity.getResources().getDimension(R.dimen.cast_button_dimension));

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, (int) activity.getResources().getDimension(com.ironsource.sdk.mediation.R.dimen.fab_margin), (int) activity.getResources().getDimension(com.ironsource.sdk.mediation.R.dimen.fab_margin));
        castButton.setLayoutParams(params);
        castButton.requestFocus();
    }

    private void hideTabBarMenu() {
        menuContainer.setVisibility(View.GONE);
        hasUpdate = false;
    }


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

    private void closeMenu() {
        if (menuConfig.type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
            drawerLayout.closeDrawer(menuContainer);
        } else if (menuConfig.type.equalsIgnoreCase("TabBarMenu")) {
            hideTabBarMenu();

        }
    }

    /**
     * If no location has been chosen yet, the picker opens, prefilled with the last known
     * coordinates when there are any. If a location is already chosen, it is shown instead. The
     * prompt is logged in either case.
     */
    private void requestLocationSelection() {
        String selectedLocation = RwPref.getInstance(this, "AppConfig")
                .getString("selectedLocation" + Helper.getPrefKeySuffix(), "");

        if (TextUtils.isEmpty(selectedLocation)) {
            if (lastLocation != null) {
                Helper.showLocationPicker(this, true, "" +
                        lastLocation.getLatitude(), "" + lastLocation.getLongitude(), true);
            } else {
                Helper.showLocationPicker(this, false, "", "", true);
            }
        } else {
            Helper.showSelectedLocation(this, lastLocation);
        }

        Helper.logLocationPrompt(activity);
    }

    /**
     * Collapses the menu with a circular reveal that shrinks to the container's bottom-right
     * corner. The starting radius is the larger side of the app background, which makes the circle
     * start by covering the container.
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

                // The view is hidden only after the animation ends. Hiding it earlier would cut
                // the animation off; if the animation is cancelled, the view stays visible.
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
        // This flag is reset right away, not when the animation ends, so the menu counts as closed
        // while it is still animating.
        hasUpdate = false;

    }

    /**
     * Deletes every cached feed row off the main thread, because the database does not allow such
     * calls from the UI thread.
     */
    class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            AppDatabase.getInstance(activity).feedDao().deleteAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Pairs the period keys with their values by index, in resource order. If the two arrays
     * differ in length, the extra entries are dropped; for example, 5 keys and 4 values give 4
     * entries.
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

}

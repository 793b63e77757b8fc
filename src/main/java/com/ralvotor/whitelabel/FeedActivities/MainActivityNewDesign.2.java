package com.ralvotor.whitelabel.FeedActivities;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.BreakingNewsClass;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.localNews.LocationNewsBaseFragment;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import app.weather.WeatherLoader;

import navigation.NavigationHelper;

import update.AppUpdateManager;
import java.util.ArrayList;
import java.util.List;

import app.feed.ConfirmDialogHelper;

import settings.BaseActivity;

public class MainActivityNewDesign extends BaseActivity implements
        WeatherLoader.WeatherListener, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, ConfirmDialogHelper.DialogListener {

    public static ArrayList allCategories = new ArrayList();

    MainActivityNewDesign activity;
    RelativeLayout menuContainer;
    private int lastIndex = 0;

    private AppUpdateManager appUpdateManager;

    private List selectedItems = new ArrayList<>();

    public ArrayList categories = new ArrayList<>();

    int[] drawerItemIds;
    private Handler handler;

    private FeedsAdsConfig feedsAdsConfig;
    private BottomNavigationView bottomNavigation;
    private RelativeLayout adContainer;
    private MenuConfig menuConfig;
    private int appUpdateRequestCode = 1457;

    private int flexibleUpdateCode = 1458;

    private void setupBottomStrip() {
        // Apply custom background color if set
        if (menuConfig.bottomStripConfig.getBackgroundColor() != 0) {
            bottomNavigation.setBackgroundColor(menuConfig.bottomStripConfig.getBackgroundColor());
        }
        bottomNavigation.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);

        // Handle menu items
        ArrayList<BottomStripActions> bottomStripActions = menuConfig.bottomStripConfig.getBottomStripActions();
        // An empty or missing action list hides both the bottom bar and the ad container below.
        if (bottomStripActions != null && bottomStripActions.size() > 0) {
            // Customize the colors
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},  // unchecked state
                    new int[]{android.R.attr.state_checked}    // checked state
            };

            // Colors pair by index with the states above: index 0 is unselected, index 1 is
            // selected.
            int[] colors = new int[]{
                    menuConfig.bottomStripConfig.getUnselectedColor(),
                    menuConfig.bottomStripConfig.getSelectedColor()
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNavigation.setItemTextColor(colorStateList);
            bottomNavigation.setItemIconTintList(colorStateList);

            buildBottomNavigation(bottomStripActions);

            menuConfig.getToolbarOrTabBarActions();
            // Set listener
            bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Cases are matched on the item ids that buildBottomNavigation assigned, not
                    // on menu position.
                    switch (item.getItemId()) {
                        case 55:

                            prepareNavigation(MainActivityNewDesign.this);
                            Category shorts = new Category();
                            int shortsPosition = 0;
                            // Only the inner loop is left on a match, so the outer loop keeps
                            // going and the last matching category in allCategories wins.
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
                            // shorts starts as a new Category and is never set to null, so this
                            // branch always runs even when nothing matched.
                            if (shorts != null) {
                                // The copy keeps the shared category unchanged when its type and
                                // sub-categories are overwritten below.
                                Category newShorts = new Category(shorts.categoryId, shorts.Name, shorts.type, shorts.icon,
                                        shorts.subCategories, shorts.link);
                                newShorts.setParentIndex(shorts.getParentIndex());

                                if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")) {
                                    getDrawerLayout(MainActivityNewDesign.this).closeDrawer(Gravity.START);
                                }
                                if (getExpandableListView(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                    selectItemAt(MainActivityNewDesign.this, shortsPosition);
                                }
                                newShorts.type = "opinion";
                                // The copy receives the same subCategories list reference, so
                                // clearing it here also empties the original category's list.
                                newShorts.subCategories.clear();
                                selectCategory(newShorts, 1, false);
                            }
                            // Tab index follows the item's order in the menu, not its id.
                            setTabIndex(MainActivityNewDesign.this, item.getOrder());
                            break;

                        case 4:
                            prepareNavigation(MainActivityNewDesign.this);
                            Category toolObj = new Category();
                            // This searches getCategories rather than allCategories, unlike the
                            // shorts and video cases.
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
                                scrollToItem(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);
                                Helper.openEpaperHome(MainActivityNewDesign.this);
                                // Returning false leaves the tapped item unselected, because the
                                // e-paper opens outside this screen.
                                return false;
                            }
                            break;

                        case 9:
                            setTabIndex(MainActivityNewDesign.this, item.getOrder());
                            showFragment(MainActivityNewDesign.this, new BookmarksFragment());
                            break;

                        case 11:
                            prepareNavigation(MainActivityNewDesign.this);

                            // Drawer selection is synced only when the drawer list and its item
                            // ids both exist.
                            if (getExpandableListView(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                selectItemAt(MainActivityNewDesign.this, 0);
                            }
                            // An empty category list skips the reload but still moves the tab
                            // index.
                            if (getCategories(MainActivityNewDesign.this) != null && getCategories(MainActivityNewDesign.this).size() > 0) {
                                // A copy of the first category becomes the last category, so later
                                // edits to it don't touch the shared list.
                                setLastCategory(MainActivityNewDesign.this, new Category(((Category) getCategories(MainActivityNewDesign.this).get(0)).categoryId, ((Category) getCategories(MainActivityNewDesign.this).get(0)).Name, ((Category) getCategories(MainActivityNewDesign.this).get(0)).type, ((Category) getCategories(MainActivityNewDesign.this).get(0)).icon, ((Category) getCategories(MainActivityNewDesign.this).get(0)).subCategories, ((Category) getCategories(MainActivityNewDesign.this).get(0)).link));
                                selectCategory(getCurrentCategory(MainActivityNewDesign.this), 1, false);
                            }
                            setTabIndex(MainActivityNewDesign.this, item.getOrder());
                            break;

                        case 8:
                            setTabIndex(MainActivityNewDesign.this, item.getOrder());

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
                                scrollToItem(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);
                                setPreferenceFlag(MainActivityNewDesign.this, false);
                                // Returning false keeps the current tab highlighted while the
                                // subscription flow runs.
                                return false;
                            }

                            break;

                        case 24:
                            RwPref pref = RwPref.getInstance(MainActivityNewDesign.this, "AppConfig");
                            // The saved location key is per device language, so switching language
                            // asks for a location again.
                            if (TextUtils.isEmpty(pref.getString("selectedLocation" + Helper.getDeviceLanguageName(), ""))) {
                                // With a last known fix the filter opens pre-filled with its
                                // coordinates; without one it opens with empty values.
                                if (getLastLocation(MainActivityNewDesign.this) != null) {
                                    Helper.openLocationFilter(MainActivityNewDesign.this, true, getLastLocation(MainActivityNewDesign.this).getLatitude() + "", getLastLocation(MainActivityNewDesign.this).getLongitude() + "", true);
                                } else {
                                    Helper.openLocationFilter(MainActivityNewDesign.this, false, "", "", true);
                                }
                                // The tab is not selected until a location has been chosen.
                                return false;
                            } else {
                                showFragment(MainActivityNewDesign.this, new LocationNewsBaseFragment());
                                setTabIndex(MainActivityNewDesign.this, item.getOrder());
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
                                    getDrawerLayout(MainActivityNewDesign.this).closeDrawer(Gravity.START);
                                }
                                if (getExpandableListView(MainActivityNewDesign.this) != null && drawerItemIds != null) {
                                    selectItemAt(MainActivityNewDesign.this, videoPosition);
                                }
                                selectCategory(newVideo, 1, false);
                            }
                            setTabIndex(MainActivityNewDesign.this, item.getOrder());

                            break;

                        case 26:
                            prepareNavigation(MainActivityNewDesign.this);
                            // Only the category id is used here; the opened shorts screen sits
                            // outside this tab bar.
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
                                scrollToItem(MainActivityNewDesign.this, getSelectionIndex(MainActivityNewDesign.this) + 1);

                                Helper.openShortsByCategory(MainActivityNewDesign.this, newShorts.categoryId);
                                // Returning false leaves the bottom bar selection as it was.
                                return false;
                            }
                            break;
                    }
                    // Returning true marks the tapped item as selected, including ids that no case
                    // handles.
                    return true;
                }


            });
        } else {
            bottomNavigation.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * position is 1-based; position 1 checks menu item 0.
     */
    private void setCheckedMenuItem(int position) {
        try {
            Menu menu = bottomNavigation.getMenu();
            // An out-of-range position throws; the catch below logs it and leaves lastIndex
            // unchanged.
            MenuItem item = menu.getItem((position - 1));

            // lastIndex is set only after getItem succeeds.
            lastIndex = (position - 1);
            item.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ExpandableListView drawerList;
    private RelativeLayout contentLayout;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private LocationSettingsRequest locationSettingsRequest;

    private NavigationHelper analyticsTracker;


    static LocationCallback getLocationCallback(MainActivityNewDesign activity) {
        return activity.locationCallback;
    }

    /**
     * Hides any running progress view before a bottom-bar tab switches content.
     */
    static void prepareNavigation(MainActivityNewDesign activity) {
        activity.hideProgressView();
    }


    private void applyMenuBackground(GradientConfig gradient, ExpandableListView listView) {
        // Dark mode ignores the configured menu color and gradient and uses the surface color for
        // both views.
        if (Helper.getInstance().isDarkModeOn(activity)) {

            listView.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
            menuContainer.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
        } else {
            // colorForMenu must parse with Color.parseColor, such as "#RRGGBB"; otherwise this
            // throws before any listeners are set.
            listView.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));

            if (gradient != null && gradient.gradientStatus) {
                try {

                    // If the gradient fails, the catch falls back to the plain menu color on the
                    // container.
                    Helper.applyMenuGradient(menuConfig, listView, menuContainer);

                } catch (Exception e) {
                    e.printStackTrace();
                    menuContainer.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
                }
            } else {

                menuContainer.setBackgroundColor(Color.parseColor(menuConfig.colorForMenu));
            }
        }
        // Removing the group indicator hides the default expand arrow.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new GroupClickHandler());
        listView.setOnChildClickListener(new ChildClickHandler());
    }


    /**
     * isRefresh is passed to the ticker unchanged.
     */
    private void setupBreakingNews(boolean isRefresh) {
        try {
            // When breaking news is off, nothing here is loaded or changed.
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.isBreakingNewsEnabled) {
                View relativeLayout = findViewById(R.id.breakingnewsrelativeLayout);
                // Any failure, such as a missing ticker view, is logged and the screen carries on
                // without the ticker.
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

    /**
     * Resetting only stops the location updates; the stored request and callback are kept.
     */
    static void resetLocationState(MainActivityNewDesign activity) {
        activity.stopLocationUpdates();
    }

}

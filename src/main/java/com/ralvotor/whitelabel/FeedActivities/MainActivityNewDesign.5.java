package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.amazonaws.AmazonClientException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BottomStripActions;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.CustomTabLayout;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;

import app.weather.WeatherLoader;

import navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import push.PushManager;
import push.TopicSubscription;
import logging.AppLog;
import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;
import settings.BaseActivity;

public class MainActivityNewDesign extends BaseActivity implements
        WeatherLoader.WeatherListener,
        LocationListener,
        GoogleApiClient.OnConnectionFailedListener,
        ConfirmDialogHelper.DialogListener {

    public static ArrayList allCategories = new ArrayList();
    private static boolean announcementShown = false;

    private final String logTag2 = MainActivityNewDesign.class.getSimpleName();

    private AppBarLayout appBar;
    private AdManager adManager;

    CategoryPagerAdapter pagerAdapter;
    CategoryPagerStateAdapter stateAdapter;

    private NativeAdLoader nativeAdLoader;

    private DrawerLayout drawerLayout;
    ViewPager viewPager;
	ViewPager2 viewPager2;

    MainActivityNewDesign activity;
    CustomTabLayout tabLayout;

	private boolean loggedIn;

    private MenuConfig menuConfig;
    private Category selectedCategory;
    String cityName;

    /**
     * Any breaking news broadcast reapplies the location state on this activity.
     */
    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyLocationState(MainActivityNewDesign.this, true);
        }
    };

    private Location lastLocation;

    ArrayList categories = new ArrayList();
    ArrayList categories2 = new ArrayList();
    private ArrayList categoryHistory = new ArrayList();
    private ArrayList originalCategories = new ArrayList();
    private List menuItems = new ArrayList();
    private ArrayList categoryItems = new ArrayList();

    private Handler handler;
    private MenuItem selectedMenuItem;
    private Integer selectedIndex;

    MenuTextView categoryHeader;
    ConfirmDialogHelper playServicesHelper;

    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationRequest mLocationRequest;

    private NavigationHelper analyticsTracker;

    private PersonalisationConfig personalisationConfig;
    private RelativeLayout adContainer;
	private View bottomViewFrame;
	private BottomNavigationView bottomNavigation;

    private int flexibleUpdateCode = 1458;
    int[] drawerItemIds;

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
     * Subscribes every topic that is not yet subscribed under "default"; a null manager or null
     * entries are skipped, and a failure on one topic is logged so the others still run.
     */
    private void subscribeDefaultTopics(PushManager pushManager) {
        if (pushManager != null) {
            // Topics are copied to a list first, so the loop does not iterate the map's own view
            // while subscriptions run.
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

    private void trackHomeScreen() {
        String selectedLanguage = "";
        try {
            selectedLanguage = Helper.getStringPref(activity, ChooseLanguage.class.getName(), "selected_language_value");
            // The screen name gets a language prefix, e.g. "hi" gives " hiHome Screen"; if reading
            // the preference fails the name stays "Home Screen".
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

	private void setupTabLayout() {
		tabLayout = findViewById(R.id.tabsLayout);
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
			// cityName must hold a parseable colour by now; a null or malformed value makes
			// Color.parseColor throw and stops the tab setup.
			tabLayout.setBackgroundColor(Color.parseColor(cityName));

		}
		// The configured height is in dp and is converted to pixels for this device before it is
		// applied.
		tabLayout.getLayoutParams().height = (int) Helper.dpToPx(this, menuConfig.height);
		// Ensure the layout updates its measurements
		tabLayout.requestLayout();
		tabLayout.addOnTabSelectedListener(new TabLayout.d_2() {
			@Override
			public void a(TabLayout.Tab tab) {
				int position = tab.g();
				TextView textViewAt = (TextView) tab.e();
				if (textViewAt != null && AppConfiguration.getInstance().design.menuConfig != null) {
					if(!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
						// Only a tab still showing the unselected colour is switched, so a tab
						// whose colour was set elsewhere is left as it is.
						if (textViewAt.getCurrentTextColor() == Color.parseColor(getMenuConfig(MainActivityNewDesign.this).horizontalMenuTextColor)) {
							textViewAt.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuSelectedTextColor));
						}
					}
				}
				// The tab position indexes categories directly, so the tab order must match that
				// list; a tab with no matching entry throws here.
				showCategory(MainActivityNewDesign.this, (Category) categories.get(position));
				if (getExpandableListView(MainActivityNewDesign.this) != null && drawerItemIds != null) {
					if (position != 0) {
						Category categoryToSelect = (Category) categories.get(position);
						// A category missing from the drawer list falls back to the first drawer
						// item instead of failing.
						int index = getCategories(MainActivityNewDesign.this).contains(categoryToSelect)
								? getCategories(MainActivityNewDesign.this).indexOf(categoryToSelect) : 0;
						selectItemAt(MainActivityNewDesign.this, index);
						if (getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("LeftSlidingMenuDrawer")
							&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig != null
							&& getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.isStatus()) {
						// scroll bottom strip selected item into view
							ArrayList<BottomStripActions> actions = getMenuConfig(MainActivityNewDesign.this).bottomStripConfig.getBottomStripActions();
							if (actions != null && actions.size() > 0) {
								// The loop starts at 1, so the first bottom strip action is never
								// matched here; only later entries are scrolled into view.
								for (int i = 1; i < actions.size(); i++) {
									if (categoryToSelect.equals(actions.get(i).getValue().getId())) {
										scrollToItem(MainActivityNewDesign.this, i);
									}
								}
							}
						}

					} else {
						// Position 0 resets the drawer selection to the first item with -1 as the
						// selected position; when the tab strip is hidden and the current index is
						// not 0, the drawer keeps its own selected index instead.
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

				if(getPackageName().equalsIgnoreCase("com.thestatesman.news")){
					// For this package the tab colour follows the category at the same position in
					// the drawer list, not in categories; cityName then holds a colour string,
					// which setupTabLayout also parses.
					cityName =	((Category) getCategories(MainActivityNewDesign.this).get(position)).categoryColor;
					tabLayout.setBackgroundColor(Color.parseColor(cityName));
					invalidateOptionsMenu();
				}
			}

			@Override
			public void b(TabLayout.Tab tab) {
				TextView textViewAt = (TextView) tab.e();
				if (textViewAt != null && AppConfiguration.getInstance().design.menuConfig != null) {
					if(!activity.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
						// Mirrors the selection handler: only a tab showing the selected colour is
						// set back to the normal colour.
						if (textViewAt.getCurrentTextColor() == Color.parseColor(getMenuConfig(MainActivityNewDesign.this).horizontalMenuSelectedTextColor)) {
							textViewAt.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.menuConfig.horizontalMenuTextColor));
						}
					}
				}
			}

			@Override
			public void c(TabLayout.Tab tab) {

			}
		});

	}

    private void setupViewPagers() {
        viewPager = findViewById(R.id.pager);
        viewPager2 = findViewById(R.id.shortStoryPager);

		// Only the ViewPager2 is shown; viewPager is still looked up because setupTabLayout and
		// the preference callback refer to it.
		viewPager.setVisibility(View.GONE);
		viewPager2.setVisibility(View.VISIBLE);

		if( ! AppConfiguration.getInstance().platFormConfig.featuresConfig.isShortNewsCategorySwipe)
		  viewPager2.setUserInputEnabled(false);
		// One page on each side is kept alive; together with prefetch off and a view cache of 0,
		// this limits how many category pages are built at once.
		viewPager2.setOffscreenPageLimit(1);
		// The ViewPager2's first child is cast to its internal RecyclerView; if that layout
		// changes, the cast fails and is only logged, so paging still works with default caching.
		try {
			((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager().setItemPrefetchEnabled(false);
			((RecyclerView) viewPager2.getChildAt(0)).setItemViewCacheSize(0);
		}catch (Exception e){
			e.printStackTrace();
		}

		if (menuConfig.type.equalsIgnoreCase("TabBarMenu"))
			((ViewGroup.MarginLayoutParams)viewPager2.getLayoutParams()).bottomMargin=(int) Helper.dpToPx(activity, 50.0F);

		viewPager2.setAdapter(stateAdapter);

        try {
            categoryHeader.setTypeface(loadTypeface(getString(R.string.menuFontFileName)), 0);
        } catch (Exception e) {
			// If the configured menu font cannot be loaded, the bundled asset font is used
			// instead.
			categoryHeader.setTypeface(Typeface.createFromAsset(activity.getAssets(),
					"fonts/menutext.ttf"), 0);
		}

		viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				try {
					// A page counts as brief when the adapter creates a BriefFragment for that
					// position.
					boolean isBrief = CategoryPagerStateAdapter.createFragmentAt(stateAdapter, position) instanceof BriefFragment;
					if (isBrief) {
						getContentLayout(MainActivityNewDesign.this).setVisibility(View.GONE);
						// Each branch skips its menu refresh when the last index already equals
						// that branch's value (1, 2 or 3), so selecting a page of the same kind
						// twice does not redo the work.
						if (getLastIndex(MainActivityNewDesign.this) != 1) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								refreshMenuState(MainActivityNewDesign.this);
							}
						}
						if (isRevealed(MainActivityNewDesign.this) && getFeaturesConfig(MainActivityNewDesign.this).isShortNewsTour) {
							startActivity(new Intent(activity, TripToBriefLayoutActivity.class));
							setLoadingState(MainActivityNewDesign.this, false);
						}
						// Stores that the brief page has now been seen.
						Helper.saveBooleanPref(activity, MainActivityNewDesign.class.getName(), "first_time_brief", false);

					} else if (getAdConfig(MainActivityNewDesign.this) != null && getAdConfig(MainActivityNewDesign.this).isEnable() && Helper.isNonEmpty(getAdConfig(MainActivityNewDesign.this).getAdUnitID())) {
						getContentLayout(MainActivityNewDesign.this).setVisibility(View.VISIBLE);
						if (getLastIndex(MainActivityNewDesign.this) != 2) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								MainActivityNewDesign mainActivityNewDesign = MainActivityNewDesign.this;
								selectTabAt(mainActivityNewDesign, getContentLayout(mainActivityNewDesign).getId());
							}
						}
					} else {
						getContentLayout(MainActivityNewDesign.this).setVisibility(View.GONE);
						if (getLastIndex(MainActivityNewDesign.this) != 3) {
							if (!getMenuConfig(MainActivityNewDesign.this).type.equalsIgnoreCase("TabBarMenu")) {
								refreshNavigation(MainActivityNewDesign.this);
							}
						}
					}

					if (getExpandableListView(MainActivityNewDesign.this) != null && drawerItemIds != null) {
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
											scrollToItem(MainActivityNewDesign.this, i);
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

    private void checkLocationPermission() {
		boolean permissionGranted = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

		if (!permissionGranted) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Once the user has chosen never to be asked, no dialog is built, though the
                // delayed task below is still posted.
                boolean locationPerm = Helper.getBooleanPref(activity, "LocationPermission", "never_ask", false);
                if (!locationPerm && !isFinishing()) {
                    ConfirmDialogHelper manualHelper;
                    // The dialog text depends on what location is used for: weather and local
                    // news, weather only, or otherwise local news.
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
				// The dialog appears 10 seconds later, and only if it was built and the activity
				// is not finishing by then.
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
            // With the permission already granted, updates start straight away and no dialog is
            // shown.
            startLocationUpdates2();
		}
	}

	private void showBottomFragment(Fragment fragment) {
		// The tab strip is hidden while a bottom navigation fragment fills its frame; the
		// fragment's simple class name is used as its tag.
		tabLayout.setVisibility(View.GONE);
		bottomViewFrame.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_frame_for_bottom_view, fragment, fragment.getClass().getSimpleName())
				.commit();
	}

    private void openCategoryPreferences(final boolean userPreference, CategoryPreferenceDialog dialog) {
        dialog.setListener(new CategoryPreferenceDialog.SaveCallback() {
            @Override
            public void onSaved() {
                try {
                    // If the snackbar cannot be shown, the same message is shown as a toast
                    // instead.
                    Snackbar.make(activity.findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT).R();
                } catch (Exception e) {
                    Toast.makeText(activity, "Categories Updated Successfully", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                if (userPreference) {
                    // The item at the ViewPager's current position is cast to CategoryFragment;
                    // another fragment type there would throw.
                    CategoryFragment current = (CategoryFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    current.notifyDataChanged();
                }  else {
                    // A change outside user preferences rebuilds the whole category list rather
                    // than refreshing one page.
                    reloadCategories(MainActivityNewDesign.this);
                }
            }
        });
        dialog.showDialog(userPreference,false);
    }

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
        // Visibility and menu membership are tracked apart: originalCategories follows is_visible
        // alone, while categoryHistory follows showInMenu, so the home category can be in the
        // first and not the second.
        if (isVisible) {
            originalCategories.add(category);
        }
        updateHomeCategory(id, category, 0, "0");
        if (showInMenu) {
            categoryHistory.add(category);
        }
        // allCategories is static, so it outlives this activity; every parsed category is appended
        // here whether visible or not, and a second parse adds the same categories again.
        MainActivityNewDesign.allCategories.add(category);
    }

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
}

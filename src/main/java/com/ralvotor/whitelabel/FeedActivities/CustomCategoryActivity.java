/*
 * Shows the category passed in the launching intent as swipeable feed pages under a tab strip,
 * styled from the shared app configuration, with a bottom banner ad and an optional cast button.
 * onCreate reads the category and stores it alone in categoryList. It then runs setupViews,
 * setupViewPager, setupTabs and setupBannerAd in that order: the views must exist before the
 * pager, and the pager must be attached before the tab strip binds to it. setupTabs picks the
 * pages, which are the category's subcategories when it has any and otherwise the category itself.
 * The pager adapter reads that list for its page count, titles and fragments, and the lifecycle
 * callbacks pause, resume and release the ad and cast objects.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.MenuTextView;

import ads.BannerAdManager;
import settings.BaseActivity;

import java.util.ArrayList;

public class CustomCategoryActivity extends BaseActivity {
    Toolbar toolbar;
    RelativeLayout noInternetLayout;
    CustomCategoryActivity.CategoryPagerAdapter pagerAdapter;
    ImageView toolbarIcon;
    MenuTextView titleText;
    MenuTextView categoryHeaderText;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Default tab strip background, used only for the one package that setupTabs treats specially;
     * the page listener replaces it with the selected category's color.
     */
    String categoryColor = "#EE6100";
    private MediaRouteButton castButton;
    private Category category;
    private CastContext castContext;
    private CastStateListener castStateListener;
    private CastPlayer castPlayer;
    private CustomCategoryActivity activity;
    private BannerAdManager bannerAd;
    long startTime = System.currentTimeMillis();
    /**
     * Pages shown by the pager, as a raw list of Category items. It stays empty until setupTabs
     * assigns either the subcategories or categoryList, so getCount returns 0 before then.
     */
    ArrayList categories;
    /**
     * After onCreate this holds only the intent's category; setupTabs reads element 0 to decide
     * between subcategories and the category itself.
     */
    private ArrayList<Category> categoryList = new ArrayList();
    ProgressBar progressBar;

    public CustomCategoryActivity() {
        this.categories = new ArrayList();
        // The adapter is built here, before onCreate runs, and attached to the pager later in
        // setupViewPager. It reads categories on every call, so the later reassignment shows once
        // notifyDataSetChanged is called.
        this.pagerAdapter = new CustomCategoryActivity.CategoryPagerAdapter(this.getSupportFragmentManager());
    }

    /**
     * Called only from setupViews, after castContext is set and the cast feature is enabled. Sets
     * the receiver id when the config gives a non-empty one, then matches the button to the
     * current cast state. It registers a listener that keeps the button in step with later state
     * changes and creates a CastPlayer whose session callbacks switch the ads flag in Helper.
     */
    private void setupCast() {
        if (this.castContext != null) {
            PlatformConfig platFormConfig = AppConfiguration.getInstance(this.activity).platFormConfig;
            String castAppId = platFormConfig != null ? platFormConfig.castRecieverAppId : "";
            if (Helper.isNonEmpty(castAppId)) {
                this.castContext.setReceiverApplicationId(castAppId);
            }

            // State 1 hides the button and every other state shows it; the listener below applies
            // the same rule to later changes.
            if (this.castContext.getCastState() != 1) {
                this.castButton.setVisibility(View.VISIBLE);
            } else {
                this.castButton.setVisibility(View.GONE);
            }

            // Kept in a field so onDestroy can remove it from the shared CastContext.
            this.castStateListener = new CastStateListener() {
                public void onCastStateChanged(int state) {
                    if (state == 1) {
                        CustomCategoryActivity.this.castButton.setVisibility(View.GONE);
                    } else if (CustomCategoryActivity.this.castButton.getVisibility() == View.GONE) {
                        CustomCategoryActivity.this.castButton.setVisibility(View.VISIBLE);
                    }

                }
            };
            this.castContext.addCastStateListener(this.castStateListener);
            final CastPlayer castPlayer = new CastPlayer(this.castContext);
            this.castPlayer = castPlayer;
            castPlayer.isCastSessionAvailable();
            // A new cast session sets the ads flag to true, and an ended session sets it back to
            // false.
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                public void onCastSessionAvailable() {
                    castPlayer.removeItem(0);
                    Helper.setAdsFlagged(true);
                }

                public void onCastSessionUnavailable() {
                    Helper.setAdsFlagged(false);
                }
            });
        }

    }

    /**
     * Needs a non-null category because it reads category.Name; onCreate calls it only in that
     * case. Every configured color goes through Color.parseColor, which throws
     * IllegalArgumentException on a malformed string, so a bad config value makes onCreate fail.
     */
    private void setupViews() {
        ((RelativeLayout) this.findViewById(R.id.appBackground)).setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));
        this.toolbarIcon = (ImageView) this.findViewById(R.id.toolbar_icon);
        this.titleText = (MenuTextView) this.findViewById(R.id.titleText);
        this.categoryHeaderText = (MenuTextView) this.findViewById(R.id.categoryHeaderIfLogoUsed);
        this.categoryHeaderText.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this.activity).design.toolbarConfig.toolbarColor));
        this.titleText.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));
        this.categoryHeaderText.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor));
        this.toolbar = (Toolbar) this.findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        Helper.applyToolbarStyle(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Concatenating with an empty string turns a null Name into the text "null" instead of
        // throwing.
        this.getSupportActionBar().setTitle("" + this.category.Name);
        this.titleText.setText("" + this.category.Name);
        this.noInternetLayout = (RelativeLayout) this.findViewById(R.id.no_internet_goto_saved_article);
        this.noInternetLayout.setVisibility(View.INVISIBLE);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pw_spinner);
        this.castButton = (MediaRouteButton) this.findViewById(R.id.media_route_button_casted);
        // castContext is set whenever Play services are available, even when the cast feature is
        // off. A non-null castContext therefore does not mean setupCast ran, which is why
        // onDestroy also checks the listener and the player.
        if (Helper.isGooglePlayAvailable(this)) {
            this.castContext = CastContext.getSharedInstance(this.activity);
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isChromeCast) {
                this.castButton.setVisibility(View.VISIBLE);
                CastButtonFactory.setUpMediaRouteButton(this.getApplicationContext(), this.castButton);
                this.setupCast();
            } else {
                this.castButton.setVisibility(View.GONE);
            }
        } else {
            this.castButton.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the container first so a repeated call does not stack a second banner. The manager is
     * kept for the pause, resume and destroy calls in the lifecycle methods.
     */
    private void setupBannerAd() {
        LinearLayout mAdView = (LinearLayout) this.findViewById(R.id.linearLayoutAd);
        mAdView.removeAllViews();
        this.bannerAd = new BannerAdManager(mAdView, this.activity, false, "Banner - bottom", false);
        this.bannerAd.loadBanner();
    }

    /**
     * Must run after setupViewPager, because setViewPager binds the strip to the pager. A white
     * toolbar, compared case-insensitively with "#ffffff", gives the strip the menu colors, since
     * white text would not show on a white strip. Any other toolbar color gives a strip of that
     * same color with white text and indicator.
     */
    private void setupTabs() {
        this.tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        this.tabStrip.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + "menutext.ttf"), Typeface.NORMAL);
        this.tabStrip.setViewPager(this.viewPager);
        if (AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
            this.tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this.activity).design.menuConfig.colorForMenu));
            this.tabStrip.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForMenuText));
            this.tabStrip.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(this).design.menuConfig.colorForDrawerSelector));
        } else {
            this.tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
            this.tabStrip.setTextColor(Color.WHITE);
            this.tabStrip.setIndicatorColor(Color.WHITE);
        }

        // This package check, and the one after the size settings, run after the general color
        // rules so the package's colors win.
        if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            this.tabStrip.setBackgroundColor(Color.parseColor(this.categoryColor));
        }

        // Text size is a configured sp value converted to pixels. Height is a configured dp value
        // written into the layout params, and requestLayout makes the new height take effect.
        int textSize = Helper.spToPx(AppConfiguration.getInstance(this).design.menuConfig.horizontalMenuTextSize, this.activity);
        this.tabStrip.setTextSize(textSize);
        this.tabStrip.getLayoutParams().height = (int) Helper.dpToPx(this, AppConfiguration.getInstance(this).design.menuConfig.height);
        this.tabStrip.requestLayout();
        if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            this.tabStrip.setTextColor(Color.WHITE);
            this.tabStrip.setIndicatorColor(Color.WHITE);
        }

        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records each selected tab as a screen named after the category at that position. Any
            // exception is caught and printed so tracking cannot stop the color update below.
            public void onPageSelected(int position) {
                String analyticScreenName;
                try {
                    analyticScreenName = "Category List category name = " + ((Category) CustomCategoryActivity.this.categories.get(position)).Name;
                    AnalyticsTracker.getInstance(CustomCategoryActivity.this.activity).trackScreenIfEnabled(analyticScreenName, CustomCategoryActivity.this.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For the one package, repaints the strip with the color stored on the category at
                // that position in categoryList, then rebuilds the options menu.
                if (CustomCategoryActivity.this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    analyticScreenName = ((Category) CustomCategoryActivity.getCategoryList(CustomCategoryActivity.this).get(position)).categoryColor;
                    CustomCategoryActivity.this.categoryColor = analyticScreenName;
                    CustomCategoryActivity.this.tabStrip.setBackgroundColor(Color.parseColor(CustomCategoryActivity.this.categoryColor));
                    CustomCategoryActivity.this.invalidateOptionsMenu();
                }

            }
        });
        // Example: a category with three subcategories gives three tabs. One whose subcategories
        // are null or empty gives a single page for the category itself, and with one page the
        // strip is hidden.
        ArrayList<Category> subCategories = this.categoryList.get(0).subCategories;
        if (subCategories != null && subCategories.size() > 0) {
            this.categories = subCategories;
        } else {
            this.categories = this.categoryList;
        }

        this.tabStrip.setVisibility(View.VISIBLE);
        if (this.categories.size() == 1) {
            this.tabStrip.setVisibility(View.GONE);
        }

        // Needed because categories was replaced after the adapter was attached with a count of
        // zero; ViewPager throws IllegalStateException when the count changes without this
        // notification.
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void onSavedArticleTapped(View view) {
        this.openBookmarks();
    }

    public void openBookmarks() {
        this.startActivity(new Intent(this.getBaseContext(), BookmarkedPostsActivity.class));
    }

    public void setupViewPager() {
        this.viewPager = (ViewPager) this.findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        Typeface typeFaceHeading = Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + "menutext.ttf");
        this.categoryHeaderText.setTypeface(typeFaceHeading);
    }

    /**
     * Static accessors that give package code access to private fields; the tab listener uses
     * getCategoryList.
     */
    static MediaRouteButton getCastButton(CustomCategoryActivity customCategoryActivity) {
        return customCategoryActivity.castButton;
    }

    /**
     * When this activity is the root of its task, the home screen is opened before finishing, so
     * back leads there rather than out of the task.
     */
    public void onBackPressed() {
        if (this.isTaskRoot()) {
            Helper.openHomeScreen(this);
        }

        super.onBackPressed();
    }

    /**
     * The category arrives as the "custom_cat_object" extra. Without it the activity shows an
     * error message and finishes without building any views, so every setup method can assume a
     * category is set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custom_category);
        this.activity = this;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("custom_cat_object")) {
            this.category = (Category) extras.get("custom_cat_object");
        }

        if (this.category != null) {
            this.categoryList.clear();
            this.categoryList.add(this.category);
            this.setupViews();
            this.setupViewPager();
            this.setupTabs();
            this.setupBannerAd();
            // Hands the same extras to the shared notification handler with the type "category".
            Helper.handleNotificationClick(this, this.getIntent().getExtras(), "category");
        } else {
            try {
                // If building the Snackbar throws, a Toast shows the same message instead.
                Snackbar.make(this.activity.findViewById(android.R.id.content), "Some thing went wrong", -1).show();
            } catch (Exception e) {
                Toast.makeText(this.activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            this.finish();
        }

    }

    /**
     * Each release is null-checked because onCreate may have finished early, and cast objects
     * exist only when Play services and the cast feature allowed setupCast to run.
     */
    public void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroyAd();
        }

        if (this.castContext != null && this.castStateListener != null) {
            this.castContext.removeCastStateListener(this.castStateListener);
        }

        if (this.castPlayer != null) {
            // The session listener is cleared before release so no late callback switches the ads
            // flag after the player is gone.
            this.castPlayer.setSessionAvailabilityListener(null);
            this.castPlayer.release();
        }

        super.onDestroy();
    }

    /**
     * Returns true without inflating anything, so no option items appear; invalidateOptionsMenu in
     * the tab listener calls this again.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The one handled id is routed through onBackPressed, so it follows the same task-root rule;
     * every other id goes to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 16908332:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        if (this.bannerAd != null) {
            this.bannerAd.pauseAd();
        }

        // The ad is paused before super.onPause and resumed after super.onResume, matching the
        // order in which the activity leaves and re-enters the foreground.
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (this.bannerAd != null) {
            this.bannerAd.resumeAd();
        }

    }

    static CustomCategoryActivity getActivityInstance(CustomCategoryActivity customCategoryActivity) {
        return customCategoryActivity.activity;
    }

    static ArrayList getCategoryList(CustomCategoryActivity customCategoryActivity) {
        return customCategoryActivity.categoryList;
    }

    /**
     * FragmentStatePagerAdapter asks getItem whenever it needs a page fragment. Pages come from an
     * LRU cache of size three keyed by position, and destroyItem evicts that position, so a
     * revisited page gets a newly created fragment.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentCache fragmentCache = new FragmentCache(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            this.fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        public int getCount() {
            return CustomCategoryActivity.this.categories.size();
        }

        public Fragment getItem(int position) {
            return (Fragment) this.fragmentCache.get(position);
        }

        public CharSequence getPageTitle(int position) {
            // Titles are category names in upper case; a null Name throws here.
            return ((Category) CustomCategoryActivity.this.categories.get(position)).Name.toUpperCase();
        }

        // Keeps up to three category fragments, creating them on demand per page position
        private class FragmentCache extends LruCache {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createFragment(Integer position) {
                return FeedFragment.newInstanceWithPolls((Category) CustomCategoryActivity.this.categories.get(position), true);
            }

            /**
             * LruCache calls create on a miss, so get(position) never returns null here. The
             * fragment is built from the category at that position, with the polls flag set to
             * true.
             */
            protected Object create(Object key) {
                return this.createFragment((Integer) key);
            }
        }
    }
}

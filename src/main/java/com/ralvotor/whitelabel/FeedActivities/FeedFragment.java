/*
 * Shows one category's news feed, and onCreateView picks the layout from the category. A missing
 * category or type gives an error screen, a link-type category gives a web view, and otherwise the
 * feed is either a single listing run by a FeedListingFragment controller or a tabbed ViewPager
 * with one CategoryPageFragment per sub-category. The controller in feedController is created for
 * every layout and receives ads, polls and added items. The paged layout also tracks its live
 * pages in pageFragments, which SubCategoryPagerAdapter fills in instantiateItem and empties in
 * destroyItem, and page selection and visibility hints go through refreshPageAt to refresh the
 * current page's ads. The lifecycle callbacks walk the controller's models to pause, resume and
 * destroy banner ad views attached to stories.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.PollModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

import pubmaticads.PubmaticAdView;
import logging.AppLog;
import pollstore.VotedPoll;

public class FeedFragment extends Fragment {
    /**
     * Set by the factory methods and read again from the arguments in onCreate. Whether its
     * sub-category list is empty decides between the single and paged paths in several methods.
     */
    private Category category;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SubCategoryPagerAdapter pagerAdapter;
    /**
     * Live CategoryPageFragment instances keyed by Integer pager position. They are added in
     * instantiateItem and removed in destroyItem, so a position the pager no longer holds maps to
     * null.
     */
    private HashMap pageFragments;
    /**
     * Created on the first onCreateView and kept in the field, so the same controller is reused
     * when the view is rebuilt. It is null before that first call.
     */
    private FeedListingFragment feedController;
    ArrayList list;
    View rootView;
    /**
     * Applied as the controller's forced home layout in setupSingleFeed. It is false for instances
     * built by newInstanceWithQueue.
     */
    private boolean pollsMode;
    /**
     * Ad queue handed over by newInstanceWithQueue. It is not put into the arguments, so a
     * recreated instance has null here and setupSingleFeed skips setAdQueue.
     */
    private Queue queue;
    /**
     * Voted-poll records read by loadVotedPolls, whose poll ids refreshContent compares with the
     * adapter's poll items.
     */
    private ArrayList votedPollIds;
    Activity activity;

    public FeedFragment() {
        this.pageFragments = new HashMap();
        this.list = new ArrayList();
        this.votedPollIds = new ArrayList();
    }

    /**
     * Inflates the single-list layout and lets the controller build its listing inside it. The
     * polls flag is applied before setupListingView runs, and the user-visible hint is captured as
     * it stands at this moment.
     */
    private void setupSingleFeed(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        this.feedController.setForceHomeLayout(this.pollsMode);
        this.feedController.setupListingView(this.rootView, this.activity, this.category, false, this.getUserVisibleHint());
        if (this.queue != null) {
            this.feedController.setAdQueue(this.queue);
        }
    }

    /**
     * Builds the tabbed layout. The pager and its adapter come first, then the tab strip is bound
     * to the pager and styled, and finally the page listener is attached. The font and size steps
     * are each guarded, so a failure there leaves the strip's defaults and setup continues.
     */
    private void setupPagedFeed(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        this.viewPager = rootView.findViewById(R.id.pager);
        this.pagerAdapter = new SubCategoryPagerAdapter(this.getChildFragmentManager(), this.getUserVisibleHint());
        this.viewPager.setAdapter(null);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps one page on each side of the current one alive. For example, with page 3 selected,
        // pages 2, 3 and 4 stay instantiated, and pages further away go through destroyItem, which
        // also drops them from pageFragments.
        this.viewPager.setOffscreenPageLimit(1);

        // When the pager's first child is absent or is not a RecyclerView, the cast or call
        // throws. The exception is printed and setup continues without these settings.
        try {
            ((RecyclerView) this.viewPager.getChildAt(0)).getLayoutManager().setItemPrefetchEnabled(false);
            ((RecyclerView) this.viewPager.getChildAt(0)).setItemViewCacheSize(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.tabStrip = this.rootView.findViewById(R.id.tabs);
        // Tries the named menu font from the fonts directory or the assets. If loading it throws,
        // the bundled fonts/menutext.ttf asset is used instead.
        try {
            this.tabStrip.setTypeface(this.loadMenuTypeface(this.getString(R.string.menuFontFileName)), Typeface.NORMAL);
        } catch (Exception ex) {
            this.tabStrip.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/menutext.ttf"), Typeface.NORMAL);
        }

        this.tabStrip.setViewPager(this.viewPager);
        this.applyMenuColors();

        // The configured sub-menu font size goes through Helper.spToPx and the configured height
        // through Helper.dpToPx. Any exception on the way leaves the strip's own text size and
        // height.
        try {
            int pt3 = AppConfiguration.getInstance(this.activity).design.menuConfig.subMenuConfig.fontSizeMobile;
            DisplayMetrics outMetrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            pt3 = Helper.spToPx(pt3, this.activity);
            this.tabStrip.setTextSize(pt3);
            ViewGroup.LayoutParams params = this.tabStrip.getLayoutParams();
            params.height = (int) Helper.dpToPx(this.activity, AppConfiguration.getInstance(this.activity).design.menuConfig.subMenuConfig.height);
            // The height was changed on the existing LayoutParams object, so requestLayout is what
            // makes the new value take effect.
            this.tabStrip.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The tab strip forwards the pager's page changes to this listener, and only
        // onPageSelected does any work.
        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private void notifyPage(int position) {
                notifyPageSelected(FeedFragment.this, position);
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.error("setUserVisibleHint", "onPageSelected - pos- " + position + " currentCategory- " + FeedFragment.getCategory(FeedFragment.this).Name);
                // The page refresh happens only while this fragment is visible to the user, and it
                // is posted 100 ms later on the current thread's looper. The analytics calls below
                // run on every selection.
                if (FeedFragment.this.getUserVisibleHint()) {
                    new Handler().postDelayed(() -> {
                        this.notifyPage(position);
                    }, 100L);
                }

                AnalyticsTracker.getInstance(FeedFragment.this.activity).logCategoryView(FeedFragment.getCategory(FeedFragment.this).subCategories.get(position));

                try {
                    // Builds a screen path from the parent and sub-category names; for example, a
                    // category "News" with "Sports" at the selected position gives "News/Sports".
                    // A failure here is printed and does not affect the selection.
                    String itemPath = FeedFragment.getCategory(FeedFragment.this).Name + "/" + FeedFragment.getCategory(FeedFragment.this).subCategories.get(position).Name;
                    AnalyticsTracker.getInstance(FeedFragment.this.activity).trackScreenIfEnabled(itemPath, FeedFragment.this.activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Colors are configuration strings parsed with Color.parseColor, which throws
     * IllegalArgumentException on an unparsable value; nothing in this method catches that. For
     * one specific application package, the background becomes the category's own color and the
     * text and indicator are forced to white.
     */
    private void applyMenuColors() {
        this.tabStrip.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this.getActivity()).design.menuConfig.subMenuConfig.colorForSubMenu));
        if (this.getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            this.tabStrip.setBackgroundColor(Color.parseColor(this.category.categoryColor));
        }

        this.tabStrip.setTextColor(Color.parseColor(AppConfiguration.getInstance(this.getActivity()).design.menuConfig.subMenuConfig.colorForSubMenuText));
        this.tabStrip.setIndicatorColor(Color.parseColor(AppConfiguration.getInstance(this.getActivity()).design.menuConfig.subMenuConfig.colorForHorizontalDrawerSelector));
        if (this.getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            this.tabStrip.setTextColor(Color.WHITE);
            this.tabStrip.setIndicatorColor(Color.WHITE);
        }

    }

    /**
     * Takes the live page from pageFragments, or builds a new one through the adapter when none is
     * registered. Only a page whose rootView exists and is visible (0 is View.VISIBLE) is marked
     * visible and has its ads refreshed. The adapter is notified whenever pageFragments is
     * non-null.
     */
    private void refreshPageAt(int position) {
        if (this.pageFragments != null) {
            CategoryPageFragment currentFragment = (CategoryPageFragment) this.pageFragments.get(position);
            if (currentFragment == null) {
                currentFragment = (CategoryPageFragment) SubCategoryPagerAdapter.createFragmentFor(this.pagerAdapter, position);
            }

            if (currentFragment != null && currentFragment.rootView != null && currentFragment.rootView.getVisibility() == 0) {
                currentFragment.setPageVisible(true);
                currentFragment.refreshAds(currentFragment.getFeedController());
            }

            this.pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces votedPollIds with the "VotedPolls" list read from BookmarkManager. The manager is
     * opened just before the read and closed right after it.
     */
    private void loadVotedPolls(Context context) {
        this.votedPollIds.clear();
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
        bookmarkManager.open();
        this.votedPollIds = bookmarkManager.getStringList("VotedPolls");
        bookmarkManager.close();
    }

    /**
     * A font file in the app's fonts directory takes precedence over an asset of the same name
     * under fonts/. If that asset is missing too, createFromAsset throws, and setupPagedFeed
     * catches this.
     */
    private Typeface loadMenuTypeface(String fontFile) {
        File customFontFile = new File(Helper.getFontsDirectory(this.activity), fontFile);
        return customFontFile.exists() ? Typeface.createFromFile(customFontFile) : Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + fontFile);
    }

    private void setCurrentPage(int selectedPage) {
        this.viewPager.setCurrentItem(selectedPage);
    }

    /**
     * Builds an instance that hands its ad queue to the controller when the single-list layout is
     * set up, with polls mode off.
     */
    public static Fragment newInstanceWithQueue(Category category, Queue queue) {
        FeedFragment fragment = new FeedFragment();
        fragment.category = category;
        fragment.setArguments(arguments(category, false));
        fragment.queue = queue;
        return fragment;
    }

    /**
     * Builds an instance whose showPolls flag forces the controller's home layout in
     * setupSingleFeed.
     */
    public static FeedFragment newInstanceWithPolls(Category category, boolean showPolls) {
        FeedFragment fragment = new FeedFragment();
        fragment.category = category;
        fragment.setArguments(arguments(category, showPolls));
        fragment.pollsMode = showPolls;
        return fragment;
    }

    /** The category and polls flag as the page's arguments, which the fragment manager keeps for a page it restores. */
    private static Bundle arguments(Category category, boolean showPolls) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("category", category);
        arguments.putBoolean("pollsMode", showPolls);
        return arguments;
    }

    /** A page the fragment manager restored (a night-mode switch, a rotation, a restored process) gets its category and polls flag from its arguments. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set. An instance
        // must therefore come from a factory method, or otherwise get arguments before onCreate.
        this.category = requireArguments().getParcelable("category");
        this.pollsMode = requireArguments().getBoolean("pollsMode");
    }

    /**
     * Puts the controller's adapter into its loading state and redraws it. Any exception is
     * printed and the call does nothing more.
     */
    public void showLoading() {
        try {
            this.feedController.adapter.setLoading(true);
            this.feedController.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Refreshes according to the layout. A paged category delegates to the page currently shown. A
     * single feed in home mode drops already-voted polls from the adapter's poll items. Any other
     * single feed clears the controller's poll flags and inserts polls into its models again. If
     * the current page is missing from pageFragments, the null lookup throws and the outer handler
     * prints it.
     */
    void refreshContent() {
        try {
            if (this.category.subCategories != null && this.category.subCategories.size() > 0) {
                CategoryPageFragment currentPage = (CategoryPageFragment) this.pageFragments.get(this.viewPager.getCurrentItem());
                currentPage.refreshContent();
            } else if (this.feedController.isHomeMode) {
                ArrayList pollsModels = this.feedController.adapter.getPollItems();
                this.loadVotedPolls(this.activity);
                boolean found = false;

                // Drop polls the user has already voted on
                for (int i = 0; i < pollsModels.size(); ++i) {
                    // Each poll is checked in its own try block, so an exception on one entry is
                    // printed and the loop moves on to the next index.
                    try {
                        // Stops at the first case-insensitive id match with found set to true.
                        // Each non-matching entry sets found back to false.
                        for (int j = 0; j < this.votedPollIds.size(); ++j) {
                            if (((VotedPoll) this.votedPollIds.get(j)).getPollId().equalsIgnoreCase(((PollModel) pollsModels.get(i)).getId())) {
                                found = true;
                                break;
                            }

                            found = false;
                        }

                        if (found) {
                            // Decrementing i makes the loop check the element that moved into this
                            // slot. For example, with items A, B, C and B voted, B is removed at i
                            // = 1, i becomes 0, the increment brings it back to 1, and C is
                            // checked next.
                            pollsModels.remove(i);
                            --i;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                this.feedController.adapter.setItemList(pollsModels);
                this.feedController.adapter.notifyDataSetChanged();
            } else {
                this.feedController.pollsInserted = false;
                this.feedController.pollsLoaded = false;
                this.feedController.insertPolls(this.activity, this.feedController.models, true);
                this.feedController.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Chooses the layout from the category. A missing category or type shows an error view and
     * calls restartApp. Type webpage, weblink, link or url, in any case such as "Link", loads the
     * web layout. Sub-categories give the paged layout unless the category id is in the configured
     * multi-category list, which keeps a single list. A category with no sub-categories also gets
     * a single list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = this.getActivity();
        // The controller is only created while the field is null, so it survives view rebuilds.
        if (this.feedController == null) {
            this.feedController = new FeedListingFragment();
        }

        if (this.category != null && this.category.type != null) {
            if (!this.category.type.equalsIgnoreCase("webpage") && !this.category.type.equalsIgnoreCase("weblink") && !this.category.type.equalsIgnoreCase("link") && !this.category.type.equalsIgnoreCase("url")) {
                if (this.category.subCategories != null && this.category.subCategories.size() > 0) {
                    MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                    if (multipleHomeCategoryConfig != null) {
                        ArrayList multiCategoryList = multipleHomeCategoryConfig.getMultiCategoryList();
                        if (multiCategoryList != null && multiCategoryList.size() > 0 && multiCategoryList.contains(this.category.categoryId)) {
                            this.setupSingleFeed(inflater, container);
                        } else {
                            this.setupPagedFeed(inflater, container);
                        }
                    } else {
                        this.setupPagedFeed(inflater, container);
                    }
                } else {
                    this.setupSingleFeed(inflater, container);
                }
            } else {
                this.rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                this.feedController.loadWebCategory(this.rootView, this.category, this.activity);
            }
        } else {
            this.rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            TextView tv = this.rootView.findViewById(R.id.errorTV);
            tv.setText("Some thing went wrong");
            this.feedController.restartApp(this.activity);
        }

        if (this.rootView == null) {
            this.feedController.restartApp(this.activity);
        }

        return this.rootView;
    }

    /**
     * Destroys each story's banner view of the three listed ad view types across all controller
     * models; any other ad view type is only logged. The walk sits in a try block, so
     * super.onDestroyView runs even if it throws.
     */
    @Override
    public void onDestroyView() {
        try {
            if (this.feedController != null && this.feedController.models != null && this.feedController.models.size() > 0) {
                for (int i = 0; i < this.feedController.models.size(); ++i) {
                    ArrayList<NewsStory> stories = ((DataModel) this.feedController.models.get(i)).getNewStories();

                    for (NewsStory story : stories) {
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView) {
                                ((AdView) story.getAdView()).destroy();
                            } else if (story.getAdView() instanceof PubmaticAdView) {
                                ((PubmaticAdView) story.getAdView()).destroy();
                            } else if (story.getAdView() instanceof InMobiBanner) {
                                ((InMobiBanner) story.getAdView()).destroy();
                            }

                            AppLog.debug("MyBannerAd-feedfragment", "ad-destroy()");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Stops the loading shimmer outside home mode, then pauses only AdView banners; other ad view
     * types are logged but not paused. super.onPause runs after the try block whatever happens
     * inside it.
     */
    @Override
    public void onPause() {
        try {
            if (!this.feedController.isHomeMode && this.feedController.shimmerContainer != null && this.feedController.shimmerContainer.isShimmerStarted()) {
                this.feedController.shimmerContainer.stopShimmer();
            }

            if (this.feedController != null && this.feedController.models != null && this.feedController.models.size() > 0) {
                for (int i = 0; i < this.feedController.models.size(); ++i) {
                    ArrayList stories = ((DataModel) this.feedController.models.get(i)).getNewStories();

                    for (int j = 0; j < stories.size(); ++j) {
                        NewsStory story = (NewsStory) stories.get(j);
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView) {
                                ((AdView) story.getAdView()).pause();
                            }

                            AppLog.debug("MyBannerAd-feedfragment", "ad-pause()");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Mirrors onPause after super.onResume: only AdView banners are resumed, and other types are
     * just logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.feedController != null && this.feedController.models != null && this.feedController.models.size() > 0) {
            for (int i = 0; i < this.feedController.models.size(); ++i) {
                ArrayList stories = ((DataModel) this.feedController.models.get(i)).getNewStories();

                for (int j = 0; j < stories.size(); ++j) {
                    NewsStory story = (NewsStory) stories.get(j);
                    if (story.getAdView() != null) {
                        if (story.getAdView() instanceof AdView) {
                            ((AdView) story.getAdView()).resume();
                        }

                        AppLog.debug("MyBannerAd-feedfragment", "ad-resume()");
                    }
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Acts only when the paged layout was built, since viewPager is set only in setupPagedFeed.
     * The page switch is posted 100 ms later on the current thread's looper.
     */
    void scheduleCurrentPage(int index) {
        if (this.viewPager != null) {
            new Handler().postDelayed(() -> {
                setCurrentPage(index);
            }, 100L);
        }

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            AppLog.error("setMenuVisibility", "currentCategory- " + this.category.Name);
        }

    }

    /**
     * When the fragment becomes visible, a single feed switches its controller to active banner
     * mode and inserts ads starting at index 0 of its models. A paged feed refreshes its current
     * page once setupPagedFeed has created the adapter. Before the first onCreateView,
     * feedController is null and the hint only reaches super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.feedController != null) {
            AppLog.error("setUserVisibleHint", "currentCategory- " + this.category.Name);
            if (this.category.subCategories == null || this.category.subCategories.size() <= 0) {
                this.feedController.activeBannerMode = true;
                this.feedController.insertAdsForPage(this.feedController.models, 0, this.feedController.isHomeMode, this.activity);
            } else if (this.pagerAdapter != null) {
                this.refreshPageAt(this.viewPager.getCurrentItem());
            }

        }
    }

    void notifyDataChanged() {
        try {
            this.feedController.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Asks the adapter to update the item with this unique id, then redraws the whole list;
     * exceptions are printed.
     */
    void updateFeedItem(String uniqueID) {
        try {
            this.feedController.adapter.updateItem(uniqueID);
            this.feedController.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Routes new items by layout. A parent in the multi-category list adds them only to its own
     * controller. A paged parent not in that list adds them to both the current page's controller
     * and its own. A paged parent with no multi-category config passes them to the current page's
     * addFeedItems. A category without sub-categories adds them to its own adapter. A missing
     * current page gives a null lookup, and the exception is printed.
     */
    void addFeedItems(ArrayList data) {
        try {
            if (this.category.subCategories != null && this.category.subCategories.size() > 0) {
                MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();
                if (multipleHomeCategoryConfig != null) {
                    ArrayList multiCategoryList = multipleHomeCategoryConfig.getMultiCategoryList();
                    if (multiCategoryList != null && multiCategoryList.size() > 0 && multiCategoryList.contains(this.category.categoryId)) {
                        this.feedController.adapter.addItems(data);
                        this.feedController.adapter.notifyDataSetChanged();
                    } else {
                        CategoryPageFragment fragment = (CategoryPageFragment) this.pageFragments.get(this.viewPager.getCurrentItem());
                        fragment.getFeedController().adapter.addItems(data);
                        fragment.getFeedController().adapter.notifyDataSetChanged();
                        this.feedController.adapter.addItems(data);
                        this.feedController.adapter.notifyDataSetChanged();
                    }
                } else {
                    CategoryPageFragment fragment = (CategoryPageFragment) this.pageFragments.get(this.viewPager.getCurrentItem());
                    fragment.addFeedItems(data);
                }
            } else {
                this.feedController.adapter.addItems(data);
                this.feedController.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Gives the same queue to the controller and to its adapter, the latter with a null listener,
     * then redraws.
     */
    public void setQueueItems(Queue items) {
        try {
            this.feedController.setAdQueue(items);
            this.feedController.adapter.setAdQueueAndListener(items, null);
            this.feedController.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Static accessors through which the inner adapter and the page listener reach this fragment's
     * state.
     */
    static HashMap getPageFragments(FeedFragment fragment) {
        return fragment.pageFragments;
    }

    static Category getCategory(FeedFragment fragment) {
        return fragment.category;
    }

    static void notifyPageSelected(FeedFragment fragment, int position) {
        fragment.refreshPageAt(position);
    }

    /**
     * Supplies one CategoryPageFragment per sub-category of the enclosing fragment's category and
     * keeps pageFragments in step with the pages the pager holds. setupPagedFeed builds it with
     * the child fragment manager.
     */
    public class SubCategoryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Visibility hint captured when the adapter was built. Every page created later gets this
         * same value, even if the hint has changed since.
         */
        private final boolean userVisible;
        /**
         * Least-recently-used cache holding at most two entries. On a miss its create method
         * builds the page fragment for the position key, and destroyItem evicts that position.
         */
        private final FragmentLruCache fragmentCache = new FragmentLruCache(2);

        SubCategoryPagerAdapter(FragmentManager fm, boolean visible) {
            super(fm);
            this.userVisible = visible;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the sub-category names in upper case; for example, "Sports" becomes
            // "SPORTS".
            return FeedFragment.getCategory(FeedFragment.this).subCategories.get(position).Name.toUpperCase();
        }

        @Override
        public int getCount() {
            return FeedFragment.getCategory(FeedFragment.this).subCategories.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the position from the cache and from pageFragments before the state adapter
            // removes the fragment, so later lookups for this position return null.
            this.fragmentCache.remove(position);
            FeedFragment.getPageFragments(FeedFragment.this).remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when it holds no fragment for the
            // position. It builds a new page for that sub-category and passes along the full
            // sub-category list.
            return this.createPageFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment for the position or a new one from getItem.
            // Either way it is registered in pageFragments under this position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            FeedFragment.getPageFragments(FeedFragment.this).put(position, (CategoryPageFragment) fragment);
            return fragment;
        }

        private Fragment createPageFragment(Integer position) {
            return CategoryPageFragment.newInstance(FeedFragment.getCategory(FeedFragment.this).subCategories.get(position), FeedFragment.getCategory(FeedFragment.this).subCategories, this.userVisible);
        }

        /**
         * Static route to createPageFragment, used by refreshPageAt and by the cache.
         */
        static Fragment createFragmentFor(SubCategoryPagerAdapter adapter, Integer position) {
            return adapter.createPageFragment(position);
        }

        /**
         * Raw LruCache whose create hook builds a page fragment for an Integer position key. Each
         * entry counts as one toward the size limit.
         */
        private class FragmentLruCache extends LruCache {
            FragmentLruCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createFragment(Integer position) {
                return SubCategoryPagerAdapter.createFragmentFor(SubCategoryPagerAdapter.this, position);
            }

            @Override
            protected Fragment create(Object key) {
                return this.createFragment((Integer) key);
            }
        }
    }
}

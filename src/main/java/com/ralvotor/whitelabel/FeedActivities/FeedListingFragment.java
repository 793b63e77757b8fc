package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleHomeCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.FeedStore;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.polls.PollModel;

import ads.BannerAdManager;
import ads.ErrorCallback;
import ads.FeedHelper;
import app.feed.MainFeedAdapter;
import app.feed.PostFetcher;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import logging.AppLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import network.RequestManager;
import pollstore.VotedPoll;
import pubmaticads.PubmaticAdView;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostFetcher reports load progress back through setLoading, and the adapter reports a playable
 * position through onPositionChanged; both callbacks act on the views and adapter that
 * setupListingView and loadCategory create.
 */
public class FeedListingFragment implements PostFetcher.LoadingListener, MainFeedAdapter.PositionListener {
    /**
     * Called from fetchListing's success path after a pull-to-refresh has merged page 1 and reset
     * the ad counters, and before that page is laid out again.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    interface ListingCallback {
    }

    /**
     * Matches the post type that insertPolls writes on the placeholder stories it creates, so a
     * refresh can find and strip earlier poll placeholders before new ones go in.
     */
    private static boolean isPollStory(NewsStory story) {
        return story.getPostType().equals("post_type_polls");
    }

    /**
     * One DataModel per section: listing mode holds a single entry, and home mode holds one entry
     * per HomeSection in the same order as categories. Ads and polls are inserted into these story
     * lists.
     */
    ArrayList models;
    /**
     * Parallel to models and handed to the adapter through setFilteredList. buildHomeSections and
     * the fallback branch of applySectionResponse add the same DataModel instance to both lists,
     * so in those cases a change through one list also shows through the other.
     */
    private ArrayList listingModels;
    HashMap sectionStoryMap = new HashMap();
    /**
     * visibleSectionIndex stays -1 until a scroll finds a visible position whose view type is 59.
     * From then on that position drives live-TV play and pause. sectionViewCount goes up each time
     * playback is started there.
     */
    int sectionViewCount = 0, visibleSectionIndex = -1;
    /**
     * Stays true until live TV has been started once. The layout listener pauses only after this
     * has turned false, so it cannot pause a player that was never started.
     */
    public boolean sectionPending = true;
    public boolean sectionLoading = false;
    /**
     * The next banner slot is bannerAdsEvery * bannerAdCounter + bannerAdOffset, and the offset
     * then moves to that slot. bannerStoryOffset records the list size after a banner-led pass in
     * insertMixedAds, so the next page starts its scan there.
     */
    private int bannerAdCounter = 1;
    private int bannerAdOffset = 0;
    private int bannerStoryOffset = 0;
    private int nativeStoryCounter = 1;
    /**
     * The same scheme for native ads: slot = adsEvery * nativeAdCounter + nativeAdOffset.
     * storyOffset is the list size saved when a pass ends, and the next pass starts scanning from
     * it.
     */
    private int nativeAdCounter = 1;
    private int nativeAdOffset = 0;
    private int storyOffset = 0;
    /**
     * Set in setupListingView when the category id is "0" or when the category appears in the
     * multi-home configuration. It selects sectioned home behaviour instead of paging, and it
     * turns off ad insertion, polls and shimmer for the listing.
     */
    public boolean isHomeMode = false;
    /**
     * The sections handed to PostFetcher. Listing mode holds only the current category; home mode
     * holds one category per HomeSection. The index into this list matches the index into models.
     */
    ArrayList<Category> categories = new ArrayList<>();
    public RecyclerView recyclerView;
    private Snackbar snackbar;
    /**
     * A two-column grid. getSpanSizeFor returns 2 for full-width rows and 1 for the half-width
     * featured sub-cards.
     */
    private GridLayoutManager gridLayoutManager2;
    /**
     * Maps an adapter position to Boolean.TRUE once trackSection has logged it, so each home
     * section is reported once until a refresh clears the map.
     */
    HashMap sectionTracked = new HashMap();
    private SwipeRefreshLayout swipeRefresh;
    public MainFeedAdapter adapter;
    private LinearLayout inflatedLayout, loadMoreLayout, loadFreshLayout;
    private RelativeLayout noInternetLayout;
    private TextView errorText;
    private ProgressBar spinner;
    /**
     * Mirrors the adapter's loading state through the overridden setLoadingState. While it is
     * true, scrolling to the end does not request another page.
     */
    private boolean loadingMore;
    /**
     * One-based page index sent to PostFetcher. It is reset to 1 on load and on refresh, and
     * increased by one for each load-more triggered by scrolling.
     */
    private int pageNumber = 1;
    private Handler handler = new Handler();
    /**
     * scrollTrigger holds the pastVisibleItems value that last started a load-more, so staying at
     * the same end position cannot start a second request. Any upward scroll resets it to 0.
     */
    private int visibleItemCount, totalItemCount, scrollTrigger = 0;
    ShimmerFrameLayout shimmerContainer;

    private AppAdsConfig appAdsConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private BannerAdConfig bannerAdConfig;
    /**
     * Copied from isVisible at setup. prepareListingPage reads it once per page to decide whether
     * ads are placed at all.
     */
    public boolean activeBannerMode;
    private FeedHelper adRequestBuilder;
    private NativeAdLoader nativeAdLoader;
    private int lastScrollPosition = 0;
    private int adPlacementOffset = 0;
    /**
     * Native ads delivered by NativeAdLoader. setAdQueue replaces the whole queue, and the adapter
     * receives it through setAdQueueAndListener.
     */
    private Queue adQueue = new LinkedList();

    /**
     * Maps a poll's target position to the placeholder story placed there, so several polls aimed
     * at one position are collected into a single story.
     */
    private HashMap pollStoryMap = new HashMap();
    /**
     * Active polls from the server after polls the user already voted on are removed. insertPolls
     * sorts this list in reverse natural order before placing the polls.
     */
    private ArrayList pollModels = new ArrayList<>();
    /**
     * VotedPoll entries read from the "VotedPolls" list in BookmarkManager. Each poll id is
     * compared with these ids, ignoring case.
     */
    private ArrayList votedPollIds = new ArrayList<>();
    /**
     * Read ids loaded from FeedStore and passed to the adapter through setReadIds.
     */
    private ArrayList votedPollList = new ArrayList<>();

    /**
     * pollsInserted stops onListingPageReady from inserting polls again for section 0. pollsLoaded
     * makes the adapter receive the poll list only once per load cycle. fetchListing clears both
     * on refresh.
     */
    boolean pollsInserted, pollsLoaded;
    private boolean pollAlreadyVoted;
    private Category category;
    private FeedStore offlineStore;
    private BannerAdManager bannerLoader;

    private OnRefreshListener refreshCallback;
    /**
     * False until insertTopAd has put a top story at index 0. Later calls overwrite index 0
     * instead of shifting the list again.
     */
    private boolean topAdAdded;
    /**
     * When true, setupListingView skips the multi-home lookup, so the category can only enter home
     * mode through the id check.
     */
    private boolean forceHomeLayout = false;

    /**
     * Index where scheduleAdInsertion starts looking for ad views. When a banner chain finishes it
     * becomes the list size, so a later page only schedules the ads added after it. A refresh
     * resets it to 0.
     */
    int adInsertIndex = 0;
    /**
     * FIFO of story indexes whose ad views still need loadAdView. insertBannerAd takes from the
     * front, and every callback moves on to the next index.
     */
    private ArrayList pendingAdIndexes = new ArrayList();
    /**
     * Round-robin positions into the listing ad-unit arrays, used by nextListingAdUnit and
     * nextPubmaticAdUnit. They wrap to 0 after the last element.
     */
    int listingAdCounter = 0, pubmaticAdCounter = 0;

    /**
     * Needs the views that setupListingView bound, because the listeners and the adapter use
     * recyclerView, loadMoreLayout and gridLayoutManager2. In home mode models was already filled
     * by buildHomeSections, so initEmptyModels leaves it alone.
     */
    void loadCategory(Activity hostActivity, Category fragmentCat, HomeConfig homeConfig) {
        AppLog.info("inload", " currentCategory Name- " + fragmentCat.Name);
        initEmptyModels();

        (adapter = new MainFeedAdapter(models, isHomeMode, categories, hostActivity, true, homeConfig, this) {
            @Override
            public void setLoadingState(boolean loadingState) {
                // Keeps the fragment's loadingMore in step with the adapter, so hideLoadingViews
                // and the scroll listener share one flag.
                loadingMore = loadingState;
            }

            @Override
            public void onStoryClick(NewsStory story) {

            }

            @Override
            public void onCategoryClick(Category category) {
                // Opening a category is handled only by these two host types; any other host
                // ignores the click.
                if (hostActivity instanceof MainActivityNewDesign){
                    ((MainActivityNewDesign) hostActivity).openCategory(category,false,0);
                }

                if (hostActivity instanceof NewsForMeActivity) {
                    ((NewsForMeActivity) hostActivity).onCategorySelected(category, false, 0);
                }
            }

        }).setSourceContainer(inflatedLayout);
        // categories.get(0) throws when categories is empty, and the empty catch then leaves the
        // adapter's default. The shorts check below works the same way.
        try {
            adapter.setWebStoryEnabled(categories.get(0).type.equalsIgnoreCase("web_story"));
        } catch (Exception exception) {
        }
        try {
            adapter.setShortsEnabled(categories.get(0).type.equalsIgnoreCase("shorts"));
        } catch (Exception exception) {
        }
        adapter.setWindowManager(hostActivity.getWindowManager());

        // Must run after the adapter exists, because it passes the read ids to the adapter.
        loadSavedPolls(hostActivity);

        // Paging always starts from page 1 here, and the adapter's section index follows the page
        // number.
        pageNumber = 1;
        adapter.setSectionIndex(pageNumber);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void fetchPageAt(Activity activity) {
                fetchPageListing(false, activity);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Without a layout manager, first and last both stay 0, so only position 0 is
                // checked.
                int first = 0, last = 0;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    first = layoutManager.findFirstVisibleItemPosition();
                }
                if (layoutManager != null) {
                    last = layoutManager.findLastVisibleItemPosition();
                }
                // The search runs only while no section has been found, so the first live section
                // found remains the one tracked.
                if (visibleSectionIndex == -1) {
                    for (int i = first; i <= last; i++) {
                        if (adapter.getItemViewType(i) == 59) {
                            visibleSectionIndex = i;
                            break;
                        }
                    }
                }
                if (visibleSectionIndex != -1) {
                    boolean visible = visibleSectionIndex >= first && visibleSectionIndex <= last;

                    // Playback starts only once per pending cycle. Pausing happens on every scroll
                    // frame while the tracked position is off screen.
                    if (visible && adapter.playerInitialized && sectionPending) {
                        adapter.playLiveTv(visibleSectionIndex);
                        Log.d("Section", "Visible - " + visibleSectionIndex);
                        sectionPending = false;
                        sectionViewCount++;
                    } else if (!visible && adapter.playerInitialized) {
                        adapter.pauseLiveTv();
                        Log.d("Section", "Gone - " + visibleSectionIndex);
                    }
                }


                // Paging and section tracking react only to downward scrolls (dy > 0).
                if (dy > 0) {
                    super.onScrolled(view, dx, dy);
                    visibleItemCount = view.getChildCount();
                    totalItemCount = gridLayoutManager2.getItemCount();

                    // Counts the items up to the bottom of the screen. Example: first visible 18
                    // with 6 children gives 24, which equals a total of 24 and triggers load-more.
                    int pastVisibleItems = gridLayoutManager2.findFirstVisibleItemPosition() + visibleItemCount;
                    // Listing mode pages through results; home mode only reports which sections
                    // were seen.
                    if (!isHomeMode) {
                        if (!loadingMore) {
                            // A load starts only at the exact end of the list, with the load-more
                            // bar hidden and a trigger position different from the last one used.
                            if (pastVisibleItems == totalItemCount &&
                                    loadMoreLayout.getVisibility() != View.VISIBLE &&
                                    scrollTrigger != pastVisibleItems) {
                                scrollTrigger = pastVisibleItems;
                                // Example: with pageNumber 1, the adapter is marked loading, the
                                // page becomes 2, the bar is shown, and after 500 ms page 2 is
                                // requested. Offline, only a toast is shown and the page number
                                // does not change.
                                if (Helper.isNetworkAvailable(hostActivity)) {
                                    adapter.setLoadingState(true);
                                    pageNumber++;
                                    adapter.setSectionIndex(pageNumber);
                                    loadMoreLayout.setVisibility(View.VISIBLE);

                                    handler.postDelayed(() -> {
                                        fetchPageAt(hostActivity);
                                    }, 500L);
                                } else {
                                    Toast.makeText(hostActivity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } else {
                        WeakReference<Activity> localWeak = new WeakReference<Activity>(hostActivity);
                        // Reports child indexes 0 to visibleItemCount-2 and then the last visible
                        // adapter position. Example: first visible 10 with 4 children reports 0,
                        // 1, 2 and 13.
                        for (int sectionIndex = 0; sectionIndex < visibleItemCount - 1; sectionIndex++) {
                            trackSection(sectionIndex, localWeak.get());
                        }
                        trackSection(pastVisibleItems - 1, localWeak.get());
                    }
                }
                // Scrolling up
                if (dy < 0) {
                    // Clearing the trigger lets the same end position start a load again after the
                    // user scrolls back up and down.
                    scrollTrigger = 0;

                }
            }
        });
        // Covers layout changes that come with no scroll event, such as new data arriving: the
        // remembered section view is checked against the screen height after each layout pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (visibleSectionIndex != -1) {
                    View view = null;
                    if (layoutManager != null) {
                        view = layoutManager.findViewByPosition(visibleSectionIndex);
                    }
                    if (view != null) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                        // location[1] is the view's top on screen. Example: a top at 400 on a
                        // 1920-pixel display counts as visible, and a negative top counts as gone.
                        if (location[1] >= 0 && location[1] <= screenHeight) {
                            if (adapter.playerInitialized && sectionPending) {
                                adapter.playLiveTv(visibleSectionIndex);
                                Log.d("SectionObs", "Visible - " + visibleSectionIndex);
                                sectionPending = false;
                                sectionViewCount++;
                            }
                        } else {
                            // Pausing requires that playback was started first (sectionPending
                            // false) and that the player is ready.
                            if (!sectionPending && adapter.playerInitialized) {
                                adapter.pauseLiveTv();
                                Log.d("SectionObs", "Gone - " + visibleSectionIndex);
                            }
                        }
                    }
                }
            }
        });
        // The page request and the poll request are both asynchronous; setAdapter binds the
        // adapter right after they are issued.
        fetchPageListing(true, hostActivity);
        loadPollsConfig(hostActivity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Whatever was in the destination section is cleared first. Home mode then copies by base
     * index through resetSectionStories, and listing mode appends the first fetched DataModel's
     * stories, so the section ends up holding exactly the new page. The branch depends on the
     * isHomeMode field, while isHomeModeFlag only picks the copy limit.
     */
    private void mergeSection(ArrayList providedSecList, int index, ArrayList destList, boolean isHomeModeFlag) {
        if (((DataModel)destList.get(index)).getNewStories().size() > 0){
            ((DataModel)destList.get(index)).getNewStories().clear();
        }
        if (isHomeMode) {
            resetSectionStories(providedSecList, index, destList, isHomeModeFlag);
        } else {
            ArrayList<NewsStory> allStories = ((DataModel)destList.get(index)).getNewStories();
            allStories.addAll(((DataModel)providedSecList.get(0)).getNewStories());

            ((DataModel)destList.get(index)).setNewStories(allStories);
        }
    }

    /**
     * Order matters: ad configs are read, views bound and the grid set up before the mode is
     * chosen, and loadCategory comes last because it needs all of these.
     */
    public void setupListingView(View me, Activity hostActivity, Category currentCategory, boolean inload2, boolean isVisible) {
        this.category = currentCategory;
        activeBannerMode = isVisible;
        // The platform ad config is read once and kept for later calls.
        if (appAdsConfig == null) {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        }

        if (appAdsConfig != null && appAdsConfig.isStatus()) {
            if (appAdsConfig.feedsAdsConfig != null && feedsAdsConfig == null) {
                // web_story, shorts and opinion categories get no feed ads config, so
                // feedsAdsConfig stays null and insertAdsForPage places nothing for them.
                if (!currentCategory.type.equalsIgnoreCase("web_story") && !currentCategory.type.equalsIgnoreCase("shorts") && !currentCategory.type.equalsIgnoreCase("opinion")) {
                    try {
                        feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                        loadFeedAds(hostActivity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only set when a feeds config exists; otherwise loadBannerAd finds no config and places
        // no listing banner.
        if (feedsAdsConfig != null && bannerAdConfig == null) {
            try {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // The no-internet view starts invisible and is shown by the page-1 error path of
        // fetchPageListing.
        noInternetLayout = me.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        inflatedLayout = me.findViewById(R.id.inflatedLL);
        swipeRefresh = me.findViewById(R.id.swipeRefreshLayout);
        recyclerView = me.findViewById(R.id.itemsRecyclerView);

        loadMoreLayout = me.findViewById(R.id.ll_load_more);
        loadFreshLayout = me.findViewById(R.id.ll_load_fresh);
        spinner = (ProgressBar) me.findViewById(R.id.pw_spinner);
        shimmerContainer = (ShimmerFrameLayout) me.findViewById(R.id.shimmer_view_container);


        errorText = me.findViewById(R.id.errorTV);
        boolean isHomeModeFromList = false;
        recyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));
        me.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));

        // Two spans, so each row holds either one full-width item (span 2) or two half-width items
        // (span 1).
        gridLayoutManager2 = new GridLayoutManager(hostActivity, 2, GridLayoutManager.VERTICAL, false);

        swipeRefresh.setOnRefreshListener(() -> {
            refreshListing(hostActivity);
        });

        // The three excluded types keep GridLayoutManager's default lookup, where every item takes
        // one span and items sit two per row.
        if (!currentCategory.type.equalsIgnoreCase("web_story") && !currentCategory.type.equalsIgnoreCase("shorts") && !currentCategory.type.equalsIgnoreCase("opinion")) {
            gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    return getSpanSizeFor(pos, hostActivity, currentCategory);

                }
            });
        }

        recyclerView.setLayoutManager(gridLayoutManager2);

        // A category id of "0" turns on home mode before the multi-home lookup, which can also
        // turn it on.
        isHomeMode = isWebStoryCategory(currentCategory);

        adRequestBuilder = new FeedHelper(hostActivity);

        bannerLoader = new BannerAdManager(null, hostActivity,false,false);


        HomeConfig homeConfig = null;
        ArrayList homeSectionsList = null;
        MultipleHomeCategoryConfig multipleHomeCategoryConfig = AppConfiguration.getInstance().design.getMultipleHomeCategoryConfig();

        // Example: if the multi-home list contains this category's id, the matching model's
        // HomeConfig is used, and both isHomeModeFromList and isHomeMode become true.
        if (multipleHomeCategoryConfig != null && !forceHomeLayout) {
            ArrayList<String> homeCategoryList = multipleHomeCategoryConfig.getMultiCategoryList();
            if (homeCategoryList != null && homeCategoryList.size() > 0) {
                if (homeCategoryList.contains(currentCategory.categoryId)) {
                    ArrayList<MultipleHomeCategoryConfig.MultiHomeModel> multiHomeModelList = multipleHomeCategoryConfig.getMultiHomeModels();
                    for (int i = 0; i < multiHomeModelList.size(); i++) {
                        if (multiHomeModelList.get(i).getCatId().equalsIgnoreCase(currentCategory.categoryId)) {
                            homeConfig = multiHomeModelList.get(i).getHomeConfig();
                            isHomeModeFromList = true;
                            isHomeMode = true;
                            break;
                        }
                    }
                }
            }
        }
        // A home category from the multi-home list uses that entry's HomeConfig and gathers itself
        // and its subcategories. Otherwise the app-wide homeConfig is used.
        if (isHomeMode) {

            if (!isHomeModeFromList)
                homeConfig = AppConfiguration.getInstance().design.homeConfig;
            else {
                homeSectionsList = new ArrayList<>();
                homeSectionsList.add(currentCategory);
                if (currentCategory.subCategories != null) {
                    homeSectionsList.addAll(currentCategory.subCategories);
                }
            }
            // A null homeConfig or a bad color string is swallowed, and the background set earlier
            // stays.
            try {
                recyclerView.setBackgroundColor(Color.parseColor(homeConfig.backgroundColor));
            } catch (Exception e) {

            }

            // Home sections are built only when homeCategoryList is non-empty. Otherwise the
            // category is fetched as a single section.
            if (homeConfig != null && homeConfig.homeCategoryList != null && homeConfig.homeCategoryList.size() > 0) {

                buildHomeSections(homeConfig.homeSectionsList, hostActivity, homeSectionsList, isHomeModeFromList);
            } else {
                categories.add(currentCategory);
            }
        } else {

            // The background depends on the category type; any type not listed keeps "#FFFFFF". A
            // missing config or a bad color leaves the earlier background.
            try {
                String c = "#FFFFFF";
                if (currentCategory.type.equalsIgnoreCase("news") || currentCategory.type.equalsIgnoreCase("audio") || currentCategory.type.equalsIgnoreCase("shorts") || currentCategory.type.equalsIgnoreCase("web_story") || currentCategory.type.equalsIgnoreCase("opinion"))
                    c = AppConfiguration.getInstance().design.newsCategoryConfig.backgroundColor;
                else if (currentCategory.type.equalsIgnoreCase("photos"))
                    c = AppConfiguration.getInstance().design.photoConfig.backgroundColor;
                else if (currentCategory.type.equalsIgnoreCase("videos"))
                    c = AppConfiguration.getInstance().design.videoConfig.backgroundColor;
                else if (currentCategory.type.equalsIgnoreCase("web_series"))
                    c = AppConfiguration.getInstance().design.newsCategoryConfig.backgroundColor;
                recyclerView.setBackgroundColor(Color.parseColor(c));
            } catch (Exception e) {
            }
            categories.add(currentCategory);
        }

        // The shimmer placeholder is shown only in listing mode; hideLoadingViews stops it when
        // the first response or error arrives.
        if (!isHomeMode) {
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmer();
        }
        // With inload2 set and the category not visible, no adapter is created and no fetch starts
        // here.
        if (inload2) {
            if (isVisible)
                loadCategory(hostActivity, currentCategory, homeConfig);
            else
                AppLog.info("inload", "not visible- currentCategory Name- " + currentCategory.Name);
        } else {
            loadCategory(hostActivity, currentCategory, homeConfig);
        }
    }

    /**
     * Pull-to-refresh handler. The swipe spinner is hidden at once and the load-fresh bar is shown
     * instead; 500 ms later the data is reloaded from page 1.
     */
    private void refreshListing(Activity hostActivity) {
        if (Helper.isNetworkAvailable(hostActivity)) {
            pageNumber = 1;
            adapter.setSectionIndex(1);
            swipeRefresh.setRefreshing(false);
            loadFreshLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> {
                loadListingOrFetch(hostActivity);

            }, 500L);
        } else {
            // Offline, every loading indicator is cleared and the current list stays as it is.
            hideLoadingViews();
            Toast.makeText(hostActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Home mode does not refetch here: it clears the poll and section-tracking maps and redraws.
     * Listing mode reloads page 1 through fetchListing. Polls are requested again in both modes.
     */
    private void loadListingOrFetch(Activity hostActivity) {
        if (isHomeMode) {
            adapter.setFeedForMe(true);
            adapter.clearPollMap();
            if (sectionTracked != null) {
                sectionTracked.clear();
            }
            adapter.notifyDataSetChanged();

            loadFreshLayout.setVisibility(View.GONE);
        } else {
            fetchListing(hostActivity);
        }

        loadPollsConfig(hostActivity);
    }

    /**
     * Home mode asks for site-wide polls when polls are enabled. Listing mode needs category polls
     * enabled too and adds the category id to the URL, so category must already be set by
     * setupListingView.
     */
    private void loadPollsConfig(Context c) {
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null) {
            if (isHomeMode) {
                if (pollsConfig.isEnable()) {
                    String activePollUrl = AppConfiguration.ACTIVE_POLL_URL + AppConfiguration.getInstance(c).websiteKey;
                    loadActivePolls(c, activePollUrl);
                }
            } else {
                if (pollsConfig.isEnable() && pollsConfig.isCategoryPollEnable()) {
                    String activePollUrl = AppConfiguration.ACTIVE_CATEGORY_POLL_URL + AppConfiguration.getInstance(c).websiteKey +"/cid/" +category.categoryId;
                    loadActivePolls(c, activePollUrl);
                }
            }
        }
    }

    /**
     * Works only in listing mode with both poll flags on. It turns each unvoted poll into a
     * placeholder story at the poll's position, collecting polls that share a position into one
     * story whose title is the last question added. When refresh is true, old poll placeholders
     * are removed first.
     */
    void insertPolls(Activity hostActivity, ArrayList list, boolean refresh) {
        PollsConfig pollsConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.pollsConfig;
        if (pollsConfig != null) {
            if (!pollsConfig.isEnable() || !pollsConfig.isCategoryPollEnable()) return;
        } else {
            return;
        }
        DataModel dataModel = (DataModel) list.get(0);
        ArrayList stories = dataModel.newStories;
        if (stories != null && stories.size() > 0 && !isHomeMode) {
            if (refresh) {
                // limit caps the older-API scan at the first 25 stories; on API 24 and above,
                // removeIf checks the whole list.
                int limit = stories.size() > 25 ? 25 : stories.size();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stories.removeIf(story -> isPollStory((NewsStory) story));
                } else {
                    List<NewsStory> newStoryList = new ArrayList<>();

                    for (int i = 0; i < limit; i++) {
                        NewsStory newsStory = (NewsStory) stories.get(i);

                        if ((newsStory.getPostType().equals("post_type_polls"))) {
                            newStoryList.add(newsStory);
                        }
                    }
                    stories.removeAll(newStoryList);
                }
            }

            // Positions from an earlier call must not collect new polls, so the map starts empty.
            pollStoryMap.clear();
            Collections.sort(pollModels, Collections.reverseOrder());

            // Voted polls are read again here, so a vote cast since the polls were fetched also
            // removes that poll.
            loadVotedPolls(hostActivity);
            // Drop polls the user has already voted on
            for (int j = 0; j < pollModels.size(); j++) {

                try {

                    for (int k = 0; k < votedPollIds.size(); k++) {
                        if (((VotedPoll) votedPollIds.get(k)).getPollId().equalsIgnoreCase(((PollModel) pollModels.get(j)).getId())) {
                            pollAlreadyVoted = true;
                            break;
                        } else {
                            pollAlreadyVoted = false;
                        }
                    }

                    if (pollAlreadyVoted) {
                        // The post-decrement keeps j on the element that has shifted into the
                        // removed slot.
                        pollModels.remove(j--);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (int j = 0; j < pollModels.size(); j++) {
                int index = (((PollModel) pollModels.get(j)).getPosition());
                // A poll is placed only if its position is below the current story count, which
                // grows with each placeholder added. Example: with 10 stories, positions 3 and 12
                // give one insert at 3, and 12 is skipped.
                if (index < ((DataModel) list.get(0)).newStories.size()) {
                    boolean isAddFlag = true;
                    NewsStory story = new NewsStory(hostActivity);
                    if (pollStoryMap.size() > 0) {

                        // A second poll aimed at an occupied position is added to that story's
                        // poll list, and no new row is inserted.
                        if (pollStoryMap.containsKey(index)) {
                            isAddFlag = false;
                            story = (NewsStory) pollStoryMap.get(index);
                            if (story != null) {
                                ArrayList<PollModel> modelList = story.getPollList();
                                modelList.add((PollModel) pollModels.get(j));
                                story.setPollList(modelList);
                                story.setTitle(((PollModel) pollModels.get(j)).getQuestion());
                            }
                        }
                    }

                    if (isAddFlag) {
                        story.postType = "post_type_polls";
                        ArrayList<PollModel> pollList = new ArrayList<>();
                        pollList.add((PollModel) pollModels.get(j));
                        story.setPollList(pollList);
                        story.setTitle(((PollModel) pollModels.get(j)).getQuestion());
                        // Inserting shifts later stories down, so later poll positions count the
                        // placeholders already inserted.
                        stories.add(index, story);
                    }

                    pollStoryMap.put(index, story);
                }
            }
            // models is reset to hold only this DataModel, which now contains the poll rows.
            if (pollStoryMap.size() > 0) {

                models.clear();
                models.add(0, dataModel);
                pollsInserted = true;

            }

            // The adapter receives the poll list once per load cycle; fetchListing clears
            // pollsLoaded on refresh so it is sent again.
            if (!pollsLoaded) {
                if (pollModels != null && pollModels.size() > 0) {
                    adapter.setItemList(pollModels);
                    adapter.notifyDataSetChanged();
                    pollsLoaded = true;
                }
            }
        }
    }

    /**
     * Round-robin over the Pubmatic units. Example: with 3 units, successive non-preloaded calls
     * use indexes 0, 1, 2, 0. Preloaded calls keep the passed default and leave the counter alone.
     */
    private String nextPubmaticAdUnit(boolean isPreLoaded, String[] adUnitArray, String adUnit) {

        if (!isPreLoaded) {
            if (adUnitArray != null && adUnitArray.length > 0) {
                adUnit = adUnitArray[this.pubmaticAdCounter];
                AppLog.debug("MyBannerAd-fragmentlistingad" + " unit- " + adUnit + " counterForPubmaticListingAds- " + this.pubmaticAdCounter);

                if (this.pubmaticAdCounter == adUnitArray.length - 1) {
                    this.pubmaticAdCounter = 0;
                } else {
                    this.pubmaticAdCounter++;
                }
            }
        }
        return adUnit;
    }

    /**
     * Same rotation as the Pubmatic one, except that isPreLoaded is not checked, so preloaded home
     * banners also advance listingAdCounter.
     */
    private String nextListingAdUnit(boolean isPreLoaded, String[] adUnitArray, String adUnit) {

        if (adUnitArray != null && adUnitArray.length > 0) {
            adUnit = adUnitArray[this.listingAdCounter];
            AppLog.debug("MyBannerAd-fragmentlistingad" + " unit- " + adUnit + " counterForListingAds- " + this.listingAdCounter);

            if (this.listingAdCounter == adUnitArray.length - 1) {
                this.listingAdCounter = 0;
            } else {
                this.listingAdCounter++;
            }
        }
        return adUnit;
    }


    /**
     * The request goes ahead whenever the ad config is missing or disabled, the feeds config is
     * missing, or the feeds status is true; it is blocked only by a feeds config whose status is
     * false. Ad units rotate per call, and the story's loaded flag is set to 1 or 0 when the load
     * finishes, followed by a redraw.
     */
    private void loadBannerAd(Activity activity, NewsStory story, boolean isPreLoaded) {
        if (activity != null && ((appAdsConfig == null || !appAdsConfig.isStatus() || appAdsConfig.feedsAdsConfig == null || appAdsConfig.feedsAdsConfig.status))) {
            BannerAdConfig bannerAdConfig = this.bannerAdConfig;
            if (bannerAdConfig != null) {
                String adUnitId = nextListingAdUnit(isPreLoaded, bannerAdConfig.getAdsArrayForListing(), bannerAdConfig.getBannerAdUnitID());
                String adUnitId3 = nextPubmaticAdUnit(isPreLoaded, bannerAdConfig.getPubmaticAdsArrayForListing(), bannerAdConfig.getPubmaticAdUnitID());
                // Only an empty Google unit stops the request; an empty Pubmatic unit alone does
                // not.
                if (TextUtils.isEmpty(adUnitId)) {
                    AppLog.debug("MyBannerAd-fragmentlistingad_unit_id_empty");
                    AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "listing", "ad_unit_id_empty", "banner_ad_failure");
                } else {
                    // The configured width and height are strings and are parsed as integers for
                    // the Google AdSize.
                    AdSize googleAdSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));

                    // The banner manager is called on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerLoader.loadCustomSizeBanner(googleAdSize,
                                    adUnitId,adUnitId3, story, true, isPreLoaded, "listing", null, new ErrorCallback() {
                                        @Override
                                        public void onFailure(String s) {
                                            story.isAdLoaded(0);
                                            RecyclerView.Adapter feedAdapter = adapter;
                                            if (feedAdapter != null) {
                                                feedAdapter.notifyDataSetChanged();
                                            }

                                        }

                                        @Override
                                        public void onSuccess() {
                                            story.isAdLoaded(1);
                                            RecyclerView.Adapter feedAdapter = adapter;
                                            if (feedAdapter != null) {
                                                feedAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }, FeedListingFragment.this.bannerAdConfig.getAdType());

                        }
                    });
                }
            }
        } else {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "listing", "feed_config_disable", "banner_ad_failure");
        }

    }

    /**
     * Uses the same gating as loadBannerAd but reads the config again from AppConfiguration. It
     * uses the top slot's own ad units with no rotation, and an empty Google unit is logged before
     * returning.
     */
    private void loadTopBannerAd(final Activity activity, final NewsStory story, final AdConfig adConfig, boolean isPreLoaded) {
        if (activity != null && (AppConfiguration.getInstance().platFormConfig.appAdsConfig == null || !AppConfiguration.getInstance().platFormConfig.appAdsConfig.isStatus() || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig == null || AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status)) {
            if (TextUtils.isEmpty(adConfig.getAdUnitID())) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }

            final AdSize googleAdSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerLoader.loadCustomSizeBanner(googleAdSize,
                            adConfig.getAdUnitID(),adConfig.getPubmaticAdUnitID(), story, true, isPreLoaded, "Banner-top", null, new ErrorCallback() {
                                @Override
                                public void onFailure(String s) {
                                    story.isAdLoaded(0);
                                    RecyclerView.Adapter feedAdapter = adapter;
                                    if (feedAdapter != null) {
                                        feedAdapter.notifyDataSetChanged();
                                    }

                                }

                                @Override
                                public void onSuccess() {
                                    story.isAdLoaded(1);
                                    RecyclerView.Adapter feedAdapter = adapter;
                                    if (feedAdapter != null) {
                                        feedAdapter.notifyDataSetChanged();
                                    }

                                }
                            }, adConfig.getAdType());
                }
            });

        } else {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
        }
    }

    /**
     * Replaces votedPollIds with the store's "VotedPolls" list; the store is opened only for this
     * read.
     */
    private void loadVotedPolls(Context c) {
        votedPollIds.clear();
        BookmarkManager store = BookmarkManager.getInstance(c);
        store.open();
        votedPollIds = store.getList("VotedPolls");
        store.close();
    }

    /**
     * Expects a JSON object whose "status" is true and whose "data" array holds the polls. A
     * missing or empty array leaves pollModels untouched, and request errors are ignored. Entries
     * that fail to parse are skipped one by one.
     */
    private void loadActivePolls(final Context c, String url) {
        RequestManager.getInstance(c).requestJson(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("status")) {
                            JSONArray jsonArray = response.optJSONArray("data");
                            if (jsonArray != null) {


                                if (jsonArray.length() > 0) {
                                    pollModels.clear();
                                    loadVotedPolls(c);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject m = null;
                                        try {
                                            m = jsonArray.getJSONObject(i);


                                            PollModel pollModel = new PollModel(m);


                                            // Filters voted polls while parsing, so insertPolls
                                            // and the adapter only ever see polls the user can
                                            // still answer.
                                            for (int k = 0; k < votedPollIds.size(); k++) {
                                                if (((VotedPoll) votedPollIds.get(k)).getPollId().equalsIgnoreCase(pollModel.getId())) {
                                                    pollAlreadyVoted = true;
                                                    break;
                                                } else {
                                                    pollAlreadyVoted = false;
                                                }
                                            }
                                            if (!pollAlreadyVoted) {

                                                pollModels.add(pollModel);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // In listing mode with a loaded page, polls go into the
                                    // stories; the cast needs c to be an Activity, as
                                    // loadPollsConfig's callers pass. Otherwise the adapter gets
                                    // the list directly.
                                    if (models != null && models.size() > 0 && !isHomeMode) {
                                        insertPolls((Activity) c, models, false);
                                    } else {
                                        if (pollModels != null && pollModels.size() > 0) {
                                            adapter.setItemList(pollModels);
                                            adapter.notifyDataSetChanged();
                                            pollsLoaded = true;
                                        }
                                    }
                                }

                            }


                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, false, false);
    }


    /**
     * Requests 3 native ads when the queue is missing or holds fewer than 3. When they arrive, the
     * queue is stored and handed to the adapter, which then redraws.
     */
    private void loadFeedAds(Activity activity) {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            if (!nativeAdLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 3)) {
                nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdsLoadedListener() {
                    @Override
                    public void onAdsLoaded(Queue queue) {
                        setAdQueue(queue);
                        if (adapter != null) {
                            adapter.setAdQueueAndListener(getAdQueue(), null);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, false, false);
            }

        }
    }

    /**
     * Inserts one ad per gap and carries the counters and offset across pages. Example: adsEvery
     * 5, counter 1, offset 0 and 12 stories: j=5, so an ad goes in at 5 (size 13); then j=5*2+5=15
     * is not below 13, so the pass ends. The top ad is applied, storyOffset takes the new size,
     * and the counter is stepped back to 2.
     */
    private void insertAdsEvery(int index, Activity activity, int adsEvery, ArrayList list, final String adType) {
        ArrayList<NewsStory> localArrayList = ((DataModel) list.get(index)).getNewStories();
        int firstAdPosition = storyOffset;
        // The loop counter only moves on an insertion; a pass ends when a computed slot falls
        // outside the list.
        for (int i = firstAdPosition; i < ((DataModel) list.get(index)).getNewStories().size(); ) {
            int j = adsEvery * nativeAdCounter++ + nativeAdOffset;
            if (j < ((DataModel) list.get(index)).getNewStories().size()) {
                nativeAdOffset = j;
                NewsStory story = new NewsStory(activity);
                if (adType.equalsIgnoreCase("bannerAds")) {
                    loadBannerAd(activity, story, false);
                }
                story.postType = adType;
                localArrayList.add(nativeAdOffset, story);
                ++i;

            } else {

                // models is rebuilt as a single new DataModel around the same story list, with the
                // top ad applied at the end of the pass.
                models.clear();
                localArrayList = insertTopAd(activity, localArrayList);
                DataModel model = new DataModel(category, localArrayList, category.designType, null);
                models.add(index, model);
                storyOffset = localArrayList.size();
                nativeAdCounter--;
                break;
            }
        }
    }

    // Interleaves native and banner ads, driven by whichever interval is shorter
    private void insertMixedAds(int index, Activity activity, int nativeAdsEvery, int bannerAdsEvery, ArrayList list) {
        try {
            if (list != null && list.size() > 0 && list.get(index) != null && ((DataModel) list.get(index)).getNewStories() != null && ((DataModel) list.get(index)).getNewStories().size() > 0) {
                ArrayList<NewsStory> arrayList = ((DataModel) list.get(index)).getNewStories();


                // Tops up the native queue before placement. This callback only stores the queue;
                // the adapter gets it later in onListingPageReady.
                if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 3)) {

                    nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdsLoadedListener() {
                        @Override
                        public void onAdsLoaded(Queue queue) {
                            setAdQueue(queue);

                        }
                    }, false, false);
                }

                // START - Logic to insert every n number of ads
                if (nativeAdsEvery <= bannerAdsEvery) {
                    int firstAdPosition = storyOffset;
                    for (int i2 = firstAdPosition; i2 < arrayList.size(); ) {
                        int j = nativeAdsEvery * nativeAdCounter++ + nativeAdOffset;

                        if (j < arrayList.size()) {
                            nativeAdOffset = j;
                            NewsStory story = new NewsStory(activity);
                            story.postType = "nativeAds";
                            // A native ad is not placed on a slot that already holds a banner, but
                            // the native offset still moves there.
                            if (!arrayList.get(nativeAdOffset).postType.equalsIgnoreCase("bannerAds")) {
                                arrayList.add(nativeAdOffset, story);
                            }
                            int m = bannerAdsEvery * bannerAdCounter++ + bannerAdOffset;

                            if (m < ((DataModel) list.get(index)).getNewStories().size()) {
                                bannerAdOffset = m;
                                NewsStory bannerStory = new NewsStory(activity);
                                bannerStory.postType = "bannerAds";
                                loadBannerAd(activity, bannerStory, false);
                                arrayList.add(bannerAdOffset, bannerStory);
                            } else {
                                // Steps the banner counter back so this page's unused banner slot
                                // is tried again on the next pass.
                                bannerAdCounter--;
                            }
                            i2++;

                        } else {
                            models.clear();
                            arrayList = insertTopAd(activity, arrayList);
                            DataModel model = new DataModel(category, arrayList, category.designType, null);
                            models.add(index, model);
                            storyOffset = arrayList.size();
                            nativeAdCounter--;
                            break;
                        }

                    }
                } else {
                    int indexFirstAd = bannerStoryOffset;
                    for (int i1 = indexFirstAd; i1 < ((DataModel) list.get(index)).getNewStories().size(); ) {

                        int m = bannerAdsEvery * bannerAdCounter++ + bannerAdOffset;

                        if (m < ((DataModel) list.get(index)).getNewStories().size()) {
                            bannerAdOffset = m;
                            NewsStory bannerStory = new NewsStory(activity);
                            bannerStory.postType = "bannerAds";
                            loadBannerAd(activity, bannerStory, false);
                            // In the banner-led branch a banner takes over a slot that holds a
                            // native placeholder, and is inserted before any other story.
                            if (arrayList.get(bannerAdOffset).postType.equalsIgnoreCase("nativeAds")) {
                                arrayList.set(bannerAdOffset, bannerStory);
                            } else {
                                arrayList.add(bannerAdOffset, bannerStory);
                            }
                            int j = nativeAdsEvery * nativeAdCounter++ + nativeAdOffset;


                            if (j < ((DataModel) list.get(index)).getNewStories().size()) {
                                nativeAdOffset = j;
                                NewsStory story = new NewsStory(activity);
                                story.postType = "nativeAds";

                                arrayList.add(nativeAdOffset, story);
                                ++i1;
                            } else {
                                nativeAdCounter--;
                                ++i1;

                            }
                        } else {
                            models.clear();
                            arrayList= insertTopAd(activity, arrayList);
                            DataModel model = new DataModel(category, arrayList, category.designType, null);
                            models.add(index, model);
                            // The banner-led branch saves its resume point in bannerStoryOffset
                            // rather than storyOffset, because its loop scans from there.
                            bannerStoryOffset=arrayList.size();
                            bannerAdCounter--;
                            break;
                        }
                    }
                }

                // END - Logic to insert every n number of ads
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole queue. Callers decide whether the adapter is told about the new queue.
     */
    public void setAdQueue(Queue adQueue) {
        this.adQueue = adQueue;
    }

    public Queue getAdQueue() {
        return adQueue;
    }

    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Posts the scroll 200 ms later through a new Handler bound to the calling thread's looper.
     */
    private void scheduleScrollToTop() {
        new Handler().postDelayed(() -> scrollToTop(), 200L);
    }

    /**
     * PostFetcher's progress callback. While loading, the load-fresh bar shows and the adapter
     * uses its compact layout; the poll map is cleared on every change.
     */
    @Override
    public void setLoading(boolean isLoading) {
        try {
            loadFreshLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            if (adapter != null) {
                if (isLoading) {
                    adapter.setCompactLayout(true);
                } else {
                    adapter.setCompactLayout(false);
                }

                adapter.getPollMap().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts live TV at the reported position only if that position is on screen at that moment;
     * otherwise it only logs.
     */
    @Override
    public void onPositionChanged(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (position >= first && position <= last) {
                adapter.playLiveTv(position);
                Log.d("VideoPlayed", "Played at position: " + position);
            } else {
                Log.d("VideoPlayed", "Item at position " + position + " is not visible.");
            }
        }
    }

    /**
     * Chooses one placement scheme from the two feed flags: native only, banner only, mixed, or
     * neither, which places only the top ad. Home mode is excluded from all four. Before that it
     * tops up the native queue and clears the pending banner indexes.
     */
    public void insertAdsForPage(ArrayList list, int index, boolean isHomeMode, Activity hostActivity) {
        if (feedsAdsConfig != null) {
            pendingAdIndexes.clear();
            if (feedsAdsConfig.nativeAdsEnabled) {
                if (nativeAdLoader != null && !nativeAdLoader.isLoading() && (getAdQueue() == null || getAdQueue().size() < 3)) {
                    nativeAdLoader.loadAds(hostActivity, 3, new NativeAdLoader.AdsLoadedListener() {
                        @Override
                        public void onAdsLoaded(Queue queue) {
                            setAdQueue(queue);

                        }
                    }, false, false);
                }


            }

            if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHomeMode) {
                NativeAdConfig listingNativeAdConfig = feedsAdsConfig.listingNativeAdConfig;
                if (listingNativeAdConfig != null) {

                    insertAdsEvery(index, hostActivity, listingNativeAdConfig.getNativeAdsCount(), list, "nativeAds");
                }

            } else if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isHomeMode) {
                // Falls back to one banner every 5 stories when no banner config exists.
                insertAdsEvery(index, hostActivity, bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5, list, "bannerAds");
            } else if (feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !isHomeMode) {

                NativeAdConfig listingNativeAdConfig = feedsAdsConfig.listingNativeAdConfig;

                if (listingNativeAdConfig != null) {
                    insertMixedAds(index, hostActivity, listingNativeAdConfig.getNativeAdsCount(), bannerAdConfig != null ? bannerAdConfig.bannerAdsAndroidCount : 5, list);
                }


            } else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !isHomeMode) {
                //insert top ad

                ProgrammaticAdsConfig programmaticAdsConfig=feedsAdsConfig.programmaticAdsConfig;
                if(programmaticAdsConfig !=null && programmaticAdsConfig.topAdConfig != null){
                    if(programmaticAdsConfig.topAdConfig.isEnable()){
                        ArrayList<NewsStory> arrayList = ((DataModel)list.get(index)).getNewStories();
                        arrayList=insertTopAd(hostActivity,arrayList);
                       DataModel model=new DataModel(category,arrayList,((Category)category).designType,null);
                       models.clear();
                       models.add(index,model);
                    }
                }
            }
            // After placement in listing mode, the banner views added since adInsertIndex are
            // loaded one after another.
            if (!isHomeMode) {
                scheduleAdInsertion(list,index,hostActivity);
            }
        }
    }

    /**
     * Collects every index from adInsertIndex onward whose story has an ad view, then starts the
     * sequential chain at the first one.
     */
    private void scheduleAdInsertion(ArrayList list, int index, Activity hostActivity) {
        AppLog.error("setMenuVisibility", "is in insertRecursiveAds");
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsStory> dataStories = ((DataModel)list.get(index)).getNewStories();

                for (int i = adInsertIndex; i < dataStories.size(); ++i) {
                    if (dataStories.get(i).getAdView() != null) {
                        pendingAdIndexes.add(i);
                    }
                }

                if (pendingAdIndexes.size() > 0) {
                    Integer pendingIndex = (Integer)pendingAdIndexes.get(0);
                    insertBannerAd(pendingIndex, dataStories, hostActivity);
                }

            }
        });
    }

    // Loads the banner views one after another, moving to the next pending index once each finishes
    private void insertBannerAd(final int i, final ArrayList models, final Activity hostActivity) {
        NewsStory story;
        // An index past the end finishes the chain without loading.
        if (i >= models.size()) {
            adInsertIndex = models.size();
        } else {
            pendingAdIndexes.remove(0);
            // Index 0 is the top banner; loading it turns on adapter preloading and redraws.
            if (i == 0) {
                adapter.setPreloadAllowed(true);
                adapter.notifyDataSetChanged();
            }

            story = (NewsStory)models.get(i);
            if (story.getAdView() == null) {
                AppLog.error(FeedListingFragment.class.getSimpleName(), "Expected item at index " + i + " to be a banner ad");
            } else {
                String adId = "";
                String adName = "";
                AdSize adSize = null;
                AdManagerAdView googleAdView = null;
                PubmaticAdView pubmaticAdView = null;
                InMobiBanner imBanner = null;
                // The view's class picks the network label and how the unit id and size are read;
                // an InMobi banner reports no id or size.
                if (story.getAdView() instanceof PubmaticAdView) {
                    pubmaticAdView = (PubmaticAdView)story.getAdView();
                    if (pubmaticAdView.getAdRequest() != null) {
                        adId = pubmaticAdView.getAdRequest().getAdUnitId();
                    }

                    adSize = new AdSize(pubmaticAdView.getWidth(), pubmaticAdView.getHeight());
                    adName = "pubmatic";
                } else if (story.getAdView() instanceof InMobiBanner) {
                    imBanner = (InMobiBanner)story.getAdView();
                    adName = "inmobi";
                } else {
                    googleAdView = (AdManagerAdView)story.getAdView();
                    adId = googleAdView.getAdUnitId();
                    adSize = googleAdView.getAdSize();
                    adName = "google_ad_manager";
                }

                final String storyId = adId;
                // Index 0 is logged as the top slot and every other index as a listing slot.
                String sectionId = i == 0 ? "Banner-top" : "listing";
                AnalyticsTracker.getInstance(hostActivity).logAdRequestedWithPlatform("banner", hostActivity.getLocalClassName(), sectionId, adSize, adId, adName);
                final String finalAdName = adName;
                final AdSize finalAdSize = adSize;
                this.bannerLoader.loadAdView(new ErrorCallback() {
                    @Override
                    public void onFailure(String error) {
                        AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + i + " on- " + category.Name + " failed to load with error code-" + error + " Attempting to load the next banner ad in the items list.");
                        story.isAdLoaded(0);
                        AnalyticsTracker.getInstance(hostActivity).logAdFailedWithStatus("banner", hostActivity.getLocalClassName(), i == 0 ? "Banner-top" : "listing", 0, error, storyId, finalAdName, finalAdSize);
                        if (pendingAdIndexes.size() > 0) {
                            insertBannerAd((Integer)pendingAdIndexes.get(0), models, hostActivity);
                        } else {
                            adInsertIndex = models.size();
                        }

                    }

                    @Override
                    public void onSuccess() {
                        AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + i + " on " + category.Name + " loaded successfully. Attempting to load the next banner ad in the items list.");
                        story.isAdLoaded(1);
                        AnalyticsTracker.getInstance(hostActivity).logAdShownDetailed("banner", hostActivity.getLocalClassName(), i == 0 ? "Banner-top" : "listing", 1, storyId, finalAdName, finalAdSize);
                        adapter.notifyDataSetChanged();
                        if (pendingAdIndexes.size() > 0) {
                            insertBannerAd((Integer)pendingAdIndexes.get(0), models, hostActivity);
                        } else {
                            adInsertIndex = models.size();
                        }

                    }
                }, googleAdView, pubmaticAdView, sectionId, imBanner);
            }
        }
    }

    /**
     * Acts only when the top ad is enabled and not in home mode. The first call inserts a top
     * story at index 0; later calls replace index 0. An existing top story that already has an ad
     * view is reused, and a fresh load is requested for it each time.
     */
    private ArrayList insertTopAd(Activity activity, ArrayList arrayList) {

        if(feedsAdsConfig.programmaticAdsConfig!=null && feedsAdsConfig.programmaticAdsConfig.topAdConfig!=null
                && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable() && !isHomeMode) {
            if (arrayList != null) {
                if (!topAdAdded) {
                    NewsStory story;
                    if (arrayList.size() > 0 && arrayList.get(0) != null && ((NewsStory) arrayList.get(0)).getAdView() != null && ((NewsStory) arrayList.get(0)).postType.equalsIgnoreCase("topAds")) {
                        story = (NewsStory) arrayList.get(0);
                    } else {
                        story = new NewsStory(activity);
                        story.postType = "topAds";
                    }
                    loadTopBannerAd(activity, story, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);
                    arrayList.add(0, story);
                    topAdAdded = true;
                } else {
                    NewsStory story;
                    if (arrayList.size() > 0 && arrayList.get(0) != null && ((NewsStory) arrayList.get(0)).getAdView() != null && ((NewsStory) arrayList.get(0)).postType.equalsIgnoreCase("topAds")) {
                        story = (NewsStory) arrayList.get(0);
                    } else {
                        story = new NewsStory(activity);
                        story.postType = "topAds";
                    }
                    loadTopBannerAd(activity, story, feedsAdsConfig.programmaticAdsConfig.topAdConfig, false);
                    arrayList.set(0, story);
                }
            }
        }

        return arrayList;
    }

    /**
     * Copies postCount stories from the category's baseIndex, or the whole response size when
     * isHomeMode is true; this parameter shadows the field. Example: baseIndex 4, postCount 3
     * copies indexes 4, 5 and 6, and any index past the response end is skipped by the catch.
     */
    private void resetSectionStories(ArrayList providedSecList, int secIndex, ArrayList destList, boolean isHomeMode) {
        ((DataModel)destList.get(secIndex)).getNewStories().clear();
        Category category = (Category) categories.get(secIndex);
        int limit = isHomeMode ? providedSecList.size() : category.postCount;
        for (int i = category.baseIndex; i < category.baseIndex + limit; i++) {
            try {
                ((DataModel)destList.get(secIndex)).getNewStories().add((NewsStory) providedSecList.get(i));
            } catch (Exception e) {

            }
        }
    }

    /**
     * With new stories and a non-empty section, home mode merges without duplicates (models capped
     * at postCount, listingModels at the full response) and listing mode appends new ones. With an
     * empty section, home mode copies from the base index and listing mode appends everything.
     */
    private void appendStories(ArrayList stories, int secIndex) {
        if (stories != null && stories.size() > 0 && ((DataModel)models.get(secIndex)).getNewStories().size() > 0) {
            if (isHomeMode) {
                int limit;
                Category category = (Category) categories.get(secIndex);
                limit = category.postCount;
                mergeCategoryStories(stories, secIndex, category, limit, models);
                mergeCategoryStories(stories, secIndex, category, stories.size(), listingModels);
            } else {
                mergeNewStories(stories, secIndex, models);
                mergeNewStories(stories, secIndex, listingModels);
            }
        } else {

            if (isHomeMode) {
                resetSectionStories(stories, secIndex, listingModels, true);
                resetSectionStories(stories, secIndex, models, false);
            } else {
                if (stories != null) {

                    ArrayList baseNewStories = ((DataModel)models.get(secIndex)).getNewStories();
                    ArrayList listingPostCount = ((DataModel)listingModels.get(secIndex)).getNewStories();

                    baseNewStories.addAll(stories);
                    ((DataModel) models.get(secIndex)).setNewStories(baseNewStories);

                    listingPostCount.addAll(stories);
                    ((DataModel)listingModels.get(secIndex)).setNewStories(listingPostCount);
                }
            }
        }
    }

    /**
     * Walks the response from baseIndex for at most limit items and appends each story whose
     * postId or guid is not already in the section, comparing ignoring case.
     */
    private void mergeCategoryStories(ArrayList sectionResponse, int secIndex, Category category, int limit, ArrayList dataModels) {
        for (int i = category.baseIndex; i < category.baseIndex + limit && i < sectionResponse.size(); i++) {
            boolean found = false;
            NewsStory newStory = (NewsStory) sectionResponse.get(i);
            for (NewsStory oldStory : ((DataModel)dataModels.get(secIndex)).getNewStories()) {
                if (oldStory != null) {
                    if ((oldStory.postId != null && oldStory.postId.equalsIgnoreCase(newStory.postId)) || (oldStory.guid != null && oldStory.guid.equalsIgnoreCase(newStory.guid))) {
                        found = true;
                    }
                }
            }
            if (!found) {
                ((DataModel)dataModels.get(secIndex)).getNewStories().add(newStory);
            }
        }
    }

    /**
     * Appends each new story unless an older non-ad story shares its postId (when that is
     * non-empty) or its guid. A match on a nativeAds, bannerAds or topAds placeholder does not
     * count, so ad rows never block a story.
     */
    private void mergeNewStories(ArrayList sectionResponse, int secIndex, ArrayList dataModels) {
        for (Object newStoryObject : sectionResponse) {
            NewsStory newStory = (NewsStory) newStoryObject;
            boolean found = false;
            for (int n = 0; !found && n < ((DataModel)dataModels.get(secIndex)).getNewStories().size(); n++) {
                NewsStory oldStory = (NewsStory) ((DataModel)dataModels.get(secIndex)).getNewStories().get(n);
                if (oldStory != null && oldStory.postId != null && !oldStory.postId.equalsIgnoreCase("") && oldStory.postId.equalsIgnoreCase(newStory.postId)) {
                    found = true;
                } else {
                    if (oldStory != null && oldStory.guid != null && oldStory.guid.equalsIgnoreCase(newStory.guid)) {
                        found = true;
                    }
                }
                if (oldStory != null && oldStory.postType != null && oldStory.postType.equalsIgnoreCase("nativeAds")) {
                    found = false;
                }
                if (oldStory != null && oldStory.postType != null && oldStory.postType.equalsIgnoreCase("bannerAds")) {
                    found = false;
                }
                if (oldStory != null && oldStory.postType != null && oldStory.postType.equalsIgnoreCase("topAds")) {
                    found = false;
                }
            }
            if (!found) {
                ((DataModel)dataModels.get(secIndex)).getNewStories().add(newStory);
            }

            AppLog.debug("value-stories", " " + ((DataModel)models.get(0)).getNewStories().size());
            AppLog.debug("value-stories", "" + ((DataModel)listingModels.get(0)).getNewStories().size());
        }
    }

    /**
     * The success path hides loading views and merges the page with refreshed false. The
     * callback's isHomeMode is passed as clearFirst, so home sections are emptied before merging.
     * Errors clear the load-more state, and on page 1 with no stories they show the no-data layout
     * in listing mode or a no-connection snackbar in home mode.
     */
    private void fetchPageListing(boolean isDrawerClick, Activity hostActivity) {
        PostFetcher.getInstance(hostActivity).fetchCategoriesDefault(isDrawerClick, pageNumber, categories, new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(ArrayList sectionResponse, int section, boolean isHomeMode) {
                hideLoadingViews();
                loadListingForPage(section, hostActivity, false, sectionResponse, isHomeMode);
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            }
        }, new PostFetcher.ErrorCallback() {
            @Override
            public void onError() {
                hideLoadingViews();
                if (!isDrawerClick) {
                    adapter.setLoadingState(false);
                }
                if (pageNumber == 1) {
                    // The empty-state UI appears only when page 1 fails and nothing is shown yet;
                    // later-page failures only clear the loading state.
                    if (models.get(0) == null || ((DataModel)models.get(0)).getNewStories().size() <= 0) {
                        if (!isHomeMode) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            if (Helper.isNetworkAvailable(hostActivity)) {
                                errorText.setText(hostActivity.getResources().getString(R.string.no_data_found));
                            }
                        } else {
                            if (!Helper.isNetworkAvailable(hostActivity)) {
                                snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("OK", view -> {
                                });
                                // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until a
                                // later successful fetch dismisses it.
                                snackbar.setDuration(-2);
                                snackbar.show();
                            }
                        }
                    }
                }
            }
        }, this, isHomeMode, false);
        // Runs as soon as page 1 is requested, not when its response arrives.
        if(pageNumber == 1){
            scheduleScrollToTop();
        }

    }

    /**
     * Reloads page 1 for pull-to-refresh. On success the section is replaced with the fresh
     * stories and every ad and poll placement counter is reset, so placement starts again from the
     * top of the list.
     */
    private void fetchListing(Activity hostActivity) {
        PostFetcher.getInstance(hostActivity).fetchCategoriesDefault(false, 1, categories, new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(ArrayList sectionResponse, int section, boolean isHomeMode) {
                hideLoadingViews();
                if (models.size() > section && models.get(section) != null) {
                    //append new listing data to old data
                    mergeSection(sectionResponse, section, models, false);
                    if (listingModels.size() > section && listingModels.get(section) != null) {
                        mergeSection(sectionResponse, section, listingModels, true);
                    }
                    nativeAdCounter = 1;
                    nativeAdOffset = 0;
                    storyOffset = 0;
                    topAdAdded = false;
                    bannerAdCounter = 1;
                    bannerAdOffset = 0;
                    bannerStoryOffset = 0;
                    pollsInserted = false;
                    pollsLoaded = false;
                    adInsertIndex = 0;
                    adInsertIndex = 0;

                    if (refreshCallback != null) {
                        refreshCallback.onRefresh();
                    }

                    // refreshed is true, so prepareListingPage skips the merge already done here
                    // by mergeSection.
                    loadListingForPage(section, hostActivity, true, null, isHomeMode);
                }
                noInternetLayout.setVisibility(View.GONE);
                if (snackbar != null) {
                    snackbar.dismiss();
                }

            }
        }, new PostFetcher.ErrorCallback() {
            @Override
            public void onError() {
                if (!Helper.isNetworkAvailable(hostActivity)) {
                    Toast.makeText(hostActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                hideLoadingViews();
            }
        }, this, isHomeMode, true);

    }

    /**
     * Listing mode starts with one empty DataModel in each list, so index 0 exists before the
     * first response. Home mode keeps the lists from buildHomeSections.
     */
    private void initEmptyModels() {
        if (!isHomeMode) {
            models = new ArrayList<>();
            listingModels = new ArrayList<>();
            DataModel model = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            DataModel listingModel = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            models.add(model);
            listingModels.add(listingModel);
        }
    }

    /**
     * Safe to call on every response or error: it stops the shimmer in listing mode and hides each
     * loading indicator, including the adapter's loading flag.
     */
    private void hideLoadingViews() {
        if (!isHomeMode) {
            View shimmer = shimmerContainer;
            if (shimmer != null) {
                shimmer.setVisibility(View.GONE);
                if (shimmerContainer.isShimmerStarted()) {
                    shimmerContainer.stopShimmer();
                }
            }
        }
        spinner.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        adapter.setLoadingState(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Adds one category and one DataModel per HomeSection, with the same instance in both lists. A
     * banner-ad section gets one preloaded banner row when feed ads are on: the top-ad slot if it
     * is first and enabled, otherwise a rotating listing banner.
     */
    private void buildHomeSections(ArrayList homeSections, Activity activity, ArrayList sectionCategories, boolean fromMultiHome) {
        models = new ArrayList<>();
        listingModels = new ArrayList<>();
        for (int i = 0; i < homeSections.size(); i++) {
            HomeSection section = (HomeSection) homeSections.get(i);
            categories.add(section.category);
            ArrayList<NewsStory> sectionStories = new ArrayList<>();
            if (isHomeMode && section.category instanceof BannerADCategory) {
                if (feedsAdsConfig != null && feedsAdsConfig.status) {
                    NewsStory story = new NewsStory();
                    story.postType = "bannerAds";
                    ProgrammaticAdsConfig programmaticAdsConfig = feedsAdsConfig.programmaticAdsConfig;
                    // Only the first section may carry the top banner
                    if (i == 0 && programmaticAdsConfig != null && programmaticAdsConfig.topAdConfig != null
                            && programmaticAdsConfig.topAdConfig.isEnable()) {
                        loadTopBannerAd(activity, story, feedsAdsConfig.programmaticAdsConfig.topAdConfig, true);
                    } else {
                        loadBannerAd(activity, story, true);
                    }
                    sectionStories.add(story);
                }
            }
            DataModel model = new DataModel(section.category, sectionStories, section.category.designType, section.categoryConfig);
            models.add(model);
            listingModels.add(model);
        }
    }

    // Featured sub-cards take one column, everything else spans the full grid width
    private int getSpanSizeFor(int position, Activity activity, Category category) {
        SectionConfig sectionConfig;
        if (category.type.equalsIgnoreCase("videos")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (category.type.equalsIgnoreCase("photos")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (category.type.equalsIgnoreCase("audio")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (category.type.equalsIgnoreCase("review")) {
            sectionConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            // A category in the "other" list takes the design at the same index in
            // otherConfigModelList; any failure falls back to the news config.
            try {
                OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                ArrayList<String> catIdList = otherCategoryConfig.catIdList;
                if (otherCategoryConfig.isOtherCatEnable && catIdList.size() > 0
                        && catIdList.contains(category.categoryId)) {
                    int indexOf = catIdList.indexOf(category.categoryId);
                    sectionConfig = otherCategoryConfig.otherConfigModelList.get(indexOf).otherCategoryConfigDesign;
                } else {
                    sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            }
        }
        if (!isHomeMode) {
            int secondSlot;
            int firstSlot;
            if (feedsAdsConfig != null && feedsAdsConfig.programmaticAdsConfig != null
                    && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null
                    && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                secondSlot = 3;
                firstSlot = 2;
            } else {
                secondSlot = 2;
                firstSlot = 1;
            }
            if (sectionConfig != null && sectionConfig.subFeaturedCardConfig != null && (position == firstSlot || position == secondSlot)) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * True only when the category id equals "0"; setupListingView uses it as the first home-mode
     * decision.
     */
    private boolean isWebStoryCategory(Category category) {
        return category.categoryId.equalsIgnoreCase("0");
    }

    /**
     * Loads read ids from FeedStore and passes them to the adapter. Any failure is swallowed, so
     * the adapter keeps whatever it had.
     */
    private void loadSavedPolls(Activity hostActivity) {
        try {
            if (offlineStore == null) {
                offlineStore = FeedStore.getInstance(hostActivity);
            }
            votedPollList.clear();
            votedPollList = offlineStore.getReadIds(hostActivity);
            adapter.setReadIds(votedPollList);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on AsyncTask's executor and logs each position once per tracking cycle. The name falls
     * back to the category's designType when Name is empty, and positions beyond categories are
     * logged with a null name and category.
     */
    private void trackSection(int position, Activity activity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int sectionNumber = position;
                if (sectionTracked.get(sectionNumber) == null || !(Boolean) sectionTracked.get(sectionNumber)) {
                    sectionTracked.put(sectionNumber, Boolean.TRUE);
                    Category sectionCategory;
                    String sectionName;
                    if (sectionNumber < categories.size()) {
                        sectionCategory = categories.get(sectionNumber);
                        String name = categories.get(sectionNumber).Name;
                        sectionName = !Helper.isNonEmpty(name) ? categories.get(sectionNumber).designType : name;
                    } else {
                        sectionCategory = null;
                        sectionName = null;
                    }
                    AnalyticsTracker.getInstance(activity).logSectionIndexEvent("section_track", sectionName, sectionNumber, "");
                    AnalyticsHelper.getInstance(activity).trackHomeSection("section_track", sectionName, sectionNumber, "", sectionCategory);
                    AppLog.debug("events", "org position- " + position + " sectionNumber- " + sectionNumber + " nameSection- " + sectionName);
                }
            }
        });
    }

    /**
     * Only a non-empty URL is opened, through a system VIEW intent.
     */
    private void openExternalLink(String url, Activity activity) {
        if (url != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    /**
     * clearFirst is forwarded to applySectionResponse; doOnError only logs, and the subscriber's
     * error handler does nothing.
     */
    private void loadListingForPage(int section, Activity hostActivity, boolean refreshed, ArrayList sectionResponse, boolean clearFirst) {
        // Preparation runs on the main thread, so the adapter never reads the lists while they
        // change. The adapter is refreshed on the main thread only after it returns.
        Observable.fromCallable(() -> prepareListingPage(refreshed, sectionResponse, section, clearFirst, hostActivity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> logRxError(error))
                .subscribe(result -> onListingPageReady(refreshed, activityOf(hostActivity), section, (Boolean) result), error -> { });
    }

    private static Activity activityOf(Activity activity) {
        return activity;
    }

    // Runs on the main thread: merges the fetched stories and places the ads
    private Boolean prepareListingPage(boolean refreshed, ArrayList sectionResponse, int section, boolean clearFirst, Activity hostActivity) {
        // The banner flag is read once, so one page sees a single value even if it changes during
        // preparation.
        boolean adsEnabled = activeBannerMode;
        if (!refreshed) {
            applySectionResponse(sectionResponse, section, clearFirst);
        }
        // Adapter updates run on the UI thread before ad placement.
        hostActivity.runOnUiThread(() -> updateListingModels(refreshed));
        if (adsEnabled) {
            insertAdsForPage(models, section, isHomeMode, hostActivity);
        }
        return Boolean.TRUE;
    }

    private static void logRxError(Throwable error) {
        AppLog.error("FragmentListingUI", "ON RX JAVA ERROR " + error.getMessage());
    }

    /**
     * On refresh the poll map is cleared before the adapter receives listingModels.
     */
    private void updateListingModels(boolean refreshed) {
        if (refreshed) {
            adapter.getPollMap().clear();
        }
        adapter.setFilteredList(listingModels);
    }

    /**
     * Attaches the current native queue and a finish callback, rebinds listingModels, inserts
     * polls into section 0 once, then redraws.
     */
    private void onListingPageReady(boolean refreshed, Activity hostActivity, int section, Boolean result) {
        if (refreshed) {
            adapter.getPollMap().clear();
        }
        adapter.setAdQueueAndListener(adQueue, new FinishCallback(this, hostActivity));
        adapter.setFilteredList(listingModels);
        if (!pollsInserted && section == 0) {
            insertPolls(hostActivity, models, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Existing sections are cleared first when clearFirst is set and then merged through
     * appendStories. A missing section in home mode is filled by base index, and in listing mode
     * the response's DataModel is inserted into both lists.
     */
    private void applySectionResponse(ArrayList sectionResponse, int section, boolean clearFirst) {
        if (clearFirst && models.size() > section) {
            ((DataModel) models.get(section)).newStories.clear();
        }
        if (models.size() > section && models.get(section) != null) {
            appendStories(((DataModel) sectionResponse.get(0)).getNewStories(), section);
        } else if (isHomeMode) {
            resetSectionStories(((DataModel) sectionResponse.get(0)).getNewStories(), section, listingModels, true);
            resetSectionStories(((DataModel) sectionResponse.get(0)).getNewStories(), section, models, false);
        } else {
            models.add(section, (DataModel) sectionResponse.get(0));
            listingModels.add(section, (DataModel) sectionResponse.get(0));
        }
    }

    /**
     * Clears the view with about:blank before setting the client, then loads category.link with
     * JavaScript and DOM storage enabled. mailto links go to an external activity; every other
     * link loads inside this WebView. The progress bar shows while a page loads and hides when it
     * finishes.
     */
    void loadWebCategory(View view, Category category, Activity activity) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.loadUrl("about:blank");
        ProgressBar progressBar = (ProgressBar) view.findViewById(com.torneren.sdk.R.id.progress_bar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView pageView, String url) {
                if (url.startsWith("mailto")) {
                    openExternalLink(url, activity);
                    return true;
                }
                AppLog.debug("FragmentListingUI", "shouldOverrideUrlLoading: " + url);
                pageView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView pageView, String url) {
                super.onPageFinished(pageView, url);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                AppLog.debug("FragmentListingUI", "onPageFinished: " + url);
            }

            @Override
            public void onPageStarted(WebView pageView, String url, Bitmap favicon) {
                super.onPageStarted(pageView, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                AppLog.debug("FragmentListingUI", "onPageStarted: " + url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(category.link);
    }

    /**
     * fetchListing calls this listener after each refreshed page 1 is merged.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshCallback = listener;
    }

    /**
     * Must be set before setupListingView to take effect, because the multi-home check runs there.
     */
    public void setForceHomeLayout(boolean forceHomeLayout) {
        this.forceHomeLayout = forceHomeLayout;
    }

    void restartApp(Activity activity) {
        AppLog.log("IN startAppAgain");
        Helper.restartApp(activity);
    }

    /**
     * Static entry point that starts the native-ad load for the given instance.
     */
    static void loadFeedAdsFor(FeedListingFragment fragment, Activity activity) {
        fragment.loadFeedAds(activity);
    }
}

/*
 * Shows an e-paper home screen: a vertical list of stories fetched page by page through
 * PostFetcher, plus the user's subscribed volumes read from Realm. onCreate collects subscribed
 * VolumeProducts from the supplied sections into selectedStories; onCreateView then builds the
 * views, creates one DataModel per category, binds EpaperHomeAdapter and starts the first fetch.
 * Each fetch callback merges its results into dataModels, dropping stories whose postId or guid is
 * already held, and then refreshes the adapter. page is the shared cursor: swipe-to-refresh resets
 * it to 1, reaching the bottom advances it, and a failed load-more rolls it back. singleMode
 * limits each category to a slice of stories and turns off both the shimmer and load-more.
 */
package app.epaper;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.other.helper.Helper;

import logging.AppLog;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

import models.EpaperSection;
import models.VolumeProduct;

import app.feed.PostFetcher;

public class HomeEpaperFragment extends Fragment implements PostFetcher.LoadingListener {

    private Realm realm;
    private View rootView;

    /**
     * Walked in onCreate to pick out subscribed volumes from each section and its sub-sections.
     */
    private ArrayList sections;

    private RecyclerView recyclerView;

    private EpaperHomeAdapter adapter;

    private boolean refreshing;

    private FragmentActivity mActivity;

    private LinearLayout inflatedLayout;

    private LinearLayout loadMoreLayout, loadFreshLayout;

    /**
     * Bound to the looper of the thread that constructs the fragment; it delays each refresh or
     * load-more fetch by 500 ms.
     */
    private Handler handler = new Handler();

    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Parallel to categories: index i holds the stories for categories.get(i).
     */
    ArrayList<DataModel> dataModels;

    /**
     * 1-based page number passed to PostFetcher on every fetch.
     */
    private int page;

    private SwipeRefreshLayout swipeRefresh;


    private boolean singleMode;

    /**
     * Subscribed volumes found in onCreate, each volume id at most once; handed to the adapter.
     */
    ArrayList<VolumeProduct> selectedStories = new ArrayList<>();


    private ShimmerFrameLayout shimmerView;

    private boolean loadingMore;

    /**
     * Holds first-visible plus visible-count from the last load-more trigger, so a second trigger
     * at the same bottom position is blocked until an upward scroll resets it to 0.
     */
    private int lastScrollPosition = 0;

    public HomeEpaperFragment() {


    }

    ArrayList <NewsStory> storyList = new ArrayList<>();


    private int visibleCount;



    /**
     * Replaces the category's stories with the slice of newStories from baseIndex up to baseIndex
     * + postCount - 1. An index beyond the list throws inside the try and is skipped: with 4
     * stories, baseIndex 2 and postCount 5, only indexes 2 and 3 are kept.
     */
    private void fillCategoryStories(ArrayList<NewsStory> newStories, int catPos) {
        int fetchedCount;

        //fill only the stories between baseIndex and baseIndex + postCount
        dataModels.get(catPos).getNewStories().clear();
        Category selectedCat = categories.get(catPos);

        fetchedCount = selectedCat.baseIndex;
        while (fetchedCount < (selectedCat.postCount + selectedCat.baseIndex)) {
            try {
                dataModels.get(catPos).getNewStories().add(newStories.get(fetchedCount));
            } catch (Exception e) {
                // no story at this index; skip it
            }
            fetchedCount ++;
        }
    }

    /**
     * When both the fresh list and the held list are non-empty, each fresh story is appended
     * unless a held story matches it by postId or guid, ignoring case. Because an added story
     * joins the held list, a duplicate inside the fresh list is dropped too. In singleMode only
     * fresh indexes baseIndex to baseIndex + postCount - 1 are considered, for example 2, 3 and 4
     * for baseIndex 2 and postCount 3.
     */
    private void mergeNewStories(ArrayList<NewsStory> freshStories, int catPos) {
        NewsStory freshStory;
        boolean exists;

        if (freshStories != null && freshStories.size() > 0 && dataModels.get(catPos).getNewStories().size() > 0) {
            /*
             * Compare whether fetched stories exists in existing list of stories
             * */
            if (singleMode) {
                //only add limited stories from freshStories
                Category selectedCat = categories.get(catPos);
                int fetchedCount = selectedCat.baseIndex;

                // As in fillCategoryStories, an index past the end of the fresh list is not taken,
                // so a short feed yields fewer stories.
                while (fetchedCount < (selectedCat.baseIndex + selectedCat.postCount) && fetchedCount < freshStories.size()) {

                    //new fetched story
                    freshStory = freshStories.get(fetchedCount);
                    exists = false;

                    for (NewsStory oldStory : dataModels.get(catPos).getNewStories()) {
                        //compare with all stories
                        if (oldStory != null && ((oldStory.postId != null && oldStory.postId.equalsIgnoreCase(freshStory.postId)) || (oldStory.guid != null && oldStory.guid.equalsIgnoreCase(freshStory.guid)))) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        //if !exists then add fetched story
                        dataModels.get(catPos).getNewStories().add(freshStory);
                    }
                    fetchedCount++;
                }

            } else {
                for (NewsStory freshStoryFetched : freshStories) {

                    exists = false;
                    for (int i = 0; i < dataModels.get(catPos).getNewStories().size(); i++) {
                        //compare with all stories to check if exists
                        NewsStory oldStory = dataModels.get(catPos).getNewStories().get(i);
                        if (oldStory != null && ((oldStory.postId != null && oldStory.postId.equalsIgnoreCase(freshStoryFetched.postId)) || (oldStory.guid != null && oldStory.guid.equalsIgnoreCase(freshStoryFetched.guid)))) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        //if !exists then add fetched story
                        this.dataModels.get(catPos).getNewStories().add(freshStoryFetched);
                    }
                }
            }
        } else {
            // Reached when either list is empty, including just after onStories has cleared the
            // category for a new fetch.
            if (singleMode) {
                //fill with limited number of based on postCount and baseIndex
                fillCategoryStories(freshStories, catPos);
            } else {
                //fill all stories
                //add to end of list
                this.dataModels.get(catPos).getNewStories().addAll(freshStories);
            }
        }
    }

    /**
     * The shimmer is started only outside singleMode, in onCreateView, so only then is it stopped
     * and hidden here; the spinner and both loading strips are cleared in every mode.
     */
    private void hideLoadingViews() {
        /**
         * hide loading views
         * **/
        if (!singleMode) {
            if (shimmerView != null) {
                shimmerView.setVisibility(View.GONE);
                if (shimmerView.isShimmerStarted()) {
                    shimmerView.stopShimmer();
                }
            }
        }

        swipeRefresh.setRefreshing(false);

        loadMoreLayout.setVisibility(View.GONE);

        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * One DataModel per category, in the same order, so a category's position doubles as its index
     * in dataModels. The adapter is bound to index 0, or to an empty list when there are no
     * categories.
     */
    private void createDataModels() {
        dataModels = new ArrayList<DataModel>();

        int catSize = categories.size();

        for (int i = 0; i < catSize; i++) {

            DataModel dataModel = new DataModel(categories.get(i), new ArrayList<NewsStory>(), categories.get(i).designType, null);
            dataModels.add(dataModel);
        }
    }


    private void initViews() {
        AppLog.debug("LOG_TAG", "inui() HomeFragment E-Paper");
        mActivity = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.homeEpaperRV);
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        shimmerView = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        loadFreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fresh);

        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Offline, the loading views are cleared and a toast is shown. Online, the spinner is
        // swapped for the load-fresh strip and page 1 is requested after 500 ms.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.isNetworkAvailable(mActivity)) {

                    refreshing = true;
                    /**
                     * Fetch from page 1
                     * */
                    page = 1;

                    swipeRefresh.setRefreshing(false);
                    loadFreshLayout.setVisibility(View.VISIBLE);


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchEpaper();
                        }
                    }, 500);
                } else {
                    hideLoadingViews();
                    AppConfiguration.getInstance(mActivity);
                    Toast.makeText(mActivity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reading the twin-app config may throw; the exception is caught and printed, leaving
        // twinAppConfig null, so the categories list stays as it was.
        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A twin app replaces all categories with one "news" category that uses the configured id
        // and 20 posts per fetch.
        if (twinAppConfig != null && twinAppConfig.isTwinApp()) {
            categories.clear();
            Category category = new Category();
            category.categoryId = twinAppConfig.getTwinAppCatId();
            category.type = "news";
            category.postCount = 20;
            categories.add(category);
        }

        /**
         * Create data-models for single feed categories
         * */

        createDataModels();

        // Must follow createDataModels, because the adapter is given the first model's story list.
        setupAdapter();

        page = 1;


        /*
         * If singleMode then stop Loading more
         * */


        if (!singleMode) {


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // Load-more is checked only on a downward scroll. The bottom is reached when
                    // first visible plus child count equals the item count: first visible 7 with 3
                    // children and 10 items gives 10, so page advances once and lastScrollPosition
                    // becomes 10.
                    if (dy > 0) //check for scroll down
                    {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleCount = recyclerView.getChildCount();
                        totalCount = layoutManager.getItemCount();
                        firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int visibleFromFirst = firstVisible + visibleCount;
                        if (!loadingMore && ((visibleFromFirst) == totalCount) && loadMoreLayout.getVisibility() != View.VISIBLE && lastScrollPosition != visibleFromFirst) {
                            lastScrollPosition = visibleFromFirst;

                            if (Helper.isNetworkAvailable(mActivity)) {
                                // page is advanced before the delayed fetch, so fetchEpaper reads
                                // the next page. A failed fetch rolls it back.
                                adapter.notifyDataSetChanged();

                                //Load More News
                                page++;
                                loadMoreLayout.setVisibility(View.VISIBLE);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchEpaper();
                                    }
                                }, 500);
                            } else {
                                AppConfiguration.getInstance(mActivity);
                                Toast.makeText(mActivity, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                    // Any upward scroll re-arms the load-more trigger.
                    if (dy < 0) {
                        lastScrollPosition = 0;
                    }
                }
            });
        }
    }


    private int totalCount;
    private int firstVisible;

    private void fetchEpaper() {

        // Requests the current page for all categories; each onStories call names its category
        // position and whether it begins a new fetch.
        PostFetcher.getInstance(getActivity()).fetchCategoriesDefault(false, page, categories, new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(ArrayList newDataModels, int catPos, boolean newFetch) {
                hideLoadingViews();


                if (newFetch && dataModels.size() > catPos) {
                    //new page fetched: drop the stories held for catPos before adding the new ones
                    dataModels.get(catPos).getNewStories().clear();
                }

                // If a model exists at catPos the fetched stories are merged into it; outside
                // singleMode, a missing model is filled by inserting the fetched one at catPos.
                if (dataModels.size() > catPos && dataModels.get(catPos) != null) {
                    mergeNewStories(((DataModel) newDataModels.get(0)).getNewStories(), catPos);
                } else {
                    if (singleMode) {
                        //fill Only limited category feed stories in accordance with baseIndex & postCount
                        fillCategoryStories(((DataModel) newDataModels.get(0)).getNewStories(), catPos);
                    } else {
                        //fill all categories stories in big feed mode
                        dataModels.add(catPos, (DataModel) newDataModels.get(0));
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }, new PostFetcher.ErrorCallback() {

            @Override
            public void onError() {
                // The page is rolled back only for a failed load-more, meaning the strip is
                // visible, and never below 1.
                if (loadMoreLayout.getVisibility() == View.VISIBLE && page > 1) {
                    page--;
                }
                hideLoadingViews();
            }
        }, this, false, false);
    }


    public static HomeEpaperFragment newInstance(ArrayList sections, boolean singleMode) {
        HomeEpaperFragment ShelfFragment = new HomeEpaperFragment();

        Bundle arguments = new Bundle();

        ShelfFragment.setArguments(arguments);
        // Both values go straight into fields; the Bundle set as arguments carries nothing.
        ShelfFragment.sections = sections;
        ShelfFragment.singleMode = singleMode;

        return ShelfFragment;
    }

    private void setupAdapter() {

        adapter = new EpaperHomeAdapter(mActivity, dataModels.isEmpty() ? new ArrayList<NewsStory>() : dataModels.get(0).getNewStories(), selectedStories, singleMode, false);

        recyclerView.setAdapter(adapter);

        adapter.setContainerLayout(inflatedLayout);

    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default Realm configuration: a schema mismatch deletes the
        // stored data rather than migrating it, and writes on the UI thread are allowed. The
        // instance opened here is closed in onDestroy.
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build();
        Realm.setDefaultConfiguration(config);
        realm = Realm.getDefaultInstance();

        RealmResults<SubscribedEpaperModelRealm> results = realm.where(SubscribedEpaperModelRealm.class)
                .equalTo("subscribed", Boolean.TRUE).findAll();


        // Collects the subscribed volume ids, then scans every section and its sub-sections for
        // volumes with those ids. Each volume id must parse as an integer, or parseInt throws; a
        // volume whose id string is already in selectedStories is not added again.
        if (results != null && results.size() > 0) {
            ArrayList<Integer> volumeIdList = new ArrayList<>();
            volumeIdList.clear();
            for (SubscribedEpaperModelRealm model : results) {
                volumeIdList.add(model.getVolumeId());
            }


            if (sections != null) {
                for (int j = 0; j < sections.size(); j++) {
                    ArrayList<VolumeProduct> volumeList = ((EpaperSection) sections.get(j)).getVolumes();

                    if (volumeList != null) {
                        for (int i = 0; i < volumeList.size(); i++) {
                            if (volumeIdList.contains(Integer.parseInt(volumeList.get(i).getId()))) {
                                boolean visible = false;
                                for (VolumeProduct volumeProduct :
                                        selectedStories) {
                                    if (volumeProduct.getId().equals(volumeList.get(i).getId())) {
                                        visible = true;
                                        break;
                                    }
                                }
                                if (!visible) {
                                    selectedStories.add(volumeList.get(i));
                                }
                            }
                        }
                    }

                    ArrayList<EpaperSection> subList = ((EpaperSection) sections.get(j)).getSubSections();

                    if (subList != null) {
                        for (int k = 0; k < subList.size(); k++) {
                            volumeList = subList.get(k).getVolumes();

                            if (volumeList != null) {
                                for (int i = 0; i < volumeList.size(); i++) {
                                    if (volumeIdList.contains(Integer.parseInt(volumeList.get(i).getId()))) {
                                        boolean visible = false;
                                        for (VolumeProduct volumeProduct :
                                                selectedStories) {
                                            if (volumeProduct.getId().equals(volumeList.get(i).getId())) {
                                                visible = true;
                                                break;
                                            }
                                        }
                                        if (!visible) {
                                            selectedStories.add(volumeList.get(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView must be set before initViews, which looks up every view through it; the first
        // fetch then runs for page 1.
        rootView = inflater.inflate(R.layout.fragment_home_epaper, container, false);


        initViews();


        if (!singleMode) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
        }

        fetchEpaper();


        AppLog.debug("LOG_TAG", "ShelfFragment");


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (realm != null) {
            realm.close();
        }


    }


}

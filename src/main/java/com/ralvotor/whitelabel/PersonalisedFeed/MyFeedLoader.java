/*
 * Builds the personalised feed from stories cached in a local database, filtered by the user's
 * preferred category ids, and tops up the cache from a paged server endpoint. The constructor runs
 * initialize, which gathers the preferred ids and starts a background local load. A non-empty
 * result goes to the callback as one DataModel holding every story loaded so far; an empty result
 * triggers a page fetch, provided the network was up at construction. A fetched page is parsed and
 * inserted off the main thread; afterwards the local load runs again or more pages are requested.
 * The page number, retry counter, loaded stories and date cursor are shared by all these steps.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import cache.CategoryPrefs;
import network.RequestManager;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedLoader {


    private final Context context;
    /**
     * Holds exactly one DataModel for myFeedCategory; each local load clears it and adds a fresh
     * one rather than appending.
     */
    private ArrayList feedItems;
    /**
     * Category ids as strings, taken from the category prefs store and then the saved preference;
     * the same id can appear twice.
     */
    private ArrayList preferredCategories = new ArrayList<>();
    private Category myFeedCategory;
    private boolean myFeedEnabled;
    FeedCallback callback;
    /**
     * Stories shown so far, appended on each non-empty local load. An empty list selects the
     * unbounded first query, and the retry rule below compares its size against 6.
     */
    private ArrayList loadedStories = new ArrayList<>();
    private int pageNumber = 1;
    private int previousCount;
    /**
     * Guard on the empty-result fetch path: it is cleared when a fetch starts there and set again
     * only by the retry branch.
     */
    private boolean canLoadMore = true;
    /**
     * dateString of the oldest story from the last non-empty local load, used as the cursor for
     * the next query.
     */
    private String lastDate;
    /**
     * Row count of the whole story table, read on each local load; kept as double for the ceiling
     * division by 40.
     */
    private double totalCount;
    private boolean hasNewData;
    /**
     * Cap shared by both automatic refetch paths; neither retries once it reaches 5.
     */
    int emptyRetries = 0;

    public MyFeedLoader(Context context, FeedCallback callback) {
        this.context = context;
        this.callback = callback;
        initialize();
    }

    /**
     * These static accessors and setters are how the inner task classes read and change the
     * loader's state.
     */
    static boolean isCanLoadMore(MyFeedLoader loader) {
        return loader.canLoadMore;
    }

    static Category getMyFeedCategory(MyFeedLoader loader) {
        return loader.myFeedCategory;
    }

    static Context getContext(MyFeedLoader loader) {
        return loader.context;
    }

    static String getLastDate(MyFeedLoader loader) {
        return loader.lastDate;
    }

    static int getPreviousCount(MyFeedLoader loader) {
        return loader.previousCount;
    }

    static boolean isMyFeedEnabled(MyFeedLoader loader) {
        return loader.myFeedEnabled;
    }

    static int getPageNumber(MyFeedLoader loader) {
        return loader.pageNumber;
    }

    static ArrayList getLoadedStories(MyFeedLoader loader) {
        return loader.loadedStories;
    }

    static ArrayList getPreferredCategories(MyFeedLoader loader) {
        return loader.preferredCategories;
    }

    static ArrayList getFeedItems(MyFeedLoader loader) {
        return loader.feedItems;
    }

    static double getTotalCount(MyFeedLoader loader) {
        return loader.totalCount;
    }

    static void setCanLoadMore(MyFeedLoader loader, boolean canLoadMore) {
        loader.canLoadMore = canLoadMore;
    }

    static void setHasNewData(MyFeedLoader loader, boolean hasNewData) {
        loader.hasNewData = hasNewData;
    }

    static void setLastDate(MyFeedLoader loader, String lastDate) {
        loader.lastDate = lastDate;
    }

    static void setPreviousCount(MyFeedLoader loader, int previousCount) {
        loader.previousCount = previousCount;
    }

    static void setPageNumber(MyFeedLoader loader, int pageNumber) {
        loader.pageNumber = pageNumber;
    }

    static void setTotalCount(MyFeedLoader loader, double totalCount) {
        loader.totalCount = totalCount;
    }

    static void triggerLocalLoad(MyFeedLoader loader) {
        loader.loadLocalStories();
    }

    static void requestPage(MyFeedLoader loader, int page, boolean triggerLocalAfterInsert) {
        loader.fetchPage(page, triggerLocalAfterInsert);
    }

    private void fetchPage(final int page, final boolean triggerLocalAfterInsert) {
        String objectType = Helper.getObjectCategory(context);
        // Example: page 3 gives POST_BY_CATEGORY + websiteKey + "/cid/0/page/3/record/40/object/"
        // + objectType. The 40 records per page matches the division by 40 used when choosing a
        // page.
        String url =
                AppConfiguration.POST_BY_CATEGORY
                        + AppConfiguration.getInstance(context).websiteKey
                        + "/cid/0"
                        + "/page/"
                        + page
                        + "/record/40"
                        + "/object/"
                        + objectType;

        String sourceParams = "";
        boolean isNewsSource = AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource();
        if (isNewsSource) {

            String selectedSources = new NewsSourceDataParser(context).getHyphenSeparatedValue();

            // The source filter is added only when the news-source feature is on and at least one
            // source is selected; it is appended to the end of the URL.
            if (Helper.isNonEmpty(selectedSources)) {
                sourceParams = "/sources/" + selectedSources;
            }
        }

        if (Helper.isNonEmpty(sourceParams)) {
            url = url + sourceParams;
        }

        loadFromUrl(url, triggerLocalAfterInsert);
    }

    /**
     * Only a response with status true and a non-empty data array reaches StoryInsertTask; a false
     * or missing status, an empty or missing array, and any network error all call onEmpty.
     */
    public void loadFromUrl(String url, final boolean triggerLocalAfterInsert) {

        RequestManager requestManager = RequestManager.getInstance(context);

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response
            ) {
                JSONObject myObject = response;
                int success = myObject.optBoolean("status") ? 1 : 0;
                if (success == 1) {

                    JSONArray jsonArray = myObject.optJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        //parse JSONArray and insert into DB
                        new StoryInsertTask(jsonArray, triggerLocalAfterInsert).execute();
                    } else {
                        callback.onEmpty();
                    }

                } else {
                    callback.onEmpty();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onEmpty();
            }
        };

        requestManager.requestJson(url, responseListener, errorListener, true, false);

    }


    public void initialize() {
        // Network availability is sampled once, here; later changes do not affect whether empty
        // local results start a fetch.
        myFeedEnabled = Helper.isNetworkAvailable(context);

        myFeedCategory = new Category();
        myFeedCategory.type = "news";
        myFeedCategory.categoryId = "my_feed";

        ArrayList categories = new ArrayList<>();
        categories.add(myFeedCategory);

        // Initialize empty list of DataModels
        feedItems = new ArrayList<>();

        // Placeholder with no stories, so feedItems has its single entry before any load finishes.
        DataModel dataModel = new DataModel(myFeedCategory,
                new ArrayList<>(),  // empty list of NewsStory
                myFeedCategory.designType,
                null
        );

        feedItems.add(dataModel);

        if (CategoryPrefs.store.getSelectedIds().size() > 0) {
            preferredCategories.addAll(CategoryPrefs.store.getSelectedIds());
        }

        // The saved preference is a bracketed list: "[12, 34]" becomes "12" and "34" after the
        // brackets are stripped, the string is split on commas and each item is trimmed. An id in
        // both sources is added twice; the duplicate stories are removed later.
        String preferCategory = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        if (Helper.isNonEmpty(preferCategory)) {
            String cleaned = preferCategory.replace("[", "").replace("]", "");
            String[] items = cleaned.split(",");

            for (String item : items) {
                preferredCategories.add(item.trim());
            }
        }


        // With no preferred ids nothing is loaded, and onEmpty reaches the callback during
        // construction, before the constructor returns.
        if (preferredCategories != null && preferredCategories.size() > 0) {
            //load from Room DB
            loadLocalStories();
        } else {
            callback.onEmpty();

        }
    }

    /**
     * Inserts each story on a background thread, then stores the table's row count in
     * previousCount. A JSONException stops the loop at the bad item, keeps the stories already
     * inserted and leaves previousCount unchanged.
     */
    class StoryInsertTask extends AsyncTask<Void, Void, Void> {
        private JSONArray jsonStories;
        private boolean reloadLocal;

        StoryInsertTask(JSONArray array, boolean reload) {
            this.jsonStories = array;
            this.reloadLocal = reload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < jsonStories.length(); i++) {
                    NewsStory story = new NewsStory(jsonStories.getJSONObject(i));
                    AppDatabase.getInstance(getContext(MyFeedLoader.this)).newsStoryDao().insertStory(story);
                }
                previousCount = AppDatabase.getInstance(getContext(MyFeedLoader.this)).newsStoryDao().getStoryCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            hasNewData = true;

            // A true flag reloads from the database so the new rows reach the callback. A false
            // flag comes from the background top-up in handleLocalResult and only decides whether
            // to fetch another page.
            if (reloadLocal) {
                triggerLocalLoad(MyFeedLoader.this);
            } else {
                int currentCount = loadedStories.size();

                // Example: totalCount 30, previousCount 30, 2 stories shown and emptyRetries 0
                // fail the stop test, so the current page is fetched again with a reload,
                // emptyRetries becomes 1 and pageNumber moves on by one.
                if (previousCount > totalCount || currentCount >= 6) {
                    //No need to load more
                } else if (emptyRetries < 5) {
                    // The page is read before pageNumber is incremented, so this request uses the
                    // current page and the next page waits for a later retry.
                    int currentPage = MyFeedLoader.getPageNumber(MyFeedLoader.this);
                    emptyRetries++;
                    pageNumber++;
                    requestPage(MyFeedLoader.this, currentPage, true);
                }
            }
        }


    }


    private void loadLocalStories() {
        new LocalStoriesLoadTask().execute();
    }

    class LocalStoriesLoadTask extends AsyncTask<Void, Void, List<NewsStory>> {

        @Override
        protected List<NewsStory> doInBackground(Void... voids) {
            return loadFromDatabase(voids);
        }

        /**
         * For each id, the first load (no stories shown yet) takes all of that category's stories,
         * and later loads take only those before lastDate. A failing query for one id is logged
         * and skipped.
         */
        protected List<NewsStory> loadFromDatabase(Void... voids) {
            List<NewsStory> filteredNewsStories = new ArrayList<>();
            for (int i = 0; i < MyFeedLoader.getPreferredCategories(MyFeedLoader.this).size(); i++) {
                AppLog.error("preferredCategoryAL", "value- " + MyFeedLoader.getPreferredCategories(MyFeedLoader.this).get(i));
                try {
                    if (MyFeedLoader.getLoadedStories(MyFeedLoader.this).size() == 0) {
                        filteredNewsStories.addAll(AppDatabase.getInstance(MyFeedLoader.getContext(MyFeedLoader.this)).newsStoryDao().getStoriesByCategory((String) MyFeedLoader.getPreferredCategories(MyFeedLoader.this).get(i)));
                    } else {
                        filteredNewsStories.addAll(AppDatabase.getInstance(MyFeedLoader.getContext(MyFeedLoader.this)).newsStoryDao().getStoriesByCategoryBefore((String) MyFeedLoader.getPreferredCategories(MyFeedLoader.this).get(i), MyFeedLoader.getLastDate(MyFeedLoader.this)));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The count covers the whole table, not only the preferred categories.
            MyFeedLoader.setTotalCount(MyFeedLoader.this, AppDatabase.getInstance(MyFeedLoader.getContext(MyFeedLoader.this)).newsStoryDao().getStoryCount().intValue());
            // Drops stories returned for more than one id, as judged by NewsStory's equals and
            // hashCode.
            LinkedHashSet<NewsStory> uniqueSet = new LinkedHashSet<>(filteredNewsStories); // keeps insertion order
            filteredNewsStories.clear();
            filteredNewsStories.addAll(uniqueSet);

            // Sorted newest first, so the last element is the oldest and becomes the next cursor.
            Collections.sort(filteredNewsStories, (s1, s2) -> compareByDateDesc(s1, s2));
            return filteredNewsStories;

        }

        @Override
        protected void onPostExecute(List<NewsStory> stories) {
            handleLocalResult(stories);
        }

        protected void handleLocalResult(List<NewsStory> stories) {
            super.onPostExecute(stories);
            try {
                if (stories != null && stories.size() > 0) {
                    hasNewData = true;
                    lastDate = stories.get(stories.size() - 1).dateString;

                    // Decide whether to fetch more
                    if (MyFeedLoader.getTotalCount(MyFeedLoader.this) > MyFeedLoader.getPreviousCount(MyFeedLoader.this)) {
                        pageNumber++;
                        MyFeedLoader.requestPage(MyFeedLoader.this, 1, false);
                    }

                    // Add new stories and update the viewModel
                    MyFeedLoader.getLoadedStories(MyFeedLoader.this).addAll(stories);
                    MyFeedLoader.getFeedItems(MyFeedLoader.this).clear();
                    DataModel dataModel = new DataModel(MyFeedLoader.getMyFeedCategory(MyFeedLoader.this), MyFeedLoader.getLoadedStories(MyFeedLoader.this), MyFeedLoader.getMyFeedCategory(MyFeedLoader.this).designType, null);
                    MyFeedLoader.getFeedItems(MyFeedLoader.this).add(dataModel);

                    callback.onLoaded(MyFeedLoader.getFeedItems(MyFeedLoader.this));
                } else if (MyFeedLoader.isMyFeedEnabled(MyFeedLoader.this)) {

                    int pageToFetch;
                    int currentCount = MyFeedLoader.getLoadedStories(MyFeedLoader.this).size();

                    // Example: 0 stories shown, emptyRetries 2 and pageNumber 3 request page 3,
                    // leaving pageNumber 4 and emptyRetries 3. Once retries reach 5, or 6 or more
                    // stories are shown, the page comes from totalCount instead.
                    if (currentCount < 6 && emptyRetries < 5) {
                        // Retry logic
                        pageToFetch = pageNumber;
                        pageNumber++;
                        emptyRetries++;
                        MyFeedLoader.setCanLoadMore(MyFeedLoader.this, true);
                    } else {
                        // Fetch beyond last known total count
                        pageToFetch = (int) (Math.ceil(MyFeedLoader.getTotalCount(MyFeedLoader.this) / 40d) + 1);
                    }

                    if (MyFeedLoader.isCanLoadMore(MyFeedLoader.this)) {
                        // The guard is cleared before requesting, so another empty result starts a
                        // fetch only if the retry branch sets it again.
                        MyFeedLoader.setCanLoadMore(MyFeedLoader.this, false);
                        MyFeedLoader.requestPage(MyFeedLoader.this, pageToFetch, true);
                    } else {
                        // onEmpty is reported only when no fetch is allowed and the retries are
                        // exactly used up.
                        if (5 == emptyRetries) {
                            callback.onEmpty();

                        }
                    }
                } else {
                    // No stories and no network at construction, so the feed is reported empty.
                    callback.onEmpty();

                }

            } catch (Exception e) {
                // Any exception in this handler is only logged; the callback is not called in that
                // case.
                AppLog.error("myfeed- ", e.getMessage());
                e.printStackTrace();

            }
        }

    }

    /**
     * Each dateString must parse as a long; the larger value sorts first.
     */
    private static int compareByDateDesc(NewsStory a, NewsStory b) {
        long dateA = Long.parseLong(a.dateString);
        long dateB = Long.parseLong(b.dateString);
        return Long.compare(dateB, dateA); // latest first
    }

    /**
     * onEmpty can fire several times and even during construction. onLoaded receives the loader's
     * own feedItems list, which later loads clear and refill.
     */
    public interface FeedCallback {
        void onEmpty();
        void onLoaded(ArrayList feedItems);
    }

}

/*
 * Fetches story lists for feed categories and hands them back through callbacks.
 * fetchAllCategories and fetchCategoriesDefault walk a category list, skip special section types,
 * build each URL with buildUrl and call fetchStories, which sends one JSON request per category. A
 * successful response is parsed on an io thread by loadStories and parseStories, then delivered on
 * the main thread as one DataModel in a list, tagged with the category's index. A false status and
 * errors go to the error callback, and the loading listener is switched off when any response or
 * error arrives. One shared instance holds the application context plus pageSize and lastUrl,
 * which buildUrl overwrites on every call.
 */
package app.feed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import network.RequestManager;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PostFetcher {

    /**
     * Created lazily by getInstance and kept in a static field, so every caller shares the same
     * instance and its fields.
     */
    private static PostFetcher instance;
    private Context context;
    /**
     * Overwritten by every buildUrl call, so the value from one category's URL does not carry over
     * to the next.
     */
    private int pageSize = 20;

    private PostFetcher(Context context) {
        this.context = context;
    }

    public static PostFetcher getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so an activity passed by the first caller is not
            // held. Later calls return this instance whatever context they pass.
            instance = new PostFetcher(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * Holds the most recent URL built by buildUrl; since the instance is shared, it reflects
     * whichever caller built last.
     */
    String lastUrl="";
    /**
     * index is the category's position in the list given to the fetch methods; inCalipso is true
     * for page 1 requests.
     */
    public interface StoriesCallback {
        void onStories(ArrayList<Object> mList, int index, boolean inCalipso);
    }

    public interface ErrorCallback {
        void onError();
    }

    /**
     * Switched on before first-page requests when asked for, and off when a response or an error
     * arrives.
     */
    public interface LoadingListener {
        void setLoading(boolean isLoading);
    }

    private static void handleError(
            LoadingListener loadingListener,
            ErrorCallback errorCallback,
            VolleyError error) {
        if (loadingListener != null) {
            loadingListener.setLoading(false);
        }
        // errorCallback is called without a null check, so every caller of fetchStories must
        // supply one.
        errorCallback.onError();
    }

    private static Boolean parseStories(
            JSONArray stories, Category selectedMenu, ArrayList<NewsStory> mList) {

        int length = stories.length();
        for (int i = 0; length > i; i++) {
            try {
                // A JSONException from reading the element or building the story skips just that
                // element. Any other exception ends the whole parse and reaches notifyError
                // through the Observable.
                NewsStory newStory = new NewsStory(stories.getJSONObject(i));
                // Each story takes the id, name, color and type of the category it was fetched
                // for.
                newStory.categoryId = selectedMenu.categoryId;
                newStory.categoryName = selectedMenu.Name;
                newStory.categoryColor = selectedMenu.categoryColor;
                newStory.categoryType = selectedMenu.type;
                if (newStory.categoryType.equalsIgnoreCase("opinion")) {
                    //when opinion images are enabled, keep only stories whose first author has an image
                    try {
                        // An exception while reading the configuration is caught below, so only
                        // this story is dropped and the loop goes on.
                        if (AppConfiguration.getInstance().design.menuConfig.opinionImage) {
                            if (newStory.postAuthorList.size() > 0) {
                                if (!TextUtils.isEmpty(newStory.postAuthorList.get(0).getImagePath())) {
                                    // A story that Helper.containsStory reports as already in the
                                    // list is not added again, including a repeat within the same
                                    // response.
                                    if (!Helper.containsStory(mList, newStory)) {
                                        mList.add(newStory);
                                    }
                                }
                            }
                        } else {
                            if (!Helper.containsStory(mList, newStory)) {
                                mList.add(newStory);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!Helper.containsStory(mList, newStory)) {
                        mList.add(newStory);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Always true; the value only lets the Observable emit once parsing has finished.
        return true;
    }

    private static void notifyStories(
            ArrayList<NewsStory> mList,
            Category mENU,
            StoriesCallback storiesCallback,
            int menuIndex,
            boolean inCalipso,
            Boolean aBoolean) {
        // An empty result, for example when every opinion story was filtered out, calls neither
        // the stories callback nor the error callback.
        if (mList != null && mList.size() > 0) {
            ArrayList<Object> storiesModel = new ArrayList<>();
            // All stories of one category go into a single DataModel that carries the category and
            // its design type.
            storiesModel.add(new DataModel(mENU, mList, mENU.designType, null));
            storiesCallback.onStories(storiesModel, menuIndex, inCalipso);
        }
    }

    private static void notifyError(ErrorCallback errorCallback, Throwable t) {
        // Unlike handleError, this path tolerates a null error callback.
        if (errorCallback != null) {
            errorCallback.onError();
        }
    }

    private void loadStories(
            Context context,
            JSONArray stories,
            Category selectedMenu,
            StoriesCallback storiesCallback,
            int menuIndex,
            boolean inCalipso,
            ErrorCallback errorCallback) {

        // The list is filled on an io thread and read only after the callable completes, when the
        // result is observed on the main thread.
        ArrayList<NewsStory> mList = new ArrayList<>();
        Observable.fromCallable(() -> parseStories(stories, selectedMenu, mList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean ->
                                notifyStories(
                                        mList,
                                        selectedMenu,
                                        storiesCallback,
                                        menuIndex,
                                        inCalipso,
                                        aBoolean),
                        t -> notifyError(errorCallback, t));
    }

    /**
     * key is the full request URL, as produced by buildUrl in the fetch methods below.
     */
    public void fetchStories(
            Category selectedMenu,
            String key,
            StoriesCallback storiesCallback,
            ErrorCallback errorCallback,
            boolean inCalipso,
            int menuIndex,
            LoadingListener loadingListener,
            boolean isRead, int pageNumber, boolean isFlag) {

        RequestManager.getInstance(context)
                .requestJson(
                        key,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // Loading is cleared before any parsing, on every successful
                                // response.
                                if (loadingListener != null) {
                                    loadingListener.setLoading(false);
                                }
                                try {

                                    // A missing or false status goes to the error callback. A true
                                    // status with no data array, or an empty one, calls nothing.
                                    if (jsonObject.optBoolean("status")) {
                                        JSONObject responseObject = jsonObject;
                                        JSONArray jsonArray = responseObject.optJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            loadStories(
                                                    context,
                                                    jsonArray,
                                                    selectedMenu,
                                                    storiesCallback,
                                                    menuIndex,
                                                    inCalipso,
                                                    errorCallback);
                                        }
                                    } else {
                                        errorCallback.onError();
                                    }
                                } catch (Exception e) {
                                    // Exceptions while handing off, such as a null response
                                    // object, are printed and then reported as an error.
                                    e.printStackTrace();
                                    errorCallback.onError();
                                }
                            }
                        },
                        error -> handleError(loadingListener, errorCallback, error),
                        !isRead,
                        false);
    }

    public void fetchAllCategories(
            boolean isFirstCategory,
            int pagee_number,
            ArrayList<Category> categoryArrayList,
            StoriesCallback storiesCallback,
            ErrorCallback errorCallback,
            LoadingListener loadingListener,
            boolean isFlag,
            boolean isRead) {
        // A null list makes no requests and calls no callback.
        if (categoryArrayList != null) {
            int size = categoryArrayList.size();
            for (int i = 0; i < size; i++) {
                Category categoryMenu = categoryArrayList.get(i);
                // The listed section types have no post feed and are skipped. isFlag true skips
                // every category, so no request is made at all.
                if (categoryMenu instanceof E_PaperCategory
                        || categoryMenu instanceof WeatherCategory
                        || categoryMenu instanceof HoroscopeCategory
                        || categoryMenu instanceof NativeAdsCategory
                        || categoryMenu instanceof CustomDoubleCategory
                        || categoryMenu instanceof WebviewCategory
                        || categoryMenu instanceof CustomCategoryBanner
                        || categoryMenu instanceof CricketCategory
                        || categoryMenu instanceof CustomMiscCategory
                        || categoryMenu instanceof BannerADCategory
                        || categoryMenu instanceof EpaperCollectionCategory
                        || categoryMenu instanceof PollsCategory
                        || categoryMenu instanceof UserRatingCategory
                        || categoryMenu instanceof MultipleLiveTVCategory
                        || isFlag) {
                    //result should not be passed at all
                } else {
                    // The category's own post count becomes the record count, except under the
                    // package that buildUrl forces to 40.
                    int postCount = categoryMenu.postCount;
                    // On page 1 with isFirstCategory set, loading is switched on before each
                    // request. Otherwise both branches make the same call.
                    if (isFirstCategory && pagee_number == 1) {
                        if (loadingListener != null) {
                            loadingListener.setLoading(true);
                        }
                        fetchStories(
                                categoryMenu,
                                buildUrl(categoryMenu.categoryId, pagee_number, postCount),
                                storiesCallback,
                                errorCallback,
                                pagee_number == 1,
                                i,
                                loadingListener,
                                isRead, pagee_number, isFlag);
                    } else {
                        fetchStories(
                                categoryMenu,
                                buildUrl(categoryMenu.categoryId, pagee_number, postCount),
                                storiesCallback,
                                errorCallback,
                                pagee_number == 1,
                                i,
                                loadingListener,
                                isRead, pagee_number, isFlag);
                    }
                }
            }
        }
    }

    //same as fetchAllCategories, but requests 20 records per category (buildUrl uses 40 for one package)
    public void fetchCategoriesDefault(
            boolean isFirstCategory,
            int page_number,
            ArrayList<Category> categoryArrayList,
            StoriesCallback storiesCallback,
            ErrorCallback errorCallback,
            LoadingListener loadingListener,
            boolean isFlag,
            boolean isRead) {
        if (categoryArrayList != null) {
            int size = categoryArrayList.size();
            for (int i = 0; i < size; i++) {
                Category categoryMenu = categoryArrayList.get(i);
                if (categoryMenu instanceof E_PaperCategory
                        || categoryMenu instanceof WeatherCategory
                        || categoryMenu instanceof HoroscopeCategory
                        || categoryMenu instanceof NativeAdsCategory
                        || categoryMenu instanceof CustomDoubleCategory
                        || categoryMenu instanceof WebviewCategory
                        || categoryMenu instanceof CustomCategoryBanner
                        || categoryMenu instanceof CricketCategory
                        || categoryMenu instanceof CustomMiscCategory
                        || categoryMenu instanceof BannerADCategory
                        || categoryMenu instanceof EpaperCollectionCategory
                        || categoryMenu instanceof PollsCategory
                        || categoryMenu instanceof UserRatingCategory
                        || categoryMenu instanceof MultipleLiveTVCategory
                        || isFlag) {
                    //result should not be passed at all
                } else {
                    // Same branching as fetchAllCategories: the two branches differ only in
                    // switching loading on.
                    if (isFirstCategory && page_number == 1) {
                        if (loadingListener != null) {
                            loadingListener.setLoading(true);
                        }
                        fetchStories(
                                categoryMenu,
                                buildUrl(categoryMenu.categoryId, page_number, 20),
                                storiesCallback,
                                errorCallback,
                                page_number == 1,
                                i,
                                loadingListener,
                                isRead, page_number, isFlag);
                    } else {
                        fetchStories(
                                categoryMenu,
                                buildUrl(categoryMenu.categoryId, page_number, 20),
                                storiesCallback,
                                errorCallback,
                                page_number == 1,
                                i,
                                loadingListener,
                                isRead, page_number, isFlag);
                    }
                }
            }
        }
    }


    /**
     * Builds the category post URL. For example, catID 7, page 2, postCount 10 with no sources
     * gives POST_BY_CATEGORY + websiteKey + "/cid/7/page/2/record/10/object/" + objectCategory.
     * The record count equals postCount, except under the package that uses 40 records per
     * page.
     */
    public String buildUrl(String catID, int pageNumber, int postCount) {
        // Stays empty unless the news-source feature is on and yields a non-empty value.
        String nd_sources = "";
        // Under one specific package the record count is 40, whatever postCount is passed.
        if (context.getPackageName().equalsIgnoreCase("com.deepika.news"))
        {
            this.pageSize = 40;
        }
        else
        {
            this.pageSize = postCount;
        }
        String objectCategory = Helper.getObjectCategory(context);
        // The source feature counts as off when featuresConfig is absent.
        boolean nd_sourcecheck = (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource() : false;
        if (nd_sourcecheck) {
            NewsSourceDataParser nsd = new NewsSourceDataParser(context);
            String nd_source = nsd.getHyphenSeparatedValue();
            // A source value of a-b appends /sources/a-b; an empty value appends nothing.
            if (Helper.isNonEmpty(nd_source))
                nd_sources = "/sources/" + nd_source;
        }

        // Both branches build the same prefix; the source segment, when present, goes after the
        // object category.
        if (Helper.isNonEmpty(nd_sources)) {
            lastUrl = (AppConfiguration.POST_BY_CATEGORY) + AppConfiguration.getInstance(context).websiteKey + "/cid/" + catID + "/page/" + pageNumber + "/record/" + pageSize + "/object/" + objectCategory + nd_sources;
        } else {
            lastUrl = (AppConfiguration.POST_BY_CATEGORY) + AppConfiguration.getInstance(context).websiteKey + "/cid/" + catID + "/page/" + pageNumber + "/record/" + pageSize + "/object/" + objectCategory;
        }


        // The same string is also kept in lastUrl until the next call replaces it.
        return lastUrl;
    }


}

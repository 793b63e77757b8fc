/*
 * Shows a list of stories fetched for one keyword, either a tag or an entity, and threads banner,
 * native or top ads into that list. initViews reads the intent extras, sets the toolbar title and
 * builds a single news category whose data model the adapter shares. loadStories then sends a JSON
 * request whose reply arrives in onResponse or onErrorResponse. parseStories rebuilds the shared
 * story list and resets the paging fields, then processAds inserts ad items on the main thread,
 * and loadPendingAds loads their banners one after another through showBannerAt. A separate bottom
 * banner is rebuilt on each resume and paused or destroyed with the activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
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
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import ads.BannerAdManager;
import ads.ErrorCallback;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import pubmaticads.PubmaticAdView;
import app.feed.MainFeedAdapter;
import formatting.TagFormatter;
import logging.AppLog;
import network.RequestManager;
import io.reactivex.Observable;
import settings.BaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Volley listener and error listener, so every reply to loadStories lands in
 * onResponse or onErrorResponse.
 */
public class StoryListFromTagsActivity extends BaseActivity implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener{

    private RecyclerView recyclerView;
    /**
     * Stories from the latest reply; parseStories clears and refills this same list and wraps it
     * in the one data model.
     */
    private ArrayList stories = new ArrayList<>();
    private String tag= "";
    private LinearLayout inflatedLayout;
    private String from = "";
    private ProgressBar progressBar;
    private RelativeLayout noInternetLayout;
    private TextView errorText;
    private SwipeRefreshLayout swipeRefresh;
    private Context context;
    private String originalName = "";
    private Handler handler = new Handler();
    /**
     * Handed to the adapter in initViews, so after that it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList dataModels;
    private Category category;
    private MainFeedAdapter adapter;
    /**
     * Bottom banner, recreated by showBottomBanner; listBannerAd loads the banners placed inside
     * the list.
     */
    BannerAdManager bannerAd;
    BannerAdManager listBannerAd;
    /**
     * Ad slot counter for insertAdsIntoStories; slot n goes at index n * (adsOffset + 1) of the
     * growing list.
     */
    private int page=1;
    private int storyIndex = 0;
    /**
     * Story index where insertAdsIntoStories resumes; set to the list size once a pass ends.
     */
    private int storyCursor = 0;
    /**
     * Value that page is reset to whenever a fresh reply is parsed.
     */
    private int initialPage = 1;
    private AdConfig topAdConfig;
    private BannerAdConfig bannerAdConfig;
    /**
     * Whether index 0 already holds the top ad, so insertTopAd replaces it instead of inserting a
     * second one; parseStories resets it.
     */
    private boolean topAdInserted;
    private AppAdsConfig appAdsConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private int retryCount = 0;
    private int failureCount = 0;
    private Queue pendingAds = new LinkedList<>();
    /**
     * First story index loadPendingAds scans for ad views; set to the list size when the banner
     * chain ends.
     */
    int lastLoadedIndex = 0;
    /**
     * Story indexes whose ad views still wait to load; showBannerAt removes the head each time it
     * starts a load.
     */
    private ArrayList adIndexes = new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list_from_tags);
        initViews();
        // Tracking failures are printed and ignored so they cannot stop the screen from opening.
        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("TagEntitySearch", context);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first one after onCreate, so the bottom banner
            // is rebuilt each time the screen returns.
            showBottomBanner();

            if (bannerAd != null) {
                bannerAd.resumeAd();
            }
            if (listBannerAd != null) {
                listBannerAd.resumeAd();
            }


        }
        catch (Exception e){
            e.printStackTrace();

        }
    }
    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pauseAd();
        }
        if (listBannerAd != null) {
            listBannerAd.pauseAd();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        if (listBannerAd != null) {
            listBannerAd.destroyAd();
        }
        super.onDestroy();
    }

    private void showBottomBanner(){
        View adRelativeLayout = findViewById(R.id.adrelativeLayout);
        LinearLayout adLinearLayout = (LinearLayout) adRelativeLayout.findViewById(R.id.linearLayout);
        // The container is emptied and any earlier bottom banner destroyed first, so repeated
        // resumes leave one banner instead of stacking views.
        adLinearLayout.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        bannerAd = new BannerAdManager(adLinearLayout, this, false, "Banner - bottom",false);
        bannerAd.setTagsFlag(true);
        bannerAd.loadBanner();
    }

    private void initViews() {
        context = this;
        inflatedLayout = findViewById(R.id.inflatedLL);
        progressBar = (ProgressBar) findViewById(com.torneren.sdk.R.id.progress_bar);
        errorText = findViewById(R.id.errorTV);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noInternetLayout = findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.storyFromTagRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Without extras the empty-string defaults stay; with extras, Bundle.getString gives null
        // for a missing key, which the null check on tag below handles for the title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = (String) bundle.getString("tag");
            from = (String) bundle.getString("from");
            if (bundle.containsKey("originalName")) {
                originalName = (String) bundle.getString("originalName");
            }

        }
        Toolbar toolbar = (Toolbar) findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Title rule: when from is entities, originalName if it is non-empty, otherwise the
        // formatted tag; for any other source, the formatted tag with a leading #; with a null
        // tag, Stories.
        if (tag != null) {
            if (from.equalsIgnoreCase("entities")) {
                if (Helper.isNonEmpty(originalName)) {
                    getSupportActionBar().setTitle(originalName);

                }
                else {
                    getSupportActionBar().setTitle(TagFormatter.format(tag));
                }
            }
            else {
                getSupportActionBar().setTitle("#" + TagFormatter.format(tag));

            }
        }
        else {

            getSupportActionBar().setTitle("Stories");
        }
        // Re-sets the title as a span tinted with the configured label colour; Color.parseColor
        // throws IllegalArgumentException on a malformed colour string.
        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        s.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(s);

        // One news category is the only section, so all list work uses model index 0.
        category = new Category();
        category.type = "news";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);

        buildDataModels(categories);
        // Story, category and loading-state callbacks are left empty for this screen.
        adapter = new MainFeedAdapter(dataModels, false, categories, (Activity)context, false, null) {
            @Override
            public void onStoryClick(NewsStory story) {

            }

            @Override
            public void onCategoryClick(Category category) {

            }

            @Override
            public void setLoadingState(boolean b) {

            }
        };
        adapter.setSourceContainer(inflatedLayout);

        recyclerView.setAdapter(adapter);
        loadStories();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, the refetch starts after 500 ms and parseStories then resets paging so
                // ads are placed from scratch; offline, the spinner stops and the configured toast
                // shows.
                if (Helper.isNetworkAvailable(context)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStories();
                        }
                    }, 500);
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // feedsAdsConfig is set only when the app ads config reports status true; if reading it
        // throws, it stays null and insertAdsForCategory adds no ads.
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
        if (feedsAdsConfig==null) {
            try {
                if (appAdsConfig.isStatus()) {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * When topAdConfig is enabled, the first call after a parse inserts the top ad at index 0,
     * shifting every story down one, and later calls replace index 0. Width and height go through
     * Integer.parseInt, so a non-numeric size throws NumberFormatException. Returns the same list
     * it was given.
     */
    private ArrayList insertTopAd(Activity activity , ArrayList<NewsStory> newStories){
        if (topAdConfig!=null && topAdConfig.isEnable()){

            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            if(!topAdInserted) {
                NewsStory storyTopAd = getTopAdStory(activity, newStories);
                loadBannerAd(activity,storyTopAd , adSize, topAdConfig.getAdUnitID(),topAdConfig.getPubmaticAdUnitID(),topAdConfig.getAdType());
                newStories.add(0, storyTopAd);
                topAdInserted = true;
            }else{
                NewsStory storyTopAd = getTopAdStory(activity ,newStories);
                loadBannerAd(activity,storyTopAd , adSize, topAdConfig.getAdUnitID(),topAdConfig.getPubmaticAdUnitID(),topAdConfig.getAdType());
                newStories.set(0,storyTopAd);
            }
        }
        return newStories;
    }
    /**
     * Index 0 is reused only when it is a topAds item that already has an ad view; otherwise a
     * fresh topAds item is made, so an entry without a loaded view gets replaced.
     */
    private NewsStory getTopAdStory(Activity activity , ArrayList<NewsStory> newStories){
        NewsStory storyTopAd;
        if (newStories.size() > 0 && newStories.get(0)!=null && newStories.get(0).getAdView() != null &&   newStories.get(0).postType.equalsIgnoreCase("topAds")) {
            storyTopAd = newStories.get(0);
        } else {
            storyTopAd = new NewsStory(activity);
            storyTopAd.postType = "topAds";
        }
        return storyTopAd;
    }
    /**
     * Creates one empty data model per category; this runs before the adapter is built around the
     * list.
     */
    private void buildDataModels(ArrayList<Category> categories) {
        dataModels = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            DataModel dataModel = new DataModel(categories.get(i), new ArrayList<NewsStory>(), categories.get(i).designType,null);
            dataModels.add(dataModel);
        }
    }

    /**
     * Endpoint is base URL + websiteKey + /keyword/ + encoded tag + /object/ + objectCategory,
     * using the entities base only when from is entities. Uri.encode percent-encodes the tag, so
     * new york becomes new%20york.
     */
    private void loadStories() {
        String tag_ = Uri.encode(tag);
        String endpoint = "";
        if(from.equalsIgnoreCase("entities")) {
            endpoint = AppConfiguration.STORY_LIST_FROM_ENTITIES_URL + AppConfiguration.getInstance(context).websiteKey + "/keyword/" + tag_ + "/object/" + AppConfiguration.getInstance().platFormConfig.objectCategory;
        }
        else {
            endpoint = AppConfiguration.STORY_LIST_FROM_TAGS_URL + AppConfiguration.getInstance(context).websiteKey + "/keyword/" + tag_ + "/object/" + AppConfiguration.getInstance().platFormConfig.objectCategory;
        }
        RequestManager.getInstance(context).requestJson(endpoint, this, this, true, false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error layout shows either way; errorText is overwritten only while the device is
        // online, so offline it keeps whatever it already shows.
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        if (Helper.isNetworkAvailable(context)) {
            errorText.setText("Some thing went wrong");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Object response) {
        // Any reply that is not a JSONObject throws ClassCastException here.
        parseStories((JSONObject) response);
    }

    public void parseStories(JSONObject parentObject) {
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        // A null body, a false status, or a missing or empty data array all count as failure and
        // leave the current list and ads untouched.
        if (parentObject == null || !parentObject.optBoolean("status") || parentObject.optJSONArray("data") == null || parentObject.optJSONArray("data").length() <= 0) {
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(context)) {
                errorText.setText("Some thing went wrong");

            }
            return;
        }
        try {
            // Paging state is reset before rebuilding, so a refresh places ads from slot 1 again
            // and reinserts the top ad.
            stories.clear();
            storyCursor = 0;
            page = initialPage;
            lastLoadedIndex = 0;
            topAdInserted = false;
            JSONArray jSONArray = parentObject.optJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jsonObject = jSONArray.optJSONObject(i);
                NewsStory story = new NewsStory(jsonObject);
                stories.add(story);
            }

            // dataModels is refilled in place because the adapter holds this same list object.
            dataModels.clear();
            DataModel dataModel = new DataModel(category, stories, category.designType, null);
            dataModels.add(dataModel);

            adapter.notifyDataSetChanged();
            // Ads are inserted only after the plain list has been shown.
            loadAdsInBackground(0,this);

        } catch (Exception e) {
            e.printStackTrace();
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(context)) {
                errorText.setText("Some thing went wrong");

            }
        }
    }
    /**
     * Does nothing for an empty story list. The Boolean from processAds is dropped by
     * consumeResult, and any exception thrown while inserting ads is only printed.
     */
    private void loadAdsInBackground(int modelIndex , Activity activity){
        if(stories!=null && stories.size() > 0){
            // ads are inserted on the main thread, as the adapter reads the same lists
            Observable.fromCallable(() -> processAds(modelIndex, activity))
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> consumeResult(result), Throwable::printStackTrace);
        }
    }
    /**
     * Loading is posted to the UI thread. It goes ahead only
     * with an activity, feed ads turned on, and a non-empty ad unit. Each refusal is logged with
     * its reason.
     */
    private void loadBannerAd(Activity activity , NewsStory story, AdSize adsize, String adUnitId, String pubmaticAdUnitId,AdConfigContext adType) {
        // runOnUiThread runs the task at once when already on the UI thread, so during processAds
        // the load starts before the ad item is added to the list.
        if(activity !=null){
            if(AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status) {
                if (!TextUtils.isEmpty(adUnitId)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listBannerAd != null) {
                                listBannerAd.loadCustomSizeBanner(adsize, adUnitId, pubmaticAdUnitId, story, true, false, null, null, null, adType);
                            }
                        }
                    });
                } else {
                    AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                }
            }
            else{
                AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
            }
        }
        else {
            AnalyticsTracker.getInstance(activity).logAdReason("banner", getClass().getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
        }
    }
    /**
     * Places one ad item at index page * (adsOffset + 1) per slot, counting indexes in the list as
     * it grows. Example with adsOffset 3 and 10 stories: slot 1 goes at 4 (size 11), slot 2 at 8
     * (size 12), slot 3 would be 12, not below 12, so the pass ends. Since i and the list size
     * both grow by one per insertion, a started loop ends only through the else branch, which runs
     * insertTopAd, stores the list in the data model and records storyCursor.
     */
    private void insertAdsIntoStories(int categoryPos, Activity activity, int adsOffset, ArrayList<DataModel> categories, String adType) {
        ArrayList<NewsStory> newStories = categories.get(categoryPos).getNewStories();
        for (int i = storyCursor; i < categories.get(categoryPos).getNewStories().size(); i++) {
            int adPosition = page + (page * adsOffset);
            page++;

            if (adPosition < categories.get(categoryPos).getNewStories().size()) {
                storyIndex = adPosition;
                NewsStory story = new NewsStory(activity);
                // Only banner slots start a load here; native slots stay as items marked nativeAds
                // with no ad view.
                if(adType.equalsIgnoreCase("bannerAds")){
                    AdSize adsize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                    loadBannerAd(activity,story,adsize,bannerAdConfig.getBannerAdUnitID(),bannerAdConfig.getPubmaticAdUnitID(),bannerAdConfig.getAdType());
                }
                story.postType = adType;
                newStories.add(storyIndex, story);
            } else {
                dataModels.clear();
                newStories = insertTopAd(activity,newStories);
                DataModel dataModel = new DataModel(category, newStories, category.designType, null);
                dataModels.add(categoryPos, dataModel);
                storyCursor = newStories.size();
                // Undoes the increment for the slot that did not fit, so page names that slot
                // again.
                page--;
                return;
            }
        }
    }
    /**
     * Reads feedsAdsConfig and does nothing when it is null. The tags-specific banner config wins
     * when tagsAdsEnabled is true; otherwise the general banner flag and config apply.
     */
    private void insertAdsForCategory(ArrayList<DataModel> categories, int categoryPos, boolean isServed, Activity activity) {
        if(feedsAdsConfig!=null) {
            if (feedsAdsConfig.programmaticAdsConfig != null) {
                topAdConfig = feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            }
            Boolean bannerAds = false;
            try {
                if (feedsAdsConfig.tagsAdsEnabled) {
                    bannerAds = true;
                    bannerAdConfig = feedsAdsConfig.tagsAdConfig;
                } else {
                    bannerAds = feedsAdsConfig.bannerAdsEnabled;
                    bannerAdConfig = feedsAdsConfig.bannerAdConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            }
            adIndexes.clear();
            // The list banner manager is held in its own field, apart from the bottom banner.
            listBannerAd = new BannerAdManager(null, activity, false,false);
            // Native only inserts native slots, banner only inserts banner slots, neither inserts
            // just the top ad, and native plus banner inserts nothing. Each branch also needs
            // isServed false, which is what processAds passes.
            if (feedsAdsConfig.nativeAdsEnabled && !bannerAds && !isServed) {
                NativeAdConfig config = feedsAdsConfig.listingNativeAdConfig;
                if (config != null) {
                    insertAdsIntoStories(categoryPos, activity, config.getNativeAdsCount(), categories, "nativeAds");
                }
            } else if (!feedsAdsConfig.nativeAdsEnabled && bannerAds && !isServed) {
                int bannerAdAndroidCount = bannerAdConfig.bannerAdsAndroidCount;
                insertAdsIntoStories(categoryPos, activity, bannerAdAndroidCount, categories, "bannerAds");
            } else if (!feedsAdsConfig.nativeAdsEnabled && !bannerAds && !isServed) {
                ProgrammaticAdsConfig programmaticAdsConfig = feedsAdsConfig.programmaticAdsConfig;
                // In this branch the top ad goes in without any list slots.
                if (programmaticAdsConfig != null && programmaticAdsConfig.topAdConfig.isEnable()) {
                    ArrayList<NewsStory> newStories = insertTopAd(activity, categories.get(categoryPos).getNewStories());
                    DataModel dataModel = new DataModel(category, newStories, category.designType, null);
                    dataModels.clear();
                    dataModels.add(categoryPos, dataModel);
                }
            }
            // Runs after every branch, so a top ad placed by insertTopAd is also picked up.
            loadPendingAds(categories, categoryPos, activity);
        }
    }

    /**
     * Queues, from lastLoadedIndex on, every index whose item already has an ad view, then starts
     * the chain with the first one; items without a view, such as native slots, are skipped.
     * adIndexes was cleared in insertAdsForCategory, so only this scan's indexes are queued.
     */
    private void loadPendingAds(ArrayList<DataModel> categories, int categoryPos,Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NewsStory> newsStories = categories.get(categoryPos).getNewStories();

                for (int i = lastLoadedIndex; i < newsStories.size(); i++) {
                    if (newsStories.get(i).getAdView() != null) {
                        adIndexes.add(i);
                    }

                }

                if(adIndexes.size() > 0) {
                    Integer pendingAdIndex = (Integer) adIndexes.get(0);
                    showBannerAt(pendingAdIndex, newsStories, activity);
                }
            }
        });
    }
    /**
     * Runs on the main thread. It mutates dataModels, which the adapter also reads.
     */
    private Boolean processAds(int modelIndex, Activity activity) {
        adapter.setFilteredList(dataModels);
        insertAdsForCategory(dataModels, modelIndex, false, activity);
        return true;
    }
    private static void consumeResult(Boolean result) {

    }

    /**
     * Loads one banner and, from its success or failure callback, moves on to the next queued
     * index, so banners load one at a time in list order. An index past the end of the list stops
     * the chain and marks the whole list as scanned.
     */
    private void showBannerAt(int index, ArrayList<NewsStory> newsStories, Activity activity) {
        if (index >= newsStories.size()) {
            lastLoadedIndex = newsStories.size();
            return;
        }

        // The caller passed the head of adIndexes, so removing entry 0 dequeues this index.
        adIndexes.remove(0);
        // Index 0 holds the top ad; the adapter allows preloading and redraws before it loads.
        if (index == 0) {
            if (adapter != null) {
                adapter.setPreloadAllowed(true);
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }
        NewsStory story = newsStories.get(index);
        // An item without an ad view is logged and the chain stops here, leaving later indexes
        // queued.
        if(story.getAdView()==null){
            AppLog.error(FeedListingFragment.class.getSimpleName(),"Expected item at index "+index+" to be a banner ad");
            return;
        }
        AdSize adSize = null;
        String adUnitId = "";
        String platform = "google_ad_manager";
        AdManagerAdView googleAdView = null;
        PubmaticAdView pubmaticAdView = null;
        InMobiBanner inMobiAdView = null;
        // Platform comes from the view type: PubmaticAdView supplies its ad unit and measured
        // size, InMobiBanner supplies neither, and any other view is treated as AdManagerAdView.
        if (story.getAdView() instanceof PubmaticAdView){
            pubmaticAdView =(PubmaticAdView) story.getAdView();
            if (pubmaticAdView.getAdRequest()!=null) adUnitId = pubmaticAdView.getAdRequest().getAdUnitId();
            adSize = new AdSize(pubmaticAdView.getWidth(),pubmaticAdView.getHeight());
            platform = "pubmatic";
        } else {
            if (story.getAdView() instanceof InMobiBanner) {
                inMobiAdView = (InMobiBanner) story.getAdView();
                platform = "inmobi";
            } else {
                googleAdView = (AdManagerAdView) story.getAdView();
                adUnitId = googleAdView.getAdUnitId();
                adSize = googleAdView.getAdSize();
            }
        }
        // Final copies let the callbacks below use these values.
        final String adUnitIdFinal =adUnitId;
        final AdSize newsSize = adSize;
        // Banner-top for index 0 and listing elsewhere, the same label the callbacks log.
        final String section = index==0?"Banner-top":"listing";
        final AdManagerAdView googleAdViewFinal = googleAdView;
        final PubmaticAdView pubmaticAdViewFinal = pubmaticAdView;
        final InMobiBanner inMobiAdViewFinal = inMobiAdView;
        final String adPlatformFinal = platform;
        AnalyticsTracker.getInstance(activity).logAdRequestedWithPlatform("banner", activity.getLocalClassName(), section, adSize, adUnitIdFinal, platform);
        if (listBannerAd != null) {
            listBannerAd.loadAdView(new ErrorCallback() {
                @Override
                public void onFailure(String errorCode) {
                    AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + index + " failed to load with error code-" + errorCode + " Attempting to load the next banner ad in the items list.");
                    // Marks the item not loaded (0) but still advances, so one failure does not
                    // block later banners.
                    story.isAdLoaded(0);
                    String category = index==0?"Banner-top":"listing";
                    AnalyticsTracker.getInstance(activity).logAdFailedWithStatus("banner",activity.getLocalClassName(), category, 0, errorCode,adUnitIdFinal,adPlatformFinal,newsSize);
                    if(adIndexes.size() > 0) {
                        Integer pendingAdIndex = (Integer) adIndexes.get(0);
                        showBannerAt(pendingAdIndex, newsStories, activity);
                    }else {
                        // An empty queue means every ad view found so far has been tried; the next
                        // scan starts after the current list end.
                        lastLoadedIndex = newsStories.size();
                    }
                }

                @Override
                public void onSuccess() {
                    AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + index + " loaded successfully. Attempting to load the next banner ad in the items list.");
                    // Marks the item loaded (1) and redraws the list so the filled slot shows.
                    story.isAdLoaded(1);
                    String category = index==0?"Banner-top":"listing";
                    AnalyticsTracker.getInstance(activity).logAdShownDetailed("banner",activity.getLocalClassName(), category, 1,adUnitIdFinal,adPlatformFinal,newsSize);
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if(adIndexes.size() > 0) {
                        Integer pendingAdIndex = (Integer) adIndexes.get(0);
                        showBannerAt(pendingAdIndex, newsStories, activity);
                    }else {
                        lastLoadedIndex = newsStories.size();
                    }
                }
            },googleAdViewFinal,pubmaticAdViewFinal,section,inMobiAdViewFinal);
        }
    }


    /**
     * Opens the saved-articles screen with request code 1.
     */
    public void openBookmarks() {
        Intent bookMarkedPosts = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(bookMarkedPosts, 1);
    }

    /**
     * Takes a View so it can serve as a layout onClick handler.
     */
    public void onSavedArticleTapped(View v) {
        openBookmarks();
    }
}

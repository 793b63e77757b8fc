/*
 * Shows a paged vertical list of photo-story items fetched as JSON, with banner ads mixed into the
 * list. loadPage builds a page URL. The response is parsed into FabricationModel items, and
 * addBannerAdsToFeed inserts ad placeholders, requests their views and appends the page. When
 * banners are enabled, loadBannersOnUiThread queues the ad positions, and loadBannerAd loads them
 * one at a time as a chain. Scrolling to the bottom fetches the next page, while swipe-to-refresh
 * resets paging, ad counters and the banner queue before fetching page 1 again.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import logging.AppLog;

import ads.BannerAdManager;
import ads.ErrorCallback;
import ads.FeedHelper;

import pubmaticads.PubmaticAdView;

import settings.BaseActivity;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import network.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabricateAllPostActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FabricateAdapter adapter;
    /**
     * Holds this same activity, set in onCreate before setupViews runs, and used as the Context
     * for views, requests and ads.
     */
    private FabricateAllPostActivity activity;
    /**
     * Backing list for the adapter, holding FabricationModel entries (posts and banner
     * placeholders alike) in display order.
     */
    private ArrayList items;
    private LinearLayoutManager layoutManager;
    /**
     * True while a page request is in flight, so scroll events cannot start a second request; both
     * response callbacks clear it.
     */
    private boolean loading = false;
    ProgressBar progressBar;
    View progressBackground;
    /**
     * Page number for the next request: starts at 1, is incremented by the scroll listener before
     * loadPage, and is reset to 1 on refresh.
     */
    private int page=1;
    /**
     * Item count at which the last scroll load fired, so repeated scroll events at the same list
     * end do not load again; scrolling up resets it to 0.
     */
    private int lastLoadTriggerPosition = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView loadingTextView;
    private int visibleItemCount;
    private int totalItemCount;

    private BannerAdConfig bannerAdConfig;
    private AdConfig adConfig;
    private AppAdsConfig appAdsConfig;
    /**
     * Counts loop passes in addBannerAdsToFeed across all pages: the value 1 places the top ad,
     * and multiples of bannerAdsAndroidCount place list banners.
     */
    private int adCounter = 1;

    BannerAdManager adManager;

    /**
     * Queue of item positions whose banners still have to be loaded, with the head consumed by
     * loadBannerAd.
     */
    private ArrayList bannerIndexes = new ArrayList();
    private FeedHelper feedLoader;

    /**
     * Position in items where the next scan for ad views starts, so positions already queued are
     * not queued again.
     */
    int bannerScanIndex = 0;
    /**
     * True while a banner load chain runs, which keeps a second chain from starting alongside it.
     */
    private boolean bannerChainActive = false;

    public FabricateAllPostActivity() {
    }

    /**
     * Looks up views, sets the toolbar as the action bar and builds the adapter; it must run after
     * loadAppAdsConfig because the ad configs are read from appAdsConfig. A null link in that path
     * is printed and leaves the config null, which later skips ad insertion.
     */
    private LinearLayoutManager setupViews() {
        feedLoader = new FeedHelper(this);
        recyclerView = findViewById( R.id.fabricate_posts_recycler_view );

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        progressBar = findViewById( R.id.progress_bar );
        progressBackground = findViewById( R.id.progress_background );

        swipeRefreshLayout = findViewById( R.id.swipe_refresh_layout );
        loadingTextView = findViewById( R.id.loading_text_view );



        setSupportActionBar(toolbar);

        Helper.applyToolbarStyle( activity );

        getSupportActionBar().setTitle("Photo Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor( getResources().getColor(R.color.colorOnSurface));

        layoutManager = new LinearLayoutManager( activity );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList();


        if (adConfig == null){
            try {
                adConfig = appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if (bannerAdConfig == null){
            try {
                bannerAdConfig = appAdsConfig.feedsAdsConfig.fabricateAdConfig;
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        adapter = new FabricateAdapter( activity, bannerAdConfig, adConfig, items);

        return layoutManager;
    }

    private void addBannerAdsToFeed( ArrayList feedItems ){
        if ( bannerAdConfig != null && bannerAdConfig.isEnable() ){
            if (adConfig != null) {
                // A new BannerAdManager is made for each page; requestBannerAd returns early while
                // this field is still null.
                adManager = new BannerAdManager(null, activity, false, false);
                // While a chain runs, the queue still holds unloaded positions from earlier pages,
                // so it is cleared only when the chain is idle.
                if (!bannerChainActive) {
                    bannerIndexes.clear();
                }
                // feedItems.size() is read again on each pass, so inserted placeholders also count
                // toward the loop and toward adCounter.
                for (int index = 0; index < feedItems.size(); index++) {

                    // adCounter is 1 only on the first pass after start or refresh, so the top ad
                    // from adConfig lands at index 0 of the first page.
                    if (adCounter == 1 && adConfig!= null){
                        FabricationModel adItem = new FabricationModel("", "", "","","","");
                        adItem.postType = "bannerAds";
                        // Width and height are parsed from config strings; a non-numeric value
                        // throws NumberFormatException, which the try block in handleResponse
                        // catches.
                        requestBannerAd(adItem, new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight())), adConfig.getAdUnitID(), adConfig.getPubmaticAdUnitID(),adConfig.getAdType());
                        feedItems.add( index, adItem );
                    }
                    // Example: with bannerAdsAndroidCount 4, list banners are inserted on passes
                    // where adCounter is 4, 8, 12 and so on, counted across pages. Both checks can
                    // match the same pass, which puts two ads at that index.
                    if ( bannerAdConfig != null && adCounter%bannerAdConfig.bannerAdsAndroidCount == 0   ){

                        FabricationModel adItem = new FabricationModel("", "", "","","","");
                        adItem.postType = "bannerAds";
                        requestBannerAd(adItem, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(),bannerAdConfig.getAdType());

                        // Inserting at index places the ad before the entry that held that
                        // position.
                        feedItems.add( index, adItem );

                    }

                    adCounter = adCounter + 1;

                }
            }
        }

        items.addAll(feedItems);
        adapter.notifyDataSetChanged();


        if ( bannerAdConfig != null && bannerAdConfig.isEnable() ){
            // The queue scan and chain start run on the UI thread, reading the items just
            // appended.
            loadBannersOnUiThread( activity );
        }


    }

    private void loadBannersOnUiThread( final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scans only from bannerScanIndex onward. Ad items from earlier pages were already
                // queued, so they are not queued a second time. The scan index is moved to the
                // list size after each scan.
                for ( int i = bannerScanIndex; i < items.size(); i ++ ){
                    FabricationModel feedItem = (FabricationModel) items.get(i);
                    // Entries without an ad view, posts included, are left out of the queue.
                    if ( feedItem.getAdView() != null ){
                        bannerIndexes.add(i);
                    }
                }
                bannerScanIndex = items.size();

                // Banners load one at a time. Only the head of the queue is started here when no
                // chain is running, and each success or failure callback starts the next one.
                if ( !bannerChainActive && bannerIndexes.size() > 0 ) {
                    bannerChainActive = true;
                    // The head stays in the queue here because loadBannerAd removes it.
                    int index = (int)bannerIndexes.get(0);
                    loadBannerAd(index, items, activity, bannerIndexes);
                }
            }
        });
    }

    /**
     * Loads the banner at position index, logs the request and outcome to analytics, and on either
     * outcome continues with the next queued position, so banners load strictly one after another.
     * Callers must pass the queue head as index, because the head is removed without being
     * checked.
     */
    private void loadBannerAd( final int index , final ArrayList list , final Activity activity,final ArrayList bannerIndexes ) {

        // An index past the end means the list shrank, as on refresh, so the chain stops and the
        // scan index moves to the end.
        if ( index >= list.size() ) {
            bannerScanIndex = list.size();
            bannerChainActive = false;
            return;
        }

        bannerIndexes.remove(0);

        final FabricationModel item = (FabricationModel) list.get(index);
        // A position that holds no ad view stops the chain; the positions queued after it wait
        // until the next scan starts a new chain.
        if ( item.getAdView() == null ){
            AppLog.error(FeedActivityBase.class.getSimpleName(),"Expected item at index "+index+" to be a banner ad");
            bannerChainActive = false;
            return;
        }

        String adUnitIDTemp = "";
        PubmaticAdView pubmaticAdView = null;
        AdManagerAdView googleAdView = null;
        InMobiBanner inMobiBanner = null;
        AdSize adSize = null;
        String platform = "";

        // The ad view's type picks the platform label and the source of the ad unit ID and size.
        // InMobi banners supply neither, so those stay empty and null, and any other type is cast
        // to AdManagerAdView.
        if (item.getAdView() instanceof PubmaticAdView) {
            pubmaticAdView = (PubmaticAdView)item.getAdView();
            if (pubmaticAdView.getAdRequest() != null) {
                adUnitIDTemp = pubmaticAdView.getAdRequest().getAdUnitId();
            }
            adSize = new AdSize(pubmaticAdView.getWidth(), pubmaticAdView.getHeight());
            platform = "pubmatic";
        }
        else if (item.getAdView() instanceof InMobiBanner) {
            inMobiBanner = (InMobiBanner) item.getAdView();
            platform = "inmobi";

        }
        else {
            googleAdView = (AdManagerAdView)item.getAdView();
            adUnitIDTemp = googleAdView.getAdUnitId();
            adSize = googleAdView.getAdSize();
            platform = "google_ad_manager";

        }

        // Copied into final locals so the anonymous callback can read them.
        final String adUnitID = adUnitIDTemp;
        final AdSize finalAdSize = adSize;
        final String finalPlatform = platform;
        // Position 0 is the top slot, so its analytics source differs from the rest of the list.
        final String finalSource = (index == 0) ? "fabricate-top" : "listing_fabricate";

        // Track ad request
        AnalyticsTracker.getInstance(activity).logAdRequestedWithPlatform(
                "banner",
                activity.getLocalClassName(),
                finalSource,
                adSize,
                adUnitID,
                finalPlatform
        );

        // Of the three views passed, only the one matching the platform is non-null.
        adManager.loadAdView(new ErrorCallback() {
            @Override
            public void onFailure( String errorCode) {
                AppLog.error(FeedActivityBase.class.getSimpleName(),"The previous banner with index- "+index+" failed to load with error code-"+errorCode+" Attempting to load the next banner ad in the items list.");
                item.isAdLoaded(0);

                // Track failure
                AnalyticsTracker.getInstance(activity).logAdFailedWithStatus(
                        "banner",
                        activity.getLocalClassName(),
                        finalSource,
                        0,
                        errorCode,
                        adUnitID,
                        finalPlatform,
                        finalAdSize
                );

                // A refresh replaced the list meanwhile; the new page starts its own chain.
                if ( index >= list.size() || list.get(index) != item ) return;
                // Continues with the next queued position, or, once the queue is empty, marks the
                // chain idle and moves the scan index to the end.
                if ( bannerIndexes.size() > 0 ){
                    FabricateAllPostActivity.this.loadBannerAd( (int)bannerIndexes.get(0) , list , activity,bannerIndexes);
                }
                else {
                    bannerScanIndex = list.size();
                    bannerChainActive = false;
                }
            }

            @Override
            public void onSuccess() {
                AppLog.error(FeedActivityBase.class.getSimpleName(),"The previous banner with index- "+index+" loaded successfully. Attempting to load the next banner ad in the items list.");
                item.isAdLoaded(1);

                // Track successful display
                AnalyticsTracker.getInstance(activity).logAdShownDetailed(
                        "banner",
                        activity.getLocalClassName(),
                        finalSource,
                        1,
                        adUnitID,
                        finalPlatform,
                        finalAdSize
                );

                // Redraws the list so the loaded banner shows; this runs even when the
                // replaced-list check below then ends the chain.
                adapter.notifyDataSetChanged();
                // Same replaced-list check as in onFailure: a cleared or replaced list ends this
                // chain here.
                if ( index >= list.size() || list.get(index) != item ) return;
                if ( bannerIndexes.size() > 0 ){
                    FabricateAllPostActivity.this.loadBannerAd( (int)bannerIndexes.get(0) , list , activity,bannerIndexes);
                }
                else {
                    bannerScanIndex = list.size();
                    bannerChainActive = false;
                }
            }
        }, googleAdView, pubmaticAdView, finalSource, inMobiBanner);
    }

    /**
     * Turns the response's data array into FabricationModel items, reading fields with optString
     * so missing keys give empty strings; entries that are not JSON objects are skipped. A
     * non-empty array returns the list. A null response or a missing or empty array returns null
     * after passing the empty list to addBannerAdsToFeed.
     */
    private ArrayList parseFeed(JSONObject jsonObject) {
        ArrayList fabricationModels = new ArrayList();
        if (jsonObject!=null){
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray!=null && jsonArray.length()>0){
                for (int i = 0 ; i < jsonArray.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = jsonArray.getJSONObject( i );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {
                        FabricationModel feedItem = null;
                         feedItem = new FabricationModel(object.optString("video_id"),
                                object.optString("cover_image"),
                                object.optString("title"),
                                object.optString("video_url"),
                                object.optString("created_on"),
                                object.optString("share_url"));

                        fabricationModels.add( feedItem );
                    }
                }
                return fabricationModels;
            }
        }
        addBannerAdsToFeed(fabricationModels);
        return null;
    }

    /**
     * Asks the ad manager for a banner of the given size for adItem. It does nothing when
     * Helper.isNonEmpty rejects the ad unit ID, the size is null or no manager exists yet.
     */
    private void requestBannerAd(FabricationModel adItem, AdSize customSize, String adUnitId, String pubmaticAdUnitId, AdConfigContext selectedAdConfig) {
        if ( !Helper.isNonEmpty( adUnitId ) || customSize == null || adManager == null)
            return;
        adManager.loadCustomSizeBanner(customSize, adUnitId, pubmaticAdUnitId, adItem, true, false, null, null, null, selectedAdConfig);
    }

    /**
     * Requests 20 records for the current page number, building the URL from the API base, the
     * website key and a route such as page/3/record/20. Only a response that parses to at least
     * one item is appended to the list.
     */
    private void loadPage() {

        String route = "page/"+page+"/record/20";
        String url = AppConfiguration.FABRICATED_API_URL+
                (AppConfiguration.getInstance().websiteKey+"/"+route);

        RequestManager.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse( response );
            }

            public void handleResponse(JSONObject response) {
                // parse response

                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility( View.GONE );
                progressBackground.setVisibility( View.GONE );
                loadingTextView.setVisibility( View.GONE );
                // Any exception from parsing or ad insertion is logged here and dropped.
                try {
                    //get the feed info
                    ArrayList fabricationModels = parseFeed(response);

                    if (fabricationModels!=null){
                        if (fabricationModels.size()>0) {
                            AppLog.debug("API", "" + fabricationModels.size());
                            addBannerAdsToFeed(fabricationModels);
                        }}

                } catch (Exception e) {
                    AppLog.debug(""+e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinners and clears the flag so a later scroll can trigger another
                // request.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility( View.GONE );
                progressBackground.setVisibility( View.GONE );
                loadingTextView.setVisibility( View.GONE );

            }
        },true,false);


    }

    /**
     * Destroys every ad view in items; refresh calls it before clearing the list, while the views
     * can still be reached.
     */
    private void releaseAdViews() {
        for ( int i = 0; i < items.size(); i ++ ){
            Object adView = ((FabricationModel) items.get(i)).getAdView();
            if (adView instanceof AdManagerAdView) {
                ((AdManagerAdView) adView).destroy();
            }
            else if (adView instanceof PubmaticAdView) {
                ((PubmaticAdView) adView).destroy();
            }
            else if (adView instanceof InMobiBanner) {
                ((InMobiBanner) adView).destroy();
            }
        }
    }

    /**
     * Must run before setupViews, which reads the ad configs from this result.
     */
    private void loadAppAdsConfig(){
        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_fabricate_all_post );
        // Set before loadAppAdsConfig and setupViews, which use it as their Context.
        activity = this;
        loadAppAdsConfig();
        setupViews();

        recyclerView.setAdapter(adapter);

        //endless page load on scroll
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: 5 child views, first visible position 15 and 20 items give 5 + 15
                    // == 20, so the bottom is reached, and the next page is requested unless a
                    // load already fired at 20.
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // Despite its name this holds the item count, which is the value compared with
                    // lastLoadTriggerPosition.
                    int currentLastVisibleItemPosition = totalItemCount;

                    if (!loading && (visibleItemCount + (layoutManager.findFirstVisibleItemPosition())) == totalItemCount && lastLoadTriggerPosition!= currentLastVisibleItemPosition) {
                        lastLoadTriggerPosition = currentLastVisibleItemPosition;
                        // Without a network the trigger position is still recorded, so the same
                        // list end does not retry until the list grows or the user scrolls up.
                        if (Helper.isNetworkAvailable(FabricateAllPostActivity.this)) {

                            page++;
                            loading = true;
                            progressBar.setVisibility( View.VISIBLE );
                            progressBackground.setVisibility( View.VISIBLE );
                            loadingTextView.setVisibility( View.VISIBLE );

                            // The spinners show at once and the request starts 500 ms later
                            // through a Handler on the main thread.
                            new Handler().postDelayed( () -> loadNextPage(), 500 );
                        }
                    }
                }

                if (dy < 0){
                    lastLoadTriggerPosition = 0;
                }

            }

            private void loadNextPage() {
                loadPage();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if(Helper.isNetworkAvailable(activity))
                {
                    // Ad views are destroyed before items is cleared. The queue, chain flag and
                    // scan index are then reset, so a running chain stops at its replaced-list
                    // check and the new page starts a fresh one.
                    page = 1;
                    adCounter = 1;
                    releaseAdViews();
                    items.clear();
                    adapter.notifyDataSetChanged();
                    bannerIndexes.clear();
                    bannerChainActive = false;
                    bannerScanIndex = 0;
                    loadPage();
                }
                else
                {
                    // Also stops the refresh spinner, since no request will clear it.
                    Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Initial load of page 1, with page and adCounter still at their starting values.
        loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroys each ad view of the three known types before the activity is torn down.
        for ( int i = 0; i < items.size(); i ++ ){
            FabricationModel feedItem = (FabricationModel) items.get(i);
            if ( feedItem.getAdView() != null ){
                if (feedItem.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) feedItem.getAdView()).destroy();
                }
                else if (feedItem.getAdView() instanceof PubmaticAdView) {
                    ((PubmaticAdView) feedItem.getAdView()).destroy();
                }
                else if (feedItem.getAdView() instanceof InMobiBanner) {
                    ((InMobiBanner) feedItem.getAdView()).destroy();
                }
                AppLog.debug("FabricateAllPost","ad-destroy()");
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Only AdManagerAdView banners are paused; other ad types are just logged.
        for ( int i = 0; i < items.size(); i ++ ){
            FabricationModel feedItem = (FabricationModel) items.get(i);
            if ( feedItem.getAdView() != null ){
                if (feedItem.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) feedItem.getAdView()).pause();
                }
                AppLog.debug("FabricateAllPost","ad-pause()");
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first here, while onPause calls super last; as in onPause, only
        // AdManagerAdView banners are resumed.
        super.onResume();
        for ( int i = 0; i < items.size(); i ++ ){
            FabricationModel feedItem = (FabricationModel) items.get(i);
            if ( feedItem.getAdView() != null ){
                if (feedItem.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) feedItem.getAdView()).resume();
                }
                AppLog.debug("FabricateAllPost","ad-resume()");
            }
        }
    }
}

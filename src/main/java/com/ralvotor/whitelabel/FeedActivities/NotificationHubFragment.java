/*
 * Shows a paged list of notification records fetched over the network, with banner ads spliced
 * into the same list. onCreateView builds the views once and calls fetchNotificationPage. Its
 * response appends parsed NotificationHubDao items and then runs insertBannerAds, which places
 * banner items at fixed spacing and hands over to findAdPositions and requestBannerAt to load
 * those banners one by one from a queue of indices. Scrolling to the bottom raises page and
 * fetches the next page, while pull-to-refresh clears the list and restarts from page 1. The
 * shared items list and the counters adCounter, lastAdIndex, adListIndex and adScanStart carry ad
 * placement across pages and are reset on refresh, and onResume shows or hides a prompt when app
 * or system notifications are off.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import ads.BannerAdManager;
import ads.ErrorCallback;
import ads.FeedHelper;

import app.feed2.NotificationHubAdapter;

import network.RequestManager;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import logging.AppLog;
import pubmaticads.PubmaticAdView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHubFragment extends Fragment {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout inflatedLayout;
    private NotificationHubAdapter adapter;
    /**
     * Holds only NotificationHubDao objects, both notifications and banner placeholders; it is
     * handed to the adapter and mutated by loads, refreshes and ad insertion, with
     * notifyDataSetChanged after those changes.
     */
    ArrayList items = new ArrayList();
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loadingMore = false;
    /**
     * Bottom position that last fired a page load; it blocks a repeat load at the same position
     * and goes back to 0 on any upward scroll.
     */
    private int lastTriggerPosition = 0;
    private RelativeLayout topLayout, noDataLayout;
    /**
     * Set in onResume: the app's own push preference and the system-level notification permission;
     * the top prompt and its click handler branch on them.
     */
    private boolean pushEnabled, systemNotificationsEnabled;
    private LinearLayout loadMoreLayout;
    private View noInternetLayout;
    private TextView noInternetText;
    private LinearLayoutManager layoutManager;
    private SharedPreferences preferences;
    private FeedHelper networkHelper;

    /**
     * page is the 1-based page requested next; the other three are scratch values of the scroll
     * listener.
     */
    private int visibleCount, totalCount, firstVisibleItem, page = 1;

    /**
     * Mirrors the argument of the latest fetchNotificationPage call.
     */
    private boolean refreshing;

    BannerAdManager bannerAdManager;
    private AppAdsConfig appAdsConfig;
    /**
     * Banner placement state. adCounter is the multiplier for the next banner slot and lastAdIndex
     * the last slot used. adListIndex is the list size where the last placement pass stopped, so
     * the next pass starts there, and adScanStart is the first index findAdPositions scans.
     */
    int adCounter=1,lastAdIndex=0,adListIndex=0,adScanStart=0;

    /**
     * FIFO queue of item positions holding ad views; requestBannerAt takes its head each time, so
     * banners load one after another.
     */
    private ArrayList adIndices = new ArrayList();

    /**
     * Drops the list stored under notifications_list in the notification_enable_database
     * preferences and empties the pending list held by MyFirebaseMessagingService. Runs when the
     * hub opens and on each refresh; any exception, such as one from a null context, is only
     * printed.
     */
    private void clearNotificationStore() {
        try {
            SharedPreferences preferences1 = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            if (preferences1.contains("notifications_list")) {
                SharedPreferences.Editor editor = preferences1.edit();
                editor.remove("notifications_list");
                editor.apply();
            }
            if(MyFirebaseMessagingService.pendingNotificationMessages!=null){
                MyFirebaseMessagingService.pendingNotificationMessages.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once in onCreateView; if appAdsConfig stays null, insertBannerAds places no banners.
     */
    private void loadAppAdsConfig() {

        // The hub also opens without a config, when its fetch failed; it then has no ads.
        if (AppConfiguration.getInstance().platFormConfig != null)
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
    }

    /**
     * Sets context and preferences first, since the listeners below and clearNotificationStore
     * rely on them; rootView must already be inflated.
     */
    private void initViews() {
        context = getActivity();
        preferences = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
        networkHelper = new FeedHelper(getActivity());

        topLayout = (RelativeLayout) rootView.findViewById(R.id.topRL);
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        noInternetLayout = rootView.findViewById(R.id.ll_no_internet);
        noInternetText = (TextView) rootView.findViewById(R.id.ll_no_internetTV);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.RL_no_data);
        progressBar = (ProgressBar) rootView.findViewById(com.torneren.sdk.R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_notification_hub);

        // Opens the app's own notification control screen, not the system settings.
        Button notificationPermissionBtn = rootView.findViewById(R.id.notificationSettingsButton);
        notificationPermissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationControlActivity.class);
                context.startActivity(intent);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built around items; later changes to items reach the screen through
        // notifyDataSetChanged calls.
        adapter = new NotificationHubAdapter(items, (Activity) context, inflatedLayout);
        recyclerView.setAdapter(adapter);

        Helper.setupContext(context);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Offline, the spinner stops and the current list is kept. Online, stored notifications
        // are cleared, the list is emptied, page and adScanStart are reset, and page 1 is fetched
        // with refreshing true so the response also resets the ad counters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.isNetworkAvailable(context)) {
                    clearNotificationStore();
                    progressBar.setVisibility(View.VISIBLE);

                    items.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    adScanStart=0;
                    refreshing = true;
                    fetchNotificationPage(refreshing);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Three cases. If both settings are off, the app preference is turned on and the system
        // settings open. If only the app preference is off, it is turned on and the prompt hides
        // at once. If only the system permission is off, the settings open. onResume rechecks both
        // when the user comes back.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pushEnabled && !systemNotificationsEnabled) {
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();
                    openAppNotificationSettings();
                } else if (!pushEnabled) {
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();
                    topLayout.setVisibility(View.GONE);
                } else if (!systemNotificationsEnabled) {
                    openAppNotificationSettings();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls can load more. The bottom is reached when the first
                // visible position plus the child count equals the item count; for example, first
                // visible 15 with 5 children in a 20-item list gives 20 and triggers the next
                // page.
                if (dy > 0) {
                    super.onScrolled(view, dx, dy);
                    visibleCount = view.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int triggerPosition = firstVisibleItem + visibleCount;

                    if (!loadingMore && (triggerPosition) == totalCount) {
                        // A visible loading row means a request is already in flight;
                        // lastTriggerPosition stops the same bottom from firing twice.
                        if (loadMoreLayout.getVisibility() != View.VISIBLE && lastTriggerPosition != triggerPosition) {
                            lastTriggerPosition = triggerPosition;
                            if (Helper.isNetworkAvailable(context)) {
                                // The page number goes up before the response; a failed
                                // request steps it back, so that page is asked for again.
                                page++;
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                fetchNotificationPage(false);
                            } else {
                                Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                // Scrolling up re-arms the trigger, so the same bottom can fire again, for
                // instance after a failed load stepped page back.
                if(dy < 0){
                    lastTriggerPosition = 0 ;
                }
            }
        });
    }
    /**
     * Rebuilds adIndices from adScanStart to the end of items, keeping positions whose item has an
     * ad view, then starts loading with the first one; later banners are started from
     * requestBannerAt callbacks. The scan runs on the UI thread, and nothing is scanned when
     * activity is null.
     */
    private void findAdPositions(Activity activity) {
        //collect the indices of banner ad items into a list
        adIndices.clear();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = adScanStart; i < items.size(); i++) {
                        if (((NotificationHubDao) items.get(i)).getAdView() != null) {
                            adIndices.add(i);
                        }
                    }

                    if (adIndices.size() > 0) {
                        int index = (int) adIndices.get(0);
                        requestBannerAt(index, items, activity); //load first banner ad in the list
                    }
                }
            });
        }
    }

    /**
     * Uses notificationAdConfig when notification ads are enabled, else the general
     * bannerAdConfig. A missing appAdsConfig or feedsAdsConfig throws inside the try and is
     * caught, leaving both configs null, so no banners are placed.
     */
    private void insertBannerAds() {
        BannerAdConfig bannerAdConfig = null;
        FeedsAdsConfig feedsAdsConfig=null;
        try {
            feedsAdsConfig =  appAdsConfig.feedsAdsConfig;
            if (feedsAdsConfig.notificationAdsEnabled) {
                bannerAdConfig =  feedsAdsConfig.notificationAdConfig;
            } else {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exc) {
                exc.printStackTrace();
                AnalyticsTracker.getInstance(context).logAdReason("banner",getClass().getName(), "listing_notification", "config_in_catch_block", "banner_ad_failure");
            }
        }

        // With ads allowed, banners are placed only when a banner config exists and banner or
        // notification ads are enabled; otherwise the method returns without logging.
        if (context != null) {
            //feed ads are off only when the app ad config is on and its feed ad config is switched off
            if (appAdsConfig == null || !appAdsConfig.isStatus() || appAdsConfig.feedsAdsConfig == null || appAdsConfig.feedsAdsConfig.status) {

                if (feedsAdsConfig != null && bannerAdConfig != null) {
                    if (feedsAdsConfig.bannerAdsEnabled || feedsAdsConfig.notificationAdsEnabled) {

                        // A new manager is created on every pass; requestBannerAd and
                        // requestBannerAt use whichever one is current.
                        bannerAdManager = new BannerAdManager(null, (Activity) context, false, false);

                        // adListIndex stays 0 until a placement pass runs past the end of the
                        // list, so this holds for the first non-empty page after a reset.
                        if (!items.isEmpty() && adListIndex == 0) {
                            NotificationHubDao banneritem0 = new NotificationHubDao();
                            banneritem0.setMessageType("banner_ad_type");
                            Log.d("TAG", "listingAdWork:   "+ lastAdIndex);
                            requestBannerAd((Activity) context, banneritem0, bannerAdConfig);
                            // On the first page only, a banner goes at index 0, ahead of any
                            // notification.
                            items.add(lastAdIndex, banneritem0);
                        }

                        // Each pass resumes at adListIndex and tries slot bannerAdsAndroidCount*c
                        // + c for c = adCounter, then adCounter+1, and so on. With count 3 and 20
                        // notifications plus the index-0 banner (21 items), banners go to 4, 8,
                        // 12, 16, 20 and 24 as the list grows to 27. Slot 28 is then past the end,
                        // so adListIndex becomes 27 and adCounter ends at 7, which makes 28 the
                        // first slot tried after the next page.
                        for (int index = adListIndex; index < items.size(); index++) {
                            int adIndex = bannerAdConfig.bannerAdsAndroidCount*adCounter + (adCounter++);

                            //cross the bounds of your feed
                            if (adIndex >= items.size()) {
                                //update adListIndex to current feedItems size
                                adListIndex = items.size();
                                // Undoes the post-increment so the slot that did not fit is tried
                                // again on the next page.
                                adCounter--;
                                break;
                            }
                            lastAdIndex = adIndex;
                            NotificationHubDao banneritem = new NotificationHubDao();
                            banneritem.setMessageType("banner_ad_type");
                            Log.d("TAG", "listingAdWork:   "+ lastAdIndex);
                            requestBannerAd((Activity) context, banneritem, bannerAdConfig);
                            items.add(lastAdIndex, banneritem);
                        }

                        // The adapter gets the config in use, then the new banner items are queued
                        // and loaded.
                        adapter.setBannerAdConfig(bannerAdConfig);

                        findAdPositions(getActivity());
                    }
                }
                return;
            }
        }
        // Reached only when context is null or the feed ad config is switched off.
        AnalyticsTracker.getInstance(context).logAdReason("banner",getClass().getName(),  "listing_notification", "feed_config_disable", "banner_ad_failure");
    }

    /**
     * Loads the banner at index, which callers pass as the head of adIndices. Its success or
     * failure callback then moves on to the next queued index, so banners load one at a time in
     * list order. An index past the end stops the chain.
     */
    private void requestBannerAt(int index, ArrayList list ,Activity activity) {
        if (index >= list.size()) {
            //make adScanStart to total size of feed items to avoid task re-execution
            //on the same set of banner indices
            adScanStart = list.size();
            return; //bounds of current banner ad list has been crossed so abort
        }

        //dequeue the index that is loaded now
        adIndices.remove(0);
        final int finalIndex = index;
        NotificationHubDao dao = (NotificationHubDao) list.get(index);

        //the item at this index must hold a banner ad view
        if(dao.getAdView()==null) {
            AppLog.error(FeedListingFragment.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
            return;
        }

        // Ad unit and size feed only the analytics calls; each view type fills what it can, and an
        // InMobiBanner leaves the unit empty and the size null.
        String adType="banner";
        AdSize size=null;
        String adUnitID = "";
        String reasonCode = "banner_ad_request_listing";
        AdManagerAdView googleAdView = null;
        PubmaticAdView pubmaticAdView = null;
        InMobiBanner inMobiBanner = null;

        // A PubmaticAdView reports its unit only when it has a request, and its size comes from
        // the view's current width and height.
        if(dao.getAdView() instanceof PubmaticAdView){
            pubmaticAdView = (PubmaticAdView) dao.getAdView();
            if(((PubmaticAdView) dao.getAdView()).getAdRequest() != null)
            adUnitID = ((PubmaticAdView) dao.getAdView()).getAdRequest().getAdUnitId();
            size = new AdSize(pubmaticAdView.getWidth(), pubmaticAdView.getHeight());
            reasonCode = "pubmatic_banner_ad_request_listing";
        }else if(dao.getAdView() instanceof InMobiBanner){
            inMobiBanner = (InMobiBanner) dao.getAdView() ;
        }else {
            googleAdView = (AdManagerAdView)dao.getAdView();
            adUnitID = googleAdView.getAdUnitId();
            size = googleAdView.getAdSize();
        }
        // Final copies so the callbacks below can read these values.
        String finalReasonCode = reasonCode;
        final AdSize finalSize = size;
        final String finalAdUnitID = adUnitID;
        AnalyticsTracker.getInstance(activity).logAdRequestedWithPlatform(adType, activity.getLocalClassName(),"listing_notification",size,adUnitID,reasonCode);
        if(bannerAdManager!=null) {
            bannerAdManager.loadAdView(new ErrorCallback() {
                @Override
                public void onFailure(String errorString) {
                    AppLog.error(FeedListingFragment.class.getSimpleName(),"The previous banner with index- " + finalIndex+" failed to load with error code-"+errorString + " Attempting to load the next banner ad in the items list.");
                    // Failure only marks the item and logs; unlike success, it does not redraw the
                    // list.
                    dao.isAdLoaded(0);
                    AnalyticsTracker.getInstance(activity).logAdFailedWithStatus(adType, activity.getLocalClassName(), "listing_notification", 0, errorString, finalAdUnitID, finalReasonCode, finalSize);

                    //load the next queued banner ad, if any
                    if(adIndices.size() > 0) {
                        requestBannerAt((int) adIndices.get(0), list, activity);
                    }
                    else {
                        //all banners attempted, skip these indices on the next scan
                        adScanStart = list.size();
                    }
                }

                @Override
                public void onSuccess() {
                    AppLog.error(FeedListingFragment.class.getSimpleName(),"The previous banner with index- " + finalIndex+" loaded successfully. Attempting to load the next banner ad in the items list.");
                    dao.isAdLoaded(1);
                    AnalyticsTracker.getInstance(activity).logAdShownDetailed(adType, activity.getLocalClassName(), "listing_notification", 1, finalAdUnitID, finalReasonCode, finalSize);

                    adapter.notifyDataSetChanged();

                    //load the next queued banner ad, if any
                    if(adIndices.size() > 0) {
                        requestBannerAt((int) adIndices.get(0), list, activity);
                    }
                    else {
                        //all banners attempted, skip these indices on the next scan
                        adScanStart = list.size();
                    }

                }
            },googleAdView,pubmaticAdView, "listing_notification",inMobiBanner);
        }
    }

    /**
     * Opens the system notification settings for this app. The app_package and app_uid extras and
     * the EXTRA_APP_PACKAGE key are all set, so settings screens reading either form find the
     * package.
     */
    private void openAppNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        startActivity(intent);
    }

    /**
     * Requests the current page of 20 records and, on success, appends parsed items, places
     * banners and redraws. When refreshing is true, the response resets the ad counters so
     * placement restarts at index 0. Offline, only the no-internet view is shown and the list is
     * kept.
     */
    private void fetchNotificationPage(boolean refreshing) {

        this.refreshing = refreshing;
        if (Helper.isNetworkAvailable(context)) {
            noInternetLayout.setVisibility(View.GONE);
            // Uses the chosen language preference and falls back to the value from
            // Helper.stringFromJNI when it is unset or cannot be read.
            String language = "";
            try {
                language = Helper.getStringPref(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (language == null || TextUtils.isEmpty(language))
                language = Helper.stringFromJNI("eightpmprimetime");

            // The alternate report source is used only when the platform config exists and its
            // features flag is set.
            boolean isFeedifyNotification = AppConfiguration.getInstance().platFormConfig != null
                    && AppConfiguration.getInstance().platFormConfig.featuresConfig.isFeedifyNotificationType;

            String url = "";
            HashMap<String,String> header = new HashMap<>();

            // The alternate source pages by page and limit query parameters and sends custom
            // headers. The default path carries language, page, page size 20 and the stored
            // notification_current_timestamp, with no extra headers.
            if(isFeedifyNotification) {
                url = "https://app.feedify.net/rest/v1/reports?page="+  page +"&limit=20";
                header.put("User-Agent", Helper.getUserAgent());
                header.put("X-Api-Key", "YOUR_FEEDIFY_API_KEY");
                header.put("X-Domain-Key", "YOUR_FEEDIFY_DOMAIN_KEY");
            }
            else {
                url = AppConfiguration.NOTIFICATION_HUB_URL + language + "/page/" + page + "/record/20/" + Helper.getStringPref(context, MyFirebaseMessagingService.class.getName(), "notification_current_timestamp");
                header=null;
            }
            RequestManager.getInstance(context).requestJson(url,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Loading indicators stop before the body is checked, so they also
                            // stop on an empty or invalid response.
                            progressBar.setVisibility(View.GONE);
                            loadMoreLayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if(refreshing){
                                adCounter = 1;
                                lastAdIndex = 0;
                                adListIndex = 0;
                            }
                            // A page counts as data only when its status says so and its array is
                            // non-empty. The default source needs a true boolean status and a data
                            // array; the alternate one needs status text success and a
                            // data.records array.
                            if (!isFeedifyNotification && response != null && response.optBoolean("status") && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0
                            || isFeedifyNotification && response != null && response.optString("status").equalsIgnoreCase("success") && response.optJSONObject("data") != null && response.optJSONObject("data").optJSONArray("records") != null && response.optJSONObject("data").optJSONArray("records").length() > 0) {

                                JSONArray arr;
                                if(isFeedifyNotification){
                                    arr = response.optJSONObject("data").optJSONArray("records");
                                }
                                else {
                                    arr = response.optJSONArray("data");
                                }
                                int len = arr.length();

                                for (int i = 0; i < len; i++) {

                                    if(arr.optJSONObject(i) != null) {
                                        NotificationHubDao dao = null;
                                        if(isFeedifyNotification) {
                                            // Only records with senttoapp equal to 1 are kept; a
                                            // missing field defaults to 0 and the record is
                                            // dropped.
                                            if(arr.optJSONObject(i).optString("senttoapp", "0").equalsIgnoreCase("1")){
                                                dao = new NotificationHubDao(arr.optJSONObject(i), true);
                                            }
                                        }
                                        else {
                                            dao = new NotificationHubDao(arr.optJSONObject(i));
                                        }
                                        //this is the case for Live TV notification promotion
                                        if (dao != null) {
                                            if (dao.getMessageType().equalsIgnoreCase("livetv_promotion")) {
                                                try {
                                                    //if expired (true) don't add the item else add it
                                                    if (!Helper.isExpired(dao.getExpireTimestamp()))
                                                        items.add(dao);
                                                } catch (ParseException e) {
                                                    // An expiry timestamp that cannot be parsed drops
                                                    // the item, since the add sits inside the try.
                                                    e.printStackTrace();
                                                }
                                            }
                                            else {
                                                items.add(dao);
                                            }
                                        }
                                    }
                                }

                                // Banners go in after the new notifications are appended, so
                                // placement covers the whole page just received.
                                insertBannerAds();

                                adapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.GONE);

                            } else {
                                // A page without data leaves the existing list as it is; the empty
                                // view shows only for an empty list while online.
                                if(items == null || items.size() <= 0) {
                                    if (Helper.isNetworkAvailable(context)) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed refresh or first load leaves page as it is.
                            if (!refreshing && page > 1) page--;
                            progressBar.setVisibility(View.GONE);
                            loadMoreLayout.setVisibility(View.GONE);
                            if(items == null || items.size() <= 0) {
                                if (Helper.isNetworkAvailable(context))
                                    noDataLayout.setVisibility(View.VISIBLE);
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, true, false, header);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the current bannerAdManager to load a banner of the configured width and height into
     * banneritem; findAdPositions later picks the item up only if it holds an ad view. An empty ad
     * unit is logged and skipped, and a non-numeric width or height throws NumberFormatException.
     */
    private void requestBannerAd(Activity activity, NotificationHubDao banneritem, BannerAdConfig bannerAdConfig) {
        if (bannerAdConfig != null) {
            if (TextUtils.isEmpty(bannerAdConfig.getBannerAdUnitID())) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner",getClass().getName(),  "listing_notification", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }
            AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()),Integer.parseInt(bannerAdConfig.getHeight()));
            if (bannerAdManager != null) {
                bannerAdManager.loadCustomSizeBanner(adSize, bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), banneritem,true,false,null,null,null,null);
            }
        }
    }

    /**
     * The view is built and the first page fetched only once; later calls return the cached
     * rootView without fetching again. initViews must come before clearNotificationStore and
     * fetchNotificationPage, which use the context and views it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification_hub, container, false);

            loadAppAdsConfig();
            initViews();
            clearNotificationStore();
            progressBar.setVisibility(View.VISIBLE);
            items.clear();
            fetchNotificationPage(false);

            try {
                AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Notification Hub", context);
            } catch (Exception exc) {
                //screen tracking failures are ignored
            }
        }
        return rootView;
    }

    /**
     * Destroys each banner view of the three known types; every item is a NotificationHubDao, so
     * the cast holds.
     */
    @Override
    public void onDestroy() {
        for (NotificationHubDao dao : (ArrayList<NotificationHubDao>) items) {
            if (dao.getAdView()!=null) {
                if (dao.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) dao.getAdView()).destroy();
                }else if(dao.getAdView() instanceof PubmaticAdView){
                    ((PubmaticAdView) dao.getAdView()).destroy();
                }else if(dao.getAdView() instanceof InMobiBanner){
                    ((InMobiBanner) dao.getAdView()).destroy();
                }
                AppLog.debug("Notification Hub Fragment", "ad-destroy()");
            }
        }
        super.onDestroy();
    }

    /**
     * Only AdManagerAdView banners are paused here.
     */
    @Override
    public void onPause() {
        for (NotificationHubDao dao : (ArrayList<NotificationHubDao>) items) {
            if (dao.getAdView() != null) {
                if (dao.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) dao.getAdView()).pause();
                }
                AppLog.debug("Notification Hub Fragment", "ad-pause()");
            }
        }
        super.onPause();
    }

    /**
     * Rereads both notification settings on every resume, so the prompt updates after the user
     * returns from the settings screen; the app preference defaults to true when unset.
     */
    @Override
    public void onResume() {
        super.onResume();

        pushEnabled = Helper.getBooleanPref(context, "notification_enable_database", "IsPushNotificationEnabled", Boolean.TRUE);
        systemNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        boolean isAnyNotificationSettingDisabled = (!pushEnabled || !systemNotificationsEnabled);
        if (isAnyNotificationSettingDisabled) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        // Resumes only AdManagerAdView banners, matching onPause.
        for (NotificationHubDao dao : (ArrayList<NotificationHubDao>) items) {
            if (dao.getAdView() != null) {
                if (dao.getAdView() instanceof AdManagerAdView) {
                    ((AdManagerAdView) dao.getAdView()).resume();
                }
                AppLog.debug("Notification Hub Fragment", "ad-resume()");
            }
        }
    }
}

/*
 * Runs as the launch screen and decides where the app goes next. A deep link opens its own screen
 * at once, and a notification tap with a "type" extra or a widget tap with a "widgetType" extra
 * opens its target directly when the configuration already has an app name. Otherwise the
 * background video plays and the app configuration is loaded: a full fetch when no app name is
 * known, or a refresh of the existing configuration. After that, optional source data is fetched,
 * Remote Config is set up when the platform config enables it, and after an optional delay the
 * home screen opens. Separately, the install referrer is read on a single background thread until
 * one read succeeds, and the activity field set in onCreate is the context that every callback
 * relies on.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.DeepLinkActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.PublishersDao;
import com.ralvotor.whitelabel.localNews.LocationFilterActivity;
import com.ralvotor.whitelabel.localNews.LocationNewsActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RemoteConfigHelper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.InterstitialAdManager;

import network.RequestManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.AppLog;

import settings.BaseActivity;

import widget.IntentKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigSplashScreen extends BaseActivity
{
    /**
     * Key in this activity's private preferences that marks the install referrer as handled; it is
     * written only after an OK response has been tracked.
     */
    private final String installReferrerKey = "checkedInstallReferrer";
    /**
     * Configuration singleton used by the fetch path; fetchAppConfig writes the downloaded data
     * into it, so it must be assigned before that method runs, as refreshAppConfig and the test
     * dialog's OK button do.
     */
    AppConfiguration appConfiguration;
    /**
     * Endpoint that lists the publisher apps offered by the package-name picker on the test build
     * path.
     */
    String latestAppsUrl = AppConfiguration.API_BASE_POSTREQ + "v3/post/getlatestapps/environment/staging/platform/android";
    /**
     * Self-reference assigned in onCreate and used as the context by the network, dialog and
     * analytics callbacks below, so none of them may run before that assignment.
     */
    AppConfigSplashScreen activity;
    private String tag = AppConfigSplashScreen.class.getSimpleName();
    /**
     * Created when the activity is constructed, so it posts to the main thread; it holds the
     * pending SplashDelayTask, which onDestroy clears.
     */
    private Handler handler = new Handler();
    /**
     * Runs the install referrer connection off the main thread; because it has one thread,
     * submitted tasks run one at a time in order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Null until initRemoteConfig runs; loadRemoteConfig reads it only under the same
     * isShouldLoadRemoteConfig check that guards initRemoteConfig in proceedAfterSplash.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Maps one entry of the latest-apps response to a PublishersDao; optString returns an empty
     * string for a missing key, so an incomplete entry yields empty fields instead of an
     * exception. The package name comes from "app_meta_key".
     */
    private PublishersDao parsePublisher(JSONObject obj) {
        PublishersDao dao = new PublishersDao();

        dao.setAppName(obj.optString("app_name"));
        dao.setPackageName(obj.optString("app_meta_key"));
        dao.setVersionName(obj.optString("latest_version"));
        dao.setLogoPath(obj.optString("logo"));

        return dao;
    }

    /**
     * Lets the application object set up its shared dependencies once the configuration is known;
     * the cast assumes the manifest's application class is WhitelabelApplication.
     */
    private void initDependencies() {
        WhitelabelApplication application = (WhitelabelApplication) getApplication();
        if (application != null) {
            AppLog.error("initDependency", "from splash");
            application.initDependencies();
        }
    }

    /**
     * Runs on the executor thread submitted by checkInstallReferrer and only forwards to
     * fetchInstallReferrer.
     */
    private void processReferrerClient(InstallReferrerClient referrerClient) {
        fetchInstallReferrer(referrerClient);
    }

    /**
     * Last step of the splash: starts the Remote Config fetch when enabled and opens the home
     * screen straight away, without waiting for that fetch to finish.
     */
    private void loadRemoteConfig() {
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            AppLog.debug(tag, "Setting Remote Config");
            // The listener is tied to the activity, so the Tasks API drops it when the activity
            // stops; a fetch that finishes after the home screen has taken over may therefore
            // never update the share flag.
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        // Copied into a static field only on success, so a failed fetch leaves
                        // whatever value the field already held.
                        NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG = remoteConfig.getBoolean("is_user_likely_to_share");
                        AppLog.debug(tag, "Config params updated: " + updated);
                        AppLog.debug(tag, "Is likely yo share:- " + NameConstant.IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG);
                    } else {
                        AppLog.debug(tag, "Update failed");
                    }
                }
            });
        }
        // Runs whether or not Remote Config is enabled, so this is the one place on the normal
        // path that leaves the splash for the home screen.
        Helper.openHomeScreen(activity);
    }

    /**
     * Full configuration download. With "status" true, the "data" object is stored in the
     * singleton and in the "AppConfig" preferences, followed by fonts, the saved locale, the
     * splash colour and dependencies, and then source data or the splash tail. With "status"
     * false, the error object decides the dialog, and any exception or network failure shows the
     * retry dialog.
     */
    private void fetchAppConfig() {
        String url = Helper.getConfigUrl(activity);
        RequestManager.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = null;
                    // getBoolean throws when "status" is missing or not a boolean, and the catch
                    // below turns that into the network error dialog.
                    Boolean status = response.getBoolean("status");
                    if (status) {
                        data = response.getJSONObject("data");
                        appConfiguration.setAppConfigurationData(data.toString());
                        Helper.saveStringPref(activity, "AppConfig", "AppConfigData", data.toString());
                        AppConfiguration.fontWork(activity);
                        // Only a non-empty saved locale code is applied; a missing or empty one
                        // keeps the current locale.
                        if (Helper.getStringPref(activity, "locale_pref", "current_locale") != null && !Helper.getStringPref(activity, "locale_pref", "current_locale").isEmpty()) {

                            setAppLocale(Helper.getStringPref(activity, "locale_pref", "current_locale"));
                        }
                        try {
                            // A malformed colour string makes parseColor throw
                            // IllegalArgumentException, and a missing design branch throws a
                            // NullPointerException; both are caught, so the layout keeps its
                            // default background.
                            findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(AppConfigSplashScreen.this).design.toolbarConfig.splashBg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initDependencies();

                        // A null featuresConfig counts as the feature being off. A null
                        // platFormConfig throws here, and the outer catch turns that into the
                        // network error dialog.
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null ?
                                AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource() : false) {
                            fetchSourceData();
                        } else {
                            proceedAfterSplash();
                        }
                    } else {
                        handleErrorObject(response, status);
                    }

                } catch (Exception e) {
                    showNetworkErrorDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkErrorDialog();
            }
        }, false, true);
    }

    /**
     * Downloads source data for this website key and saves it under "source_data" in the
     * "AppConfig" preferences. Success, a null body, an exception and a network error all continue
     * to proceedAfterSplash, so the splash never waits on this data.
     */
    private void fetchSourceData() {
        String sourceUrl = AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey;
        RequestManager.getInstance(activity).requestJson(sourceUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {

                        try {
                            RwPref pref = RwPref.getInstance(activity, "AppConfig");
                            pref.putString("source_data", response.toString());
                            pref.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    proceedAfterSplash();
                } catch (Exception e) {
                    proceedAfterSplash();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proceedAfterSplash();
            }
        }, true, true);
    }

    /**
     * The three lists are parallel: tapping row i shows name i and copies package i and version i
     * into the two fields. showTestAppDialog builds them in one loop, so their sizes match.
     */
    private void showPackagePicker(ArrayList<String> arrayResource, ArrayList<String> packageName, EditText packageNameET, ArrayList<String> arrVersionResource, EditText versionNameET) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppConfigSplashScreen.this);

        // Setting Dialog Title
        alertDialog.setIcon(R.drawable.splash_text);
        alertDialog.setTitle("Select Package Name");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfigSplashScreen.this,
                android.R.layout.simple_list_item_1, arrayResource);

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Tapping a row fills both fields and closes the picker, leaving the test dialog open for
        // OK or Cancel.
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String selectedPackage = packageName.get(which);
                String selectedVersion = arrVersionResource.get(which);

                packageNameET.setText(selectedPackage);
                versionNameET.setText(selectedVersion);
            }
        });
        alertDialog.show();
    }

    // Opens the category with the given id from the saved menu, sub categories included
    private boolean openCategoryFromMenu(String cat_id) {
        // Reads the saved menu, which is expected to have the form {"data":[...]}. Example: with
        // {"data":[{"id":"5","sub_category":[{"id":"12"}]}]} and cat_id "12", entry 0 does not
        // match, its sub-category 0 does, and that sub-category is opened.
        boolean categoryFound = false;
        String menuData = RwPref.getInstance(this, "AppConfig").getString("menu", "");
        try {
            // An empty or missing menu skips the search and returns false, so the caller falls
            // back to proceedToMain.
            if (menuData != null && !TextUtils.isEmpty(menuData)) {
                JSONObject object = new JSONObject(menuData);
                // A menu without a "data" array, or menu text that is not valid JSON, throws a
                // JSONException, which is caught below and leads to a false return.
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The comparison ignores case, and a null cat_id never matches because
                    // equalsIgnoreCase(null) returns false.
                    if (jsonObject.optString("id").equalsIgnoreCase(cat_id)) {
                        startActivity(new Intent(this, CustomCategoryActivity.class)
                                .putExtra("custom_cat_object", parseCategory(jsonObject)));
                        finish();
                        categoryFound = true;
                        break;
                    } else {
                        // A top-level entry without "sub_category" makes optJSONArray return null,
                        // so it has no sub-categories to check and is skipped.
                        for (int j = 0; jsonObject.optJSONArray("sub_category") != null && j < jsonObject.optJSONArray("sub_category").length(); j++) {

                            if (jsonObject.optJSONArray("sub_category").optJSONObject(j).optString("id").equalsIgnoreCase(cat_id)) {
                                Intent intent = new Intent(this, CustomCategoryActivity.class);
                                intent.putExtra("custom_cat_object", parseCategory(jsonObject.optJSONArray("sub_category").optJSONObject(j)));
                                startActivity(intent);
                                finish();
                                categoryFound = true;
                                // This break leaves only the sub-category loop, so the outer loop
                                // goes on checking the remaining top-level entries.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryFound;
    }

    private void initRemoteConfig() {
        // Called before loadRemoteConfig on the same path, so the field is set before the fetch
        // uses it.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // With a minimum interval of 3600 seconds, a fetchAndActivate within an hour of the last
        // successful fetch uses cached values instead of the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        // The settings are applied asynchronously and the call is not awaited.
        remoteConfig.setConfigSettingsAsync(configSettings);
        RemoteConfigHelper.INSTANCE.loadAppMenu(activity);
    }

    /**
     * Shown for error code 1204. "Update App" opens this package's store listing and leaves the
     * splash open behind it, while "Quit" finishes the activity. Any exception while building or
     * showing the dialog is caught and printed.
     */
    private void showUpdateDialog(String message) {
        try {
            new AlertDialog.Builder(activity).setTitle("Error.")
                    .setMessage(message)
                    .setPositiveButton("Update App", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a retry that runs fetchAppConfig again, or Quit. The method is reached only from
     * fetchAppConfig and from handleErrorObject, so a retry repeats the same request.
     */
    private void showNetworkErrorDialog() {
        try {
            new AlertDialog.Builder(activity).setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fetchAppConfig();
                        }
                    })
                    .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The normal start path. It resets the interstitial timer to now and marks the first
     * interstitial, then plays the video before loading config.
     */
    private void proceedToMain() {
        // Debug logging follows whether the installed build is debuggable, and it is set before
        // this path logs anything.
        AppLog.enabled = Helper.isAppDebuggable(this);
        // Both interstitial values go to a preference file named after InterstitialAdManager, so a
        // fresh start counts its ad interval from this moment.
        Helper.saveLongPref(activity, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        Helper.saveBooleanPref(activity, InterstitialAdManager.class.getName(), "INTERSTITIAL_FIRST_TIME", true);

        playBackgroundVideo();


        try {
            final VideoView videoView = (VideoView) findViewById(R.id.backgroundVV);
            // Skipped when the layout has no video view or the view is hidden, so a layout can
            // turn the video off through visibility alone.
            if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
                // skip
            } else {
                // The still image covers the view until the video is prepared and is removed 500
                // ms later, so no empty frame shows while playback starts.
                videoView.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                        + "/2131820557"));

                videoView.start();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoView.setBackground(null);
                            }
                        }, 500);

                    }
                });
                MediaController mediaController = new MediaController(this);
                videoView.setMediaController(mediaController);
                // The controller is attached but hidden, so the splash shows no playback controls.
                mediaController.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // the test build lets the user pick which publisher app to load
        if (getPackageName().equalsIgnoreCase("com.example.testapp")) {
            // One list is shared by all three callbacks, so the dialog receives whatever was
            // parsed, or an empty list when the request fails.
            final ArrayList<PublishersDao> publishers = new ArrayList<>();
            RequestManager.getInstance(activity).requestJson(latestAppsUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The dialog gets publishers only when the response has "status" true and a
                    // non-empty "data" array. Example: "data":[{…},"x"] gives one publisher,
                    // because the non-object "x" is skipped below.
                    if (response != null && response.optBoolean("status") && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0) {
                        JSONArray arrPublisher = response.optJSONArray("data");

                        int publisherLen = arrPublisher.length();
                        publishers.clear();
                        for (int i = 0; i < publisherLen; i++) {
                            if (arrPublisher.optJSONObject(i) != null) {
                                publishers.add(parsePublisher(arrPublisher.optJSONObject(i)));
                            }
                        }

                        showTestAppDialog(publishers);

                    } else {
                        // An empty list hides the picker button, but the manual entry fields still
                        // work.
                        showTestAppDialog(publishers);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showTestAppDialog(publishers);
                }
            }, true, true);
        } else {
            // Builds other than the test package go straight to loading the configuration.
            refreshAppConfig();
        }
    }

    /**
     * Chooses the load path. With no app name yet, the full fetch runs with its blocking retry
     * dialog. Otherwise the cached configuration is refreshed, and only a failed refresh with code
     * 1204 stops the splash. Example: status false with code 500 still continues on the cached
     * configuration.
     */
    private void refreshAppConfig() {
        appConfiguration = AppConfiguration.getInstance(this);
        if (appConfiguration.appName == null) {
            fetchAppConfig();
        } else {
            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                @Override
                public void onRefreshConfig(boolean status) {
                    AppConfiguration configurationRef = AppConfiguration.getInstance(activity);
                    // Stays 0 when no instance exists, so the update branch cannot be taken in
                    // that case.
                    int errorCode = 0;
                    if (configurationRef != null) {
                        errorCode = configurationRef.errorCode;
                    }
                    if (Helper.getStringPref(activity, "locale_pref", "current_locale") != null && !Helper.getStringPref(activity, "locale_pref", "current_locale").isEmpty()) {

                        setAppLocale(Helper.getStringPref(activity, "locale_pref", "current_locale"));
                    }

                    // A 1204 error with an empty message shows no dialog and starts no navigation,
                    // so the splash stays on screen.
                    if (!status && errorCode == 1204) {
                        String message = configurationRef.errorMessage;
                        if (message != null && !TextUtils.isEmpty(message)) {
                            showUpdateDialog(configurationRef.errorMessage);
                        }
                    } else {
                        // Same feature check as in fetchAppConfig: a null featuresConfig means no
                        // source data.
                        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig != null ?
                                AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource() : false) {
                            fetchSourceData();
                        } else {
                            proceedAfterSplash();
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns at once once the flag is set. Otherwise it builds the client on the calling thread
     * and starts the connection on the executor, so the check repeats on each launch until one OK
     * response has been handled.
     */
    void checkInstallReferrer() {

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        if (preferences.getBoolean(installReferrerKey, false)) {
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(AppConfigSplashScreen.this).build();

        executor.execute(() -> processReferrerClient(referrerClient));
    }

    /**
     * Connects to the referrer service. On OK, the referrer string goes to both campaign receivers
     * and to the analytics tracker, the flag is saved and the connection is closed.
     */
    void fetchInstallReferrer(final InstallReferrerClient referrerClient) {

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response is handled. For any other code the connection is closed
                // and the flag stays unset, so the next launch tries again.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // On a RemoteException the connection is closed before returning, and
                            // the flag stays false.
                            referrerClient.endConnection();
                            return;
                        }
                        // Tracking runs before the flag is saved, so an exception in these calls
                        // leaves the flag unset and the work is repeated on a later launch.
                        final String referrerUrl = response.getInstallReferrer();
                        AppLog.debug("onInstallReferrerSetupFinished", referrerUrl);
                        trackInstallReferrer(referrerUrl);
                        trackInstallReferrerGms(referrerUrl);
                        AnalyticsTracker.getInstance(activity).logInstallReferrer(referrerUrl);

                        // getPreferences uses this activity's own file, the same one
                        // checkInstallReferrer reads.
                        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                        preferences.edit().putBoolean(installReferrerKey, true).apply();
                        referrerClient.endConnection();

                        break;
                    default:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Delivers the referrer as if the store broadcast had arrived: it builds an INSTALL_REFERRER
     * intent with the "referrer" extra and calls the receiver's onReceive directly. Posting to the
     * main looper makes the receiver run on the main thread whatever thread the referrer callback
     * used.
     */
    private void trackInstallReferrer(final String referralUrl) {

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referralUrl);
                receiver.onReceive(getApplicationContext(), intent);
            }
        });

    }

    /**
     * Same delivery through InstallReferrerReceiver, which the assignment shows is a subtype of
     * CampaignTrackingReceiver.
     */
    private void trackInstallReferrerGms(final String referralUrl) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver receiver = new InstallReferrerReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referralUrl);
                receiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /**
     * Shared tail of the full-fetch path and the refresh path. It applies the splash colour, sets
     * up Remote Config and dependencies, and then either waits the configured splash time or moves
     * on at once to loadRemoteConfig.
     */
    private void proceedAfterSplash() {


        try {
            int statusColor = Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.splashBg);
            findViewById(R.id.background).setBackgroundColor(statusColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must run before loadRemoteConfig, which uses remoteConfig under the same condition.
        if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.isShouldLoadRemoteConfig()) {
            AppLog.debug(tag, "Initializing Remote Config");
            initRemoteConfig();
        }

        initDependencies();

        AppConfiguration.getInstance(activity);
        if (AppConfiguration.showSplashFor2Sec) {
            // The delay is read in milliseconds from an integer resource, so it can be changed per
            // app without code changes.
            int time = activity.getResources().getInteger(R.integer.splash_time);
            // The delay runs on the handler created with this activity, on the main thread.
            // The callback is removed when the activity is destroyed.
            handler.postDelayed(new SplashDelayTask(), time);
        } else {
            loadRemoteConfig();
        }
    }

    /**
     * Starts the splash video when the layout provides a visible video view. The placeholder image
     * stays until 500 ms after the video is prepared, and every exception is swallowed so the
     * video can never block the start.
     */
    private void playBackgroundVideo() {
        try {
            final VideoView videoView = (VideoView) findViewById(R.id.backgroundVV);
            if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
                // skip
            } else {
                videoView.setBackground(getResources().getDrawable(R.drawable.splash_background_image));
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                        + "/2131820557"));

                videoView.start();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoView.setBackground(null);
                            }
                        }, 500);

                    }
                });
                MediaController mediaController = new MediaController(this);
                videoView.setMediaController(mediaController);
                mediaController.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a Category from a menu entry. Missing keys become empty strings, and a missing
     * "ismyfeed" becomes false. Example: {"id":"7","name":"Sports"} gives id "7", name "Sports"
     * and every other text field empty. The child list always starts empty, even when the entry
     * has sub-categories.
     */
    private Category parseCategory(JSONObject object) {
        String id = object.optString("id");
        String name = object.optString("name");
        String icon = object.optString("icon");
        String type = object.optString("type");
        String mobilePushArn = object.optString("topic_arn");
        boolean isMyFeed = object.optBoolean("ismyfeed");
        String webLink = "";
        try {
            webLink = object.optString("webpage_link");
        } catch (Exception exception) {
        }

        Category category = new Category(id, name, type, icon, new ArrayList<Category>(), webLink, mobilePushArn);
        category.setMyFeed(isMyFeed);
        return category;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(tag, "Splash Screen onCreate");

        // Cleared before setContentView, ahead of any other setup in this screen.
        baseFeaturesEnabled = false;
        setContentView(R.layout.activity_loading_splash_screen);

        View backgroundView = findViewById(R.id.background);
        if (backgroundView instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) backgroundView;
            ImageView logoImageView = new ImageView(this);
            // The id is looked up by name in this package; if no "imgPowered" id is declared,
            // getIdentifier returns 0.
            int viewId = getResources().getIdentifier("imgPowered", "id", getPackageName());
            logoImageView.setId(viewId);
            logoImageView.setImageResource(R.drawable.powered);
            // The logo is 180 dp square. At a density of 2.75 that is round(180 × 2.75) = 495 px
            // on each side.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(180), dpToPx(180));
            params.setMargins(dpToPx(50), 0, dpToPx(50), dpToPx(0));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(logoImageView, params);
        }

        activity = this;

        // This tracks the screen once here, for every start path.
        AnalyticsTracker.getInstance(this).trackScreenIfEnabled("SplashScreen", activity);

        checkInstallReferrer();


        // Get deep link from result (may be null if no link is found)
        Uri deepLink = getIntent().getData();

        AppLog.debug("DeepLinkActivity","data in splash: "+deepLink);

        String isAppInstalledKey="app_installed";
        // This flag lives in a preference file named after this class, so the install event is
        // logged only on the first launch that finds it unset.
        boolean isAppInstalled= Helper.getBooleanPref(activity,AppConfigSplashScreen.class.getName(),isAppInstalledKey,false);

        if(!isAppInstalled)
        {
            AnalyticsTracker.getInstance(activity).logAppInstalled();
            Helper.saveBooleanPref(activity,AppConfigSplashScreen.class.getName(),isAppInstalledKey,true);

        }

        // A deep link takes priority over every extra, and the splash finishes without loading any
        // configuration.
        if (deepLink != null) {
            startActivity(new Intent(this, DeepLinkActivity.class).setData(deepLink));
            finish();
        } else {
            int widgetType = getIntent().getIntExtra("widgetType", -1);
            appConfiguration = AppConfiguration.getInstance(this);

            // for notifications
            if (getIntent().hasExtra("type")
                    && !TextUtils.isEmpty(appConfiguration.appName)) {
                AnalyticsTracker.getInstance(activity).logNotificationTargetTap(getIntent().getStringExtra("type"));
                try {
                    // If "type" is present but not a String, getStringExtra returns null,
                    // equalsIgnoreCase throws, and the catch below falls back to proceedToMain.
                    if (getIntent().getStringExtra("type").equalsIgnoreCase("notifications_hub")) {
                        Intent intent = new Intent(getBaseContext(), NotificationHubActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("epaper")) {
                        Helper.openEpaperHome(activity);
                        finish();
                        return;
                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("unread_news_articles")) {
                        Intent intent = new Intent(getBaseContext(), UnreadNewsActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("good_news")) {

                        // A missing platFormConfig or featuresConfig throws here, and the catch
                        // sends the user to proceedToMain.
                        if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getGoodNewsConfig() != null) {
                            Intent intent = new Intent(this, GoodNewsActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            proceedToMain();
                        }

                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("popular_news")) {
                        if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig != null) {
                            Intent intent = new Intent(this, PopularNewsActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            proceedToMain();
                        }

                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("category")) {
                        // A found category finishes the splash; a missing one keeps it for
                        // proceedToMain.
                        if (!openCategoryFromMenu(getIntent().getStringExtra("cat_id"))) {
                            proceedToMain();
                        }
                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("horoscope")) {
                        Intent intent = new Intent(this, HoroscopeDetailsActivity.class);
                        intent.putExtra("showDetails", true);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (getIntent().getStringExtra("type").equalsIgnoreCase("regional_news")) {
                        // Opens the news for the location saved for the current device language,
                        // and the location picker when none is saved; both screens get "src" set
                        // to true.
                        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()) {
                            Intent intent = new Intent(this, LocationNewsActivity.class);
                            String currentLocation = RwPref.getInstance(this, "AppConfig").getString("selectedLocation" + Helper.getDeviceLanguageName(), "");
                            if (TextUtils.isEmpty(currentLocation)) {
                                intent = new Intent(this, LocationFilterActivity.class);
                            }
                            intent.putExtra("src", true);
                            startActivity(intent);
                            finish();
                        } else {
                            proceedToMain();
                        }

                    } else {
                        proceedToMain();
                    }
                } catch (Exception ex) {
                    proceedToMain();
                }
            } else if (widgetType != -1 && appConfiguration.appName != null) {
                // Widget codes handled here: 5 opens live TV, 4 the e-paper, 3 bookmarks, 2
                // search, 6 and 10 a story, and 7 a category; any other code takes the normal
                // start.
                if (widgetType == 5) {
                    AnalyticsTracker.getInstance(activity).logEventWithBundle("liveTV_click", new Bundle());
                    Helper.openLiveTv(activity);
                    finish();
                    return;
                } else if (widgetType == 4) {
                    AnalyticsTracker.getInstance(activity).logEventWithBundle("epaper", new Bundle());
                    Helper.openEpaperHome(activity);
                    finish();
                    return;
                } else if (widgetType == 3) {
                    AnalyticsTracker.getInstance(activity).logEventWithBundle("bookmark_click", new Bundle());
                    Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                } else if (widgetType == 2) {
                    AnalyticsTracker.getInstance(activity).logEventWithBundle("search_click", new Bundle());
                    Intent intent = new Intent(getBaseContext(), SearchActivityNew.class);
                    startActivity(intent);
                    finish();
                    return;
                } else if (widgetType == 6 || widgetType == 10) {
                    try {
                        String postId = getIntent().getStringExtra(IntentKeys.POST_ID);
                        // An empty or missing post id falls back to the normal start, so the story
                        // screen never receives an empty id.
                        if (!TextUtils.isEmpty(postId)) {
                            Bundle trendingReadBundle = new Bundle();
                            trendingReadBundle.putString("categoryName", getIntent().getStringExtra(IntentKeys.POST_ID));
                            AnalyticsTracker.getInstance(activity).logEventWithBundle("trending_news_read", trendingReadBundle);
                            Intent detailActivityIntent = new Intent(activity, StoryDetailActivity.class);
                            detailActivityIntent.putExtra("postId", postId);
                            detailActivityIntent.putExtra("notification", true);
                            // The position is passed as the string "0", not as an int.
                            detailActivityIntent.putExtra("position", String.valueOf(0));
                            detailActivityIntent.putExtra("story_referrer", "Widget");
                            startActivity(detailActivityIntent);
                            finish();
                        } else {
                            proceedToMain();
                        }
                    } catch (Exception ex) {
                        proceedToMain();
                    }
                } else if (widgetType == 7) {
                    if (getIntent().hasExtra(IntentKeys.CATEGORY_ID)) {
                        // As on the notification path, the activity is not finished here when the
                        // category is missing, because proceedToMain keeps it running.
                        if (!openCategoryFromMenu(getIntent().getStringExtra(IntentKeys.CATEGORY_ID))) {
                            proceedToMain();
                        }
                        // The category click is logged whether or not the category was found in
                        // the menu.
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryName", getIntent().getStringExtra(IntentKeys.CATEGORY_ID));
                        AnalyticsTracker.getInstance(activity).logEventWithBundle("category_click", bundle);

                    } else {
                        proceedToMain();
                    }
                } else {
                    proceedToMain();
                }
            } else {
                proceedToMain();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loading_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels and rounds to the nearest pixel. Example: 50 dp at a density of
        // 1.5 gives 75 px.
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }

    /**
     * Called only when the config response has "status" false. Code 1204 with a message shows the
     * update dialog; 1204 without a message shows nothing; any other code, or no "error" object
     * (code 0), shows the network retry dialog. Example: {"status":false} gives code 0 and the
     * retry dialog.
     */
    private void handleErrorObject(JSONObject response, Boolean status) {
        try {
            JSONObject errorObject = response.optJSONObject("error");
            String message = "";
            int errorCode = 0;
            if (errorObject != null) {
                message = errorObject.optString("message");
                errorCode = errorObject.optInt("code");
            }

            if (!status && errorCode == 1204) {
                if (message != null && !TextUtils.isEmpty(message)) {
                    showUpdateDialog(message);
                }
            } else {
                showNetworkErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the JVM default locale and the configuration. From API 25 upward,
     * createConfigurationContext returns a new context that is not kept, so the resources are
     * also updated directly.
     */
    public void setAppLocale(String localeCode) {
        // The code is used as a language only, so "hi" becomes a locale with no country.
        // Locale.setDefault also changes the JVM default used by formatting code outside Android
        // resources.
        Locale myLocale = new Locale(localeCode);
        Resources res = getBaseContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // A fresh Configuration is used, so only its locale is set on purpose.
        android.content.res.Configuration conf = new android.content.res.Configuration();
        Locale.setDefault(myLocale);
        conf.setLocale(myLocale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
        } else {
            res.updateConfiguration(conf, dm);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // Removes a pending SplashDelayTask, so loadRemoteConfig and the home screen cannot start
        // after this splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Lets the test build choose which publisher configuration to load. Fields are prefilled from
     * the last saved choice. OK saves the new values and runs a full fetch, and Cancel refreshes
     * with the existing configuration. The dialog cannot be dismissed any other way, so one of
     * these two paths always runs.
     */
    public void showTestAppDialog(final ArrayList<PublishersDao> publishers) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View subView = inflater.inflate(R.layout.custom_alert_test_app, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter App ID & version name");
        final EditText packageNameET = (EditText) subView.findViewById(R.id.packageNameET);
        ImageButton getPackageIB = (ImageButton) subView.findViewById(R.id.getPackageIB);
        getPackageIB.setImageDrawable(new IconDrawable(activity, Iconify.IconValue.fa_spinner).color(Color.parseColor("#ffffff")).actionBarSize());

        if (publishers == null || publishers.size() < 1) {
            // With no publishers the picker button is hidden, and the package and version can only
            // be typed.
            getPackageIB.setVisibility(View.GONE);
        }

        final EditText versionNameET = (EditText) subView.findViewById(R.id.versionNameET);
        packageNameET.setInputType(InputType.TYPE_CLASS_TEXT);
        SharedPreferences getPackageNamePref = getSharedPreferences("pubisherTable", MODE_PRIVATE);
        // Prefilled from the "pubisherTable" preferences written by the OK button, so a tester can
        // repeat the last choice with one tap.
        packageNameET.setText(getPackageNamePref.getString("packageName", ""));
        versionNameET.setText(getPackageNamePref.getString("versionName", ""));
        builder.setView(subView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Both values are stored in static fields of AppConfiguration before the instance
                // is fetched again and the full download starts.
                AppConfiguration.appTestPackageName = packageNameET.getText().toString();
                AppConfiguration.versionName = versionNameET.getText().toString();
                SharedPreferences setPackageNamePref = getSharedPreferences("pubisherTable", MODE_PRIVATE);
                SharedPreferences.Editor editor = setPackageNamePref.edit();
                editor.putString("packageName", AppConfiguration.appTestPackageName);
                editor.putString("versionName", AppConfiguration.versionName);
                // commit writes synchronously, so the choice is saved before the network request
                // starts.
                editor.commit();
                // Reassigned before fetchAppConfig because that method writes the downloaded data
                // into this field.
                appConfiguration = AppConfiguration.getInstance(activity);
                fetchAppConfig();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                refreshAppConfig();
            }
        });
        builder.setCancelable(false);
        builder.show();
        // The click listener is set after show() but still works, because it attaches to the same
        // view the dialog displays.
        getPackageIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getResources().getStringArray(R.array.project_package_name);
                ArrayList<String> projectPackage = new ArrayList<String>();
                ArrayList<String> projectVersion = new ArrayList<String>();
                ArrayList<String> projectName = new ArrayList<String>();
                // All three lists are filled in one pass, so index i refers to the same publisher
                // in each list.
                for (PublishersDao data : publishers) {
                    projectName.add(data.getAppName());
                    projectPackage.add(data.getPackageName());
                    projectVersion.add(data.getVersionName());
                }

                showPackagePicker(projectName, projectPackage, packageNameET, projectVersion, versionNameET);


            }

        });

    }

    /**
     * Posted by proceedAfterSplash after the splash time; as an inner class it runs
     * loadRemoteConfig against this activity on the main thread unless onDestroy removed it first.
     */
    public class SplashDelayTask implements Runnable {
        @Override
        public void run() {
            loadRemoteConfig();
        }
    }

}

/*
 * Shows a volume as swipeable page images inside reading chrome: animated top and bottom bars, a
 * page seek bar, a clip toolbar with a crop overlay, shelf, share and HD-viewer switches, banner
 * and interstitial ads, and analytics events. onCreate runs initActivity, which reads the document
 * and start page from the intent extras, binds views, wires listeners and registers broadcast
 * receivers; it then calls loadVolumeData, sometimes only after a storage permission request.
 * loadVolumeData starts ContentDownloader, and the pager is filled once a PAGES_READY broadcast
 * reaches BestFitReceiver, which calls showPages and reveals the bars. currentPage is one-based
 * and is kept in step with the pager item, the seek bar progress, CurrentVolume and the static
 * activePage. releaseResources undoes the receiver registrations and stops the downloader, both on
 * back press and on destroy.
 */
package com.android.viewerlib.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import constants.IntentActions;

import com.android.viewerlib.clips.ClipsActivity;
import com.android.viewerlib.clips.CreateClipActivity;
import com.android.viewerlib.externalprojects.CropImageRwView;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import common.AppInit;
import logging.AppLog;
import common.BannerAdLoader;
import common.CacheClearable;
import common.CropBounds;
import common.InterstitialAdHelper;
import common.VolumeReadTracker;

import app.viewer.plugin.BestFitGenerator;
import app.viewer.plugin.ContentDownloader;

import app.storage.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.JsonRequester;
import network.ResponseListener;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.viewer.plugin2.BitmapSize;
import app.viewer.plugin2.PageBitmapLoader;
import app.viewer.plugin2.PagePagerAdapter;
import app.viewer.plugin2.ViewerInitializer;

import app.clips.ScreenInfo;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.DrawableIds;
import app.settings.ResColor;

import app.util.ApiConfig;
import app.util.AppUtils;
import app.util.PageTimer;

import app.volume.CurrentVolume;

/**
 * Implements ResponseListener so that the native library lookup started by requestLibraryForAbi
 * reports back through onResponse and onErrorResponse.
 */
public class ImageViewerActivity extends AppCompatActivity implements ResponseListener {
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult; other codes go to the superclass.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 101;
    private final String logTag = "viewerlib.activity.ImageViewerActivity";

    /**
     * Static one-based page number of the page shown in the pager. initActivity sets it to 1, each
     * page selection sets it to position + 1, and releaseResources sets it to -1 to mark that no
     * viewer page is active.
     */
    public static int activePage;

    //main tool bar stuff
    private LinearLayout toolbarLayout;
    private LinearLayout seekBarLayout;
    private RelativeLayout bottomPanel;
    private TextView pageCountText;
    private TextView resumeButton;
    private TextView pageLabelText;
    private ImageView clipInitButton;
    private ImageView menuToggleButton;
    private ImageView hdButton;
    private SeekBar pageSeekBar;
    private LinearLayout topContainer;

    private LinearLayout shelfLayout;
    private LinearLayout clipsLayout;

    private FrameLayout cropContainer;
    private FrameLayout contentFrame;
    private TextView clipModeButton;
    private ViewAnimator topBarAnimator;
    private ViewAnimator toolbarAnimator;
    private ImageView shareButton;

    private ImageView logoImage;
    private ImageView pageImage;
    private TextView previewNotice;
    private TextView titleText;
    private TextView lightVersionText;
    private LinearLayout hdSwitchLayout;
    private TextView hdLabel;
    private RelativeLayout adContainer;
    private ProgressDialog loadingDialog;
    private Animation fadeAnimation;
    private ViewPager viewPager;
    private LayoutInflater layoutInflater;

    /**
     * Cancelled in releaseResources when it has been set.
     */
    private AsyncTask loadTask;
    /**
     * Cancelled on back press when it has been set.
     */
    private AddToShelfTask asyncTask;
    private ShelfCheckTask shelfCheckTask;

    //other stuff
    private CropImageRwView cropView;
    private PagePagerAdapter pageAdapter = null;
    /**
     * Timer read in onPageSelected. onCreate creates it, and the first scroll callback of each
     * swipe replaces it with a newly started one.
     */
    private PageTimer pageTimer;
    /**
     * Volume description taken from the "document" intent extra. It supplies the volume id, issue
     * name, price string, title id and publication name, and it is forwarded to the HD viewer.
     */
    private CacheClearable document;
    public String volumeId;
    private String volumeName;
    /**
     * Holds the document's price string.
     */
    private String documentKey;

    private Context context;
    /**
     * Set to this in initActivity and used as the context for dialogs, toasts and intents,
     * including inside anonymous listeners.
     */
    ImageViewerActivity hostActivity;

    /**
     * A single toast is reused by showToast, so quick successive messages replace the text instead
     * of queueing up.
     */
    private Toast toast;
    private Toast waitToast;

    public int unusedCount;
    /**
     * Seconds since the epoch at which the interstitial time window was last restarted. A value of
     * 0 means no time has been recorded, and checkAdEligibility then allows a load at once.
     */
    private long lastAdTime = 0L;
    /**
     * Result of the last checkAdEligibility call. It starts true, and onBackPressed notifies
     * adHelper only while it is true.
     */
    private boolean adTimerExpired = true;
    /**
     * Counts the interstitial loads the time window has allowed. Once it reaches
     * getInterstitialAdPerVolume, checkAdEligibility refuses every further request.
     */
    private int adRequestCount = 0;

    private String shelfUrl;

    private String userToken;
    /**
     * One-based page number. Seek bar progress and pager item index are both currentPage - 1, so
     * page 1 is progress 0 and item 0.
     */
    private int currentPage = 1;
    /**
     * Page reported to volumeReadTracker when the reader leaves it; onPageSelected reports it
     * first and only then replaces it with the new page.
     */
    private int analyticsPageNo = 1;
    private int shelfCheckCount = 0;
    /**
     * Taken from the "is_preview" extra, false when absent; it selects preview chrome and the
     * analytics labels.
     */
    private boolean isPreview;
    private boolean resultOk = false;
    protected boolean willShowRateBar = false;
    public String readingMode;

    //broadcast receivers
    private BestFitReceiver bestFitReceiver;
    private BestFitReceiver pageDataReceiver;
    private BestFitReceiver viewRefreshReceiver;
    private BestFitReceiver pluginLoadReceiver;
    private BestFitReceiver listUnavailableReceiver;
    private BestFitReceiver soDownloadedReceiver;
    private PluginClickReceiver pluginClickReceiver;

    private InterstitialAdHelper adHelper;
    private InterstitialAd interstitialAd = null;
    /**
     * Set when an interstitial has been requested; the next page selection shows the ad and clears
     * the flag.
     */
    private boolean interstitialPending = false;
    /**
     * True from the first scroll callback of a swipe until the following page selection, so the
     * timer restarts once per swipe instead of on every scroll frame.
     */
    private boolean scrolling = false;
    /**
     * Number of page selections since the last interstitial load, compared with
     * getInterstitialAdAfterSwipe in onPageSelected.
     */
    private int swipeCount = 0;

    /**
     * The share strings are filled by the share button; only shareBody and shareSubject end up in
     * the share intent.
     */
    private String shareTitle = "Share Via";
    private String shareSubject = "";
    private String shareMessage = "";
    private String shareTweet = "";
    private String shareShortText = "";
    private String shareBody = "";

    /**
     * While this is anything other than "UnLock", pager swipes and seek bar jumps are refused with
     * a please-wait toast.
     */
    String lockState = "UnLock";

    /**
     * Taken from the "show_HD_switch_dialog" extra, default true; when false, the HD offer after
     * the pages load is suppressed.
     */
    private boolean showHdSwitchDialog = true;

    private HashMap pendingParams = new HashMap();
    private HashMap headerParams = new HashMap();
    private final int maxAttempts = 3;

    /**
     * Taken from the "volReadTracker" extra; when it is null, page read tracking is skipped.
     */
    private VolumeReadTracker volumeReadTracker;

    /**
     * asks the user whether the current volume should be added to the shelf
     */
    View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Installed on the shelf layout when a logged-in user's volume is missing from the
            // shelf, and again after a successful login. The "Yes" choice sits in the negative
            // button slot and posts the volume to the add-to-shelf endpoint with the user token in
            // the path; "No" only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewerActivity.this);
            builder.setTitle("Add to Shelf ");
            builder.setMessage("Do you want to add this content to your Shelf ?");
            builder.setCancelable(true);
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    shelfUrl = ApiConfig.getDefaultBaseUrl() + "v1/user/shelf/addfreeissuetoshelf/session_key/" + userToken;
                    new AddToShelfTask().execute(shelfUrl, "addtoshelf");
                }
            });
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    };

    /**
     * method responsible for showing the popup that leads the user to the permission settings
     */
    private void showPermissionDialog() {

        // Shown after the storage permission is denied. Both buttons finish the viewer, since no
        // pages can be loaded; the positive button first opens this app's system settings page so
        // the permission can be granted there.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(hostActivity);

        builder.setTitle("Permission Access");
        builder.setMessage("To continue, go to settings and turn on permission")
                .setCancelable(true)
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI names this app, so the settings screen opens on this
                        // app's details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.cancel();
                        finish();

                    }
                });
        builder.show();

    }

    /**
     * Asks the server whether the volume is already on the user's shelf. doInBackground runs off
     * the main thread and only sets shelfExists; onPostExecute runs on the main thread and updates
     * the shelf button.
     */
    private class ShelfCheckTask extends AsyncTask<String, Void, Void> {

        boolean shelfExists = false;

        @Override
        protected Void doInBackground(String... params) {

            String shelfUrl = params[0];

            String jstring = HttpClient2.get(shelfUrl);
            if (jstring != null) {
                try {
                    JSONObject mainjobj = new JSONObject(jstring);
                    // shelfExists becomes true only when both status and data.result are true. A
                    // null response, missing keys or a parse error leave it false, so in those
                    // cases the shelf button is offered.
                    if (mainjobj.has("status") && mainjobj.getBoolean("status")) {
                        if (mainjobj.has("data")) {
                            JSONObject jData = mainjobj.getJSONObject("data");

                            if (jData.has("result") && jData.getBoolean("result")) {
                                shelfExists = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AppLog.debug(logTag, "ShelfDataAsync : onPostExecute:: checkmyshelf==" + shelfExists);
            // Visibility depends on login being enabled, but the click listener is set in both
            // cases.
            if (!shelfExists) {
                if (AppConfig.getInstance().isLoginEnabled())
                    shelfLayout.setVisibility(View.VISIBLE);
                shelfLayout.setOnClickListener(shelfClickListener);

            } else {
                shelfLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Posts the volume id as the single form field "vol_id" to the URL in params[0]. params[1]
     * names the action, and only "addtoshelf" is acted on.
     */
    private class AddToShelfTask extends AsyncTask<String, Void, Void> {

        String shelfAction;
        boolean addedToShelf = false;

        @Override
        protected Void doInBackground(String... params) {
            String shelfUrl = params[0];
            shelfAction = params[1];
            List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>(1);
            data.add(new BasicNameValuePair("vol_id", volumeId));
            String jstring = HttpClient2.post(shelfUrl, data);

            AppLog.error(logTag, "ShelfDataAsync ::jstring====" + jstring);
            try {
                JSONObject mainjobj = new JSONObject(jstring);
                // A true status counts as success only for the "addtoshelf" action; any other
                // action leaves addedToShelf false.
                if (mainjobj.getBoolean("status")) {
                    if (shelfAction.equalsIgnoreCase("addtoshelf")) {
                        addedToShelf = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            // On success the shelf button is hidden so the same volume cannot be added twice, and
            // the action is tracked with the volume id and issue name.
            if (shelfAction.equalsIgnoreCase("addtoshelf")) {

                if (addedToShelf) {
                    shelfLayout.setVisibility(View.GONE);
                    AppLog.info(logTag, "Added to shelf :: removing visibility");
                    Toast.makeText(hostActivity, "Successfully Added in Shelf.", Toast.LENGTH_SHORT).show();

                    String custom_event = " " + volumeId + " : " + document.getIssueName();
                    AppUtils.trackAction(context, "addtoshelf", custom_event, "ImageViewerActivity", 0);
                } else {
                    Toast.makeText(hostActivity, "Failed to Add in Shelf.", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * method responsible for initializing activity and setting default variables
     */
    private void initActivity() {

        // Must run after super.onCreate and before loadVolumeData, because loadVolumeData reads
        // document, volumeId and volumeName, which are set here. The order inside also matters:
        // setContentView comes before bindViews, and bindViews comes before setupClickListeners,
        // which uses the bound views.
        setContentView(ClipLayouts.imageViewerActivity);

        AppLog.debug(logTag, " onCreate");

        activePage = 1;
        hostActivity = this;
        context = this;

        // Hides the status bar so the page uses the whole screen, which the clip capture's
        // screen-fraction mapping also assumes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Configuration is initialised here when this activity is the first to need it, because
        // much of the setup below reads AppConfig.getInstance().
        if (AppConfig.getAppContext() == null) {
            AppLog.debug(logTag, "onCreate Viewerlib.getInstance().init ");
            AppConfig.getInstance();
            AppConfig.init(getApplicationContext());
            AppLog.debug(logTag, "onCreate Viewerlib.getInstance().init " + AppConfig.getInstance());
        }

        Bundle extras = getIntent().getExtras();
        // The extras are expected to carry a document; document is dereferenced a few steps below
        // without a null check.
        document = (CacheClearable) extras.getSerializable("document");

        volumeReadTracker = (VolumeReadTracker) extras.getSerializable("volReadTracker");
        // getInt returns 0 when "current_page_no" is absent.
        currentPage = extras.getInt("current_page_no");

        isPreview = extras.getBoolean("is_preview", false);
        showHdSwitchDialog = extras.getBoolean("show_HD_switch_dialog", true);

        // "preview" for previews and empty otherwise; this value is forwarded to the HD viewer as
        // "readingmode".
        readingMode = isPreview ? "preview" : "";

        analyticsPageNo = currentPage;

        AppLog.debug("show_HD_switch_dialog 1 ", "" + showHdSwitchDialog);

        extras.getString("readingmode");

        volumeId = document.getVolumeId();

        volumeName = document.getIssueName();

        documentKey = document.getPrice();

        // A null token means no stored account; applyReadingMode and trackViewerOpen branch on it.
        userToken = AppUtils.getStoredAccount(context);

        bindViews();

        setupClickListeners();

        // Publishes the start page to CurrentVolume so that components outside this activity can
        // read it.
        CurrentVolume.setCurrentPage(currentPage);

        trackViewerOpen();

        ViewerInitializer.init();

        registerReceivers();

        try {
            // If the helper cannot be built, the failure is only printed and adHelper stays null;
            // loadInterstitialAd then fails inside its own try block, and onBackPressed checks for
            // null.
            adHelper = new InterstitialAdHelper(hostActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Makes lastAdTime non-zero, so checkAdEligibility applies the full time window counted
        // from activity start.
        recordStartTime();

        loadBannerAd();

    }

    /**
     * Wires every control of the viewer. It relies on bindViews having run, and it looks up the
     * clip buttons, the seek bar and the view pager itself.
     */
    private void setupClickListeners() {

        // Captured once for both HD launchers: "preview" for previews and "sds" otherwise.
        final String readModeAnalytics = isPreview ? "preview" : "sds";

        // The HD layout and the HD icon behave the same. When the native library can be loaded,
        // the HD viewer opens at the current page and this activity finishes; otherwise the
        // library lookup starts and a wait dialog is shown.
        hdSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.getInstance().loadMupdfLibrary()) {

                    Intent newIntent = new Intent(hostActivity, PdfViewerActivity.class);
                    newIntent.putExtra("volume_id", document.getVolumeId());
                    newIntent.putExtra("document", document);
                    newIntent.putExtra("current_page_no", currentPage);
                    newIntent.putExtra("viewer_type", "HD");
                    newIntent.putExtra("readingmode", readingMode);
                    newIntent.putExtra("read_mode_analytics", readModeAnalytics);

                    startActivity(newIntent);
                    finish();

                } else {
                    showHdEnablingDialog();
                }
            }
        });

        hdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.getInstance().loadMupdfLibrary()) {

                    Intent newIntent = new Intent(hostActivity, PdfViewerActivity.class);

                    Log.d("TAG", "onClick: volume_id      " + document.getVolumeId());
                    Log.d("TAG", "onClick: volume_id      " + document.toString());
                    newIntent.putExtra("volume_id", document.getVolumeId());
                    newIntent.putExtra("document", document);
                    newIntent.putExtra("current_page_no", currentPage);
                    newIntent.putExtra("viewer_type", "HD");
                    newIntent.putExtra("readingmode", readingMode);
                    newIntent.putExtra("read_mode_analytics", readModeAnalytics);

                    startActivity(newIntent);
                    finish();

                } else {
                    showHdEnablingDialog();
                }

            }
        });

        // Toggles only the overflow toolbar layout between GONE and VISIBLE; the animated bars are
        // untouched.
        menuToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (toolbarLayout.getVisibility() == View.GONE) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                } else {

                    toolbarLayout.setVisibility(View.GONE);
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String epaperUrl = "";

                // Without a configured e-paper URL, a fixed share address built from the title id
                // is used; otherwise the configured URL is followed by "r/" and the volume id.
                if (AppConfig.getInstance().getEpaperUrl() == null) {
                    epaperUrl = "https://www.epaper-app.example/goto/t/" + document.getTitleId();
                } else {
                    epaperUrl = AppConfig.getInstance().getEpaperUrl() + "r/" + document.getVolumeId();
                }

                String play_store_url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                // A configured app link that is not blank after trimming replaces the store link
                // built from the package name.
                if (AppConfig.getInstance().getApplinkUrl() != null && !TextUtils.isEmpty(AppConfig.getInstance().getApplinkUrl().trim())) {
                    play_store_url = AppConfig.getInstance().getApplinkUrl();

                }

                shareMessage = "Read " + document.getPublicationName() + " " + document.getIssueName() + " on " + epaperUrl + ".  Download app now ! " + play_store_url;
                shareBody = shareMessage;
                shareSubject = "Read " + document.getPublicationName() + " " + document.getIssueName();
                shareTweet = "Read " + document.getPublicationName() + " " + document.getIssueName() + " on @epaperapp " + epaperUrl + " " + play_store_url;

                shareShortText = "Read " + document.getPublicationName() + " " + document.getIssueName() + " " + epaperUrl;

                // shareContent reads shareBody and shareSubject, so both must be filled before
                // this call.
                shareContent();

                String custom_event = "Share : " + document.getPublicationName() + " : " + document.getIssueName();
                AppUtils.trackAction(context, custom_event, "clicked", "ImageViewerActivity", 0);
                Bundle bundle = new Bundle();
                bundle.putString("publication_name", document.getPublicationName());
                bundle.putString("issue_name", document.getIssueName());
                AppUtils.trackEventWithBundle(context, "Epaper_Share", bundle);

            }
        });

        // Opens the clips list for this volume.
        clipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent newIntent = new Intent(hostActivity, ClipsActivity.class);
                newIntent.putExtra("v_id", volumeId);
                startActivity(newIntent);
            }
        });

        // Clearing the visible rect and display size means "not zoomed" until the page views
        // report new values; both clip start and capture read these.
        ScreenInfo.INSTANCE.setVisibleRect(null);
        ScreenInfo.INSTANCE.setDisplaySize(null);

        clipInitButton = (ImageView) findViewById(ClipIds.clipInitButton);
        clipModeButton = (TextView) findViewById(ClipIds.clipModeButton);

        // The clip button is hidden when clips are disabled, but its listener is still installed.
        if (!AppConfig.getInstance().isClipEnabled())
            clipInitButton.setVisibility(View.GONE);

        clipInitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stays 0 when the page is not zoomed, so clip mode then starts on the next
                // main-thread pass.
                int delay = 0;

                // a zoomed page is reset first and the clip mode starts once it has settled
                if (ScreenInfo.INSTANCE.getVisibleRect() != null) {
                    showPages();
                    delay = 800;
                }

                // The delayed task clears the visible rect, so a capture taken in this clip
                // session treats the page as unzoomed, and then enters clip mode.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScreenInfo.INSTANCE.setVisibleRect(null);
                        startClipMode();
                    }
                }, delay);

            }
        });

        // Leaves clip mode by undoing startClipMode: the ad area shows again, the two buttons swap
        // their enabled states, and the bars and clip toolbar toggle back. The crop view is then
        // released, so the next clip session inflates a new overlay.
        clipModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                adContainer.setVisibility(View.VISIBLE);
                clipInitButton.setEnabled(true);
                clipModeButton.setEnabled(false);

                toggleBars();
                toggleToolbarVisibility();

                if (cropView != null) {
                    cropView.setVisibility(View.GONE);
                }

                if (toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                }

                closeCropView();

                return;
            }
        });

        //clip screenshot logic

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size is read once here and captured by the capture listener, so it does not
        // follow later size changes.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeigth = displayMetrics.heightPixels;

        Button clipCaptureButton = (Button) findViewById(ClipIds.clipCaptureButton);

        // Requires a network. The overlay's rectangle is treated as fractions of the screen; when
        // a zoom rectangle is known, it is mapped to fractions of the whole zoomed page and then
        // passed to CreateClipActivity.
        clipCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                clipInitButton.setEnabled(true);

                if (AppUtils.isNetworkAvailable(context)) {
                    AppLog.debug(logTag, " clip capture clicked");
                    AppUtils.trackAction(context, "clip_capture", "clicked", "ImageViewerActivity", 0);

                    RectF cropRect = cropView.getActualRect();

                    // A null rectangle aborts the capture with a retry toast.
                    if (cropRect == null) {
                        showToast("Please try later");

                        return;
                    }

                    float left = cropRect.left;
                    float top = cropRect.top;
                    float right = cropRect.right;
                    float bottom = cropRect.bottom;

                    Rect limit = ScreenInfo.INSTANCE.getVisibleRect();
                    Point dims = ScreenInfo.INSTANCE.getDisplaySize();

                    //the page is zoomed, so the crop rectangle is mapped to the whole page
                    if (limit != null) {
                        // Example: screenWidth 1080, limit.left 540, dims.x 2160 and left 0.25
                        // give (540 + 270) / 2160 = 0.375 of the full page width. Right uses the
                        // same formula, and top and bottom use the screen height, limit.top and
                        // dims.y.
                        cropRect.left = (limit.left + left * screenWidth) / dims.x;
                        cropRect.right = (limit.left + right * screenWidth) / dims.x;

                        cropRect.top = (limit.top + top * screenHeigth) / dims.y;
                        cropRect.bottom = (limit.top + bottom * screenHeigth) / dims.y;
                    }

                    // The height is used only in the log output below.
                    float height = cropRect.bottom - cropRect.top;

                    AppLog.verbose(logTag, " rw_clip coord before >> " + cropRect.left + " >> " + cropRect.right + ">>" + cropRect.top + " >> " + cropRect.bottom + "clip height >> " + height);
                    AppLog.verbose(logTag, " rw_clip coord after >> " + cropRect.left + " >> " + cropRect.right + ">>" + cropRect.top + " >> " + cropRect.bottom);

                    adContainer.setVisibility(View.VISIBLE);

                    launchCreateClip(cropRect);

                } else {
                    showToast("No Network");
                }

            }
        });

        // The resume button is hidden in bindViews, and its listener only logs.
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog.debug(logTag, " stop resume not available");

            }
        });

        pageSeekBar = (SeekBar) findViewById(ClipIds.pageSeekBar);

        // Fades from full to no opacity over 1500 ms. At the start it shows the seek bar layout
        // and hides the page count; at the end it makes the seek bar layout INVISIBLE, which keeps
        // its space, and brings the page count back. It is started after each seek bar release.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        fadeAnimation.setDuration(1500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                seekBarLayout.setVisibility(View.INVISIBLE);
                pageCountText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                seekBarLayout.setVisibility(View.VISIBLE);
                pageCountText.setVisibility(View.INVISIBLE);
            }

        });

        // Returning true consumes the touch, so the seek bar cannot be dragged while offline;
        // returning false leaves the touch to SeekBar.
        pageSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                if (AppUtils.isNetworkAvailable(context)) {

                    pageCountText.setVisibility(View.VISIBLE);
                    return false;

                } else {

                    showToast("No Network");
                    pageCountText.setVisibility(View.GONE);
                    return true;

                }
            }

        });

        // While dragging, only the preview image and labels change; the pager itself jumps on
        // release in onStopTrackingTouch.
        pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (AppUtils.isNetworkAvailable(context)) {

                    pageCountText.setVisibility(View.VISIBLE);

                    pageCountText.setText(getPageLabel());

                    // Progress is zero-based and pages are one-based, so progress 4 previews page
                    // 5.
                    showPageBitmap(progress + 1);
                } else {

                    pageCountText.setVisibility(View.GONE);
                    showToast("No Network");

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (AppUtils.isNetworkAvailable(context)) {

                    pageCountText.setVisibility(View.VISIBLE);

                    // clearAnimation stops a fade that is still running, so the seek bar stays
                    // visible during the new drag.
                    seekBarLayout.clearAnimation();
                    seekBarLayout.setVisibility(View.VISIBLE);
                    pageCountText.setVisibility(View.INVISIBLE);
                } else {

                    pageCountText.setVisibility(View.GONE);
                    showToast("No Network");
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (AppUtils.isNetworkAvailable(context)) {
                    if (lockState.equalsIgnoreCase("UnLock")) {

                        // The previous page is kept to decide whether the pager has to move at
                        // all.
                        final int _currentPageno = currentPage;

                        currentPage = 1 + pageSeekBar.getProgress();

                        CurrentVolume.setCurrentPage(currentPage);

                        AppLog.debug(logTag, "setOnSeekBarChangeListener:onStopTrackingTouch >>this_page_no>> _currentPageno >> progress+1 " + _currentPageno + "  " + currentPage + "  " + pageSeekBar.getProgress());

                        //re-setting pages if seekbar's current position does not match current page
                        if (_currentPageno != (1 + pageSeekBar.getProgress())) {

                            // Example: on page 3, releasing at progress 9 sets currentPage to 10,
                            // which differs from 3, so showPages moves the pager to item 9.
                            // Releasing at progress 2 keeps page 3 and skips this step.
                            AppLog.debug(logTag, "re setting pages from seek bar");

                            showPages();

                        }
                    } else {

                        // While locked, the thumb snaps back to the current page instead of
                        // jumping.
                        pageSeekBar.setProgress(currentPage - 1);
                        showPleaseWaitToast();

                    }

                    // The fade runs after every release while online, locked or not.
                    seekBarLayout.startAnimation(fadeAnimation);
                } else {
                    showToast("No Network");
                }
            }
        });

        viewPager = (ViewPager) findViewById(ClipIds.viewPager);
        // Returning false lets the pager swipe; returning true swallows the touch, so no swipe
        // happens while offline or while locked.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (AppUtils.isNetworkAvailable(context)) {

                    pageCountText.setVisibility(View.VISIBLE);

                    if (lockState.equals("UnLock"))
                        return false;
                    else {
                        showPleaseWaitToast();
                        return true;
                    }

                } else {

                    showToast("No Network");
                    pageCountText.setVisibility(View.GONE);
                    return true;

                }

            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int status) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Any scroll closes the overflow toolbar layout.
                if (toolbarLayout.getVisibility() == View.VISIBLE)
                    toolbarLayout.setVisibility(View.GONE);

                // No timer exists before onCreate has finished, so timing is skipped until then.
                if (pageTimer == null) return;

                //a new reading timer starts with the first scroll towards another page
                if (scrolling == false) {
                    // The previous timer is stopped before it is replaced, so at most one timer
                    // runs.
                    stopPageTimer();

                    pageTimer = new PageTimer();
                    pageTimer.start();

                    scrolling = true;
                }

            }

            @Override
            public void onPageSelected(int position) {

                // Only the page left behind, analyticsPageNo, is reported, and only when the
                // elapsed seconds reach the configured threshold and infinite tracking is on.
                // Example: with a threshold of 5, an elapsed time of 7 reports the page and an
                // elapsed time of 3 does not.
                long duration = pageTimer.getElapsedSeconds();
                int mTimeSpent = AppConfig.getInstance().getTrackReadAfterSeconds();
                Log.d("infinite>>", duration + " seconds on page number = " + analyticsPageNo + " track after secs >>" + mTimeSpent);

                if (volumeReadTracker != null && duration >= mTimeSpent && AppConfig.getInstance().isInfiniteTrackingEnabled()) {
                    volumeReadTracker.trackPage(context, String.valueOf(analyticsPageNo), "");
                }

                // Pager positions are zero-based, so position 0 becomes page 1.
                activePage = position + 1;
                currentPage = activePage;
                analyticsPageNo = currentPage;

                CurrentVolume.setCurrentPage(currentPage);

                // Keeps the seek bar thumb and the page label in step with swipes.
                updateSeekBar();

                //show a toast if there is no connection
                if (!AppUtils.isNetworkAvailable(context)) {
                    showToast("No Network");
                }

                int clipPage = currentPage % AppConfig.getInstance().getInterstitialAdAfterSwipe();

                // An interstitial requested on an earlier selection is shown here, one selection
                // after it was loaded.
                if (interstitialPending) {
                    showInterstitialAd();
                    interstitialPending = false;
                }

                // Example with getInterstitialAdAfterSwipe 5: swipeCount is incremented at the
                // end, so it reads 5 at the sixth selection. If the eligibility check passes, it
                // resets to 0 and an ad is loaded, and the seventh selection shows it. The
                // eligibility check runs only once the swipe threshold is met.
                if (swipeCount >= AppConfig.getInstance().getInterstitialAdAfterSwipe() && checkAdEligibility()) {

                    Log.d(logTag, "loading interstial ads and resetting swipe count ");
                    swipeCount = 0;
                    loadInterstitialAd();
                } else {
                    interstitialPending = false;

                }

                AppUtils.trackAction(context, "viewer_page_change__imageViewer", "displayed", "", 0);

                // Reset so that the next swipe restarts the page timer.
                scrolling = false;

                swipeCount++;
                Log.d(logTag, "interstial page_swipe_count is >>" + swipeCount);
            }
        });

    }

    /**
     * Each receiver gets one action, and every BestFitReceiver instance shares one onReceive that
     * branches on the action. On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from
     * other apps out of these receivers.
     */
    private void registerReceivers() {

        pageDataReceiver = new BestFitReceiver();
        viewRefreshReceiver = new BestFitReceiver();

        pluginClickReceiver = new PluginClickReceiver();
        listUnavailableReceiver = new BestFitReceiver();
        soDownloadedReceiver = new BestFitReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pageDataReceiver, new IntentFilter(IntentActions.PAGES_READY), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(viewRefreshReceiver, new IntentFilter(IntentActions.TOGGLE_BARS), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(pluginLoadReceiver, new IntentFilter(IntentActions.PLUGIN_VIEW), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(pluginClickReceiver, new IntentFilter(IntentActions.PLUGIN_CLICK), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(listUnavailableReceiver, new IntentFilter(IntentActions.VIEWER_LIST_NOT_AVAILABLE), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(soDownloadedReceiver, new IntentFilter("com.android.viewerlib.broadcasts.SODownloadedReceiver"), Context.RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(pageDataReceiver, new IntentFilter(IntentActions.PAGES_READY));
            registerReceiver(viewRefreshReceiver, new IntentFilter(IntentActions.TOGGLE_BARS));
            registerReceiver(pluginLoadReceiver, new IntentFilter(IntentActions.PLUGIN_VIEW));
            registerReceiver(pluginClickReceiver, new IntentFilter(IntentActions.PLUGIN_CLICK));
            registerReceiver(listUnavailableReceiver, new IntentFilter(IntentActions.VIEWER_LIST_NOT_AVAILABLE));
            registerReceiver(soDownloadedReceiver, new IntentFilter("com.android.viewerlib.broadcasts.SODownloadedReceiver"));

        }

    }

    /**
     * initCropView returns early while cropView is non-null, so clearing the reference here is
     * what lets the next clip session inflate a new overlay.
     */
    private void closeCropView() {
        if (cropView != null) {
            cropView.release();
        }
        cropView = null;

    }

    /**
     * method responsible for showing toast prompt
     * @param message text to show
     */
    public void showToast(String message) {
        // The first call creates the toast, and later calls reuse it through setText, so showing
        // again updates the visible text.
        if (toast == null) {
            toast = Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.setText(message);
            toast.show();

        }
    }

    /**
     * Runs from both onBackPressed and onDestroy, so it can run twice. On the second run,
     * unregisterReceiver throws IllegalArgumentException for a receiver already removed; this is
     * caught and logged, and the remaining steps in the try block are skipped. closeCropView sits
     * outside the try block and runs every time.
     */
    private void releaseResources() {

        // -1 marks that no viewer page is active.
        activePage = -1;

        if (loadTask != null)
            loadTask.cancel(true);

        try {
            if (bestFitReceiver != null)
                unregisterReceiver(bestFitReceiver);
            unregisterReceiver(pageDataReceiver);
            unregisterReceiver(viewRefreshReceiver);
            if (pluginLoadReceiver != null)
                unregisterReceiver(pluginLoadReceiver);
            unregisterReceiver(pluginClickReceiver);
            if (listUnavailableReceiver != null)
                unregisterReceiver(listUnavailableReceiver);
            if (soDownloadedReceiver != null)
                unregisterReceiver(soDownloadedReceiver);

            // Stops the content download and clears the page fitting state once the receivers are
            // gone.
            ContentDownloader.killProcess();
            BestFitGenerator.getInstance().clear();

        } catch (IllegalArgumentException e) {

            AppLog.log(logTag + " IllegalArgumentException " + e.getMessage());

        }

        closeCropView();

    }

    /**
     * method responsible for initializing and binding all views declared in xml
     */
    private void bindViews() {

        // The "Preparing..." dialog is dismissed by BestFitReceiver on PAGES_READY or on a
        // list-not-available broadcast, or by loadVolumeData when the download fails. It is
        // cancelable, so back also closes it.
        loadingDialog = ProgressDialog.show(hostActivity, "", "Preparing...");
        loadingDialog.setCancelable(true);
        topContainer = (LinearLayout) findViewById(ClipIds.topContainer);
        cropContainer = (FrameLayout) findViewById(ClipIds.cropContainer);
        topBarAnimator = (ViewAnimator) findViewById(ClipIds.topBarAnimator);
        toolbarAnimator = (ViewAnimator) findViewById(ClipIds.toolbarAnimator);
        previewNotice = (TextView) findViewById(ClipIds.previewNotice);
        titleText = (TextView) findViewById(ClipIds.titleText);
        lightVersionText = (TextView) findViewById(ClipIds.lightVersionText);
        bottomPanel = (RelativeLayout) findViewById(ClipIds.bottomPanel);
        pageCountText = (TextView) findViewById(ClipIds.pageCountText);
        pageImage = (ImageView) findViewById(ClipIds.pageImage);
        // Sizes the preview image 4:5 to the screen width; a width of 1080 gives a height of 1350.
        pageImage.getLayoutParams().height = (int) (AppUtils.getDisplayMetrics3(context).widthPixels * 1.25);
        pageImage.getLayoutParams().width = AppUtils.getDisplayMetrics3(context).widthPixels;
        pageImage.requestLayout();
        contentFrame = (FrameLayout) findViewById(ClipIds.contentFrame);
        contentFrame.requestLayout();
        toolbarLayout = (LinearLayout) findViewById(ClipIds.toolbarLayout);
        seekBarLayout = (LinearLayout) findViewById(ClipIds.seekBarLayout);
        pageLabelText = (TextView) findViewById(ClipIds.pageLabelText);

        resumeButton = (TextView) findViewById(ClipIds.resumeButton);

        menuToggleButton = (ImageView) findViewById(ClipIds.menuToggleButton);
        shelfLayout = (LinearLayout) findViewById(ClipIds.shelfLayout);
        shareButton = (ImageView) findViewById(ClipIds.shareButton);

        hdSwitchLayout = (LinearLayout) findViewById(ClipIds.hdSwitchLayout);
        hdLabel = (TextView) findViewById(ClipIds.hdLabel);
        adContainer = (RelativeLayout) findViewById(ClipIds.adContainer);

        resumeButton.setVisibility(View.GONE);

        clipsLayout = (LinearLayout) findViewById(ClipIds.clipsLayout);

        // The HD switch is made visible only when the HD viewer is enabled; otherwise it keeps its
        // layout default.
        if (AppConfig.getInstance().isHdViewerEnabled()) {
            hdSwitchLayout.setVisibility(View.VISIBLE);
        }
        hdLabel.setText("Switch to high quality");

        LinearLayout stopResumeLayout = (LinearLayout) findViewById(ClipIds.stopResumeLayout);
        // The stop/resume group is hidden unconditionally.
        stopResumeLayout.setVisibility(View.GONE);

        hdButton = (ImageView) findViewById(ClipIds.hdButton);
        hdButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableIds.hdIcon));

        logoImage = (ImageView) findViewById(ClipIds.logoImage);
        logoImage.setImageDrawable(hostActivity.getResources().getDrawable(DrawableIds.hdIcon));

        if (!AppConfig.getInstance().isHdButtonEnabled()) {
            hdButton.setVisibility(View.GONE);

        }

        // The page count starts hidden while offline, which matches the seek bar listeners hiding
        // it when there is no network.
        if (!AppUtils.isNetworkAvailable(context)) {
            pageCountText.setVisibility(View.GONE);

        } else {
            pageCountText.setVisibility(View.VISIBLE);
        }

        if (!AppConfig.getInstance().isClipEnabled())
            clipsLayout.setVisibility(View.GONE);

    }

    /**
     * method responsible for safe bitmap image loading using the page no. and target image
     * @param pageNo page whose preview is shown
     */
    private void showPageBitmap(int pageNo) {
        // Falls back to a placeholder when the loader returns null. The label is rebuilt from the
        // seek bar progress rather than from pageNo.
        Bitmap bitmap = PageBitmapLoader.load(context, pageNo);

        if (bitmap != null)
            pageImage.setImageBitmap(bitmap);
        else
            pageImage.setImageResource(ResColor.pagePlaceholder);

        pageLabelText.setText(getPageLabel());

    }

    /**
     * Requests an interstitial only for documents whose price string is exactly "0.00". It marks
     * the ad as pending, so the next page selection shows it, and restarts the time window. Any
     * exception, such as a null adHelper, is caught and printed.
     */
    private void loadInterstitialAd() {

        try {
            if (document != null && document.getPrice() != null && document.getPrice().equals("0.00")) {
                interstitialAd = adHelper.load(this);
                interstitialPending = true;
                recordStartTime();

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * ARGB_8888 stores 4 bytes per pixel, so 1000 x 1250 takes 5,000,000 bytes. A width or height
     * of zero or less makes createBitmap throw.
     */
    public static Bitmap createBlankBitmap(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        return bmp;
    }

    /**
     * Does nothing when no timer exists yet.
     */
    private void stopPageTimer() {
        if (pageTimer != null) {
            pageTimer.stop();
        }
    }

    private void recordStartTime() {
        // Stored in whole seconds, matching the current-time arithmetic in checkAdEligibility.
        lastAdTime = System.currentTimeMillis() / 1000;
    }

    /**
     * method responsible for showing please wait toast over reader
     */
    private void showPleaseWaitToast() {
        // Created once and reused, separate from the general toast so that the fixed text is never
        // overwritten.
        if (waitToast == null) {
            waitToast = Toast.makeText(hostActivity, "Please wait...", Toast.LENGTH_SHORT);
        }

        waitToast.show();
    }

    /**
     * method responsible for showing login popup
     */
    private void showLoginDialog() {
        // "Login" starts the configured login activity with request code 1, which is answered in
        // onActivityResult. While offline it only toasts and leaves the dialog open; without a
        // configured login class, nothing starts but the dialog still closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);

        builder.setTitle("You are not Logged in");
        builder.setMessage("Click to login ")
                .setCancelable(true)

                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (!AppUtils.isNetworkAvailable(hostActivity)) {
                            showToast("Sorry, no internet connectivity.");
                        } else {

                            if (AppConfig.getInstance().getLoginClass() != null)
                                startActivityForResult(new Intent(ImageViewerActivity.this, AppConfig.getInstance().getLoginClass()), 1);
                            AppLog.info(logTag, "Login Was Clicked");
                            dialog.cancel();

                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppLog.info(logTag, "Cancel Was Clicked");
                        dialog.cancel();
                    }
                });

        AlertDialog loginDialog = builder.create();
        loginDialog.show();

    }

    /**
     * method responsible for showing hd enabled popup
     */
    public void showHdSupportDialog() {
        // Offered once the native library download has been reported. Unlike the other HD
        // launchers, this intent carries only the volume id and viewer type, not the document or
        // the current page.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage("HD support enabled")
                .setPositiveButton("Switch to HD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {

                        Intent intent = new Intent(context, PdfViewerActivity.class);
                        intent.putExtra("volume_id", document.getVolumeId());
                        intent.putExtra("viewer_type", "HD");
                        context.startActivity(intent);
                        hostActivity.finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {

                    }
                })
                .create().show();
    }

    /**
     * One receiver class serves several actions: PAGES_READY fills the pager and shows the bars,
     * TOGGLE_BARS toggles them, VIEWER_LIST_NOT_AVAILABLE reports a load failure, and the
     * SODownloadedReceiver action offers the HD switch.
     */
    public class BestFitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // "pagenum" defaults to 0 and is used only in the log line.
            int pageNo = intent.getIntExtra("pagenum", 0);
            AppLog.log(logTag + " Broadcast_Best_Fit() braodcast onReceive for pagenum>>>" + intent.getAction() + ">>>>>>" + pageNo);

            // PAGES_READY is handled only while the bottom panel is not INVISIBLE. Otherwise it
            // falls into the else branch, where no action matches, so it is ignored.
            if (intent.getAction().equals(IntentActions.PAGES_READY) && bottomPanel.getVisibility() != View.INVISIBLE) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                // showPages and toggleBars run only for a non-empty page list; the title and the
                // HD offer below run either way.
                if (CurrentVolume.getPageList() != null && CurrentVolume.getPageList().size() > 0) {

                    showPages();

                    toggleBars();

                }

                titleText.setText(document.getPublicationName());
                lightVersionText.setVisibility(View.VISIBLE);
                lightVersionText.setText("Reading in light version");

                AppLog.debug("show_HD_switch_dialog 2 ", "" + showHdSwitchDialog);

                // The HD offer appears only when HD is enabled, not suppressed by the extra, and
                // the library cannot be loaded yet; when it can be loaded, the HD button switches
                // directly.
                if (AppConfig.getInstance().isHdViewerEnabled() && showHdSwitchDialog && !AppConfig.getInstance().loadMupdfLibrary()) {
                    showSwitchHdDialog();
                }

            } else {
                if (intent.getAction().equals(IntentActions.TOGGLE_BARS)) {
                    toggleBars();
                    return;
                }
                // Offline, the user also gets a toast, toggled bars and a "No Network" title. The
                // snackbar is shown in every case, and its Ok button finishes the viewer.
                if (intent.getAction().equals(IntentActions.VIEWER_LIST_NOT_AVAILABLE)) {

                    AppLog.debug(logTag, " VIEWER_LIST_NOT_AVAILABLE broadcast receive ");
                    if (!AppUtils.isNetworkAvailable(ImageViewerActivity.this.context)) {
                        showToast("Sorry, no internet connectivity.");
                        toggleBars();
                        titleText.setText("No Network");
                    }

                    if (loadingDialog.isShowing()) {
                        AppLog.debug(logTag, " VIEWER_LIST_NOT_AVAILABLE removing dialog ");
                        loadingDialog.dismiss();
                    }

                    showErrorSnackbar("There seems a problem in loading this volume.Please try after some time.");

                } else if (intent.getAction().equals("com.android.viewerlib.broadcasts.SODownloadedReceiver")) {

                    try {
                        if (ImageViewerActivity.this.context != null) {
                            showHdSupportDialog();
                        }
                    } catch (Exception e) {
                    }

                }

            }
        }

    }

    /**
     * Link clicks from plugin views jump to page "pvloadPageValue". Missing extras or a missing
     * "click_type" throw and are swallowed, so such broadcasts are ignored.
     */
    public class PluginClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseBundle extras = intent.getExtras();
            try {
                if (extras.getString("click_type").equalsIgnoreCase("link")) {
                    currentPage = extras.getInt("pvloadPageValue");
                    AppLog.debug(logTag, " checkPluginClick >>> BoradcastLoadPluginView _currentPageno==" + currentPage);
                    showPages();
                    toggleBars();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The guard avoids setMax(-1) before any pages are known and avoids a progress beyond the
     * maximum. With 0 pages, or with currentPage 12 of 10 pages, it does nothing.
     */
    public void refreshSeekBarIfLoaded() {

        if (CurrentVolume.getPageCount() > 0 && CurrentVolume.getPageCount() >= currentPage) {

            updateSeekBar();

        }
    }

    /**
     * Answer to requestLibraryForAbi. It expects a true "status" and a "data" object with a "url",
     * and passes that URL to AppInit.downloadLibrary together with the document and current page.
     * A null response or a false status shows a toast; parse errors are only logged.
     */
    @Override
    public void onResponse(JSONObject response, String tag) {
        AppLog.debug(logTag, "armabi response " + response);

        if (response == null) {

            showToast("Failed to load library.Please try later.");

            return;
        }

        try {

            JSONObject mainjobj = new JSONObject(response.toString());
            boolean isSuccess = Boolean.valueOf(mainjobj.getBoolean("status"));

            if (!isSuccess) {
                showToast("Failed to load library.Please try later.");

            } else {

                JSONObject dataobj = mainjobj.getJSONObject("data");
                String download_url = dataobj.getString("url");

                AppInit.downloadLibrary(download_url, document.getVolumeId(), document, currentPage);
            }

        } catch (Exception e) {
            AppLog.error(logTag, "parseData :: outer exception==" + e);
        }

    }

    @Override
    public void onStateChanged() {

    }

    /**
     * A failed lookup request shows the same toast as a negative status.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {

        showToast("Failed to load library.Please try later.");

    }

    /**
     * The maximum is page count - 1 because progress is zero-based. Example: with 20 pages and
     * page 7, the maximum is 19, the progress is 6 and the label reads "[ 7/20 ]".
     */
    public void updateSeekBar() {
        pageSeekBar.setMax(CurrentVolume.getPageCount() - 1);
        pageSeekBar.setProgress(currentPage - 1);
        pageCountText.setText(getPageLabel());

    }

    /**
     * Stores the mode and sets up the shelf button. The isPreview field, not the mode argument,
     * picks the branch: previews hide the button and show the notice; guests and offline users get
     * a button that asks them to log in; logged-in online users get ShelfCheckTask, which decides
     * the button's visibility.
     */
    public void applyReadingMode(String mode) {
        readingMode = mode;

        if (isPreview) {

            previewNotice.setVisibility(View.VISIBLE);
            shelfLayout.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);
        } else {
            // Offline users are treated like guests here, even when a token is stored.
            if (userToken == null || !AppUtils.isNetworkAvailable(hostActivity)) {
                //user is not logged in or offline

                if (AppConfig.getInstance().isLoginEnabled())
                    shelfLayout.setVisibility(View.VISIBLE);

                shelfLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AppUtils.isNetworkAvailable(hostActivity)) {
                            showLoginDialog();
                            showToast("Sorry, you are not logged in.");
                        } else {
                            showToast("Sorry, no internet connectivity.");
                        }
                    }
                });
                // Returning here skips the server shelf check.
                return;
            }

            shelfUrl = ApiConfig.resolveBaseUrl(context) + "v1/user/shelf/isissueexists/" + "session_key/" + userToken + "/vol_id/" + volumeId;
            shelfCheckTask = new ShelfCheckTask();
            shelfCheckTask.execute(shelfUrl);

        }

    }

    /**
     * Passes the crop rectangle, the user token, the current page and the viewer type "image" to
     * the clip editor.
     */
    protected void launchCreateClip(RectF cord) {

        Intent clipIntent = new Intent(hostActivity, CreateClipActivity.class);

        clipIntent.putExtra("userToken", userToken);
        clipIntent.putExtra("cord", cord);
        clipIntent.putExtra("viewer_type", "image");
        clipIntent.putExtra("current_page", currentPage);
        startActivity(clipIntent);
    }

    /**
     * Built from the seek bar progress rather than from currentPage, so during a drag the label
     * follows the thumb. Example: progress 4 with 20 pages gives "[ 5/20 ]".
     */
    public String getPageLabel() {
        return "[ " + String.valueOf(pageSeekBar.getProgress() + 1) + "/" + CurrentVolume.getPageCount() + " ]";
    }

    /**
     * method responsible for hiding the top bar with animation
     */
    void hideTopBar() {
        // Slides the top bar up by its own height and the bottom panel down by its height, each
        // over 200 ms; each view becomes INVISIBLE only when its animation ends. toggleBars reads
        // the bottom panel's visibility, so until that end it still counts as shown.
        Animation translate_Out = new TranslateAnimation(0, 0, 0, -topBarAnimator.getHeight());
        translate_Out.setDuration(200);
        translate_Out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                topBarAnimator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        topBarAnimator.startAnimation(translate_Out);

        Animation translate_Out2 = new TranslateAnimation(0, 0, 0, bottomPanel.getHeight());
        translate_Out2.setDuration(200);
        translate_Out2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                pageCountText.setVisibility(View.INVISIBLE);
            }
        });

        bottomPanel.startAnimation(translate_Out2);

    }

    /**
     * method responsible for hiding toolbar with animation
     */
    void hideToolbar() {
        // Slides the clip toolbar up by its own height over 200 ms and makes it INVISIBLE at the
        // end; toggleToolbarVisibility reads that state.
        Animation translate_Out = new TranslateAnimation(0, 0, 0, -toolbarAnimator.getHeight());
        translate_Out.setDuration(200);
        translate_Out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarAnimator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        toolbarAnimator.startAnimation(translate_Out);

    }

    /**
     * method responsible for initiating the crop view over reader
     */
    protected void initCropView() {

        // Builds the overlay once per clip session and gives it a blank bitmap sized from
        // BitmapSize, so the overlay's rectangle is measured against the page bitmap size. When
        // either dimension is 0 or the container is missing, cropView is still assigned but never
        // attached, and later calls still return early.
        AppLog.debug(logTag, "initializiing crop image");

        if (cropView != null) {
            AppLog.debug(logTag, "crop image view already added.returning");
            return;
        }

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(ClipLayouts.cropView, null);

        cropView = (CropImageRwView) view.findViewById(ClipIds.cropImageView);

        // A zero height or width means no page bitmap size is known yet, so no overlay image is
        // set.
        if (BitmapSize.height != 0) {
            int width = BitmapSize.width;
            if (width != 0) {
                Bitmap emptyBitmap = ImageViewerActivity.createBlankBitmap(width, BitmapSize.height);
                cropView.setImageBitmap(emptyBitmap);

                if (cropContainer != null) {

                    AppLog.debug(logTag, "adding crop image view ");

                    // Index 1 places the overlay above the container's first child.
                    cropContainer.addView(cropView, 1);
                } else {
                    AppLog.debug(logTag, "crop image view parent null");

                }
            }
        }

    }

    /**
     * Hides the ad area and swaps the enabled states of the two clip buttons; clipModeButton
     * reverses all of this.
     */
    public void startClipMode() {
        AppLog.debug(logTag, " clip init clicked");
        adContainer.setVisibility(View.GONE);
        clipInitButton.setEnabled(false);
        clipModeButton.setEnabled(true);

        initCropView();

        if (cropView != null) {
            cropView.setVisibility(View.VISIBLE);
        }

        AppUtils.trackAction(context, "clip_init", "clicked", "ImageViewerActivityActivity", 0);
        toggleBars();
        toggleToolbarVisibility();

    }

    public void openAudioViewer(String audioPath) {
        Intent intent = new Intent(context, AudioViewerActivity.class);
        intent.putExtra("audioData", audioPath);
        startActivity(intent);
    }

    public void openGallery(ArrayList<String> gall_links) {

        Intent newIntent = new Intent(context, RWGalleryActivity.class);
        newIntent.putStringArrayListExtra("images_list", gall_links);
        startActivity(newIntent);

    }

    /**
     * method responsible for opening the link that is passed as string
     *
     * @param extra link to open
     */
    public void openUrl(String extra) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(extra));
        startActivity(i);
    }

    public void openVideo(String videoPath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(videoPath), "video/*");
        startActivity(i);

    }

    /**
     * Plays the video in a dialog only when an id could be extracted; otherwise nothing happens.
     * The player observes the activity lifecycle and is released when the dialog is dismissed.
     */
    public void playYoutubeVideo(String link) {

        final String videoId = AppUtils.extractYoutubeId(link);

        if (videoId != null && !videoId.isEmpty()) {

            final Dialog videoDialog = new Dialog(hostActivity);
            videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            videoDialog.setContentView(ClipLayouts.youtubeDialog);

            videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final YouTubePlayerView playerView = (YouTubePlayerView) videoDialog.findViewById(ClipIds.youtubePlayerView);

            getLifecycle().addObserver(playerView);

            playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {

                    youTubePlayer.loadVideo(videoId, 0.0F);
                }
            });

            videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (playerView != null) {
                        playerView.release();
                    }
                }
            });

            videoDialog.show();

        }
    }

    /**
     * Asks the server for a native library build that matches this device; the answer arrives in
     * onResponse. Example: os.arch "aarch64" with ABIs arm64-v8a and armeabi-v7a gives a path
     * ending "architecture/aarch64/abis/arm64-v8a,armeabi-v7a".
     */
    public void requestLibraryForAbi() {

        String arch_for_so = System.getProperty("os.arch");

        AppLog.debug("armabi arch_for_so", ">>" + arch_for_so);

        List<String> abis = new ArrayList();
        // SUPPORTED_ABIS lists every ABI in preference order; at API 21 and below, the two legacy
        // fields are used instead.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                abis.add(Build.SUPPORTED_ABIS[i]);
            }
        } else {
            AppLog.debug("armabi", "less than 21 APIS");
            abis.add(Build.CPU_ABI);
            abis.add(Build.CPU_ABI2);
        }

        AppLog.debug("armabi", TextUtils.join(",", abis));
        // The ABI list is comma-joined into a single path segment.
        String url = ApiConfig.resolveBaseUrl(context) + "v1/androidlookup/architecture/" + arch_for_so + "/abis/" + TextUtils.join(",", abis);

        AppLog.debug("armabi", "url " + url);
        new JsonRequester(context, this).request(url, Boolean.TRUE, "load_so.volley.tag");

    }

    /**
     * method responsible for refreshing the logged in user after the login screen returns
     * @param requestCode request code of the started activity
     * @param resultCode result of the started activity
     * @param data returned data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 comes from showLoginDialog. After a successful login the token is
        // re-read, and the shelf button switches to the add-to-shelf dialog; the shelf existence
        // check is not rerun.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                userToken = AppUtils.getStoredAccount(context);
                if (userToken != null) {
                    AppLog.debug(logTag, "onActivityResult :: user found......");
                    shelfLayout.setOnClickListener(shelfClickListener);
                } else {
                    AppLog.debug(logTag, "onActivityResult :: user not found......");
                }
            } else {

                AppLog.debug(logTag, "onActivityResult :: incorrect result......");

            }

        }

    }

    /**
     * With both the overflow toolbar and the top bar visible, the first back press only closes the
     * toolbar. A later back press sets the result, cancels the shelf task, notifies the ad helper,
     * broadcasts VIEWER_CLOSED and releases resources before leaving.
     */
    @Override
    public void onBackPressed() {
        AppLog.debug(logTag, "onBackPressed Called");

        if (toolbarLayout.getVisibility() == View.VISIBLE && topBarAnimator.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
            return;
        }

        if (resultOk == true) {
            setResult(RESULT_OK, new Intent());

        } else
            setResult(RESULT_CANCELED, new Intent());

        if (asyncTask != null)
            asyncTask.cancel(true);

        // The ad helper is told only when the last eligibility check found the time window passed,
        // or when no check has run yet.
        if (adHelper != null && adTimerExpired) {
            adHelper.onViewerClosed();
        }

        Intent intent = new Intent();
        intent.setAction(IntentActions.VIEWER_CLOSED);
        sendBroadcast(intent);
        releaseResources();

        super.onBackPressed();
    }

    /**
     * Redraws the pages and reloads the banner for the new configuration; loadBannerAd clears the
     * old banner first.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        if (pageAdapter != null) {

            pageAdapter.notifyDataSetChanged();

        }
        loadBannerAd();

    }

    /**
     * initActivity runs first, because loading needs the document fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // From Android 13 on, loading starts without requesting the legacy storage permissions.
        // API 23 to 32 requests read and write external storage when they are missing and loads
        // later in onRequestPermissionsResult. Older versions load directly, because permissions
        // were granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            loadVolumeData(volumeId, volumeName);
        } else if (Build.VERSION.SDK_INT > 22) {
            if (!AppUtils.hasStoragePermission(this)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_PERMISSION);
            } else {
                loadVolumeData(volumeId, volumeName);
            }
        } else {
            loadVolumeData(volumeId, volumeName);
        }

        // Created after loading has started; onPageScrolled skips timing until this assignment.
        pageTimer = new PageTimer();

    }

    /**
     * method responsible for using volume data for displaying volume information in reader
     * @param volId id of the volume
     * @param volName name of the volume
     */
    private void loadVolumeData(String volId, String volName) {
        // Sets up CurrentVolume with the volume's identity before the download starts, so that
        // downloader and page components can read it. The pages arrive later through the
        // PAGES_READY broadcast. An RWException from startDownload closes the "Preparing..."
        // dialog and shows the error snackbar.
        CurrentVolume.init(context, volId, "", document.getTitleId(), document.getPublicationName());
        CurrentVolume.setVolumeName(volName);
        ContentDownloader contentDownloader = new ContentDownloader(context, isPreview);

        try {
            contentDownloader.startDownload(hostActivity);
        } catch (RWException e) {
            AppLog.log(logTag + " RWException :: e.message " + e.getMessage());
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            showErrorSnackbar("There seems a problem in loading this volume.Please try after some time.");
        }

    }

    /**
     * Uses the menu key as a toggle and returns false, so no options menu is ever shown. When the
     * top bar is hidden, both bars and the overflow toolbar layout are shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (topBarAnimator.getVisibility() == View.INVISIBLE) {
            showTopBar();
            toolbarLayout.setVisibility(View.VISIBLE);
            return false;
        }

        if (toolbarLayout.getVisibility() == View.GONE) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * Uses the bottom panel's visibility as its state: VISIBLE hides the bars, and anything else
     * shows them and refreshes the seek bar.
     */
    public void toggleBars() {

        if (bottomPanel.getVisibility() == View.VISIBLE) {
            hideTopBar();

        } else {
            showTopBar();
            refreshSeekBarIfLoaded();
            onBarsShown();

        }
    }

    /**
     * Empty in this class; toggleBars and onResume call it after the bars are shown.
     */
    public void onBarsShown() {

    }

    /**
     * The clip toolbar's visibility decides the direction; it becomes INVISIBLE only at the end of
     * hideToolbar's animation.
     */
    public void toggleToolbarVisibility() {

        if (toolbarAnimator.getVisibility() == View.VISIBLE) {
            hideToolbar();

        } else {
            showToolbar();
        }
    }

    /**
     * method responsible for cleaning up all actively usable resources at time of destruction of activity
     */
    @Override
    public void onDestroy() {

        // releaseResources may already have run from onBackPressed; the repeated unregistering is
        // handled there.
        releaseResources();
        AppInit.release();

        super.onDestroy();

    }

    /**
     * method responsible for handling the result of the storage permission request
     * @param requestCode request code of the permission request
     * @param permissions requested permissions
     * @param grantResults results of the request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the first result is checked, although read and write permissions are requested
        // together. A denial opens the dialog that closes the viewer.
        if (requestCode != REQUEST_CODE_FOR_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            AppLog.debug(logTag, "permission granted");
            loadVolumeData(volumeId, volumeName);
        } else {
            // If request is cancelled, the result arrays are empty.
            AppLog.debug(logTag, "permission denied");
            showPermissionDialog();
        }
    }

    /**
     * When the clip toolbar is still showing on return, it is hidden together with the crop view
     * and the normal bars come back.
     */
    @Override
    public void onResume() {
        AppLog.debug(logTag, " onResume");
        super.onResume();

        if (toolbarAnimator.getVisibility() == View.VISIBLE) {
            hideToolbar();
            cropView.setVisibility(View.GONE);
            showTopBar();
            refreshSeekBarIfLoaded();
            onBarsShown();
        }

        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {

        super.onStart();

        if (userToken != null) {
            AppUtils.isNetworkAvailable(hostActivity);
        }

    }

    /**
     * method responsible for passing all required pages to paged adapter and setting up the pager
     */
    public void showPages() {

        // The adapter is created only once, and only from a non-empty page list; later calls
        // refresh it instead. The pager then scrolls smoothly to item currentPage - 1, so page 1
        // is item 0.
        if (pageAdapter == null) {

            if (CurrentVolume.getPageList() != null && CurrentVolume.getPageList().size() > 0) {
                pageAdapter = new PagePagerAdapter(hostActivity, CurrentVolume.getPageList());
                viewPager.setAdapter(pageAdapter);
            }

        } else {

            pageAdapter.notifyDataSetChanged();

        }

        viewPager.setCurrentItem(currentPage - 1, true);

    }

    /**
     * Only stores the page number; showPages has to be called to move the pager.
     */
    public void setCurrentPageNumber(int currentPageNumber) {

        this.currentPage = currentPageNumber;

    }

    /**
     * method responsible for saving the given crop bounds
     * @param bounds visible bounds
     * @param width width
     * @param height height
     */
    public void storeCropBounds(Rect bounds, int width, int height) {
        // Writes into static CropBounds fields shared across the process, so the last call wins.
        CropBounds.left = bounds.left;
        CropBounds.top = bounds.top;
        CropBounds.width = width;
        CropBounds.height = height;
    }

    /**
     * Sends plain text with body and subject through a chooser; a failure to start the chooser is
     * caught and printed.
     */
    public void shareContent() {

        try {

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * method responsible for showing top bar while hiding toolbar with animation
     */
    void showTopBar() {

        // Slides the top bar and bottom panel in from off-screen over 200 ms. Each is made VISIBLE
        // at animation start so that it is drawn while moving, and the page count returns when the
        // bottom panel's animation ends.
        Animation translate_In = new TranslateAnimation(0, 0, -topBarAnimator.getHeight(), 0);
        translate_In.setDuration(200);
        translate_In.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topBarAnimator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        topBarAnimator.startAnimation(translate_In);

        Animation translate_In2 = new TranslateAnimation(0, 0, bottomPanel.getHeight(), 0);
        translate_In2.setDuration(200);
        translate_In2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pageCountText.setVisibility(View.VISIBLE);

            }
        });
        bottomPanel.startAnimation(translate_In2);

        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        }

    }

    /**
     * method responsible for showing toolbar view
     */
    void showToolbar() {

        // Makes the clip toolbar VISIBLE at animation start and slides it down from above over 200
        // ms.
        Animation translate_In = new TranslateAnimation(0, 0, -toolbarAnimator.getHeight(), 0);
        translate_In.setDuration(200);
        translate_In.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                toolbarAnimator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        toolbarAnimator.startAnimation(translate_In);

    }

    private void showErrorSnackbar(String message) {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // An indefinite snackbar stays on screen until "Ok" is pressed, which finishes the
        // activity.
        Snackbar.make(cropContainer, message, Snackbar.LENGTH_INDEFINITE).setAction("Ok", listener).setActionTextColor(getResources().getColor(ResColor.snackbarAction)).show();
    }

    /**
     * Does nothing until loadInterstitialAd has produced an ad.
     */
    public void showInterstitialAd() {

        if (interstitialAd != null) {
            adHelper.show(interstitialAd, this);
        }
    }

    /**
     * decides whether enough time has passed and not too many ads were requested to load the next interstitial ad
     */
    private Boolean checkAdEligibility() {
        // Returns true at once when no time was recorded, and false once the per-volume cap is
        // reached. Otherwise it returns true only when the window has passed, and counts that
        // request. Example: lastAdTime 1000 and a 60-second window give false at 1059 and true at
        // 1060; with a cap of 3, every call after the third success returns false.
        adTimerExpired = false;
        if (lastAdTime == 0) {
            return Boolean.TRUE;
        } else if (adRequestCount >= AppConfig.getInstance().getInterstitialAdPerVolume()) {
            return Boolean.FALSE;
        } else {
            long currentTime = System.currentTimeMillis() / 1000;
            if (lastAdTime + AppConfig.getInstance().getInterstitialAdAfterSeconds() <= currentTime) {
                adTimerExpired = true;
                adRequestCount++;
            }
        }
        return adTimerExpired;
    }

    /**
     * Loads a banner only for documents whose price string is "0.00". The container is cleared
     * first, so repeated calls replace the banner instead of stacking banners.
     */
    private void loadBannerAd() {

        if (document != null && document.getPrice() != null && document.getPrice().equals("0.00")) {
            adContainer.removeAllViews();
            BannerAdLoader bannerAdLoader = new BannerAdLoader(context, adContainer);
            bannerAdLoader.load();
        }
    }

    /**
     * "Proceed" needs a network. It opens the HD viewer when the library can be loaded; otherwise
     * it starts the library lookup, whose download result later arrives as the
     * SODownloadedReceiver broadcast. Both choices are tracked.
     */
    private void showSwitchHdDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Switch to high quality reader and read offline")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {

                        if (!AppUtils.isNetworkAvailable(context)) {

                            Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (AppConfig.getInstance().loadMupdfLibrary()) {

                            Intent newIntent = new Intent(hostActivity, PdfViewerActivity.class);
                            newIntent.putExtra("volume_id", document.getVolumeId());
                            newIntent.putExtra("document", document);
                            newIntent.putExtra("current_page_no", currentPage);
                            newIntent.putExtra("viewer_type", "HD");
                            newIntent.putExtra("readingmode", readingMode);
                            startActivity(newIntent);
                            finish();

                        } else {
                            requestLibraryForAbi();
                        }

                        AppUtils.trackAction(context, "switchHD-yes", "clicked", "ImageViewerActivity", 0);

                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {

                        AppUtils.trackAction(context, "switchHD-no", "clicked", "ImageViewerActivity", 0);

                    }
                })
                .create().show();

    }

    /**
     * Starts the library lookup before showing the dialog; the dialog's OK button only closes it.
     */
    private void showHdEnablingDialog() {
        requestLibraryForAbi();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please wait while high quality viewer is enabled.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {

                    }
                })
                .create().show();

    }

    /**
     * Must run after userToken and document are set in initActivity. A preview opened by a guest
     * sends "read_mode_preview" and "user_mode_guest"; the screen name carries the title details
     * only when the title id is non-empty.
     */
    private void trackViewerOpen() {

        Log.d("preview_event image", "is_preview >>" + isPreview);
        String readMode = isPreview ? "preview" : "full";
        String userState = userToken != null && !userToken.isEmpty() ? "loggedin" : "guest";

        AppUtils.trackAction(context, "read_mode_" + readMode, "image", "", 0);
        AppUtils.trackAction(context, "user_mode_" + userState, "image", "", 0);

        String custom_event = "";
        if (document.getTitleId() != null && !document.getTitleId().equals("")) {
            custom_event = "ImageViewer : " + volumeName + " : " + document.getTitleId() + " : " + document.getPublicationName() + " : " + document.getVolumeId() + " : " + document.getIssueName();
        } else {
            custom_event = "ImageViewer : " + document.getVolumeId() + " : " + document.getIssueName();
        }

        AppUtils.trackScreen(context, custom_event);
    }

}

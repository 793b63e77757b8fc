/*
 * Shows the issues of one title in a paged grid, taking title_id, title_name, title_type and
 * is_archived from the launching intent. onCreate builds the views and starts a ShelfIssuesLoader.
 * onIssuesLoaded appends each page to the shared issues list and showLoadError handles failures.
 * onScroll requests the next page as the user nears the end, while loadingMore keeps one request
 * in flight. When the grid adapter reports a viewer config through onConfigReady, the activity
 * opens the viewer directly or first checks that a logged-in user has a completed registration
 * profile, which may involve a network check and CustomFormActivity.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import network.RequestManager;

import java.util.ArrayList;

import app.settings.AppConfig;

import settings.BaseActivity;

import org.json.JSONObject;

import shelf.ShelfIssuesLoader;

import adapters.ShelfIssuesAdapter;

import mraid.MraidHost;

import logging.AppLog;

public class ShelfTitleIssuesActivity extends BaseActivity implements AbsListView.OnScrollListener, ShelfIssuesAdapter.ConfigListener {

    /**
     * Key passed on every loader request and to the adapter.
     */
    public String titleId;
    private GridView gridView;
    private ProgressBar progressBar;
    private Context context;
    private ShelfIssuesAdapter issuesAdapter;
    /**
     * Decides whether a load failure replaces the screen with the error layout (nothing loaded
     * yet) or leaves the grid as it is.
     */
    private boolean hasLoadedFirstPage = false;
    /**
     * Set by onScroll before it asks for the next page and cleared by onIssuesLoaded or
     * showLoadError. While it is true, scrolling requests nothing.
     */
    private boolean loadingMore = false;
    private ShelfIssuesLoader issuesLoader;
    private LinearLayout loadMoreLayout;
    /**
     * One list instance is kept and grown for the whole screen; the adapter is built around it and
     * handed it again on each update.
     */
    private ArrayList issues = new ArrayList();
    private ShelfTitleIssuesActivity activity;
    private TextView errorText;
    private RelativeLayout noInternetLayout;
    private String titleType;
    private String titleName;
    private String sessionKey;
    /**
     * These defaults stay in effect when the platform config has no readAfterLoginConfig.
     */
    private boolean readAfterLoginEnabled = false;
    private boolean showSignupStatus = true;
    /**
     * Saved by onConfigReady so the viewer can still be opened when CustomFormActivity returns to
     * onActivityResult.
     */
    private MraidHost pendingConfig;
    private boolean skipLogin;
    private CoordinatorLayout coordinatorLayout;

    private void checkRegistration(String session_key, MraidHost config) {
        String nick = AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        // The session key and nick are inserted as raw path segments of the URL.
        String endPoint = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration/session_key/" + session_key + "/nick/" + nick;

        Response.Listener listener = new Response.Listener() {
            public void handleResponse(JSONObject response) {
                AppLog.debug("TAG", "response: " + response);
                // Only status true with a data object leads anywhere. The registered flag is
                // cached, and a cached true lets onConfigReady skip this request next time, while
                // a cached false makes it ask again.
                if (response.optBoolean("status")) {
                    JSONObject data = response.optJSONObject("data");

                    if (data != null) {
                        boolean registered = data.optBoolean("registered");
                        Helper.saveBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", registered);
                        if (registered) {
                            openViewer(config);
                        } else {
                            Intent intent = new Intent(context, CustomFormActivity.class);
                            // Request code 1234 is the one onActivityResult matches to open the
                            // viewer after the form.
                            startActivityForResult(intent, 1234);
                        }
                    }
                } else {
                    // A failure reply is only logged; the viewer does not open and the user sees
                    // nothing.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        int code = error.optInt("code");
                        String message = error.optString("message");
                        AppLog.debug("TAG", message);
                    }
                }

            }

            @Override
            public void onResponse(
                    Object response) {
                handleResponse((JSONObject) response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.debug("TAG", error.getLocalizedMessage());
                // On a network error the viewer does not open; the user only sees the snackbar.
                Snackbar.make(coordinatorLayout, "Unable to load", Snackbar.LENGTH_LONG).show();
            }
        };
        RequestManager.getInstance(context).requestJson(endPoint, listener, errorListener, false, false);
    }

    private void initViews() {
        UserPreferences preferences = new UserPreferences(context);
        // Read once here, so onConfigReady and openViewer use the key as it was when the screen
        // opened.
        sessionKey = preferences.getSessionKey();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The spinner stays visible until the first page or the first error arrives.
        progressBar.setVisibility(View.VISIBLE);

        errorText = findViewById(R.id.errorTV);
        noInternetLayout = findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);

        loadMoreLayout = findViewById(R.id.ll_load_more);
        loadMoreLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);


        gridView = (GridView) findViewById(R.id.gvIssues);
        // Registers this activity as the scroll listener, so onScroll drives paging.
        gridView.setOnScrollListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Issues");


    }

    private void openViewer(MraidHost config) {

        // The login state is pushed into AppConfig before every open, so the viewer runs with the
        // current session or logged out.
        if (Helper.isNonEmpty(sessionKey)) {
            AppConfig.getInstance().doLogin(context, sessionKey);
        } else {
            AppConfig.getInstance().doLogout(context);
        }

        AppConfig.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        AppConfig.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        // Opens the config's volume in "pdf" mode, passing false as the last flag.
        AppConfig.getInstance().openViewer(context, "pdf", config.getVolume(), Boolean.FALSE);


    }

    private void updateColumnCount() {
        DisplayMetrics dm = Helper.getDisplayMetrics2(context);
        int colCount;
        // Tablets always get 3 columns whatever their width; phones get
        // Helper.getColumnCountForWidth of the width in pixels. The count is recomputed for each
        // loaded page.
        if (getResources().getBoolean(R.bool.isTablet)) {
            colCount = 3;
        } else {
            colCount = Helper.getColumnCountForWidth(dm.widthPixels);
        }
        gridView.setNumColumns(colCount);
        // Redraws the grid with the new column count.
        gridView.invalidate();
    }

    private void loadSkipLoginState() {
        skipLogin = Helper.getBooleanPref(activity, "skip_login_pref", "skip_login", false);
        if (skipLogin) {
            long currentTimeInSec = System.currentTimeMillis() / 1000;
            long skipTimeInSec = Helper.getLongPref(activity, "skip_login_pref", "skip_time");
            // A skip lasts 86400 seconds from the stored skip_time. Skipped at 1000 and now 87400,
            // the difference is exactly 86400, so it still counts; at 87401 the difference is
            // 86401 and skipLogin turns false.
            if ((currentTimeInSec - skipTimeInSec) > 86400L) {
                skipLogin = false;
            }
        }
    }

    private void showNoInternetSnackbar() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the spinner and reloads with the archived flag false, whatever
                // is_archived the intent carried.
                progressBar.setVisibility(View.VISIBLE);
                issuesLoader.loadIssues(titleId, false);
            }
        };

        // LENGTH_INDEFINITE keeps the snackbar up until Retry is tapped or it is dismissed.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", onClickListener);

        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .show();

    }

    @Override
    public void onConfigReady(MraidHost config) {

        // Stored before any branch, so a later form result can reuse it.
        pendingConfig = config;
        ReadAfterLoginConfig loginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;
        if (loginConfig != null) {
            readAfterLoginEnabled = loginConfig.isStatus();
            showSignupStatus = loginConfig.isShowRalvoTorSignupStatus();
        }

        // No session, or the feature off, opens the viewer at once. A logged-in user with the
        // feature on also goes straight there if the cached registration flag is true. Otherwise
        // checkRegistration decides.
        if (Helper.isNonEmpty(sessionKey) && readAfterLoginEnabled) {
            boolean checked = Helper.getBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", false);
            if (!checked) {
                checkRegistration(sessionKey, config);
            } else {
                openViewer(config);
            }
        } else {
            openViewer(config);
        }

    }

    /**
     * Shows the error state when loading fails.
     */
    public void showLoadError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Reset so scrolling can trigger another attempt after a failed page.
        loadingMore = false;
        loadMoreLayout.setVisibility(View.GONE);
        // A failed later page keeps the grid already shown; the error layout appears only when
        // nothing has loaded yet.
        if (!hasLoadedFirstPage) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            noInternetLayout.setVisibility(View.VISIBLE);
            errorText.setText("Unable to load");
            errorText.setVisibility(View.VISIBLE);


            // The Retry snackbar appears only when there is no network; other failures show just
            // the error text.
            if (!Helper.isNetworkAvailable(context)) {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Load items in the grid and update views.
     *
     * @param items : loaded issues
     */
    public void onIssuesLoaded(ArrayList items) {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The first success clears any error state left by an earlier failure or retry.
        if (!hasLoadedFirstPage) {
            hasLoadedFirstPage = true;
            noInternetLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }


        // Items are appended in order. An empty page adds nothing but still clears loadingMore.
        issues.addAll(items);
        loadingMore = false;

        updateColumnCount();

        // The adapter and its config listener are set up once; later pages go through setItems and
        // notifyDataSetChanged.
        if (issuesAdapter == null) {
            issuesAdapter = new ShelfIssuesAdapter(context, issues, titleType, titleId, titleName);
            gridView.setAdapter(issuesAdapter);
            issuesAdapter.setConfigListener(this);
        } else {
            issuesAdapter.setItems(issues);
            issuesAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("TAG", "requestCode: " + requestCode);
        AppLog.debug("TAG", "resultCode: " + resultCode);
        // Only the form started by checkRegistration, returning RESULT_OK with status true, opens
        // the viewer. Any other outcome leaves the user on the grid.
        if ((resultCode == RESULT_OK) && requestCode == 1234) {
            if (data != null) {
                AppLog.debug("TAG", "data not null");

                boolean status = data.getBooleanExtra("status", false);
                AppLog.debug("TAG", "data not null " + status);

                if (status) {
                    openViewer(pendingConfig);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grid_view);

        context = this;
        activity = this;

        Bundle bundle = getIntent().getExtras();

        titleId = bundle.getString("title_id");
        titleName = bundle.getString("title_name");
        // getBoolean yields false when is_archived is absent, and only this first request uses the
        // flag.
        Boolean isArchived = bundle.getBoolean("is_archived");
        titleType = bundle.getString("title_type");

        // Without a title id there is nothing to load, so the screen closes before any views are
        // built.
        if (titleId == null) {
            finish();
            return;
        }

        // An analytics failure is printed and ignored so the screen still opens.
        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("ShelfTitleIssuesActivity", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The views must exist before the loader starts, since results update the progress bar,
        // grid and error views. initViews also reads the session key.
        initViews();

        loadSkipLoginState();

        issuesLoader = new ShelfIssuesLoader(activity);
        issuesLoader.loadIssues(titleId, isArchived);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (issues != null) {
            if (issues.size() > 0) {
                if (!loadingMore) {
                    // Counts the items from the first visible one to the end. With totalItemCount
                    // 30 and firstVisibleItem 21 that leaves 9, under 10, so the next page is
                    // requested if the loader hasMore. An empty list never triggers a request; the
                    // first page comes only from onCreate.
                    if ((totalItemCount - firstVisibleItem) < 10) {
                        if (issuesLoader.hasMore()) {
                            loadingMore = true;
                            loadMoreLayout.setVisibility(View.VISIBLE);
                            // Later pages are always requested with the archived flag false.
                            issuesLoader.loadIssues(titleId, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        super.onStop();

    }


}

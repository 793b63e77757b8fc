/*
 * Shows a vertically scrolling, paged shelf of titles of one type and opens a tapped title in the
 * viewer. onCreateView loads page 1 through fetchShelfPage(false). The scroll listener later
 * raises page and calls fetchShelfPage(true). A successful reply is kept in shelfJson and parsed
 * off the UI thread by ShelfLoadTask, either into titles, which replace the list, or into
 * pendingTitles, which are appended. Failed replies end through onLoadComplete with the same
 * refresh flag. The fields loading, previousTotal, page and hasMore are shared by the scroll
 * listener and these completion paths, and they decide when another page may be requested.
 */
package app.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;
import com.torneren.sdk.R;

import java.util.ArrayList;

import adapters.ShelfAdapter;
import app.settings.AppConfig;
import logging.AppLog;
import parser.EpaperResponse.Title;
import network.RequestManager;
import parser.TitleParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfFragment extends Fragment implements ShelfAdapter.OnTitleSelectedListener {

    private final String loadMoreEvent = "load.more.shelf.newspapers";
    /**
     * Lower-cased title type put into the shelf URL path and into the empty-list message; set by
     * newInstance, or restored from the arguments in onCreate.
     */
    public String type = "";
    /**
     * One-based page number placed in the URL; the scroll listener raises it before each
     * load-more, and finishLoadMore lowers it again when that load fails while offline.
     */
    public int page = 1;
    /* Set this to false if you want to prevent loading more data even if the last page has been reached. This will basically disable the endless scrolling, and we'll only show first page. */
    public boolean hasMore = true;
    /**
     * firstVisible, visibleCount and totalCount are recomputed on every onScrolled call and only
     * read there.
     */
    int firstVisible;
    int visibleCount;
    int totalCount;
    private View rootView;
    private Context context;
    private ProgressBar progressBar = null;
    private RecyclerView recyclerView = null;
    private ShelfAdapter adapter;
    private RelativeLayout noInternetLayout;
    private LinearLayout loadMoreLayout;
    private TextView errorText;
    /**
     * Item count recorded when a page was last added; the scroll listener clears loading only once
     * the list has grown beyond it.
     */
    private int previousTotal = 0;
    /* True if we are still waiting for the last set of data to load. It prevents multiple endless scroll trips. */
    private boolean loading = true;
    /**
     * How close to the end the list must be scrolled before the next page is requested; with 0,
     * the request fires only once the last item is on screen.
     */
    private int threshold = 0;
    /**
     * Parsed first page; it stays null until ShelfLoadTask fills it, and displayTitles treats null
     * like an empty list.
     */
    private ArrayList titles;
    /**
     * Most recently parsed load-more page, appended to the adapter by showPendingTitles.
     */
    private ArrayList pendingTitles = new ArrayList();
    private boolean skipLogin;
    /**
     * Last reply with status true, handed from the network listener to ShelfLoadTask, which reads
     * it in the background.
     */
    private JSONObject shelfJson;


    /**
     * These defaults hold until onTitleSelected reads readAfterLoginConfig; when that config is
     * null, the previous values are kept.
     */
    private boolean readAfterLoginEnabled = false;
    private boolean signupStatusEnabled = true;
    /**
     * Static, so it is shared by every instance; set to true when the first page is shown.
     */
    public static boolean dataLoaded;
    /**
     * Remembered so that onActivityResult can open the same title after the custom form returns.
     */
    private Title selectedTitle;
    /**
     * Filled from UserPreferences in initViews; when it is empty, openEpaper logs the viewer out
     * and onTitleSelected skips the registration check.
     */
    String sessionKey = "";


    public ShelfFragment() {
    }

    /**
     * Stores the type both in the arguments, which survive recreation, and in the field; type must
     * not be null because it is lower-cased here. The given context is replaced by getActivity()
     * in onCreateView.
     */
    public static Fragment newInstance(Context context, String type) {
        Bundle args = new Bundle();
        ShelfFragment fragment = new ShelfFragment();
        fragment.context = context;
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.type = type.toLowerCase();
        return fragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment recreated through the empty constructor has an empty type, so it is read back
        // from the arguments.
        if (!Helper.isNonEmpty(type)) {
            if (args != null) {
                type = args.getString("type", "").toLowerCase();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A throwaway RelativeLayout is passed as parent so the root layout params resolve, but
        // the view is not attached to it.
        rootView = inflater.inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.shelf_recycler_view, new RelativeLayout(context), false);
        // Views and the adapter must exist before fetchShelfPage, because its callbacks change
        // them.
        initViews();
        readSkipLogin();
        fetchShelfPage(false);
        return rootView;
    }

    private void initViews() {

        context = getActivity();
        UserPreferences userPreferences = new UserPreferences(context);
        sessionKey = userPreferences.getSessionKey();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The progress bar stays visible until displayTitles hides it.
        progressBar.setVisibility(View.VISIBLE);
        errorText = rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.errorTV);
        noInternetLayout = rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);

        loadMoreLayout = rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.ll_load_more);
        loadMoreLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.my_recycler_view);
        rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.savedButton).setVisibility(View.GONE);
        rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.alertIV).setVisibility(View.GONE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; page 1 replaces its list through setTitles, and later pages
        // are added through addTitles.
        adapter = new ShelfAdapter(context, new ArrayList(), false);
        adapter.setOnTitleSelectedListener(this);
        recyclerView.setAdapter(adapter);
        // The list stays hidden until displayTitles receives at least one title.
        recyclerView.setVisibility(View.GONE);
        page = 1;

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleCount = recyclerView.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();

                // loading starts as true, so it is cleared only after the list first holds more
                // items than previousTotal, that is, after page 1 has arrived.
                if (loading) {
                    if (totalCount > previousTotal) {
                        loading = false;
                        previousTotal = totalCount;
                    }
                }

                // Once hasMore is false, scrolling never requests another page.
                if (hasMore) {
                    // Example: with 20 items, 5 children on screen and threshold 0, the condition
                    // 15 <= firstVisible first holds at firstVisible 15, when item 19 is visible.
                    if (!loading && (totalCount - visibleCount) <= (firstVisible + threshold)) {
                        // Load More
                        loading = true;
                        page++;
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        fetchShelfPage(true);
                    }
                }

            }
        });

    }


    private void fetchShelfPage(final boolean refresh) {
        String url;
        // Cache bypass applies only when the host is a ShelfActivity that asks for it; every
        // branch builds "type/<type>/page/<n>/wl/<key>", with "/session_key/<key>" added when a
        // session key exists.
        if (context instanceof ShelfActivity) {
            ShelfActivity tempActivity = (ShelfActivity) context;
            // Appending the current time in milliseconds makes each URL unique, so a cached reply
            // is not reused. The session key names the reader whose shelf holds the issue just bought.
            if (tempActivity.shouldBypassCache()) {
                url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf();
                String sKey = new UserPreferences(context).getSessionKey();
                if (!TextUtils.isEmpty(sKey)) {
                    url = url + "/session_key/" + sKey;
                }
                url = url + "/" + System.currentTimeMillis();
            } else {
                url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf();
                UserPreferences userPreferences = new UserPreferences(context);
                String sKey = userPreferences.getSessionKey();
                if (!TextUtils.isEmpty(sKey)) {
                    url = url + "/session_key/" + sKey;
                }
            }
        } else {
            url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf();
            UserPreferences userPreferences = new UserPreferences(context);
            String sKey = userPreferences.getSessionKey();
            if (!TextUtils.isEmpty(sKey)) {
                url = url + "/session_key/" + sKey;
            }
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    AppLog.error(ShelfFragment.class.getSimpleName(), "shelf-response- " + jsonObject);
                    // A reply without status, or with status false, ends the load as if no data
                    // came.
                    if (jsonObject != null && jsonObject.has("status")) {
                        boolean status = jsonObject.getBoolean("status");

                        if (status) {
                            // Stored before the task starts, because the task parses this field
                            // rather than a parameter.
                            shelfJson = jsonObject;
                            runLoadTask(refresh);
                        } else {

                            if (jsonObject.has("error")) {
                                JSONObject error = jsonObject.getJSONObject("error");

                                if (error.has("code")) {
                                    final int code = error.getInt("code");
                                }

                            }
                            onLoadComplete(refresh);
                        }

                    } else {

                        onLoadComplete(refresh);
                    }
                } catch (JSONException e) {
                    // A malformed reply is finished the same way as a network error.
                    onLoadComplete(refresh);
                    e.printStackTrace();
                }
            }
        };
        RequestManager.getInstance(this.context)
                .requestJson(url, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadComplete(refresh);
                    }
                }, false, false);
    }

    private void readSkipLogin() {

        // A skip-login choice counts only for 24 hours: skip_time is in epoch seconds, so a gap of
        // 90000 seconds exceeds 86400 and resets skipLogin to false.
        skipLogin = Helper.getBooleanPref(context, "skip_login_pref", "skip_login", false);
        if (skipLogin) {
            long currentTime = System.currentTimeMillis() / 1000;
            long skipTime = Helper.getLongPref(context, "skip_login_pref", "skip_time");
            boolean flag = (currentTime - skipTime) > 24 * 60 * 60;
            if (flag) {
                skipLogin = false;
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.debug("TAG", "requestCode: " + requestCode);
        AppLog.debug("TAG", "resultCode: " + resultCode);


        if (resultCode == Activity.RESULT_OK) {

            // 1234 is the request code used by checkRegistration to launch CustomFormActivity; a
            // true status extra means the form was completed, so the remembered title is opened.
            if (requestCode == 1234) {

                if (data != null) {
                    AppLog.debug("TAG", "data not null");
                    boolean status = data.getBooleanExtra("status", false);
                    AppLog.debug("TAG", "data not null " + status);
                    if (status) {
                        openEpaper(selectedTitle);
                    }
                }

            }

        }
    }

    /**
     * Replaces the whole adapter list. On null or empty input it shows the message layout with "No
     * <type> found", or with "Unable to load" and a toast when there is no network.
     */
    public void displayTitles(ArrayList titles) {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Returns early when the view hierarchy has not been built.
        if (recyclerView == null) return;

        if (titles == null || titles.size() <= 0) {

            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            String errorMsg = "No " + type + " found";
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                errorMsg = "Unable to load";
            }
            errorText.setText(errorMsg);

        } else {

            recyclerView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            adapter.setTitles(titles);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Runs when a load-more yields no data. Offline, page is stepped back so the next scroll
     * retries the same page; otherwise endless scrolling is switched off for this view.
     */
    private void finishLoadMore() {
        loading = false;
        loadMoreLayout.setVisibility(View.GONE);
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            page--;
            return;
        }

        this.hasMore = false;
    }

    /**
     * refresh is true for load-more requests; a failed first page falls through to
     * showLoadedTitles, which shows whatever titles holds, usually the empty state.
     */
    private void onLoadComplete(boolean refresh) {
        if (refresh) {
            finishLoadMore();
        } else {
            showLoadedTitles();
        }
    }

    @Override
    public void onTitleSelected(Title title) {

        this.selectedTitle = title;

        ReadAfterLoginConfig config = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;

        if (config != null) {
            readAfterLoginEnabled = config.isStatus();
            signupStatusEnabled = config.isShowRalvoTorSignupStatus();
        }

        if (Helper.isNonEmpty(sessionKey) && this.readAfterLoginEnabled) {

            if (!Helper.getBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", false)) {
                checkRegistration(sessionKey, title);
            } else {
                openEpaper(title);
            }

        } else {
            openEpaper(title);
        }

    }

    /**
     * The registered flag from the reply is saved under USER_DATA/USER_CUSTOM_PROFILE, so taps
     * after a positive answer skip this request. Unregistered readers go to CustomFormActivity and
     * continue in onActivityResult. A false status or a network error is only logged, and the
     * title is not opened.
     */
    private void checkRegistration(final String sessionKey, Title title) {
        String nick = AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        // The nick comes from the same readAfterLoginConfig that onTitleSelected checked, and is
        // appended to the path after the session key.
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/customuserprofile/checkregistration" + "/session_key/" + sessionKey + "/nick/" + nick;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                AppLog.debug("TAG", "response: " + jsonObject);

                if (jsonObject.optBoolean("status")) {

                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {

                        boolean registered = data.optBoolean("registered");
                        Helper.saveBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", registered);

                        if (registered)
                            openEpaper(title);
                        else {
                            Intent intent = new Intent(context, CustomFormActivity.class);
                            startActivityForResult(intent, 1234);
                        }

                    }

                } else {

                    JSONObject error = jsonObject.optJSONObject("error");
                    if (error != null) {

                        int code = error.optInt("code");
                        String message = error.optString("message");
                        AppLog.debug("TAG", message);


                    }

                }


            }
        };

        RequestManager.getInstance(context)
                .requestJson(url, listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLog.debug("TAG", error.getLocalizedMessage());
                    }
                }, false, false);

    }

    /**
     * Brings the viewer's login state in line with sessionKey, copies the clip and HD flags from
     * the platform config, then opens the title's volume id as "pdf".
     */
    private void openEpaper(Title title) {

        if (Helper.isNonEmpty(this.sessionKey)) {
            AppConfig.getInstance().doLogin(context, this.sessionKey);
        } else {
            AppConfig.getInstance().doLogout(context);
        }

        AppConfig.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        AppConfig.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        AppConfig.getInstance().openViewer(context, "pdf", title.getVolumeId(), false);

    }


    private void runLoadTask(Boolean refresh) {
        new ShelfLoadTask(refresh).execute();
    }


    private void showLoadedTitles() {
        dataLoaded = true;
        displayTitles(titles);
    }


    /**
     * Appends the new page and records the new item count in previousTotal; an empty or null page
     * ends endless scrolling.
     */
    private void showPendingTitles() {
        loading = false;
        loadMoreLayout.setVisibility(View.GONE);

        if (pendingTitles != null && pendingTitles.size() > 0) {
            adapter.addTitles(pendingTitles);
            adapter.notifyDataSetChanged();
            previousTotal = adapter.getItemCount();
        } else {
            hasMore = false;
        }
    }


    /**
     * Parses shelfJson on a background thread into titles or pendingTitles, depending on refresh;
     * onPostExecute then updates the views on the UI thread.
     */
    private class ShelfLoadTask extends AsyncTask<Boolean, Void, Boolean> {
        boolean refresh;

        public ShelfLoadTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Boolean doInBackground(Boolean... arg0) {

            TitleParser loadTitle = new TitleParser(context);
            loadTitle.setResponse(shelfJson);
            if (refresh) {
                pendingTitles = loadTitle.getTitles();
            } else {
                titles = loadTitle.getTitles();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (this.refresh) {
                showPendingTitles();
            } else {
                showLoadedTitles();
            }

        }


    }


}

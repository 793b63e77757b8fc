/*
 * Shows the comment thread for one news story passed in the launching intent, loads it from the
 * server in pages of 20 records, and lets a logged-in user post new comments. setUpViews wires the
 * views and listeners and starts the first loadComments; swipe-to-refresh resets paging and
 * reloads, while scrolling down to the last item requests the next page. A successful post is put
 * at the top of the comments list locally and recorded with a timestamp in the app-wide
 * commentActivities list. isCacheStale later reads that list to choose the URL form for the next
 * load. The page counter, lastRequestedPage and the comments list are shared between the UI
 * listeners and the network callbacks, which all run through this activity's fields.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.sdk.mediation.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Comments;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import app.feed2.CommentsAdapter;
import network.RequestManager;
import settings.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private CommentsAdapter adapter;
    private ProgressBar progressBar;
    private EditText commentInput;
    private ImageButton sendButton;
    private LinearLayout loadMoreLayout;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private ProgressBar loaderBar;

    private NewsStory story;
    /**
     * Single list that every load appends to and every successful post inserts into at index 0; it
     * is handed whole to the adapter after each change, so refresh must clear it before reloading
     * or pages would be duplicated.
     */
    private ArrayList comments = new ArrayList<>();
    private Context context;
    private boolean connected;
    private UserSession session;

    /**
     * Scroll metrics recomputed on each downward scroll; they are kept only for the end-of-list
     * check in the scroll listener.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * One-based page number sent to the server; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Holds the last lastInScreen value that triggered a load, not a page number, so repeated
     * scroll events at the same bottom position fire only one request.
     */
    private int lastRequestedPage = 0;
    private boolean exhausted = false;
    private boolean useCache = false;
    private boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setUpViews, since every findViewById there depends on it.
        super.onCreate(savedInstanceState);
        setContentView(com.ralvotor.whitelabel.eightpmprimetime.R.layout.activity_comment);

        context = this;
        // Captured once here; the refresh, scroll and first-load paths each query the network
        // state again instead of reading this field.
        connected = Helper.isNetworkAvailable(this);
        session = new UserSession(context);

        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Commenting", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpViews();
    }

    /**
     * Caller must ensure the input is non-empty and no post is in flight; the send button checks
     * both before calling.
     */
    private void postComment() {

        // loaderBar doubles as the in-flight flag: while it is visible, the send button's
        // isViewVisible check blocks a second post.
        loaderBar.setVisibility(View.VISIBLE);

        String url = AppConfiguration.ADD_COMMENTS + AppConfiguration.getInstance().websiteKey;

        final String commentText = commentInput.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_desc", commentText);
        params.put("guid", story.guid);
        params.put("session_key", session.getSessionKey());

        RequestManager.getInstance(context).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                loaderBar.setVisibility(View.GONE);

                // The text sent is captured before the request, and the field is cleared only if
                // it still holds that text.
                if (jsonObject != null && jsonObject.optBoolean("status") && jsonObject.optBoolean("data")) {

                    noInternetLayout.setVisibility(View.GONE);

                    Comments comment = new Comments();
                    comment.setCommentDescription(commentText);
                    if (commentInput.getText().toString().trim().equals(commentText))
                        commentInput.setText("");
                    comment.setEmail(session.getEmail());

                    // The timestamp is built on the device in local time rather than taken from
                    // the server, so it matches the yyyy-MM-dd HH:mm:ss text the new item shows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String time = sdf.format(new Date());

                    comment.setTime(time);

                    comments.add(0, comment);
                    adapter.setComments(comments);
                    recyclerView.scrollToPosition(0);

                    // Recording the post lets isCacheStale notice later that this story's cached
                    // comments predate the user's own comment.
                    recordCommentActivity(story.guid);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Every Volley failure, including server errors, is reported to the user as a
                // missing connection.
                loaderBar.setVisibility(View.GONE);

                // If the Snackbar cannot be built from the input's root view, a Toast with the
                // same text is shown instead.
                try {
                    Snackbar.make(commentInput.getRootView(),
                            "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private void recordCommentActivity(String guid) {
        UserActivities userActivities = new UserActivities();
        userActivities.setGuid(guid);
        // Stored in seconds; isCacheStale compares it directly with the story's cachedOn value.
        userActivities.setTimeStamp(System.currentTimeMillis() / 1000L);
        // Newest activity goes first in the app-wide list, which outlives this activity and is
        // shared with other screens.
        AppConfiguration.getInstance().commentActivities.add(0, userActivities);
    }

    private void loadComments(boolean showAndHideProgressBar) {
        if (showAndHideProgressBar)
            progressBar.setVisibility(View.VISIBLE);

        String url;
        // isCacheStale returns true when this story has a recorded comment newer than its cachedOn
        // value, which selects the suffixed URL below.
        useCache = isCacheStale();
        // A timestamp suffix bypasses the cached response after the user commented
        if (useCache)
            url = AppConfiguration.GET_COMMENTS + AppConfiguration.getInstance().websiteKey +
                    "/guid/" + story.getGuid() + "/page/" + page + "/record/" + "20" + "/" + System.currentTimeMillis();
        else
            url = AppConfiguration.GET_COMMENTS + AppConfiguration.getInstance().websiteKey +
                    "/guid/" + story.getGuid() + "/page/" + page + "/record/" + "20";

        RequestManager.getInstance(context).requestJson(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        loadMoreLayout.setVisibility(View.GONE);

                        // Successful pages are appended in server order after the items already
                        // held, so page 2 lands below page 1.
                        if (response.optBoolean("status")) {
                            JSONArray jsonArray = response.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                noInternetLayout.setVisibility(View.GONE);
                                for (int n = 0; n < jsonArray.length(); n++) {
                                    JSONObject object = jsonArray.optJSONObject(n);
                                    Comments comments = new Comments(object);
                                    CommentActivity.this.comments.add(comments);
                                }
                                adapter.setComments(CommentActivity.this.comments);
                            }
                        } else {
                            // The empty-state message is shown only when nothing is loaded yet; a
                            // failed later page keeps the existing list visible.
                            if (comments == null || comments.size() == 0) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                noInternetText.setText("No Comments\nAvailable");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        if (comments == null || comments.size() == 0)
                            noInternetLayout.setVisibility(View.VISIBLE);
                        // Undoing the increment made by the scroll listener means the next scroll
                        // to the bottom retries the same page; the guard keeps page from dropping
                        // below 1.
                        if (page > 1)
                            page = page - 1;
                        loadMoreLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                }, false, false);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        // The caller always receives RESULT_OK with a true return flag, whether or not a comment
        // was posted.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    private void hideKeyboard() {
        try {
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught and only logged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpViews() {
        // The rest of this method reads story.title right away, so the intent must carry a "story"
        // parcelable.
        if (getIntent() != null && getIntent().hasExtra("story")) {
            story = (NewsStory) getIntent().getParcelableExtra("story");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarStyle(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(story.title);

        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        // Dark mode takes the title color from a resource; otherwise the configured category label
        // color string is parsed, and Color.parseColor throws on a malformed value.
        if (Helper.getInstance().isDarkModeOn(context)) {
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.toolbar_title_text_color)),
                    0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                    0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        getSupportActionBar().setTitle(s);


        recyclerView = (RecyclerView) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.recyComments);
        commentInput = (EditText) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.etComment);
        sendButton = (ImageButton) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.imgBtnSend);
        progressBar = (ProgressBar) findViewById(com.torneren.sdk.R.id.progress_bar);
        noInternetLayout = (LinearLayout) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.ll_no_internet);
        noInternetText = (TextView) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.ll_no_internetTV);
        swipeRefresh = (SwipeRefreshLayout) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.swipeRefresh);
        loadMoreLayout = (LinearLayout) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.ll_load_more);
        loaderBar = (ProgressBar) findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.prgressLoader);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(context);
        recyclerView.setAdapter(adapter);

        // Multi-line text capped at three visible lines, with no IME enter action, so the keyboard
        // key inserts line breaks and posting happens only through the send button.
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentInput.setSingleLine(false);
        commentInput.setMaxLines(3);
        commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Helper.isNetworkAvailable(context)) {
                    progressBar.setVisibility(View.VISIBLE);

                    // Refresh starts over from page 1 with an empty list; loadComments then fills
                    // it afresh.
                    page = 1;
                    comments.clear();
                    refreshing = true;
                    loadComments(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging, so the end-of-list check is skipped
                // when scrolling up.
                if (dy > 0) //check for scroll down
                {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Example: first visible 15 plus 5 visible children gives 20; if the adapter
                    // also holds 20 items, the last row is on screen and page 2 is requested.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // Besides reaching the end, a request must not already be showing its
                    // load-more row and this bottom position must not have triggered one already.
                    if ((!exhausted && (lastInScreen == totalItemCount) && (loadMoreLayout.getVisibility() != View.VISIBLE)) && (lastRequestedPage != lastInScreen)) {

                        lastRequestedPage = lastInScreen;

                        if (Helper.isNetworkAvailable(context)) {
                            page = page + 1;
                            loadMoreLayout.setVisibility(View.VISIBLE);
                            loadComments(false);
                        } else {
                            Toast.makeText(context, AppConfiguration.getInstance(context).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                if (dy < 0) {
                    // Any upward scroll clears the guard, so returning to the same bottom position
                    // can request again, for example after a failed load.
                    lastRequestedPage = 0;
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isLoggedInMode()) {
                    // A whitespace-only comment is ignored, as the check runs on the trimmed text.
                    if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                        // A visible loader means a post is still pending, so the tap is dropped
                        // instead of sending a duplicate.
                        if (!isViewVisible(loaderBar))
                            postComment();
                    }
                } else {
                    // Guests are sent to the login screen opened on its sign-up view; the typed
                    // text stays in the field.
                    Toast.makeText(context, "You have to login", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, SsoLoginActivity.class);
                    intent.putExtra("screen_open", "signUp");
                    startActivity(intent);
                }
            }
        });

        // Without a network only the empty-state layout is shown; the user can retry later through
        // swipe-to-refresh.
        if (Helper.isNetworkAvailable(context))
            loadComments(true);
        else
            noInternetLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true only when the view is attached and shown and its on-screen rectangle overlaps
     * the device screen bounds; a null view counts as not visible.
     */
    public boolean isViewVisible(View view) {
        if (view == null)
            return false;
        else if (!view.isShown())
            return false;
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, Helper.getScreenWidth(context), Helper.getScreenHeight(context));
        // Rect.intersect yields false when the two rectangles do not overlap, for example when the
        // view is scrolled fully off-screen.
        return actualPosition.intersect(screen);
    }

    /**
     * Matches recorded activities to the story by guid, ignoring case, and reports true if any of
     * them is newer than the story's cachedOn; e.g. cachedOn 1000 with an activity at 1200 gives
     * true.
     */
    private boolean isCacheStale() {
        try {
            ArrayList<UserActivities> cachedActivities = AppConfiguration.getInstance().commentActivities;
            for (UserActivities userActivities : cachedActivities) {
                if (story.guid.equalsIgnoreCase(userActivities.getGuid())) {
                    long activityTime = userActivities.getTimeStamp();
                    if (Long.parseLong(story.cachedOn) < activityTime)
                        return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button, returning the same result and
            // finishing the activity before super is called.
            case android.R.id.home:
                hideKeyboard();
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}

package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.WebSeriesConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.util.ArrayList;

import network.RequestManager;
import org.json.JSONArray;
import org.json.JSONObject;
import settings.BaseActivity;

/**
 * A web series (extra "catData": the series' category, else the series at "position" of the list
 * Helper.openStoryDetail left in StoryListHolder, whose primary category holds its episodes): its
 * episodes in WebSeriesStoryAdapter, the category's stories loaded from the news API ("postID": the
 * episode to show first). A paid series of design.webSeriesConfig shows its login or purchase view
 * instead.
 */
public class WebSeriesDetailActivity extends BaseActivity {

    private static final int REQUEST_LOGIN = 126;

    private final ArrayList<NewsStory> stories = new ArrayList<>();
    private final ArrayList<DataModel> dataModels = new ArrayList<>();
    private Category category;
    private WebSeriesStoryAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getParcelableExtra("catData");
        ArrayList<NewsStory> held = StoryListHolder.hasData() ? StoryListHolder.<NewsStory>getData() : new ArrayList<>();
        if (category == null && !held.isEmpty()) {
            NewsStory series = held.get(Integer.parseInt(getIntent().getStringExtra("position")));
            category = new Category(series.categoryIdPrimary, series.categoryNamePrimary, series.categoryType);
        }
        if (category == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_web_series_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(Helper.isNonEmpty(category.Name) ? category.Name : title);

        recyclerView = findViewById(R.id.webSeriesRV);
        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.errorTV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);
        dataModels.add(new DataModel(category, stories, category.designType, null));
        adapter = new WebSeriesStoryAdapter(categories, this, (ArrayList) dataModels);
        recyclerView.setAdapter(adapter);

        WebSeriesConfig config = AppConfiguration.getInstance(this).design.webSeriesConfig;
        // The config's page colour is a light one: in Dark Mode the theme's dark page stays, under its light title and arrow.
        if (config != null && Helper.isNonEmpty(config.bgColor) && !Helper.getInstance().isDarkModeOn(this)) {
            findViewById(R.id.webSeriesRoot).setBackgroundColor(Color.parseColor(config.bgColor));
        }
        if (showPaidView(config)) {
            return;
        }
        loadEpisodes();
    }

    /**
     * A paid series for a reader who is not signed in shows the login view, and for one without a
     * subscription the purchase view; gives whether it did.
     */
    private boolean showPaidView(WebSeriesConfig config) {
        if (config == null || !config.paidCategories.contains(category.categoryId)) {
            return false;
        }
        UserSession session = new UserSession(this);
        boolean signedIn = session.isLoggedInMode();
        if (signedIn && session.isActiveSubscriber()) {
            return false;
        }
        View paidView = findViewById(R.id.paidView);
        TextView paidTitle = findViewById(R.id.paidTitleTV);
        Button paidButton = findViewById(R.id.paidButton);
        paidView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (Helper.isNonEmpty(config.paidViewBg)) {
            paidView.setBackgroundColor(Color.parseColor(config.paidViewBg));
        }
        paidTitle.setText(signedIn ? config.purchaseTitle : config.loginTitle);
        paidTitle.setTextSize(config.loginTitleFontSize);
        if (Helper.isNonEmpty(config.loginTitleFontColor)) {
            paidTitle.setTextColor(Color.parseColor(config.loginTitleFontColor));
        }
        paidButton.setText(signedIn ? config.purchaseButtonTitle : config.loginButtonTitle);
        if (Helper.isNonEmpty(config.loginButtonbg)) {
            paidButton.setBackgroundColor(Color.parseColor(config.loginButtonbg));
        }
        if (Helper.isNonEmpty(config.loginButtonFontColor)) {
            paidButton.setTextColor(Color.parseColor(config.loginButtonFontColor));
        }
        paidButton.setOnClickListener(v -> {
            if (!signedIn) {
                startActivityForResult(new Intent(this, SsoLoginActivity.class), REQUEST_LOGIN);
            } else if (config.isNativeLinkOpen) {
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", config.purchaseLink));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.purchaseLink)));
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            recreate();
        }
    }

    /** The series category's stories, newest first, from the news API. */
    private void loadEpisodes() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(this).websiteKey + "/cid/" + category.categoryId
                + "/page/1/record/20/object/" + Helper.getObjectCategory(this);
        RequestManager.getInstance(this).requestJson(url, (Response.Listener<JSONObject>) response -> {
            ArrayList<NewsStory> loaded = new ArrayList<>();
            JSONArray data = response == null ? null : response.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                loaded.add(new NewsStory(data.optJSONObject(i)));
            }
            showEpisodes(loaded);
        }, error -> showEpisodes(new ArrayList<>()), true, false);
    }

    private void showEpisodes(ArrayList<NewsStory> episodes) {
        progressBar.setVisibility(View.GONE);
        stories.clear();
        stories.addAll(episodes);
        adapter.notifyDataSetChanged();
        errorText.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        errorText.setText(R.string.web_series_no_episodes);
        String postId = getIntent().getStringExtra("postID");
        for (int i = 0; !TextUtils.isEmpty(postId) && i < stories.size(); i++) {
            if (postId.equals(stories.get(i).postId)) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    /**
     * A story tapped in the series' list (WebSeriesStoryAdapter), before the adapter's own routing
     * opens it: an episode opens as a story over this screen; a series' own card opens its series
     * screen (Helper.openStoryDetail), which takes this one's place.
     */
    void openStory(NewsStory story) {
        if (story.postType.equalsIgnoreCase("web_series")) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

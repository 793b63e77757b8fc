package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.BannerAdManager;
import app.feed.MainFeedAdapter;
import app.feed2.TrendingStoriesAdapter;
import network.RequestManager;
import settings.BaseActivity;

/**
 * The story search screen, opened from the home screen's search item, the search widget and the
 * "search" deep link: the site's trending stories until the reader asks, keyword suggestions while
 * they type (SEARCH_SUGGESTION_URL), the stories found (SEARCH_POSTS_URL, newest first when the
 * site's search recency is on), and the sticky search banner.
 */
public class SearchActivityNew extends BaseActivity {
    private static final int VOICE_REQUEST = 51;

    private EditText queryText;
    private ListView suggestionsList;
    private View trendingLayout;
    private RecyclerView resultsList;
    private TextView noResultsText;
    private final ArrayList<String> suggestions = new ArrayList<>();
    private final ArrayList<NewsStory> trending = new ArrayList<>();
    private final ArrayList<NewsStory> results = new ArrayList<>();
    private final ArrayList<DataModel> dataModels = new ArrayList<>();
    private final Category category = new Category();
    private MainFeedAdapter resultsAdapter;
    private BannerAdManager bannerAd;
    private FeaturesConfig featuresConfig;
    private String lastSuggested = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        Toolbar toolbar = findViewById(R.id.searchToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        featuresConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig;

        queryText = findViewById(R.id.searchET);
        suggestionsList = findViewById(R.id.suggestionsLV);
        trendingLayout = findViewById(R.id.trendingLL);
        resultsList = findViewById(R.id.searchResultsRV);
        noResultsText = findViewById(R.id.noResultsTV);

        suggestionsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, suggestions));
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> {
            lastSuggested = suggestions.get(position);
            queryText.setText(lastSuggested);
            search(lastSuggested);
        });
        queryText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(queryText.getText().toString());
                return true;
            }
            return false;
        });
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() >= 2 && !s.toString().equals(lastSuggested)) {
                    suggest(s.toString().trim());
                }
            }
        });

        View voice = findViewById(R.id.voiceSearchIV);
        voice.setVisibility(featuresConfig != null && featuresConfig.isVoiceSearch ? View.VISIBLE : View.GONE);
        voice.setOnClickListener(v -> startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), VOICE_REQUEST));

        RecyclerView trendingRV = findViewById(R.id.trendingRV);
        boolean carousel = featuresConfig != null && featuresConfig.isCarouselCardsInSearchScreen();
        trendingRV.setLayoutManager(new LinearLayoutManager(this, carousel ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        TrendingStoriesAdapter trendingAdapter = new TrendingStoriesAdapter(this, trending);
        trendingAdapter.setParentLayout(findViewById(R.id.searchInflatedLL));
        trendingRV.setAdapter(trendingAdapter);

        category.type = "news";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);
        dataModels.add(new DataModel(category, results, category.designType, null));
        resultsAdapter = new MainFeedAdapter(dataModels, false, categories, this, false, null) {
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
        resultsAdapter.setSourceContainer(findViewById(R.id.searchInflatedLL));
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        resultsList.setAdapter(resultsAdapter);
        loadTrending();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        LinearLayout adContainer = findViewById(R.id.searchAdLL);
        adContainer.removeAllViews();
        bannerAd = new BannerAdManager(adContainer, this, false, "Banner - search", false);
        bannerAd.setSearchFlag(true);
        bannerAd.loadBanner();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        super.onDestroy();
    }

    private String websiteKey() {
        return AppConfiguration.getInstance(this).websiteKey;
    }

    private void loadTrending() {
        RequestManager.getInstance(this).requestJson(AppConfiguration.TRENDING_POST + websiteKey() + "/record/10", response -> {
            trending.clear();
            trending.addAll(stories((JSONObject) response));
            trendingLayout.setVisibility(trending.isEmpty() || !results.isEmpty() ? View.GONE : View.VISIBLE);
            ((RecyclerView) findViewById(R.id.trendingRV)).getAdapter().notifyDataSetChanged();
        }, error -> trendingLayout.setVisibility(View.GONE), true, false);
    }

    private void suggest(String typed) {
        RequestManager.getInstance(this).requestJson(AppConfiguration.SEARCH_SUGGESTION_URL + websiteKey() + "/keyword/" + Uri.encode(typed), response -> {
            if (!typed.equals(queryText.getText().toString().trim())) {
                return;
            }
            suggestions.clear();
            JSONArray data = ((JSONObject) response).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                suggestions.add(data.optString(i));
            }
            ((ArrayAdapter<?>) suggestionsList.getAdapter()).notifyDataSetChanged();
            suggestionsList.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
        }, error -> suggestionsList.setVisibility(View.GONE), false, false);
    }

    private void search(String query) {
        if (query.trim().isEmpty()) {
            return;
        }
        suggestionsList.setVisibility(View.GONE);
        String url = AppConfiguration.SEARCH_POSTS_URL + websiteKey() + "/keyword/" + Uri.encode(query.trim()) + "/page/1/record/20"
                + (featuresConfig == null || featuresConfig.isSearchRecency ? "/recency/1" : "");
        RequestManager.getInstance(this).requestJson(url, response -> {
            results.clear();
            results.addAll(stories((JSONObject) response));
            resultsAdapter.notifyDataSetChanged();
            trendingLayout.setVisibility(results.isEmpty() && !trending.isEmpty() ? View.VISIBLE : View.GONE);
            resultsList.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
            noResultsText.setText(getString(R.string.search_no_results, query.trim()));
            noResultsText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            noResultsText.setText(AppConfiguration.NO_NETWORK_TOAST);
            noResultsText.setVisibility(View.VISIBLE);
        }, false, false);
    }

    private ArrayList<NewsStory> stories(JSONObject response) {
        ArrayList<NewsStory> list = new ArrayList<>();
        JSONArray data = response.optBoolean("status") ? response.optJSONArray("data") : null;
        for (int i = 0; data != null && i < data.length(); i++) {
            list.add(new NewsStory(data.optJSONObject(i)));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> spoken = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (spoken != null && !spoken.isEmpty()) {
                lastSuggested = spoken.get(0);
                queryText.setText(lastSuggested);
                search(lastSuggested);
            }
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

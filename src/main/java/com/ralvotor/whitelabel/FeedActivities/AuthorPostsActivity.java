package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.feed.MainFeedAdapter;
import network.RequestManager;
import org.json.JSONArray;
import org.json.JSONObject;
import settings.BaseActivity;

/**
 * A story author's page (extra "authorDetail": the author as JSON): the author's header (image,
 * name, description) over the author's stories from the news API, a story list as on the tag
 * screen (StoryListFromTagsActivity).
 */
public class AuthorPostsActivity extends BaseActivity {

    private final ArrayList<NewsStory> stories = new ArrayList<>();
    private final ArrayList<DataModel> dataModels = new ArrayList<>();
    private MainFeedAdapter adapter;
    private ProgressBar progressBar;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostAuthorModel author = null;
        try {
            author = new Gson().fromJson(getIntent().getStringExtra("authorDetail"), PostAuthorModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (author == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_author_posts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(author.getName());

        ((TextView) findViewById(R.id.authorNameTV)).setText(author.getName());
        TextView description = findViewById(R.id.authorDescTV);
        description.setText(author.getDescription());
        description.setVisibility(Helper.isNonEmpty(author.getDescription()) ? View.VISIBLE : View.GONE);
        ImageView image = findViewById(R.id.authorIV);
        if (Helper.isNonEmpty(author.getImagePath())) {
            Picasso.get().load(author.getImagePath()).placeholder(R.drawable.profile_default_image).into(image);
        } else {
            image.setImageResource(R.drawable.profile_default_image);
        }

        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.errorTV);
        RecyclerView recyclerView = findViewById(R.id.authorPostsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Category category = new Category();
        category.type = "news";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);
        dataModels.add(new DataModel(category, stories, category.designType, null));
        adapter = new MainFeedAdapter(dataModels, false, categories, (Activity) this, false, null) {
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
        adapter.setSourceContainer(findViewById(R.id.inflatedLL));
        recyclerView.setAdapter(adapter);
        loadStories(author.getName());
    }

    /** The author's stories (STORY_LIST_AUTHOR_FEEDS, by the author's name). */
    private void loadStories(String name) {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppConfiguration.STORY_LIST_AUTHOR_FEEDS + AppConfiguration.getInstance(this).websiteKey + "/keyword/" + Uri.encode(name)
                + "/object/" + AppConfiguration.getInstance().platFormConfig.objectCategory;
        RequestManager.getInstance(this).requestJson(url, (Response.Listener<JSONObject>) response -> {
            progressBar.setVisibility(View.GONE);
            JSONArray data = response == null || !response.optBoolean("status") ? null : response.optJSONArray("data");
            stories.clear();
            for (int i = 0; data != null && i < data.length(); i++) {
                stories.add(new NewsStory(data.optJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
            showError(stories.isEmpty());
        }, error -> {
            progressBar.setVisibility(View.GONE);
            showError(true);
        }, true, false);
    }

    private void showError(boolean shown) {
        errorText.setVisibility(shown ? View.VISIBLE : View.GONE);
        errorText.setText(Helper.isNetworkAvailable(this) ? "Some thing went wrong" : AppConfiguration.getInstance(this).NO_NETWORK_TOAST);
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

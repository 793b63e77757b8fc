/*
 * Fragment listing the stories the user read recently, using the shared feed adapter with a single
 * synthetic "news" section. onCreateView inflates the layout, hides its toolbar, sets the
 * empty-state text, keeps the host activity and the FeedStore, and then builds the list in
 * setupRecycler. When FeedStore returns no stories, the no-data layout is made visible.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.FeedStore;

import java.util.ArrayList;

import app.feed.MainFeedAdapter;

public class RecentReadStoryFragment extends Fragment {
    RecyclerView recyclerView;
    MainFeedAdapter adapter;
    private FeedStore dataHelper;
    ArrayList stories = new ArrayList();
    private Activity activity;
    private RelativeLayout emptyLayout;

    private void setupRecycler() {
        // Needs activity and dataHelper set first, which onCreateView does before calling this.
        stories = dataHelper.getRecentReadStories(activity);
        // The empty layout is only ever shown here, never hidden, since this runs once per view
        // creation.
        if (stories.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A bare category of type "news" lets the adapter render these stories as one news
        // section; its designType stays at the default.
        Category category = new Category();
        category.type = "news";
        ArrayList categories = new ArrayList();
        categories.add(category);

        ArrayList dataModels = new ArrayList();
        // All recent stories go into a single data model, so the adapter sees one section.
        dataModels.add(new DataModel(category, stories, category.designType, null));
        // The overrides are empty, so this fragment adds no handling of its own for story clicks,
        // category clicks or loading state.
        adapter = new MainFeedAdapter(dataModels, false, categories, activity, false, null) {
            @Override
            public void onStoryClick(NewsStory selected) {
            }

            @Override
            public void onCategoryClick(Category category) {

            }

            @Override
            public void setLoadingState(boolean isLoading) {

            }

        };
        // Turns off the adapter's item menu for this list.
        adapter.isMenuDisabled = true;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookmarkedpostsactivity, container, false);
        emptyLayout = view.findViewById(R.id.RL_no_data);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        // The layout is shared with the bookmarks screen, so its toolbar is hidden here.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        activity = getActivity();
        dataHelper = FeedStore.getInstance(activity);
        // If the text view is missing or the lookup fails, the layout's default text stays.
        try {
            TextView textView = view.findViewById(R.id.notext);
            textView.setText(activity.getString(R.string.no_data));
        } catch (Exception e) {
            // the layout's default text stays
        }
        setupRecycler();
        return view;
    }


}

package com.ralvotor.whitelabel.localNews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.CityDetailsModel;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.feed.MainFeedAdapter;
import network.RequestManager;

/**
 * The local-news tab of the bottom bar, and LocationNewsActivity's page: the stories of the cities
 * the reader saved in the location filter ("selectedLocation" per device language), each city's
 * stories by its category; the change button opens the filter again.
 */
public class LocationNewsBaseFragment extends Fragment {

    private final ArrayList<NewsStory> stories = new ArrayList<>();
    private final ArrayList<DataModel> dataModels = new ArrayList<>();
    private final Category category = new Category();
    private MainFeedAdapter adapter;
    private TextView placesText;
    private TextView emptyText;
    private String loaded = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_news, container, false);
        placesText = view.findViewById(R.id.locationNamesTV);
        emptyText = view.findViewById(R.id.locationEmptyTV);
        view.findViewById(R.id.changeLocationBtn).setOnClickListener(v -> {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            Helper.openLocationFilter(getActivity(), args.getBoolean("isLatLongAvail"), args.getString("lat"), args.getString("long"), false);
        });
        category.type = "news";
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(category);
        dataModels.clear();
        dataModels.add(new DataModel(category, stories, category.designType, null));
        adapter = new MainFeedAdapter(dataModels, false, categories, getActivity(), false, null) {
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
        adapter.setSourceContainer(view.findViewById(R.id.locationInflatedLL));
        RecyclerView list = view.findViewById(R.id.locationNewsRV);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String saved = RwPref.getInstance(getActivity(), "AppConfig").getString("selectedLocation" + Helper.getDeviceLanguageName(), "");
        if (!saved.equals(loaded)) {
            loaded = saved;
            load(saved);
        }
    }

    private void load(String saved) {
        stories.clear();
        adapter.notifyDataSetChanged();
        ArrayList<String> names = new ArrayList<>();
        try {
            JSONArray cities = new JSONArray(saved);
            for (int i = 0; i < cities.length(); i++) {
                CityDetailsModel city = new CityDetailsModel(cities.optJSONObject(i));
                names.add(city.getName());
                requestStories(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        placesText.setText(TextUtils.join(", ", names));
        emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestStories(CityDetailsModel city) {
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(getActivity()).websiteKey + "/cid/" + city.getId()
                + "/page/1/record/20/object/" + AppConfiguration.getInstance().platFormConfig.objectCategory;
        String forSaved = loaded;
        RequestManager.getInstance(getActivity()).requestJson(url, response -> {
            JSONArray data = ((JSONObject) response).optJSONArray("data");
            if (!forSaved.equals(loaded) || data == null || !isAdded()) {
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                stories.add(new NewsStory(data.optJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
        }, error -> emptyText.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE), true, false);
    }
}

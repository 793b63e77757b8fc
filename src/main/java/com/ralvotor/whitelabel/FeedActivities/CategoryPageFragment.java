package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;

/**
 * One sub-category page of a FeedFragment's tab strip: the sub-category's story list, run by its
 * own FeedListingFragment controller as a single-category feed is.
 */
public class CategoryPageFragment extends Fragment {

    View rootView;
    private FeedListingFragment feedController;
    private Category category;
    private ArrayList subCategories;
    private boolean pageVisible;

    /**
     * The page of one sub-category; subCategories is the whole strip it belongs to, userVisible
     * whether the strip's fragment was on screen when the page was built.
     */
    public static CategoryPageFragment newInstance(Category category, ArrayList subCategories, boolean userVisible) {
        CategoryPageFragment fragment = new CategoryPageFragment();
        fragment.category = category;
        fragment.subCategories = subCategories;
        fragment.pageVisible = userVisible;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (feedController == null) {
            feedController = new FeedListingFragment();
        }
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        feedController.setupListingView(rootView, getActivity(), category, false, pageVisible);
        return rootView;
    }

    FeedListingFragment getFeedController() {
        return feedController;
    }

    void setPageVisible(boolean visible) {
        pageVisible = visible;
    }

    /** Loads the feed's ads again through the given controller. */
    void refreshAds(FeedListingFragment controller) {
        Activity activity = getActivity();
        if (controller != null && activity != null) {
            FeedListingFragment.loadFeedAdsFor(controller, activity);
        }
    }

    /** Puts the category's polls in again and redraws the list, as a single feed's refresh does. */
    void refreshContent() {
        if (feedController == null || feedController.adapter == null) {
            return;
        }
        feedController.pollsInserted = false;
        feedController.pollsLoaded = false;
        feedController.insertPolls(getActivity(), feedController.models, true);
        feedController.adapter.notifyDataSetChanged();
    }

    void addFeedItems(ArrayList data) {
        feedController.adapter.addItems(data);
        feedController.adapter.notifyDataSetChanged();
    }
}

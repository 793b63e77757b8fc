/*
 * Ready listener for the main feed adapter: when the adapter reports ready, it asks
 * FeedListingFragment to load feed ads for the stored fragment and activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;

import app.feed.MainFeedAdapter;

class FinishCallback implements MainFeedAdapter.ReadyListener {
    final FeedListingFragment owner;
    final Activity activity;

    FinishCallback(FeedListingFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    @Override
    public void onReady() {
        FeedListingFragment.loadFeedAdsFor(owner, activity);
    }
}

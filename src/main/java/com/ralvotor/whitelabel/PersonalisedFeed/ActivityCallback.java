/*
 * Lets the feed adapter trigger native-ad loading: when the adapter reports it is ready, the
 * fragment's static helper loads ads for the stored fragment and activity.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;

import app.feed.MainFeedAdapter;

class ActivityCallback implements MainFeedAdapter.ReadyListener {
    final UserPersonalFeedFragment fragment;
    final Activity activity;

    ActivityCallback(UserPersonalFeedFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onReady() {
        UserPersonalFeedFragment.loadNativeAdsStatic(this.fragment, this.activity);
    }
}

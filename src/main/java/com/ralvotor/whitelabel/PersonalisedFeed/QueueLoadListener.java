/*
 * Receives loaded native ads, stores the queue on the fragment, passes it to the feed adapter and
 * refreshes the fragment's adapters.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;

import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;

import java.util.Queue;

class QueueLoadListener implements NativeAdLoader.AdsLoadedListener {
    final UserPersonalFeedFragment fragment;
    final Activity activity;

    QueueLoadListener(UserPersonalFeedFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded(Queue queue) {
        this.fragment.setAdQueue(queue);
        if (UserPersonalFeedFragment.getAdapter(this.fragment) != null) {
            // The adapter gets the queue just stored plus a ready callback that reloads ads
            // through this listener's fragment and activity; this is skipped while the fragment
            // has no adapter.
            UserPersonalFeedFragment.getAdapter(this.fragment).setAdQueueAndListener(this.fragment.getAdQueue(), new AdapterRefreshCallback(this));
            UserPersonalFeedFragment.getAdapter(this.fragment).notifyDataSetChanged();
        }
        this.fragment.refreshAdapters();
    }
}

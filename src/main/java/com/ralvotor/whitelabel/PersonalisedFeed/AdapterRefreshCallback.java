/*
 * Ready callback given to the feed adapter along with an ad queue. When the adapter is ready, it
 * reloads native ads using the fragment and activity held by its queue listener.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import app.feed.MainFeedAdapter;

class AdapterRefreshCallback implements MainFeedAdapter.ReadyListener {
    final QueueLoadListener queueLoadListener;

    AdapterRefreshCallback(QueueLoadListener queueLoadListener) {
        this.queueLoadListener = queueLoadListener;
    }

    @Override
    public void onReady() {
        QueueLoadListener queueLoadListener = this.queueLoadListener;
        UserPersonalFeedFragment.loadNativeAdsStatic(queueLoadListener.fragment, queueLoadListener.activity);
    }
}

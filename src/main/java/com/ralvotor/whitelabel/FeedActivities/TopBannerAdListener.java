/*
 * Handles the result of a StoryDetailFragment's top banner load. Both outcomes call updateAdLayout
 * unless the fragment is fullscreen. A failure also loads a replacement banner of the same size
 * into the fragment's ad container, using the callback ad unit id and the fragment's other ad
 * settings, and stores the returned view as the top ad view.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;

import ads.ErrorCallback;
import ads.BannerAdManager;
import logging.AppLog;

class TopBannerAdListener implements ErrorCallback {
    final StoryDetailFragment fragment;
    final BannerAdManager bannerManager;
    final AdSize adSize;

    TopBannerAdListener(StoryDetailFragment fragment, BannerAdManager bannerManager, AdSize adSize) {
        this.fragment = fragment;
        this.bannerManager = bannerManager;
        this.adSize = adSize;
    }

    @Override
    public void onFailure(String string) {
        if (!StoryDetailFragment.isFullscreen(fragment)) {
            StoryDetailFragment.updateAdLayout(fragment);
        }
        // The primary top banner failed; try the callback ad unit if one is configured
        if (!TextUtils.isEmpty(StoryDetailFragment.getAdConfig(fragment).getAdUnitIdCallBack())) {
            AppLog.debug("Stories", "top adId: fallback " + StoryDetailFragment.getAdConfig(fragment).getAdUnitIdCallBack());
            StoryDetailFragment.setTopAdView(fragment, bannerManager.loadCustomSizeBannerWithA9(adSize, StoryDetailFragment.getAdConfig(fragment).getAdUnitIdCallBack(), StoryDetailFragment.getAdConfig(fragment).getPubmaticAdUnitID(), fragment.story, false, true, "Banner-top", StoryDetailFragment.getAdContainer(fragment), null, StoryDetailFragment.getAdConfig(fragment).getAdType(), StoryDetailFragment.getAdConfig(fragment).getA9SlotUUid()));
        }
    }

    @Override
    public void onSuccess() {
        if (!StoryDetailFragment.isFullscreen(fragment)) {
            StoryDetailFragment.updateAdLayout(fragment);
        }
    }
}

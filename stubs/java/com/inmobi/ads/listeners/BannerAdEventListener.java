// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a banner load reports no fill.
package com.inmobi.ads.listeners;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(@NonNull InMobiBanner ad) {
    }

    public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
    }

    public void onAdClicked(@NonNull InMobiBanner ad, @NonNull Map<Object, Object> params) {
    }

    public void onAdDisplayed(@NonNull InMobiBanner ad) {
    }

    public void onAdDismissed(@NonNull InMobiBanner ad) {
    }

    public void onUserLeftApplication(@NonNull InMobiBanner ad) {
    }

    public void onRequestPayloadCreated(byte[] payload) {
    }

    public void onRequestPayloadCreationFailed(@NonNull InMobiAdRequestStatus status) {
    }

    public void onRewardsUnlocked(@NonNull InMobiBanner ad, @NonNull Map<Object, Object> rewards) {
    }
}

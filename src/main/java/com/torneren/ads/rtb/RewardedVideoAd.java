package com.torneren.ads.rtb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;

public class RewardedVideoAd extends VideoAd {

    /**
     * Class constructor. Create new ad object
     *
     * @param context Context
     * @param zoneId  RTB zone id allocated for app
     * @param options default options for ad requests
     * @param plugin  Plugin
     */
    public RewardedVideoAd(@NonNull Context context,
                           @NonNull String zoneId,
                           @Nullable String options,
                           @NonNull SdkPlugin plugin) {
        super(context, zoneId, options, plugin);
    }

    @Override
    @NonNull
    RtbAdRequest.Builder createUriBuilder(@NonNull Context context) {
        // Sends only the "reward" format; no ad size or API list is set, unlike the parent
        // classes.
        return new RtbAdRequest.Builder("reward");
    }

    /**
     * Uses the interstitial listener inherited from the base class.
     */
    void rewardComplete() {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdRewardComplete();
        }
    }

    @Override
    protected void setCanBeClosed() {
        // The reward is reported before the parent marks the ad closable, so onAdRewardComplete
        // arrives before the close becomes possible.
        rewardComplete();
        super.setCanBeClosed();
    }

    @Override
    void startSkipTimer() {
        // There is no skip button for rewarded ad. Do nothing
    }
}

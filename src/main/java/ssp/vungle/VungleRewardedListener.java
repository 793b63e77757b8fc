/*
 * Implements the Vungle rewarded ad listener. It carries a core SDK ad listener, VungleSsp config,
 * Callback and a user reward listener in public final fields.
 */
package ssp.vungle;

import common.Callback;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener;

public final class VungleRewardedListener implements com.vungle.ads.RewardedAdListener {
    public final CrackleAdListener listener;
    public final VungleSsp config;
    public final Callback callback;
    public final CrackleUserRewardListener rewardListener;

    /**
     * All four arguments are stored as given, and the reward listener may be null as far as this
     * code checks.
     */
    public VungleRewardedListener(CrackleAdListener listener, VungleSsp config, Callback callback, CrackleUserRewardListener rewardListener) {
        this.listener = listener;
        this.config = config;
        this.callback = callback;
        this.rewardListener = rewardListener;
    }
}

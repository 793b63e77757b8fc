package com.torneren.ads.mediation.adbanner;

import com.torneren.ads.mediation.MediationContext;

/**
 * Notified when AdMediationSDK initialization succeeds or fails.
 */
public interface BannerInitializationListener {
    /**
     * Called by AdMediationSDK once a manager has subscribed through attach.
     */
    void onInitializationSuccess(MediationContext mediationContext);
    void onInitializationFail(MediationContext mediationContext);
}

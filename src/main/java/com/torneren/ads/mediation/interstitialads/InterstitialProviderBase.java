/*
 * Base for interstitial ad providers. It picks the network config for its ad type, tracks an
 * initialization state (none, run, error, ready) and passes provider events to one Listener.
 * initializeProviderSDK posts the API check and the subclass init to the main thread. Subclasses
 * then call loadSuccess or loadFail, which set the state that isAvailable reads and notify the
 * listener. shouldShow caps how often an ad is shown, using showCount and lastShowTime; incShow
 * records a show and resetBan clears the count.
 */
package com.torneren.ads.mediation.interstitialads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public abstract class InterstitialProviderBase implements InterstitialProvider {
    /**
     * State transitions: NONE becomes RUN when init returns without throwing, any init throw or
     * loadFail gives ERROR, and loadSuccess gives READY.
     */
    protected static final int INIT_STATE_NONE = 0;
    protected static final int INIT_STATE_RUN = 1;
    protected static final int INIT_STATE_ERROR = 2;
    protected static final int INIT_STATE_READY = 3;

    protected String mAdType;
    /**
     * Held weakly so the provider does not keep the activity alive; getActivity returns null once
     * it is collected or before initializeProviderSDK.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    protected int initializationState = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Map<String, AdNetworkConfig> adNetworkConfigMap;
    private AdNetworkConfig adNetworkConfig;
    @NonNull
    private final MediationContext mediationContext;
    @NonNull
    private final Listener listener;
    private int showCount = 0;
    /**
     * Seconds since the epoch of the last incShow; it stays 0 until the first show.
     */
    private long lastShowTime = 0;

    protected InterstitialProviderBase(
            @NonNull String adType,
            @NonNull Map<String, AdNetworkConfig> adNetworkConfigMap,
            @NonNull MediationContext mediationContext,
            @NonNull Listener listener
    ) {
        this.mAdType = adType;
        this.adNetworkConfigMap = adNetworkConfigMap;
        // The provider's own config is the map entry keyed by its ad type; the full map is kept as
        // well for getAdNetworkConfigMap.
        this.adNetworkConfig = adNetworkConfigMap.get(mAdType);
        this.mediationContext = mediationContext;
        this.listener = listener;
    }

    protected void click() {
        listener.onAdClicked(this);
    }

    //after full screen showing finish
    protected void close() {
        listener.onAdClosed(this);
    }

    /**
     * Goes through loadFail first, which sets ERROR and calls onLoadFailed, and only then sends
     * the RTB-specific failure callback.
     */
    public void failureInitRTBProvider(String message) {
        loadFail(message);
        listener.onRtbLoadFailed(this);
    }

    @Nullable
    public Activity getActivity() {
        return mActivity.get();
    }

    @Override
    public AdNetworkConfig getAdNetworkConfig() {
        return adNetworkConfig;
    }

    @Override
    public Map<String, AdNetworkConfig> getAdNetworkConfigMap() {
        return adNetworkConfigMap;
    }

    @Override
    public String getAdType() {
        return this.mAdType;
    }

    @Override
    public int getInitializationState() {
        return initializationState;
    }


    protected String getInitializedAdType() {
        return listener.getAdType();
    }

    @NonNull
    public MediationContext getMediationContext() {
        return mediationContext;
    }

    @Override
    public boolean isRTB() {return false;}

    @Override
    public void incShow() {
        this.showCount++;
        this.lastShowTime = (new Date().getTime())/1000;
    }

    @Override
    public void initializeProviderSDK(final Activity activity, final String credentialsClass) {
        this.mActivity = new WeakReference<>(activity);
        // The caller returns before init runs, so the state changes and listener callbacks below
        // happen later, on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With the default minimum of ICE_CREAM_SANDWICH (API 14), a device on API 13
                // fails here through loadFail and init is never called.
                if (Build.VERSION.SDK_INT < getMinAndroidApiVer()) {
                    loadFail(String.format("%s support only android api %s or higher", getAdNetworkConfig().getName(), String.valueOf(getMinAndroidApiVer())));
                } else {
                    try {
                        init(activity, credentialsClass);

                        AdsATALog.i(String.format("#PROVIDER =%s=(%s) INSTANTIATED", getAdNetworkConfig().getName(), mAdType));
                        // Only NONE moves to RUN, so a READY or ERROR state already set by init
                        // through loadSuccess or loadFail is kept.
                        if (InterstitialProviderBase.this.initializationState == INIT_STATE_NONE) {
                            InterstitialProviderBase.this.initializationState = INIT_STATE_RUN;
                        }
                    } catch (Exception e) {
                        // force is true only on the first move into ERROR; repeated failures
                        // report false.
                        boolean force = (InterstitialProviderBase.this.initializationState != INIT_STATE_ERROR);
                        InterstitialProviderBase.this.initializationState = INIT_STATE_ERROR;
                        listener.onInitializationFailed(InterstitialProviderBase.this, force);
                    } catch (Error e) {
                        boolean force = (InterstitialProviderBase.this.initializationState != INIT_STATE_ERROR);
                        InterstitialProviderBase.this.initializationState = INIT_STATE_ERROR;
                        listener.onInitializationFailed(InterstitialProviderBase.this, force);
                    }
                }
            }
        });
    }

    @Override
    public int getMinAndroidApiVer() {
        return Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public boolean isAvailable(String zone) {
        return this.initializationState == INIT_STATE_READY;
    }

    protected abstract void init(Activity activity, String credentialsClass);

    protected void loadFail(String message) {
        // Same rule as in initialization: force is true only when the state was not already ERROR.
        boolean force = (InterstitialProviderBase.this.initializationState != INIT_STATE_ERROR);
        this.initializationState = INIT_STATE_ERROR;
        listener.onLoadFailed(this, force, message);
    }

    protected void loadSuccess() {
        this.initializationState = INIT_STATE_READY;
        listener.onLoadSuccess(this);
    }

    @Override
    public void resetBan() {
        this.showCount = 0;
    }

    protected void rewardComplete() {
        listener.onRewardedCompleted(this);
    }

    @Override
    public boolean shouldShow() {
        AdNetworkConfig.Options opts = this.getAdNetworkConfig().getOpts();
        // A zero maxShows or a zero inactiveTimeout turns the cap off completely.
        if (opts.getMaxShows()==0 || opts.getInactiveTimeout()==0) return true;
        if (this.showCount < opts.getMaxShows()) return true;
        // Example: maxShows 3 and timeout 60, with the third show at t=1000. At t=1030 the gap is
        // 30, so the result is false; at t=1060 the gap is 60, so the count resets and the result
        // is true.
        long inactiveTimeSec = (new Date().getTime())/1000 - this.lastShowTime;
        if (inactiveTimeSec >= opts.getInactiveTimeout()) {
            this.showCount = 0;
            return true;
        }
        return false;
    }

    protected void showFailed() {
        listener.onShowFailed(this.getAdType());
    }

    protected void start() {
        listener.onAdStarted(this);
    }

    /**
     * Sets READY and sends onLoadSuccess before the RTB-specific success callback.
     */
    public void successInitRTBProvider() {
        loadSuccess();
        listener.onRtbLoadSuccess(this);
    }

    @Override
    public void dismiss() {
    }
    @Override
    public int getRtbProviderId() {return 0;}

}

package com.torneren.ads.rtb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.DeviceUtils;
import com.torneren.ads.base.SdkPlugin;

/**
 * Class represent an ad object, which can be drawn from external reference.
 */
public class InterstitialAd extends RTBAd {

    /**
     * Fixed request sizes in pixels, 320x480 for phones and 1920x1080 for TV; the real screen size
     * is sent separately as device width and height.
     */
    private static final int INTERSTITIAL_MOBILE_DEFAULT_HEIGHT = 480;
    private static final int INTERSTITIAL_MOBILE_DEFAULT_WIDTH = 320;
    private static final int INTERSTITIAL_TV_DEFAULT_HEIGHT = 1080;
    private static final int INTERSTITIAL_TV_DEFAULT_WIDTH = 1920;
    @NonNull
    private String adType;

    @Nullable
    protected InterstitialAdEventListener mInterstitialAdEventListener;
    @Nullable
    protected OnAdCanBeClosed mOnAdCanBeClosed;
    /**
     * Starts as portrait and is recomputed only when the request is built, so it reflects the
     * screen at load time, not at show time.
     */
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Set to true only by adShow(); nothing shown here resets it, so a shown ad stays marked as
     * shown.
     */
    private boolean isShown;

    /**
     * Class constructor. Create new ad object of "image" format and set ad params
     *
     * @param context Context
     * @param zoneId  RTB zone id allocated for app
     * @param options default options for ad requests
     * @param plugin  Plugin
     */
    public InterstitialAd(@NonNull Context context,
                          @NonNull String zoneId,
                          @Nullable String options,
                          @NonNull SdkPlugin plugin) {
        super(context, zoneId, options, plugin);
        isShown = false;
        this.adType = "image";
    }

    /**
     * Class constructor. Create new ad object
     *
     * @param context Context
     * @param zoneId  RTB zone id allocated for app
     * @param options default options for ad requests
     * @param plugin  Plugin
     * @param adType  ad format sent with the request
     */
    public InterstitialAd(@NonNull Context context,
                          @NonNull String zoneId,
                          @Nullable String options,
                          @NonNull SdkPlugin plugin,
                          @NonNull String adType) {
        super(context, zoneId, options, plugin);
        isShown = false;
        this.adType = adType;
    }

    /**
     * Marks the ad as shown before notifying, so a listener that calls isShown() from onAdShow()
     * already sees true.
     */
    void adShow() {
        isShown = true;
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdShow();
        }
    }

    @Override
    void click() {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick();
        }
    }

    void close() {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClose();
        }
    }

    @NonNull
    @Override
    RtbAdRequest.Builder createUriBuilder(@NonNull Context context) {
        // A square screen, where height equals width, is treated as landscape because the check is
        // strictly greater-than.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        if (metrics.heightPixels > metrics.widthPixels) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        RtbAdRequest.Builder uriBuilder = new RtbAdRequest.Builder(adType);
        int width = INTERSTITIAL_MOBILE_DEFAULT_WIDTH;
        int height = INTERSTITIAL_MOBILE_DEFAULT_HEIGHT;
        // The TV size replaces the phone default completely; it is never scaled from the real
        // screen metrics.
        if (DeviceUtils.isGoogleTv(getContext())) {
            width = INTERSTITIAL_TV_DEFAULT_WIDTH;
            height = INTERSTITIAL_TV_DEFAULT_HEIGHT;
        }
        uriBuilder.adWidth(width);
        uriBuilder.adHeight(height);
        return uriBuilder;
    }

    @Nullable
    View createView(@NonNull Context context, OnAdCompleted callback) {
        // The callback is not passed on; the view takes only the context and this ad.
        return new HtmlAdView(context, this);
    }

    int getScreenOrientation() {
        return mScreenOrientation;
    }

    public boolean isShown() {
        return isShown;
    }

    @Override
    void loadFailed(String errorString) {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdLoadFailure(errorString);
        }
    }

    @Override
    void loadSuccess(int providerId, Ad.Ext extObject) {
        // image and interstitial formats need html content
        if (getAd() == null || (getAd().getHTML() == null &&
                (getAd().getFormat().equals("image")
                        || getAd().getFormat().equals("interstitial")))) {
            // The error goes through loadFailed, so listeners get onAdLoadFailure instead of
            // onAdLoadSuccess, even though the server reported success.
            loadFailed("Interstitial ad format error. Content is empty");
            return;
        }
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdLoadSuccess(providerId, extObject);
        }
    }

    /**
     * Set an event listener for current ad
     *
     * @param listener an event listener for current ad
     */
    public void setInterstitialAdEventListener(@Nullable InterstitialAdEventListener listener) {
        mInterstitialAdEventListener = listener;
    }

    /**
     * set listener to notify when creative can be closed
     */
    void setOnAdCanBeClosed(@Nullable OnAdCanBeClosed listener) {
        mOnAdCanBeClosed = listener;
    }

    /**
     * Display ad as interstitial.
     */
    public void show() {
        // Both failure paths report through onAdShowFailed, so the caller gets a callback even
        // when nothing starts.
        if (!isReadyToShow()) {
            showFailed();
            return;
        }
        Context context = getContext();
        // The context is held weakly, so it can be gone if the host was collected after loading.
        if (context == null) {
            showFailed();
            return;
        }
        AdActivity.startActivity(context, this);
    }

    void showFailed() {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdShowFailed();
        }
    }

    /**
     * Interface for callback that will be performed after the creative ad is completed.
     */
    interface OnAdCompleted {
        void onAdCompleted();
    }

    /**
     * Interface responsible for notification that the publisher can close ad.
     */
    public interface OnAdCanBeClosed {
        void onAdCanBeClosed();
    }

    /**
     * Always true here; subclasses may override it to delay closing.
     */
    boolean canBeClosed() {
        return true;
    }
}

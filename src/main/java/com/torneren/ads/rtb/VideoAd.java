/*
 * Loads and shows an interstitial whose creative is a VAST video. Loading parses the VAST XML
 * carried on the bid, follows wrapper redirects over HTTP and checks that the first ad has an
 * inline linear creative with a media file. Only then does it report success to the parent class,
 * and every failure path records a VAST error and reports load failure. Showing builds a
 * VASTAdView that calls back into this class. The ad becomes closable after a skip delay timed
 * from display, or as soon as the user clicks.
 */
package com.torneren.ads.rtb;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.vast.Creative;
import com.torneren.ads.vast.InLine;
import com.torneren.ads.vast.Linear;
import com.torneren.ads.vast.MediaFile;
import com.torneren.ads.vast.VAST;
import com.torneren.ads.vast.VASTAdView;
import com.torneren.ads.vast.VASTHelper;
import com.torneren.ads.vast.VideoClicks;
import com.torneren.ads.vast.Wrapper;
import com.torneren.http.Callback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.http.Response;
import com.torneren.http.SimpleHttpClient;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoAd extends InterstitialAd implements VASTAdView.VASTAdViewEventsListener {
    /**
     * Wrapper hops allowed for this instance. The count is checked before it is incremented, so
     * the tenth hop is followed and an eleventh wrapper fails.
     */
    private static final int VAST_REDIRECT_LIMIT = 10;
    /**
     * Fallback skip delay in seconds, used when the ad supplies no positive skip value.
     */
    private static final int SKIP_SECONDS = 5;
    @Nullable
    private VAST mVast;
    @Nullable
    private VASTHelper vastHelper;
    /**
     * Set true by setCanBeClosed and read by canBeClosed; nothing in this class sets it back to
     * false.
     */
    boolean mCanBeClosed = false;
    private int vastRedirectCount = 0;
    private int mScreenOrientation;
    @Nullable
    private ScheduledExecutorService worker;
    @Nullable
    private ScheduledFuture future;
    @Nullable
    private OnAdCompleted onAdCompleted;

    public VideoAd(@NonNull Context context, @NonNull String key,
                   @Nullable String subId, @NonNull SdkPlugin sdkPlugin) {
        super(context, key, subId, sdkPlugin);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(displayMetrics);
        int measuredHeight = displayMetrics.heightPixels;
        int measuredWidth = displayMetrics.widthPixels;
        //noinspection SuspiciousNameCombination
        if (measuredHeight > measuredWidth) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    private int getSkipTime() {
        // A positive skip on the ad wins, while zero or negative falls back: skip 0 gives 5
        // seconds, skip 8 gives 8.
        return getAd() != null && getAd().getSkip() > 0 ? getAd().getSkip() : SKIP_SECONDS;
    }

    @NonNull
    private VASTHelper getVastHelper() {
        if (vastHelper == null) {
            vastHelper = new VASTHelper();
        }
        return vastHelper;
    }

    /**
     * Recursive loading step: a wrapper triggers an asynchronous fetch whose response re-enters
     * this method, so loading finishes from the HTTP callback rather than within this call.
     */
    private void processVast(@NonNull final VAST vast,
                             final int providerId,
                             @Nullable final Ad.Ext ext) {
        List<com.torneren.ads.vast.Ad> ads = vast.getAds();
        if (ads.size() == 0) {
            getVastHelper().trackVastError(vast);
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }

        // Only the first ad in the document is examined; any others are ignored.
        Wrapper wrapper = ads.get(0).getWrapper();
        if (wrapper != null) {
            if (vastRedirectCount >= VAST_REDIRECT_LIMIT) {
                getVastHelper().trackVastError(vast);
                loadFailed("VAST redirect error: redirect limit exceeded " + vastRedirectCount);
                return;
            }
            vastRedirectCount++;
            HttpClient httpClient = new SimpleHttpClient();
            String vastAdTagUri = wrapper.getVastAdTagUri();
            // Macros are filled from the bid before the request is built.
            vastAdTagUri = processVastMacros(vastAdTagUri);
            Request request = new Request.Builder(vastAdTagUri).build();
            httpClient.executeAsync(request, new Callback() {
                @Override
                public void onError(@NonNull com.torneren.http.Error error) {
                    getVastHelper().trackVastError(vast);
                    loadFailed("VAST redirect error: " + error);
                }

                @Override
                public void onSuccess(@NonNull Response response) {
                    String vastData = response.getText();
                    if (vastData == null) {
                        getVastHelper().trackVastError(vast);
                        loadFailed("VAST redirect error: Video ad parsing error. VAST is invalid");
                        return;
                    }
                    VAST redirectedVast = VAST.fromXml(vastData);
                    if (redirectedVast == null) {
                        getVastHelper().trackVastError(vast);
                        loadFailed("VAST redirect error: Video ad parsing error. VAST is invalid");
                        return;
                    }
                    // Stored before recursing, so createView and click see the newest document
                    // even if it is another wrapper.
                    mVast = redirectedVast;
                    processVast(redirectedVast, providerId, ext);
                }
            });
            return;
        }

        InLine inLine = ads.get(0).getInLine();
        if (inLine == null) {
            getVastHelper().trackVastError(vast);
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }
        List<Creative> creatives = inLine.getCreatives();
        if (creatives.size() == 0) {
            getVastHelper().trackVastError(vast);
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }
        Linear linear = creatives.get(0).getLinear();
        if (linear == null) {
            getVastHelper().trackVastError(vast);
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }
        List<MediaFile> mediaFiles = linear.getMediaFiles();
        if (mediaFiles == null || mediaFiles.size() == 0) {
            getVastHelper().trackVastError(vast);
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }
        MediaFile mediaFile = mediaFiles.get(0);
        // Orientation follows the media file's shape using the same strict rule, so for example
        // 1280x720 gives landscape.
        if (mediaFile.getHeight() > mediaFile.getWidth()) {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // Calls the parent directly, bypassing this class's override, which would parse the bid's
        // VAST again.
        super.loadSuccess(providerId, ext);
    }

    private String processVastMacros(String vastAdTagUri) {
        Ad ad = getAd();
        if (ad != null) {
            if (ad.getAdomain() != null) {
                try {
                    // An encoding failure is swallowed, which leaves the DOMAIN macro unreplaced
                    // in the URL.
                    vastAdTagUri = vastAdTagUri.replace("${DOMAIN}", URLEncoder.encode(ad.getAdomain(), StandardCharsets.UTF_8.toString()));
                } catch (Throwable ignored) {
                }
            }

            // The price is inserted in the form String.valueOf gives it, without URL encoding.
            vastAdTagUri = vastAdTagUri.replace("${AUCTION_PRICE}", String.valueOf(ad.getPrice()));
        }
        return vastAdTagUri;
    }

    @Override
    void adShow() {
        // The timer starts before the parent handles the show, so the skip delay is measured from
        // display.
        startSkipTimer();
        super.adShow();
    }

    @Override
    boolean canBeClosed() {
        return mCanBeClosed;
    }

    @Override
    void click() {
        // Closing is enabled first, so a click makes the ad closable even when the VAST has no
        // click-through and the method returns early.
        setCanBeClosed();
        VAST vast = mVast;
        if (vast == null) return;
        List<com.torneren.ads.vast.Ad> ads = vast.getAds();
        if (ads.size() == 0) return;
        InLine inLine = ads.get(0).getInLine();
        if (inLine == null) return;
        List<Creative> creatives = inLine.getCreatives();
        if (creatives.size() == 0) return;
        Linear linear = creatives.get(0).getLinear();
        if (linear == null) return;
        VideoClicks videoClicks = linear.getVideoClicks();
        if (videoClicks == null) return;
        String link = videoClicks.getClickThrough();
        openClickUrl(link);
        // Reached only when every level down to VideoClicks exists in the first ad.
        super.click();
    }

    @NonNull
    @Override
    RtbAdRequest.Builder createUriBuilder(@NonNull Context context) {
        return new RtbAdRequest.Builder("video");
    }

    @Override
    @Nullable
    View createView(@NonNull Context context, @NonNull OnAdCompleted onAdCompleted) {
        // Kept so onVideoCompleted can forward the end of the video to this listener.
        this.onAdCompleted = onAdCompleted;
        if (getVastAd() == null) {
            showFailed();
            return null;
        }
        return new VASTAdView(context, getVastAd(), this);
    }

    @Override
    int getScreenOrientation() {
        return mScreenOrientation;
    }

    @Nullable
    VAST getVastAd() {
        return mVast;
    }

    @Override
    void loadSuccess(final int providerId, @Nullable final Ad.Ext ext) {
        Ad ad = getAd();
        if (ad == null || ad.getVAST() == null) {
            loadFailed("Video ad format error. VAST is null");
            return;
        }
        mVast = VAST.fromXml(ad.getVAST());
        VAST vast = mVast;
        if (vast == null) {
            loadFailed("Video ad parsing error. VAST is invalid");
            return;
        }
        processVast(vast, providerId, ext);
    }

    @Override
    public void onAdCanBeClosed() {
        setCanBeClosed();
    }

    @Override
    public void onAdClick() {
        click();
    }

    @Override
    public void onAdShowFailed() {
        showFailed();
    }

    @Override
    public void onAdShown() {
        adShow();
    }

    @Override
    public void onVideoCompleted() {
        // Read once into a local, so the null check and the call use the same value.
        OnAdCompleted listener = onAdCompleted;
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    /**
     * Notifies the parent's listener on every call, whether it comes from the timer, a click or
     * the view.
     */
    protected void setCanBeClosed() {
        mCanBeClosed = true;
        OnAdCanBeClosed onAdCanBeClosed = mOnAdCanBeClosed;
        if (onAdCanBeClosed != null) onAdCanBeClosed.onAdCanBeClosed();
    }

    void startSkipTimer() {
        // A new timer is created only when none is pending, so repeated shows do not stack timers.
        if (worker == null && future == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
            future = worker.schedule(new Runnable() {
                @Override
                public void run() {
                    // The fields are cleared before shutdown so a later show can start a fresh
                    // timer. setCanBeClosed then runs on this executor's thread.
                    ScheduledExecutorService w = worker;
                    future = null;
                    worker = null;
                    if (w != null) w.shutdown();
                    setCanBeClosed();
                }
            }, getSkipTime(), TimeUnit.SECONDS);
        }
    }
}

/*
 * Abstract native ad: subclasses supply the creative fields and the click and impression URLs, and
 * this base sends impression pings, handles clicks and tracks expiry. NativeAdView.setNativeAd
 * calls trackImpression and then attachToView. A click goes through displayAndHandleClick, which
 * opens the click URL and then notifies the OnAdClickListener that NativeAdProvider installs when
 * ads load. setExpiredDate arms a timer on one scheduler thread shared by all ads, and isExpired
 * compares the same date against the clock.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.torneren.ads.mediation.logger.AdsATALog;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.http.SimpleHttpClient;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class NativeAd {
    /**
     * Shared by every NativeAd, so expiry timers run one at a time on a single background thread.
     */
    private static final ScheduledExecutorService EXPIRY_SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null means no expiry has been set, and the ad never reports itself expired.
     */
    private Date expiredDate;
    private ScheduledFuture expiredFuture;
    private HttpClient httpClient;
    protected Context context;
    private OnAdClickListener onAdClickListener;
    private OnAdExpiredListener onAdExpiredListener;
    protected Date timeStamp;
    
    public interface OnAdClickListener {
        void onAdClick();
    }
    
    public interface OnAdExpiredListener {
        void onAdExpired(NativeAd nativeAd);
    }
    
    public NativeAd(final Context context) {
        this.context = context;
        this.timeStamp = Calendar.getInstance().getTime();
    }
    
    /**
     * Package-private and abstract, so concrete subclasses must live in this package.
     */
    abstract String getClickUrl();
    
    abstract String getImpressionTrackingUrl();
    
    public abstract String getTitle();
    
    public abstract String getDescriptionText();
    
    public abstract String getIconUrl();
    
    public abstract float getIconWidth();
    
    public abstract float getIconHeight();
    
    public abstract String getImageUrl();
    
    public abstract float getImageWidth();
    
    public abstract float getImageHeight();
    
    public abstract String getCtaText();
    
    public abstract float getStarRaiting();
    
    Date getTimeStamp() {
        return this.timeStamp;
    }
    
    /**
     * Each call sends a new asynchronous request, so setting the same ad on a view twice pings
     * twice; a null URL skips tracking.
     */
    public void trackImpression() {
        if (getImpressionTrackingUrl() != null) {
            if (this.httpClient == null) {
                this.httpClient = new SimpleHttpClient();
            }
            this.httpClient.executeAsync(new Request.Builder(getImpressionTrackingUrl()).build());
        }
    }
    
    /**
     * False while no date is set; true only once the date is strictly before now, so an expiry 1
     * ms in the past reads true and one equal to now reads false.
     */
    public boolean isExpired() {
        return (this.expiredDate == null || !this.expiredDate.before(new Date())) ? false : true;
    }
    
    /**
     * NativeAdProvider.adLoadSuccess sets the provider itself here, so clicks bubble up to it.
     */
    void setOnAdClickListener(OnAdClickListener listener) {
        this.onAdClickListener = listener;
    }
    
    public void setOnAdExpiredListener(OnAdExpiredListener listener) {
        this.onAdExpiredListener = listener;
    }
    
    /**
     * Hook that NativeAdView.setNativeAd calls after tracking the impression; it does nothing
     * here.
     */
    void attachToView(NativeAdView adView) {
    }
    
    /**
     * Called on the previous ad when a NativeAdView receives a new one; it does nothing here.
     */
    void detachFromView() {
    }
    
    /**
     * The browser is tried first, and the listener fires even when the URL is null or no app
     * handles it.
     */
    public void displayAndHandleClick(Context context) {
        openInExternalBrowser(context);
        if (this.onAdClickListener != null) {
            this.onAdClickListener.onAdClick();
        }
    }
    
    protected void openInExternalBrowser(Context context) {
        if (getClickUrl() != null) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getClickUrl()));
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AdsATALog.i("#NativeAds: No app can open the click URL");
            }
            return;
        }
        AdsATALog.i("#NativeAds: Can't display ad. Click URL is empty");
    }
    
    @Override
    public String toString() {
        return super.toString() + "\n" + "Title:                 " + getTitle() + "\n" + "DescriptionText:       " + getDescriptionText() + "\n" + "IconUrl:               " + getIconUrl() + "\n" + "IconWidth:             " + getIconWidth() + "\n" + "IconHeight:            " + getIconHeight() + "\n" + "ImageUrl:              " + getImageUrl() + "\n" + "ImageWidth:            " + getImageWidth() + "\n" + "ImageHeight:           " + getImageHeight() + "\n" + "CtaText:               " + getCtaText() + "\n" + "ClickUrl:              " + getClickUrl() + "\n" + "ImpressionTrackingUrl: " + getImpressionTrackingUrl() + "\n" + "StarRaiting:           " + getStarRaiting() + "\n" + "TimeStamp:             " + getTimeStamp() + "\n";
    }
    
    public boolean isVideo() {
        return false;
    }
    
    /**
     * Ignores a date equal to the current one; otherwise it cancels the pending timer and
     * schedules a new one. The delay is integer-divided into seconds before the float cast, so
     * 90,500 ms ahead becomes 90 s, and a past date gives a negative delay that the executor runs
     * at once. The date must be non-null, because getTime is called on it.
     */
    protected void setExpiredDate(Date date) {
        if (this.expiredDate == null || !this.expiredDate.equals(date)) {
            this.expiredDate = date;
            if (this.expiredFuture != null) {
                // cancel(false) does not interrupt a timer that is already running.
                this.expiredFuture.cancel(false);
                this.expiredFuture = null;
            }
            // Notify the expiry listener on the main thread once the expiry date is reached
            this.expiredFuture = EXPIRY_SCHEDULER.schedule(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the timer fires, so one set after setExpiredDate
                    // is still notified.
                    if (NativeAd.this.onAdExpiredListener != null) {
                        // The Handler is created on the scheduler thread but bound to the
                        // context's main looper; that binding is what moves the callback off the
                        // scheduler thread.
                        new Handler(NativeAd.this.context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                NativeAd.this.onAdExpiredListener.onAdExpired(NativeAd.this);
                            }
                        });
                    }
                }
            }, Math.round((float) ((this.expiredDate.getTime() - new Date().getTime()) / 1000)), TimeUnit.SECONDS);
        }
    }
}

/*
 * A LinearLayout that hosts banner ads for a BannerAdsManager it creates, and answers the
 * manager's size queries from its own layout params. The manager hands finished ad views back
 * through onAdView, which replaces the current child with the new ad. Attaching to a window, or
 * calling start(), runs attach, which starts the manager once per started cycle. Detaching from
 * the window stops the manager and shuts down the refresh scheduler. When a nonzero refresh
 * interval is set, a single-thread scheduler calls loadNextAd every interval while the container
 * is not paused, and each run schedules the next.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class BannerAdContainer extends LinearLayout implements
        BannerAdsManager.OnAdViewListener, BannerAdsManager.BannerContainerInfoProvider  {

    /**
     * Guards attach so the calls from start() and onAttachedToWindow start the manager only once,
     * until detachBanner clears it.
     */
    private boolean isStarted = false;
    /**
     * Set by pause and by detachBanner; the scheduled refresh task checks it and skips loading
     * while it is true.
     */
    private boolean isPause = false;
    private boolean isAutoRefreshAd = false;
    /**
     * Created eagerly; detachBanner shuts it down and nulls it, and refreshAd builds a new one
     * when needed.
     */
    private ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * The pending refresh task; it is read and replaced only while holding this container's
     * monitor.
     */
    private ScheduledFuture future;
    /**
     * Seconds between auto refreshes; 0 means the container does not drive refresh.
     */
    private int refreshInterval = 0;
    @NonNull
    private final BannerAdsManager manager;

    public BannerAdContainer(Context context) {
        super(context);
        this.manager = new BannerAdsManager(context, this, this);
        setGravity(Gravity.CENTER);
    }

    public BannerAdContainer(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.manager = new BannerAdsManager(context, this, this);
        setGravity(Gravity.CENTER);

        // Reads the unprefixed "zone" attribute; if the attribute is absent, null is passed on to
        // setZone.
        setZone(attrs.getAttributeValue(null, "zone"));

        final String adSize = attrs.getAttributeValue(null, "adSize");
        if (adSize != null) {
            // An unrecognised adSize string leaves the size unset here.
            switch (adSize) {
                case "BANNER_300x250":
                    this.setSize(AdSize.BANNER_300x250);
                    break;
                case "BANNER_300x50":
                    this.setSize(AdSize.BANNER_300x50);
                    break;
                case "BANNER_320x50":
                    this.setSize(AdSize.BANNER_320x50);
                    break;
                case "BANNER_728x90":
                    this.setSize(AdSize.BANNER_728x90);
                    break;
            }
        }
    }

    @Override
    public int getBannerContainerHeightDp() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // minimal banner height == 50 dp
            return 50;
        } else {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts pixels to dp by dividing by density and truncating; for example, a height
            // of 150 px at density 3.0 gives 50.
            return (int) (lp.height / scale);
        }
    }

    @Override
    public int getBannerContainerHeightPx() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // WRAP_CONTENT
            return LayoutParams.WRAP_CONTENT;
        } else {
            return lp.height;
        }
    }

    @Override
    public int getBannerContainerWidthDp() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // minimal banner width = 320 dp
            return 320;
        } else {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Same conversion as the height; for example, a width of 960 px at density 3.0 gives
            // 320 dp.
            return (int) (lp.width / scale);
        }
    }

    @Override
    public int getBannerContainerWidthPx() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // MATCH_PARENT
            return LayoutParams.MATCH_PARENT;
        } else {
            return lp.width;
        }
    }

    public void setZone(@Nullable final String zone) {
        manager.setZone(zone);
    }

    public void setSize(final AdSize adSize) {
        manager.setSize(adSize);
    }

    @Override
    public void addView(final View view, final ViewGroup.LayoutParams params) {
        // All child changes go through manager.runOnMainThread, because Android views may only be
        // changed on the UI thread.
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    AdsATALog.i("#WARNING: BannerAdContainer.addView() Banner view empty!");
                    return;
                }

                // A view can have only one parent, and adding it while it still has one throws
                // IllegalStateException, so it is removed from its old parent first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                // Each added view gets its hashCode as its tag, so re-adding the view already
                // shown leaves it in place. A new view clears the children and is added; this
                // overwrites any tag the view had.
                if (!containView(view.getTag())) {
                    // Calls super directly so the work is not posted a second time through the
                    // overridden removeAllViews and addView.
                    BannerAdContainer.super.removeAllViews();
                    view.setTag(view.hashCode());
                    if (params != null) {
                        BannerAdContainer.super.addView(view, params);
                    } else {
                        BannerAdContainer.super.addView(view);
                    }
                }
                // Invalidation runs even when the view was already present.
                BannerAdContainer.super.invalidate();
            }
        });
    }

    @Override
    public void addView(final View view) {
        addView(view, null);
    }

    /**
     * The value is in seconds. 0 turns refresh off, and values outside 25 to 120 are clamped: 10
     * or -5 becomes 25, and 300 becomes 120.
     */
    public void setRefreshInterval(int value) {
        if (value == 0) {
            refreshInterval = value;
        } else {
            if(value < 25 || value > 120) {
                //allow only [25,120] sec
                refreshInterval = value < 25 ? 25 : 120;
                AdsATALog.i(String.format("#WARNING: Please set refreshInterval between 25 and 120 sec. Current value is set to %d sec.", value));
            } else {
                refreshInterval = value;
            }
        }
        // setEnableAutoRefreshAd also switches the providers' own SDK refresh to the opposite
        // state.
        setEnableAutoRefreshAd(refreshInterval > 0);
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void start() {
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                attach();
            }
        });
    }

    public void pause() {
        isPause = true;
        // The view's context must be an Activity, or this cast throws ClassCastException; the same
        // holds for resume and destroy.
        manager.updateProvidersSDK(ProviderUpdateAction.PAUSE, (Activity) getContext());
    }

    public void resume() {
        manager.updateProvidersSDK(ProviderUpdateAction.RESUME, (Activity) getContext());
        isPause = false;
        // Schedules one tick even when auto refresh is off; that tick finds isAutoRefreshAd false
        // and only cancels itself.
        refreshAd();
    }

    public void destroy() {
        manager.updateProvidersSDK(ProviderUpdateAction.DESTROY, (Activity) getContext());
    }

    public void setBannerListener(BannerListener listener) {
        manager.setBannerListener(listener);
    }

    /**
     * Sends request to ad network sdk to load new ad.
     */
    public void loadNextAd() {
        manager.loadNextAd();
    }

    @Override
    public void onAdView(final View adView, final ViewGroup.LayoutParams layoutParams) {
        // onAdView clears first, and addView then clears again whenever the incoming view is not
        // already a child.
        removeAllViews();
        addView(adView, layoutParams);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The manager is detached before the scheduler is stopped, and super runs last.
        manager.detach();
        detachBanner();
        super.onDetachedFromWindow();
    }

    /**
     * Synchronized with refreshAd and the tick body, so cancelling and rescheduling cannot
     * interleave; cancel(true) interrupts a tick that is already running.
     */
    private synchronized void detachBanner() {
        try {
            isPause = true;
            isStarted = false;
            if(future != null) {
                future.cancel(true);
                future = null;
            }
            if(worker != null) {
                worker.shutdown();
                // Nulled because a shut-down executor rejects new tasks, so refreshAd must build a
                // fresh one.
                worker = null;
            }
            AdsATALog.i("#BANNER AD CONTAINER detached!");
        } catch (Exception e) {
            AdsATALog.i("#BANNER AD CONTAINER detached error: " + e.getMessage());
        }
    }

    @Override
    public void removeAllViews() {
        manager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerAdContainer.super.removeAllViews();
            }
        });
    }

    private boolean containView(final Object tag) {
        // A null tag never matches, so a view without a tag is treated as new.
        if (tag == null) return false;
        final int count = getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            final View child = getChildAt(idx);
            final Object childTag = child.getTag();
            // Tags set by addView are boxed Integers, so equals compares them by value.
            if (childTag != null && childTag.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private void attach() {
        // The early return makes attach run only once until detachBanner resets isStarted.
        if (isStarted) {
            return;
        }

        isStarted = true;
        isPause = false;
        manager.attach();

        // Starts the refresh chain if an interval was set before the container was attached.
        if(isAutoRefreshAd) {
            refreshAd();
        }
    }

    private boolean isEnableAutoRefreshAd() {
        return isAutoRefreshAd;
    }

    private void setEnableAutoRefreshAd(boolean isEnableAutoRefreshAd) {
        this.isAutoRefreshAd = isEnableAutoRefreshAd;
        manager.setAutoRefreshProvidersSDK(!isEnableAutoRefreshAd);
        if(isEnableAutoRefreshAd) {
            refreshAd();
        }
    }

    /**
     * Cancels the pending tick without interrupting it and schedules one after refreshInterval
     * seconds. With an interval of 30, a load happens about every 30 s, because each tick
     * schedules the next.
     */
    private synchronized void refreshAd() {
        if(future != null) {
            future.cancel(false);
        }
        if(worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
        }
        this.future = worker.schedule(new Runnable() {
            @Override
            public void run() {
                // Locks on the container so the flags and future are read consistently with
                // detachBanner and refreshAd.
                synchronized (BannerAdContainer.this) {
                    if(isAutoRefreshAd && !isPause) {
                        loadNextAd();
                        AdsATALog.i(String.format("#BANNER AD CONTAINER =refreshInterval=(%d sec.) RELOAD %d", refreshInterval, Thread.currentThread().getId()));
                        // Re-enters the synchronized refreshAd while already holding the same
                        // monitor; Java monitors are reentrant, so this does not block.
                        refreshAd();
                    } else if (future != null) {
                        // The chain stops when auto refresh is off or the container is paused;
                        // resume or setRefreshInterval starts it again.
                        future.cancel(false);
                    }
                }
            }
        }, refreshInterval, TimeUnit.SECONDS);
    }

}

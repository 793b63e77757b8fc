/*
 * Container view for one native ad. The caller registers its own child views through the setters,
 * which only store references, and hands over the ad with setNativeAd. Setting an ad detaches the
 * previous one, tracks an impression and calls attachToView on the new ad. Registering a CTA view
 * installs a click listener on it and a touch listener on the whole container; both route to
 * adClick, which opens the ad's click URL and then notifies this view's OnAdClickListener.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View ctaTextView;
    private View descriptionTextView;
    private View iconView;
    private MediaLayout mediaLayout;
    private NativeAd nativeAd;
    private OnAdClickListener onAdClickListener;
    private View starRatingView;
    private View titleView;
    
    public interface OnAdClickListener {
        void onAdClick(NativeAdView nativeAdView);
    }
    
    /**
     * Uses the CTA view's context when one is set, otherwise this view's context.
     */
    void adClick() {
        // displayAndHandleClick also notifies the ad's own click listener, so one click can reach
        // both the provider and this view's listener; with no ad set, only this view's listener
        // fires.
        if (this.nativeAd != null) {
            this.nativeAd.displayAndHandleClick(this.ctaTextView != null ? this.ctaTextView.getContext() : getContext());
        }
        if (this.onAdClickListener != null) {
            this.onAdClickListener.onAdClick(this);
        }
    }
    
    public View getCtaTextView() {
        return this.ctaTextView;
    }
    
    public View getDescriptionTextView() {
        return this.descriptionTextView;
    }
    
    public View getIconView() {
        return this.iconView;
    }
    
    public MediaLayout getMediaLayout() {
        return this.mediaLayout;
    }
    
    public NativeAd getNativeAd() {
        return this.nativeAd;
    }
    
    public View getStarRaitingView() {
        return this.starRatingView;
    }
    
    public View getTitleView() {
        return this.titleView;
    }
    
    /**
     * Calling this again installs fresh listeners that replace the earlier ones on the container.
     */
    public void setCtaTextView(View ctaTextView) {
        this.ctaTextView = ctaTextView;
        if (ctaTextView != null) {
            this.ctaTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeAdView.this.adClick();
                }
            });
            // The container must be clickable so that it consumes ACTION_DOWN; otherwise the touch
            // listener would never receive the ACTION_UP.
            setClickable(true);
            // Touches consumed by a clickable child such as the CTA view do not reach this
            // listener, so a CTA tap triggers adClick once, through its click listener.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch counts as a click when it ends here; one that a scrolling list takes
                    // over ends in ACTION_CANCEL. Returning false lets normal touch handling continue.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        NativeAdView.this.adClick();
                    }
                    return false;
                }
            });
        }
    }
    
    public void setDescriptionTextView(View descriptionTextView) {
        this.descriptionTextView = descriptionTextView;
    }
    
    public void setIconView(View iconView) {
        this.iconView = iconView;
    }
    
    public void setMediaLayout(MediaLayout mediaLayout) {
        this.mediaLayout = mediaLayout;
    }
    
    /**
     * The ad must be non-null. Every call tracks an impression, even when the same ad is set
     * again, and the previous ad is detached first.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.detachFromView();
            this.nativeAd = null;
        }
        this.nativeAd = nativeAd;
        this.nativeAd.trackImpression();
        this.nativeAd.attachToView(this);
    }
    
    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }
    
    public void setStarRaitingView(View starRaitingView) {
        this.starRatingView = starRaitingView;
    }
    
    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }
    
    public NativeAdView(Context context) {
        super(context);
        init(null, 0);
    }
    
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    
    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    
    private void init(AttributeSet attrs, int defStyle) {
    }
}

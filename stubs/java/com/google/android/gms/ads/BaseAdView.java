// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    protected BaseAdView(Context context) { super(context); }

    protected BaseAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    /** As the SDK's view, it takes its ad size (nothing before a size is set). */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(adSize == null ? 0 : resolveSize(adSize.getWidthInPixels(getContext()), widthSpec),
                adSize == null ? 0 : resolveSize(adSize.getHeightInPixels(getContext()), heightSpec));
    }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    public ResponseInfo getResponseInfo() { return null; }

    public boolean isLoading() { return false; }

    /** No ad is available: the listener hears no fill, as from a load without an ad. */
    public void loadAd(AdRequest adRequest) {
        com.google.android.gms.ads.internal.AdRequestLog.AD_UNITS.add(adUnitId);
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}

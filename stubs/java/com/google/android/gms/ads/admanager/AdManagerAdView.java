// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public static int b;
    private AdSize[] adSizes;

    public AdManagerAdView(Context context) { super(context); }

    public AdManagerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdSize[] getAdSizes() { return adSizes; }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
        if (adSizes != null && adSizes.length > 0) setAdSize(adSizes[0]);
    }

    public void loadAd(AdManagerAdRequest adRequest) { super.loadAd(adRequest); }
}

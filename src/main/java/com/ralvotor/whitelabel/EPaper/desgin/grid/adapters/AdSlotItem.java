package com.ralvotor.whitelabel.EPaper.desgin.grid.adapters;

import android.view.View;

/**
 * An ad slot among the e-paper grid's items: holds the banner view built for it.
 */
public class AdSlotItem {
    private View adView;

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}

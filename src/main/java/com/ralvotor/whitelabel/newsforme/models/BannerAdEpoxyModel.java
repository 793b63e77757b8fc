/*
 * Epoxy model for a feed banner ad. bind casts the holder and runs the superclass bind, then lets
 * the BannerAdWork in adCallback fill the holder's adLayout container. When no callback is set,
 * the container stays as inflated.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;

public abstract class BannerAdEpoxyModel extends EpoxyModelWithHolder {
    public ads.BannerAdWork adCallback;

    public void bindHolder(BannerAdHolder holder) {
        super.bind(holder);
        if (adCallback != null)
            adCallback.bindAdView(holder.adView);
    }

    @Override
    public void bind(Object o) {
        bindHolder((BannerAdHolder) o);
    }

    static class BannerAdHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}

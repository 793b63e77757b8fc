package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.t_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * Binds the feed banner ad into the holder's adLayout. Nothing is bound while adCallback is null.
 */
public abstract class BannerAdEpoxyModel extends t_2 {
    public ads.BannerAdWork adCallback;

    public void bindHolder(BannerAdHolder holder) {
        super.C(holder);
        if (adCallback != null)
            adCallback.bindAdView(holder.adView);
    }

    @Override
    public void g(Object o) {
        bindHolder((BannerAdHolder) o);
    }

    static class BannerAdHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}

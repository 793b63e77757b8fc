package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.t_2;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/**
 * Binds the programmatic top ad into adLayout. Nothing is bound while topAdCallback is null.
 */
public abstract class TopAdsEpoxyModel extends t_2 {
    public ads.TopAdWork topAdCallback;

    public void bindHolder(TopAdsHolder holder) {
        super.C(holder);
        if (topAdCallback != null) topAdCallback.bindAdView(holder.adView);
    }

    @Override
    public void g(Object o) {
        bindHolder((TopAdsHolder) o);
    }

    static class TopAdsHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}

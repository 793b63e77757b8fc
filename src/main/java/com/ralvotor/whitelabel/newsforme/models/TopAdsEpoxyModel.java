/*
 * Epoxy model for the top ad slot. bind runs the superclass bind, then lets the TopAdWork in
 * topAdCallback fill the holder's adLayout container. When no callback is set, the container stays
 * as inflated.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;

public abstract class TopAdsEpoxyModel extends EpoxyModelWithHolder {
    public ads.TopAdWork topAdCallback;

    public void bindHolder(TopAdsHolder holder) {
        super.bind(holder);
        if (topAdCallback != null) topAdCallback.bindAdView(holder.adView);
    }

    @Override
    public void bind(Object o) {
        bindHolder((TopAdsHolder) o);
    }

    static class TopAdsHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}

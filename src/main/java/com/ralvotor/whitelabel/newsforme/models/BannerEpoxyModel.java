/*
 * Epoxy model for a category banner card. bind hands the holder's card and image views to the
 * BannerViewBinder in bannerCallback, which draws the banner. Any exception from the binder is
 * caught and printed, so one failing banner does not stop the list from binding. A null binder
 * leaves the views untouched.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import app.feed.BannerViewBinder;

public abstract class BannerEpoxyModel extends EpoxyModelWithHolder {
    public BannerViewBinder bannerCallback;
    public Category category;

    public void bindHolder(BannerHolder holder) {
        try {
            if (this.bannerCallback != null) {
                this.bannerCallback.bind(holder.cardLayout, holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bind(Object o) {
        bindHolder((BannerHolder) o);
    }

    static class BannerHolder extends BaseEpoxyHolder {
        @BindView(R.id.cardLayout)
        CardView cardLayout;
        @BindView(R.id.featuredCellImageView)
        ImageView imageView;
    }

}

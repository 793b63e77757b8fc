/*
 * Connects a BannerHolder to its view. The constructor finds the cardLayout CardView and the
 * featuredCellImageView ImageView and stores them in the holder. unbind nulls both fields and the
 * target, so a second call throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class BannerEpoxyModel$BannerHolder_ViewBinding implements Unbinder {
    private BannerEpoxyModel.BannerHolder target;

    @UiThread
    public BannerEpoxyModel$BannerHolder_ViewBinding(BannerEpoxyModel.BannerHolder holder, View view) {
        this.target = holder;
        // Lookups run in field order, and a missing or wrongly typed view throws before the next
        // field is assigned.
        holder.cardLayout = (CardView)Utils.findRequiredViewAsType(view, R.id.cardLayout, "field 'cardLayout'", CardView.class);
        holder.imageView = (ImageView)Utils.findRequiredViewAsType(view, R.id.featuredCellImageView, "field 'imageView'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        BannerEpoxyModel.BannerHolder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.cardLayout = null;
            holder.imageView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

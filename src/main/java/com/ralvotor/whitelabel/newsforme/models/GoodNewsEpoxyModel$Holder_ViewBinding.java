/*
 * Connects the good-news holder to its view by finding the zoomInCarousal child and casting it to
 * SectionZoomInCarousalPostLayout; unbind clears the field and the target. A second unbind throws
 * IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;

public class GoodNewsEpoxyModel$Holder_ViewBinding implements Unbinder {
    private GoodNewsEpoxyModel.Holder target;

    @UiThread
    public GoodNewsEpoxyModel$Holder_ViewBinding(GoodNewsEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Throws if zoomInCarousal is missing or is not a SectionZoomInCarousalPostLayout, so the
        // holder's field is non-null after a successful bind.
        holder.zoomInCarousal = (SectionZoomInCarousalPostLayout)Utils.findRequiredViewAsType(view, R.id.zoomInCarousal, "field 'zoomInCarousal'", SectionZoomInCarousalPostLayout.class);
    }

    @CallSuper
    public void unbind() {
        GoodNewsEpoxyModel.Holder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.zoomInCarousal = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

/*
 * Connects a TopAdsHolder to its view by finding the adLayout LinearLayout and storing it in
 * adView; unbind clears the field and the target. A second unbind throws IllegalStateException,
 * and a missing or wrongly typed adLayout throws at construction.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class TopAdsEpoxyModel$TopAdsHolder_ViewBinding implements Unbinder {
    private TopAdsEpoxyModel.TopAdsHolder target;

    @UiThread
    public TopAdsEpoxyModel$TopAdsHolder_ViewBinding(TopAdsEpoxyModel.TopAdsHolder holder, View view) {
        this.target = holder;
        holder.adView = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.adLayout, "field 'adView'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        TopAdsEpoxyModel.TopAdsHolder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.adView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

/*
 * Connects a BannerAdHolder to its inflated view. The constructor finds the adLayout child and
 * stores it in the holder's adView, and unbind clears both the holder's field and the stored
 * target. A second unbind throws IllegalStateException because the target is already null.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class BannerAdEpoxyModel$BannerAdHolder_ViewBinding implements Unbinder {
    private BannerAdEpoxyModel.BannerAdHolder target;

    @UiThread
    public BannerAdEpoxyModel$BannerAdHolder_ViewBinding(BannerAdEpoxyModel.BannerAdHolder holder, View view) {
        this.target = holder;
        // findRequiredViewAsType throws if adLayout is missing or is not a LinearLayout, naming
        // the field in its message.
        holder.adView = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.adLayout, "field 'adView'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        BannerAdEpoxyModel.BannerAdHolder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.adView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

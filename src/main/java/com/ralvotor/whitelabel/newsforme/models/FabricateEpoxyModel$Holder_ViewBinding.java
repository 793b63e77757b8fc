/*
 * Connects the fabrication holder to its view. The constructor finds the fabricateRL
 * RelativeLayout and stores it in the holder, and unbind sets that field and the target back to
 * null. Calling unbind a second time throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class FabricateEpoxyModel$Holder_ViewBinding implements Unbinder {
    private FabricateEpoxyModel.Holder target;

    @UiThread
    public FabricateEpoxyModel$Holder_ViewBinding(FabricateEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Throws if fabricateRL is missing from the layout or is not a RelativeLayout.
        holder.fabricateRL = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.fabricateRL, "field 'fabricateRL'", RelativeLayout.class);
    }

    @CallSuper
    public void unbind() {
        FabricateEpoxyModel.Holder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.fabricateRL = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

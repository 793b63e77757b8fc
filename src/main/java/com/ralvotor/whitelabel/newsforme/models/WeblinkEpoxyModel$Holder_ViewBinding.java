/*
 * Butter Knife view binding for WeblinkEpoxyModel.Holder: the constructor looks up the parentLL
 * view into webViewParentLL, and unbind clears it.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import butterknife.internal.Utils;

public class WeblinkEpoxyModel$Holder_ViewBinding implements Unbinder {
    private WeblinkEpoxyModel.Holder target;

    @UiThread
    public WeblinkEpoxyModel$Holder_ViewBinding(WeblinkEpoxyModel.Holder target, View source) {
        this.target = target;

        // Throws IllegalStateException if source has no view with the parentLL id.
        target.webViewParentLL = Utils.findRequiredView(source, R.id.parentLL, "field 'webViewParentLL'");
    }

    @Override
    public void unbind() {
        WeblinkEpoxyModel.Holder target = this.target;
        // Unbinding twice throws, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewParentLL = null;
    }
}

/*
 * Connects the horoscope holder to its view by finding horoscopeLL, and unbind clears it along
 * with the target. The lookup has no type check, so any View with that id is accepted. A second
 * unbind throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class HoroscopeEpoxyModel$Holder_ViewBinding implements Unbinder {
    private HoroscopeEpoxyModel.Holder target;

    @UiThread
    public HoroscopeEpoxyModel$Holder_ViewBinding(HoroscopeEpoxyModel.Holder holder, View view) {
        this.target = holder;
        holder.horoscopeLL = Utils.findRequiredView(view, R.id.horoscopeLL, "field 'horoscopeLL'");
    }

    @CallSuper
    public void unbind() {
        HoroscopeEpoxyModel.Holder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.horoscopeLL = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

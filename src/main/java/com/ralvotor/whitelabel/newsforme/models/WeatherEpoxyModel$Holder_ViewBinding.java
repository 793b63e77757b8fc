/*
 * Butter Knife view binding for WeatherEpoxyModel.Holder: the constructor fills the holder's
 * weatherRL from the given view, and unbind clears it again.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import butterknife.internal.Utils;

public class WeatherEpoxyModel$Holder_ViewBinding implements Unbinder {
    private WeatherEpoxyModel.Holder target;

    @UiThread
    public WeatherEpoxyModel$Holder_ViewBinding(WeatherEpoxyModel.Holder target, View source) {
        this.target = target;

        // Throws IllegalStateException if source has no weatherRL view or that view is not a
        // RelativeLayout.
        target.weatherRL = Utils.findRequiredViewAsType(source, R.id.weatherRL, "field 'weatherRL'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WeatherEpoxyModel.Holder target = this.target;
        // A second unbind call throws, since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weatherRL = null;
    }
}

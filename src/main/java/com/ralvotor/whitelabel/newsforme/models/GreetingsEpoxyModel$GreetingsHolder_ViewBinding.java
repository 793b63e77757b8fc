/*
 * Connects the greetings holder to its view by finding greetingsTextView as a TextView; unbind
 * clears the field and the target, and a second unbind throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class GreetingsEpoxyModel$GreetingsHolder_ViewBinding implements Unbinder {
    private GreetingsEpoxyModel.GreetingsHolder target;

    @UiThread
    public GreetingsEpoxyModel$GreetingsHolder_ViewBinding(GreetingsEpoxyModel.GreetingsHolder holder, View view) {
        this.target = holder;
        // Throws if greetingsTextView is missing or is not a TextView, which is what lets
        // bindHolder set text on it directly.
        holder.greetingsTextView = (TextView)Utils.findRequiredViewAsType(view, R.id.greetingsTextView, "field 'greetingsTextView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        GreetingsEpoxyModel.GreetingsHolder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.greetingsTextView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

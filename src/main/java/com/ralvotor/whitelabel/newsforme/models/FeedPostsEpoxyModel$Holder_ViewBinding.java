/*
 * Connects the feed-posts holder to its view. The constructor finds the parentLL LinearLayout and
 * stores it in the holder, and unbind clears the field and the target. Calling unbind a second
 * time throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class FeedPostsEpoxyModel$Holder_ViewBinding implements Unbinder {
    private FeedPostsEpoxyModel.Holder target;

    @UiThread
    public FeedPostsEpoxyModel$Holder_ViewBinding(FeedPostsEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Throws if parentLL is missing or is not a LinearLayout.
        holder.parentLL = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.parentLL, "field 'parentLL'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        FeedPostsEpoxyModel.Holder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.parentLL = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

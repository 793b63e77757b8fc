/*
 * Connects the my-news holder to its view: the field carouselMyFeedLayout is filled from the view
 * with id carousel, cast to SectionCarouselMyFeedLayout. unbind clears the field and the target,
 * and a second unbind throws IllegalStateException.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;

public class MyNewsEpoxyModel$MyNewsHolder_ViewBinding implements Unbinder {
    private MyNewsEpoxyModel.MyNewsHolder target;

    @UiThread
    public MyNewsEpoxyModel$MyNewsHolder_ViewBinding(MyNewsEpoxyModel.MyNewsHolder holder, View view) {
        this.target = holder;
        // The field name and the view id differ, so renaming either one means changing this lookup
        // as well.
        holder.carouselMyFeedLayout = (SectionCarouselMyFeedLayout)Utils.findRequiredViewAsType(view, R.id.carousel, "field 'carouselMyFeedLayout'", SectionCarouselMyFeedLayout.class);
    }

    @CallSuper
    public void unbind() {
        MyNewsEpoxyModel.MyNewsHolder holder = this.target;
        if(holder != null) {
            this.target = null;
            holder.carouselMyFeedLayout = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

/*
 * Epoxy model that lets a FabricationSectionHolder fill a RelativeLayout container with content
 * for its Category. Exceptions during that call are caught and printed, and a null callback leaves
 * the container untouched.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import app.feed.FabricationSectionHolder;

public abstract class FabricateEpoxyModel extends EpoxyModelWithHolder {
    public FabricationSectionHolder fabricateCallback;
    public Category category;

    /**
     * Returning true makes Epoxy save this view's state when it is unbound and restore it when the
     * model is bound again.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    public void bindHolder(Holder holder) {
        try {
            if (fabricateCallback != null)
                fabricateCallback.bind(holder.fabricateRL, category);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.fabricateRL)
        RelativeLayout fabricateRL;
    }
}

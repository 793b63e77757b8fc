/*
 * Epoxy model for a category post list. On each bind it gives the CategorySection in feedCallback
 * the parentLL container, the Category and the SectionConfig, so the listener builds the section
 * inside that container. Errors are caught and printed, and nothing happens without a callback.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

import app.feed.CategorySection;

public abstract class FeedPostsEpoxyModel extends EpoxyModelWithHolder {
    public CategorySection feedCallback;
    public Category category;
    public SectionConfig sectionConfig;


    /**
     * The view's saved state is restored when Epoxy rebinds it.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    public void bindHolder(Holder holder) {
        try {
            if (feedCallback != null) {
                // setHidden(true) is applied before setupSection on every bind; the remaining
                // setupSection arguments are fixed values, not model fields.
                feedCallback.setHidden(true);
                feedCallback.setupSection(holder.parentLL, category, sectionConfig, null, 0, true, true, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.parentLL)
        LinearLayout parentLL;
    }

}

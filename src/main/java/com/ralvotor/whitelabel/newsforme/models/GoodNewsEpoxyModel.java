/*
 * Epoxy model that fills a SectionZoomInCarousalPostLayout with stories for its Category. bind
 * skips the call when either the carousel view or the category is null. Exceptions from the
 * carousel are caught and printed.
 */
package com.ralvotor.whitelabel.newsforme.models;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class GoodNewsEpoxyModel extends EpoxyModelWithHolder {
    public Category category;
    public SectionConfig sectionConfig;

    public void bindHolder(Holder holder) {
        try {
            // sectionConfig is passed as it is and may be null; the design value handed to the
            // carousel is the literal 43, whatever the section's own type.
            if (holder.zoomInCarousal != null && category != null)
                holder.zoomInCarousal.bind(true, category, null, 0, true, true, sectionConfig, 43);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.zoomInCarousal)
        SectionZoomInCarousalPostLayout zoomInCarousal;
    }

}

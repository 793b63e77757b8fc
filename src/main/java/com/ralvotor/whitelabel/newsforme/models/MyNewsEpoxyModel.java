/*
 * Epoxy model that fills a SectionCarouselMyFeedLayout with a carousel for its Category. bind runs
 * the superclass bind first. It then calls setCarouselData only when both sectionConfig and
 * category are set, passing the remaining arguments as fixed values. Exceptions are caught and
 * printed.
 */
package com.ralvotor.whitelabel.newsforme.models;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class MyNewsEpoxyModel extends EpoxyModelWithHolder {
    public Category category;
    public SectionConfig sectionConfig;

    public void bindHolder(MyNewsHolder holder) {
        super.bind(holder);
        try {
            // When either field is null, setCarouselData is not called on this bind, and the
            // carousel is left as it was.
            if (sectionConfig != null && category != null)
                holder.carouselMyFeedLayout.setCarouselData(sectionConfig, true, category, null, 0, true, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bind(Object o) {
        bindHolder((MyNewsHolder) o);
    }

    static class MyNewsHolder extends BaseEpoxyHolder {
        @BindView(R.id.carousel)
        SectionCarouselMyFeedLayout carouselMyFeedLayout;
    }
}

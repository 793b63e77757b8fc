/*
 * Epoxy model that hands its horoscope container to a HoroscopeWork, which fills it according to
 * sectionConfig. Exceptions are caught and printed, and a null callback leaves the container as
 * inflated.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import ads.BaseEpoxyHolder;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

import horoscope.HoroscopeWork;

public abstract class HoroscopeEpoxyModel extends EpoxyModelWithHolder {
    public HoroscopeWork horoscopeCallback;

    public SectionConfig sectionConfig;

    /**
     * horoscopeKey and horoscopeValue are not read by the bind path shown here.
     */
    public String horoscopeKey;

    public String horoscopeValue;

    public void bindHolder(Holder holder) {
        try {
            if (horoscopeCallback != null)
                horoscopeCallback.bindHoroscope(holder.horoscopeLL, sectionConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.horoscopeLL)
        View horoscopeLL;
    }
}

/*
 * Base Epoxy model for a weather card. bind casts the holder and, when weatherListener is set,
 * passes the holder's weatherRL view with cityName and category to initFull.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import app.weather.WeatherCard;
import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;

import ads.BaseEpoxyHolder;

public abstract class WeatherEpoxyModel extends EpoxyModelWithHolder {
    public Category category;

    public String cityName;

    public WeatherCard weatherListener;

    public String weatherKey;

    @Override
    public void bind(Object o) {
        bindHolder((Holder) o);
    }

    public void bindHolder(Holder holder) {
        try {
            if (weatherListener != null){
                weatherListener.initFull(holder.weatherRL,cityName,category);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    static class Holder extends BaseEpoxyHolder {

        @BindView(R.id.weatherRL)
        RelativeLayout weatherRL;

    }
}

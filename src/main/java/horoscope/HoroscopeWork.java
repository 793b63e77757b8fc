package horoscope;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

/**
 * Binds the horoscope section of the news-for-me list: the section shows only when its config is
 * on, in the config's background colour.
 */
public class HoroscopeWork {

    private final Context context;

    public HoroscopeWork(Context context) {
        this.context = context;
    }

    public void bindHoroscope(View horoscopeLayout, SectionConfig sectionConfig) {
        if (horoscopeLayout == null) return;
        if (sectionConfig == null || !Boolean.TRUE.equals(sectionConfig.status)) {
            horoscopeLayout.setVisibility(View.GONE);
            return;
        }
        horoscopeLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sectionConfig.backgroundColor)) {
            try {
                horoscopeLayout.setBackgroundColor(Color.parseColor(sectionConfig.backgroundColor));
            } catch (IllegalArgumentException e) {
                // a colour the parser does not know leaves the layout's own background
            }
        }
    }
}

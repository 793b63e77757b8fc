package horoscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.Horoscope.HoroscopeData;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.ArrayList;

import app.feed2.HoroscopeAdapter;
import network.RequestManager;

/**
 * Binds the horoscope section of the home and news-for-me lists: the section shows only when its
 * config is on, in the config's background colour, with the signs of the day's horoscope
 * (AppConfiguration.horoscopeUrl) under a header row; a tapped sign is saved as the reader's sign
 * and opens the horoscope screen.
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
        ArrayList<Object> signs = new ArrayList<>();
        signs.add(new HoroscopeData()); // row 0: the header
        RecyclerView signList = horoscopeLayout.findViewById(R.id.horoscopeRV);
        signList.setLayoutManager(new LinearLayoutManager(context));
        signList.setAdapter(new HoroscopeAdapter(signs, (Activity) context, (isSelected, sign) -> {
            sign.select(RwPref.getInstance(context, HoroscopeDetailsActivity.class.getName()));
            context.startActivity(new Intent(context, HoroscopeDetailsActivity.class));
        }));
        RequestManager.getInstance(context).requestJson(AppConfiguration.horoscopeUrl, response -> {
            HoroscopeDetailsActivity.addSigns(context, (org.json.JSONObject) response, signs);
            signList.getAdapter().notifyDataSetChanged();
        }, error -> error.printStackTrace(), true, false);
    }
}

package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

/**
 * Builds the view that holds a banner slot's place while its ad loads: a light grey box of the
 * ad's size with a small "Advertisement" label in its centre.
 */
public class AdPlaceholderFactory {

    public static final AdPlaceholderFactory instance = new AdPlaceholderFactory();

    private AdPlaceholderFactory() {
    }

    public View createPlaceholderView(AdSize adSize, Activity activity) {
        FrameLayout box = new FrameLayout(activity);
        box.setBackgroundColor(Color.parseColor("#EEEEEE"));
        box.setLayoutParams(new FrameLayout.LayoutParams(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity)));

        TextView label = new TextView(activity);
        label.setText("Advertisement");
        label.setTextColor(Color.parseColor("#9E9E9E"));
        label.setTextSize(10);
        box.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }
}

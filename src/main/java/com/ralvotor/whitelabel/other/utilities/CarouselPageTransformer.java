package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The fabrication carousel's page transformer: pages beside the centre one are drawn a little
 * smaller and fainter, so the centre page stands out.
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    public CarouselPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}

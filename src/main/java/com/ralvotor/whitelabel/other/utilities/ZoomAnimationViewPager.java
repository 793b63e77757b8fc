package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The zoom-in carousel's pager: the page in front is shown at full size and its neighbours shrink
 * as they move away from the centre.
 */
public class ZoomAnimationViewPager extends CustomViewPager {

    private static final float MIN_SCALE = 0.85f;

    public ZoomAnimationViewPager(Context context) {
        super(context);
        init();
    }

    public ZoomAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - MIN_SCALE) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}

package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Lays a vertical pager's pages out top to bottom: each page is moved back over the horizontal
 * slot ViewPager gives it and down by its position, so a swipe up brings the next page in from
 * below.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}

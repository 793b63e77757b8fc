package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The feed carousels' pager: a ViewPager whose page listener type is named by this class.
 */
public class CustomViewPager extends ViewPager {

    /** A page change listener for this pager; the same three callbacks as ViewPager's. */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

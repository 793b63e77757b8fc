package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: touches are handed to ViewPager with x and y swapped, and
 * the page transformer set by the screens (PageTransformer) lays the pages out top to bottom. A
 * tap on a page is reported with the current page's position.
 */
public class CustomVerticalViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    public CustomVerticalViewPager(Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new com.ralvotor.whitelabel.other.utilities.PageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float newX = event.getY() / height * width;
        float newY = event.getX() / width * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}

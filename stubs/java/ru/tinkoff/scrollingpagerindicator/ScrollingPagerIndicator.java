// Stand-in for the ScrollingPagerIndicator library (not served by the registry): the dots under a
// pager, with only the members the app calls.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount;
    private int currentPosition;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int count) {
        dotCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void attachToPager(ViewPager pager) {
        if (pager.getAdapter() != null) {
            setDotCount(pager.getAdapter().getCount());
        }
        setCurrentPosition(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(Math.max(dotCount, 1) * dot * 2, widthMeasureSpec), resolveSize(dot * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(dot + i * dot * 2, dot, dot / 2, paint);
        }
    }
}

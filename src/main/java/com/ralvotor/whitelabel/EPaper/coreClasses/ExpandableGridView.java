package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    boolean expanded = false;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean isExpanded()
    {
        return expanded;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.

            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}

/*
 * RecyclerView decoration that pads every item left, right and bottom by a fixed amount, and pads
 * the top only for position 0.
 */
package com.ralvotor.whitelabel.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemSpacing extends RecyclerView.ItemDecoration {

    private int space;

    public GridItemSpacing(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Side gaps add up. With space 8, two neighbouring items sit 16 apart while edge items get
        // 8, and rows are separated only by each item's bottom, so by 8.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Add top margin only for the first item
        if (parent.getChildPosition(view) == 0)
            outRect.top = space;
    }
}

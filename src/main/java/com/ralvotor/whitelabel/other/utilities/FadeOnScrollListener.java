package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades a view behind a horizontal list as the list scrolls: fully shown at the start, gone once
 * the list has scrolled by the view's width.
 */
public class FadeOnScrollListener extends RecyclerView.OnScrollListener {

    private final View view;

    public FadeOnScrollListener(View view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (view == null) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        int width = view.getWidth();
        float alpha = width > 0 ? 1f - Math.min(1f, offset / (float) width) : 1f;
        view.setAlpha(alpha);
    }
}

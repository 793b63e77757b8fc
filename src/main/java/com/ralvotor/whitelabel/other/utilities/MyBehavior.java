package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the target view out of sight while the content scrolls down and back as it scrolls up.
 */
public class MyBehavior extends CoordinatorLayout.Behavior<View> {

    private View targetView;

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        View view = targetView != null ? targetView : child;
        float translation = Math.max(0f, Math.min(view.getHeight(), view.getTranslationY() + dy));
        view.setTranslationY(translation);
    }
}

/*
 * Supplies FrameLayout parameters that fill the parent in width and height, and each call returns
 * a new instance.
 */
package ui.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LayoutUtil {

    public static final FrameLayout.LayoutParams fillParent() {
        return newFillParams();
    }

    private static final FrameLayout.LayoutParams newFillParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}

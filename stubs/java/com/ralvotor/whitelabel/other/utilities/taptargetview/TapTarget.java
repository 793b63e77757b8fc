// Stand-in for the TapTargetView library the app bundles under its own package (not on this
// build); only the called members. Builder settings are kept, nothing is drawn.
package com.ralvotor.whitelabel.other.utilities.taptargetview;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class TapTarget {
    final View view;
    final CharSequence title;

    private TapTarget(View view, CharSequence title) {
        this.view = view;
        this.title = title;
    }

    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(view, title);
    }

    public static TapTarget forToolbar(Toolbar toolbar, CharSequence title) {
        return new TapTarget(toolbar, title);
    }

    public static TapTarget forToolbar(Toolbar toolbar, int itemId, CharSequence title) {
        return new TapTarget(toolbar.findViewById(itemId), title);
    }

    public TapTarget cancelable(boolean cancelable) { return this; }

    public TapTarget textSize(int sp) { return this; }

    public TapTarget titleTextSize(int sp) { return this; }

    public TapTarget outerCircleColor(int color) { return this; }

    public TapTarget targetCircleColorInt(int color) { return this; }

    public TapTarget titleTextColor(int color) { return this; }

    public TapTarget dimColor(int color) { return this; }

    public TapTarget textColor(int color) { return this; }

    public TapTarget transparentTarget(boolean transparent) { return this; }

    public TapTarget drawShadow(boolean draw) { return this; }

    public TapTarget tintTarget(boolean tint) { return this; }
}

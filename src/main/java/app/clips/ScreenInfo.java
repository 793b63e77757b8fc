/*
 * Process-wide holder for a display size and a visible rectangle; the single instance's accessors
 * read and write static fields, so every caller shares the values, which are null until set.
 */
package app.clips;

import android.graphics.Point;
import android.graphics.Rect;

public final class ScreenInfo {

    public static final ScreenInfo INSTANCE;

    private static Point displaySize;

    private static Rect visibleRect;

    private ScreenInfo() {

    }

    static {
        INSTANCE = new ScreenInfo();
    }

    public final Point getDisplaySize() {
        return displaySize;
    }

    public final void setDisplaySize(Point point) {
        displaySize = point;
    }

    public final Rect getVisibleRect() {
        return visibleRect;
    }

    public final void setVisibleRect(Rect rect) {
        visibleRect = rect;
    }

}

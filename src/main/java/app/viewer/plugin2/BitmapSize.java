package app.viewer.plugin2;

/** The size in pixels of the last page image decoded, which the clip crop view takes as its surface. */
public abstract class BitmapSize {
    public static int width;
    public static int height;
}

package common;

/** The visible part of the current page image, as the viewer last stored it, for plugin hit tests. */
public abstract class CropBounds {
    public static int left;
    public static int top;
    public static int width;
    public static int height;
    public static float offsetX;
    public static float offsetY;
}

package app.settings;

/**
 * Compile-time constants; callers keep the inlined values until they are recompiled.
 */
public abstract class MenuIds {
    public static final int rawA = 2131623936;
    public static final int rawB = 2131623940;
    public static final int rawC = 2131623962;

    // Names the e-paper callers use, joined to this class; the numbers above stay as they are.
    public static final int epub_viewer_menu = com.ralvotor.whitelabel.eightpmprimetime.R.menu.epaper_epub_viewer_menu;
    public static final int clipGallery = com.ralvotor.whitelabel.eightpmprimetime.R.menu.epaper_clip_gallery_menu;
}

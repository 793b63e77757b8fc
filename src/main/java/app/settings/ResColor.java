package app.settings;

/**
 * Compile-time constants; callers keep the inlined values until they are recompiled.
 */
public abstract class ResColor {
    public static final int colorA = 2131099817;
    public static final int colorB = 2131101077;
    public static final int colorC = 2131101078;
    public static final int colorD = 2131101109;

    // Names the e-paper callers use, joined to this class; the numbers above stay as they are.
    public static final int dialog_title = com.ralvotor.whitelabel.eightpmprimetime.R.color.epaper_dialog_title;
    public static final int category_text_color = com.ralvotor.whitelabel.eightpmprimetime.R.color.epaper_category_text_color;
    public static final int pagePlaceholder = com.ralvotor.whitelabel.eightpmprimetime.R.color.epaper_page_placeholder;
    public static final int snackbarAction = com.ralvotor.whitelabel.eightpmprimetime.R.color.epaper_snackbar_action;
}

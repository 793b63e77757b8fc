package app.settings;

/**
 * These static final int constants are inlined into callers at compile time, so changed values
 * need callers recompiled.
 */
public abstract class ResAnim {
    public static final int attrA = 2130772031;
    public static final int attrB = 2130772032;
    public static final int attrC = 2130772034;
    public static final int attrD = 2130772035;

    // Names the e-paper callers use, joined to this class; the numbers above stay as they are.
    public static final int enter = com.ralvotor.whitelabel.eightpmprimetime.R.anim.epaper_enter;
    public static final int exit = com.ralvotor.whitelabel.eightpmprimetime.R.anim.epaper_exit;
    public static final int screen_enter = com.ralvotor.whitelabel.eightpmprimetime.R.anim.epaper_screen_enter;
    public static final int screen_exit = com.ralvotor.whitelabel.eightpmprimetime.R.anim.epaper_screen_exit;
}

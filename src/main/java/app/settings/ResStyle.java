package app.settings;

/**
 * Compile-time constant; callers keep the inlined value until they are recompiled.
 */
public abstract class ResStyle {
    public static final int stringA = 2131951627;

    // Names the e-paper callers use, joined to this class; the numbers above stay as they are.
    public static final int dialog_animation = com.ralvotor.whitelabel.eightpmprimetime.R.style.epaper_dialog_animation;
}

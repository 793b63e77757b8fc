package app.settings;

/**
 * Compile-time constant; callers keep the inlined value until they are recompiled.
 */
public abstract class BoolResources {
    public static final int styleA = 2131034121;

    // Names the e-paper callers use, joined to this class; the number above stays as it is.
    public static final int is_tablet = com.ralvotor.whitelabel.eightpmprimetime.R.bool.isTablet;
}

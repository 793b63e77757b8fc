package app.settings;

/**
 * Compile-time constants; callers keep the inlined values until they are recompiled.
 */
public abstract class MenuIds {
    public static final int rawA = 2131623936;
    public static final int rawB = 2131623940;
    public static final int rawC = 2131623962;
}

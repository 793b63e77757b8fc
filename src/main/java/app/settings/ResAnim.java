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
}

package app.settings;

/**
 * Compile-time constant; callers keep the inlined value until they are recompiled.
 */
public abstract class ResStyle {
    public static final int stringA = 2131951627;
}

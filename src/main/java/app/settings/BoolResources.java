package app.settings;

/**
 * Compile-time constant; callers keep the inlined value until they are recompiled.
 */
public abstract class BoolResources {
    public static final int styleA = 2131034121;
}

/*
 * Holds two fixed int constants that other code refers to by name.
 */
package app.settings;

public abstract class LayoutIds {
    public static final int dimenA = 2131427340;
    public static final int dimenB = 2131427341;
}

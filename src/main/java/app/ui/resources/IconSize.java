/*
 * Holds a single integer resource id constant named for icon size.
 */
package app.ui.resources;

public abstract class IconSize {

  public static final int iconSize = 2131363934;

}

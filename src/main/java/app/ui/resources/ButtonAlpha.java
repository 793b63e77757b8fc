/*
 * Holds the integer resource id read as the close button's background alpha.
 */
package app.ui.resources;

public abstract class ButtonAlpha {

  public static final int alpha = 2131427399;

}

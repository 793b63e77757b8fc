/*
 * Holds the resource ids of the close button's fill and stroke colors.
 */
package app.ui.resources;

public abstract class ButtonColors {

  public static final int fillColor = 2131100634;

  public static final int strokeColor = 2131100635;

}

/*
 * Holds the resource id of the image shown inside the close button.
 */
package app.ui.resources;

public abstract class CloseIcon {

  public static final int closeIcon = 2131231796;

}

/*
 * Declares an empty abstract class in the gallery package, with no members.
 */
package gallery;

public abstract class ZoomBase {
}

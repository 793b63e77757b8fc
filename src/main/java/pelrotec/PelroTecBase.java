/*
 * Declares an empty abstract class in the pelrotec package, with no members.
 */
package pelrotec;

public abstract class PelroTecBase {
}

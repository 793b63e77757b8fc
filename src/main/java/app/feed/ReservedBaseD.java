/*
 * Empty abstract class with no fields or methods; only its type is usable.
 */
package app.feed;

public abstract class ReservedBaseD {
}

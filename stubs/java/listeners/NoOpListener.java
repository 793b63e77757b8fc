// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

/** A listener that does nothing. */
public interface NoOpListener {
}

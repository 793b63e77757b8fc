// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

/** Common type of the player event listeners. */
public interface JwEventListener {
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playback;

/** The player an event comes from. */
public class CastHelper {
}

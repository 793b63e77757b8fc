// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package cast;

/** The ad's cast state; no member is called. */
public class CastHelper {
}

// Stand-in: JW Player's event types (not served by any registry). Only the value the app uses.
package playerevents;

public enum CastEventType {
    FIRST_FRAME
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventtypes;

public enum ReadyEventType {
    READY, SETUP_ERROR
}

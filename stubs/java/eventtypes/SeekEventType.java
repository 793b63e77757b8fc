// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventtypes;

public enum SeekEventType {
    SEEK, SEEKED, TIME
}

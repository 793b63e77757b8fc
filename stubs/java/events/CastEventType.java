// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package events;

public enum CastEventType {
    FIRST_FRAME, PLAY, PAUSE, ERROR, AD_COMPLETE, AD_PLAY, AD_SKIPPED, AD_ERROR, AD_PAUSE
}

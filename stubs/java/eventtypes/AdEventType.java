// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventtypes;

public enum AdEventType {
    AD_IMPRESSION, AD_ERROR, AD_BREAK_START, AD_BREAK_END, AD_PLAY, AD_PAUSE, AD_TIME
}

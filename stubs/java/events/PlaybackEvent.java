// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package events;

public class PlaybackEvent {
}

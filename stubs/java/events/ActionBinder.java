// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package events;

/** The ad events' listeners. */
public class ActionBinder extends EventRegistry {
}

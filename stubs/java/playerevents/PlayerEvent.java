// Stand-in: JW Player's event object (not served by any registry). No members are called.
package playerevents;

public class PlayerEvent {
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package player.bridge;

/** Sends the SDK's events to the player's script. */
public interface EventSink {
    PluginFiles getCommands();

    void triggerInstreamClick();

    void triggerStateChange(String state);

    void trigger(String first, String second);

    void trigger(String first, String second, String third);

    void trigger(String first, String second, String third, String fourth);

    void trigger(String first, String second, String third, String fourth, String fifth);
}

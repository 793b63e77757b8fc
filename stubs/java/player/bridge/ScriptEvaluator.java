// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package player.bridge;

/** Runs script in the player's web view. */
public interface ScriptEvaluator {
    void evaluateScript(String script);
}

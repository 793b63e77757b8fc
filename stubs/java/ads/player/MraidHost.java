// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package ads.player;

public final class MraidHost {
    /** Answers one stream load. */
    public interface LoadCallback {
        void onLoaded(PluginFiles files);
    }

    public interface Logger {
        void log(String message);
    }
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package ads.player;

/** A loaded stream: its URL and whether it is ready. */
public final class PluginFiles {
    public final String url;
    public final boolean ready;

    public PluginFiles(String url, boolean ready) {
        this.url = url;
        this.ready = ready;
    }
}

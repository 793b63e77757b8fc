// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventdata;

public class FullscreenEvent {
    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}

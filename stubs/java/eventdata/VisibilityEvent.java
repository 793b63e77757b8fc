// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventdata;

public class VisibilityEvent {
    private final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

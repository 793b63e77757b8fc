package player;

/**
 * Told when the host screen leaves the full-screen player view (back pressed).
 */
public interface FullScreenCallback {
    void onExitFullScreen();
}

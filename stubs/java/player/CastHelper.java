// Stand-in: JW Player's player object (the story screen's and the live TV screen's JW playback)
// is not served by any registry. Only the members the app calls; it plays nothing, reports
// position 0 and fires no events.
package player;

import android.app.Activity;
import android.content.res.Configuration;
import androidx.appcompat.app.ActionBar;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import listeners.JwEventListener;
import playercallbacks.CastCallback;
import playerevents.CastEventType;

public class CastHelper {
    private PlayerConfig config;
    private boolean fullscreen;

    public void h(CastCallback callback, CastEventType type) {
    }

    public void updateCastState(boolean connected, boolean fromUser) {
    }

    public double getPosition() {
        return 0.0;
    }

    public double getDuration() {
        return 0.0;
    }

    public int getPlaybackState() {
        return 0;
    }

    public void setup(PlayerConfig config) {
        this.config = config;
    }

    public void play() {
    }

    public void pause() {
    }

    public void seek(double position) {
    }

    public void bindActionBar(Activity activity, ActionBar actionBar) {
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
    }

    public void addListener(JwEventListener listener, events.CastEventType type) {
    }

    public void addEventListener(events.CastEventType type, JwEventListener listener) {
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        this.fullscreen = fullscreen;
    }

    public void onPictureInPictureModeChanged(boolean inPipMode, Configuration newConfig) {
    }

    public void setControls(boolean show) {
    }
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package player.bridge;

import java.util.List;

/** The commands of the player's script instance. */
public interface PluginFiles {
    void play();

    void pause();

    void setCues(List cues);

    void load(String payload);

    void seek(double position);

    void setPlaylistItem(int index);

    void pauseAd(boolean paused);

    void stop();

    void setCurrentAudioTrack(int index);

    void setCurrentQuality(int index);

    void skipAd();

    void setViewable(boolean viewable);

    void triggerRelatedReady();

    void setVolume(float volume);

    void setPlaybackRate(float rate);

    void triggerRelated(String name, String payload);

    void setProperty(String name, boolean on);

    void resolvePromise(String script);

    void trigger(String name, String payload);
}

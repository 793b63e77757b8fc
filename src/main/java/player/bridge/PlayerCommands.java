/*
 * Declares the commands a player accepts: playback and ad control, track, quality and playlist
 * selection, and UI settings, most taking their argument as a string payload.
 */
package player.bridge;

import java.util.List;

public interface PlayerCommands {
    void play() ;

    void seek(double position) ;

    void load(String payload) ;

    void setCues(List cues) ;

    void setViewable(boolean viewable) ;

    void pause() ;

    void resolvePromise(String payload) ;

    void pauseAd(boolean unused) ;

    void stop() ;

    void setAudioTrack(String payload) ;

    void skipAd() ;

    void setQuality(String payload) ;

    void setMediaState(String payload) ;

    /**
     * The only query here; every other member returns void.
     */
    boolean isReady() ;

    void related() ;

    void setCaptions(String payload) ;

    void setPlaylistItem(String payload) ;

    void setVolumeText(String payload) ;

    void setPlaybackRate(String payload) ;

    void setPlaylistIndex(String payload) ;

    void triggerEvent(String payload) ;

    void setFullscreen(String payload) ;

    void setControls(String payload) ;
}

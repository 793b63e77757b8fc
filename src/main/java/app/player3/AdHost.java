/*
 * Declares what a media provider host must offer: setup from a playlist item given as JSON with a
 * provider id, loading, transport and seeking, audio, quality and subtitle track selection,
 * playback rate and volume, and read-outs of position, duration, buffer level, track lists and
 * tick data.
 */
package app.player3;

import player.PlayerFactory;

// Operations of a media provider.
public interface AdHost {

    PlayerFactory getAnalytics();

    void destroy();

    String getAudioTracks();

    int getBufferPercentage();

    int getCurrentAudioTrack();

    float getCurrentPositionJS();

    float getDurationJS();

    float getPositionJS();

    String getQualityLevels();

    int getTickInterval();

    String getWebTickData();

    String getProviderId();

    void setProviderId(String providerId);

    void init(String playlistItemJson, String providerId);

    boolean isAudioFile();

    void load();

    void mute(boolean mute);

    void pause();

    void play();

    void seek(float position);

    void setCurrentAudioTrack(int index);

    void setCurrentQuality(int quality);

    void setPlaybackRate(float rate);

    void setSource(String url, String type, String playlistItemJson, float startSeconds, boolean pendingPlayback, float rate);

    void setSubtitlesTrack(int index);

    void stop();

    boolean supports(String str);

    void volume(float volume);
}

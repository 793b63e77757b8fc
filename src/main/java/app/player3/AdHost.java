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

    void setProviderId(String str);

    /**
     * In ExoMediaPlayer the first argument is parsed as playlist item JSON and the second becomes
     * the provider id.
     */
    void init(String str, String str2);

    boolean isAudioFile();

    void load();

    void mute(boolean z);

    void pause();

    void play();

    void seek(float f);

    void setCurrentAudioTrack(int i);

    void setCurrentQuality(int i);

    void setPlaybackRate(float f);

    /**
     * The arguments are URL, type, playlist item JSON, start in seconds (-1 for none), pending
     * playback, and rate.
     */
    void setSource(String str, String str2, String str3, float f, boolean z, float f2);

    void setSubtitlesTrack(int i);

    void stop();

    boolean supports(String str);

    void volume(float f);
}

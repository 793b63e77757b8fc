// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class LevelsEvent extends PlayerEvent2 {
    private final java.util.List<com.jwplayer.pub.api.media.adaptive.QualityLevel> levels;
    private final int currentQuality;

    public LevelsEvent(CastHelper player, java.util.List<com.jwplayer.pub.api.media.adaptive.QualityLevel> levels, int currentQuality) {
        super(player);
        this.levels = levels;
        this.currentQuality = currentQuality;
    }
}

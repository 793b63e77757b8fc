// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

/** The visual quality changed: how it was chosen, why, and the level. */
public class SourceType extends PlayerEvent2 {
    public enum Mode {
        AUTO, MANUAL
    }

    public enum SourceKind {
        INITIAL, API, AUTO, UNKNOWN
    }

    private final Mode mode;
    private final SourceKind kind;
    private final com.jwplayer.pub.api.media.adaptive.QualityLevel level;

    public SourceType(CastHelper player, Mode mode, SourceKind kind, com.jwplayer.pub.api.media.adaptive.QualityLevel level) {
        super(player);
        this.mode = mode;
        this.kind = kind;
        this.level = level;
    }
}

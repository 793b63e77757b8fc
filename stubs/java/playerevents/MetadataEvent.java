// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class MetadataEvent extends PlayerEvent2 {
    private final com.jwplayer.pub.api.media.meta.Metadata metadata;

    public MetadataEvent(CastHelper player, com.jwplayer.pub.api.media.meta.Metadata metadata) {
        super(player);
        this.metadata = metadata;
    }
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package player;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.MetadataOutput;

/** The player's ExoPlayer. */
public interface PlayerControl {
    void addMetadataOutput(MetadataOutput output);

    long getCurrentPosition();

    long getDuration();

    Timeline getTimeline();

    int getPlaybackState();

    int getCurrentPeriodIndex();
}

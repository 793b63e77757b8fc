/*
 * onFirstFrame reads the selected video and audio formats from the engine, merges them into one
 * accumulated Metadata value, and publishes its JSON through the AnalyticsReporter after each
 * update. onStreamMetadata sorts timed entries: event messages go to the EventMessageStore, and
 * ID3 frames are wrapped in a MetadataEvent for the MetadataSink. The other listener callbacks do
 * nothing. ExoMediaPlayer.attachEngine makes one instance per engine.
 */
package app.player3;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.jwplayer.pub.api.media.meta.Metadata;

import listeners.TextListener;
import listeners.VideoListener;

import java.util.ArrayList;
import java.util.List;

import jsonmapper.MetadataJson;

import timedmetadata.EventMessageStore;

import player.PlayerControl;
import player.bridge.AnalyticsReporter;

import state.CastHelper;

import models.MetadataEvent;

import output.MetadataSink;

// Reports the selected track formats and in-stream ID3 / EMSG metadata of the player.
public final class MetadataTracker implements TextListener, VideoListener {

    private final MetadataSink sink;
    private final String sourceId;
    private final PlayerControl engine;
    private final AnalyticsReporter eventSink;
    /**
     * Last published value; each new builder copies it, so video and audio fields accumulate.
     */
    private Metadata metadata;
    private EventMessageStore emsgListener;
    private CastHelper eventHub;

    public MetadataTracker(PlayerControl playerControlExt, AnalyticsReporter playerListener,
        MetadataSink mediaSourceFactory, EventMessageStore eventMessageStore,
        String providerId, CastHelper playerStateItemHolder) {

        engine = playerControlExt;
        eventSink = playerListener;
        sink = mediaSourceFactory;
        sourceId = providerId;
        emsgListener = eventMessageStore;
        eventHub = playerStateItemHolder;
    }

    /**
     * Starts from the last published metadata so earlier fields survive; the first call starts
     * empty.
     */
    private Metadata.b_2 createMetadataBuilder() {
        return metadata == null ? new Metadata.b_2() : new Metadata.b_2(metadata);
    }

    private void publishMetadata(Metadata.b_2 builder) {
        metadata = builder.h();
        String metadataJson = new MetadataJson().toJson(metadata).toString();
        eventSink.publishMetadata(sourceId, metadataJson);
    }

    @Override
    public final void onPlaybackError(Exception e) {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public final void onFirstFrame() {
        List videoLevels = engine.getTracksForRenderer(0);
        // The renderer type value is used as the selected track index, and a negative value skips
        // the update.
        int selectedLevel = engine.getRendererType(0);

        // Needs more than one video level, so a single-rendition stream publishes no video
        // metadata.
        if (videoLevels.size() > 1 && selectedLevel >= 0) {
            Format vFormat = (Format) videoLevels.get(selectedLevel);

            Metadata.b_2 meta = createMetadataBuilder()
                    .z(vFormat.bitrate)
                    .n(vFormat.frameRate)
                    .q(vFormat.height)
                    .C(vFormat.width)
                    .A(vFormat.id)
                    .B(vFormat.sampleMimeType);

            publishMetadata(meta);
        }

        // With both kinds present, two publishes follow: first video alone, then video and audio
        // together.
        List audioLevels = engine.getTracksForRenderer(1);
        int selectedAudioLevel = engine.getRendererType(1);
        if (audioLevels.size() > 1 && selectedAudioLevel >= 0) {
            Format aFormat = (Format) audioLevels.get(selectedAudioLevel);

            Metadata.b_2 meta = createMetadataBuilder()
                    .c(aFormat.channelCount)
                    .f(aFormat.sampleRate)
                    .b(aFormat.bitrate)
                    .w(aFormat.language)
                    .e(aFormat.sampleMimeType);

            publishMetadata(meta);
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onStreamMetadata(com.google.android.exoplayer2.metadata.Metadata trackMetadata) {
        // Null or empty metadata is ignored.
        if (trackMetadata == null || trackMetadata.length() == 0) {
            return;
        }

        List id3Data = new ArrayList<>();
        List emsgData = new ArrayList<>();

        // Entries that are neither ID3 frames nor event messages are dropped.
        for (int i = 0; i < trackMetadata.length(); i++) {
            com.google.android.exoplayer2.metadata.Metadata.Entry metadata = trackMetadata.get(i);
            if (metadata instanceof Id3Frame) {
                id3Data.add((Id3Frame) metadata);
            } else if (metadata instanceof EventMessage) {
                emsgData.add((EventMessage) metadata);
            }
        }

        if (emsgData.size() > 0) {
            emsgListener.store(emsgData);
        }

        if (id3Data.size() > 0) {
            // ID3 frames use a fresh builder, so they are neither merged with nor stored in the
            // accumulated metadata.
            Metadata.b_2 meta = new Metadata.b_2()
                    .s(id3Data);

            MetadataEvent metadataEventObj = new MetadataEvent(eventHub, meta.h());
            sink.dispatch(metadataEventObj);
        }
    }
}

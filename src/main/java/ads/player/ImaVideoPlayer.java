/*
 * Adapts a bound player to the IMA VideoStreamPlayer interface. Play and playback events from the
 * registries toggle whether content counts as playing, and content progress is read from the bound
 * PlayerControl. Timed metadata from that player, as ID3 TXXX frames and emsg messages, is
 * forwarded as user text to every registered callback. loadUrl hands the URL to a pending load
 * callback once. Pause, resume and seek go to PlayerCommands, and resume also resumes the factory
 * obtained in onPlayerReady.
 */
package ads.player;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.util.HashMap;
import java.util.List;

import bus.EventBus;
import player.bridge.PlayerCommands;
import events.PlayEvent;
import events.PlaybackEvent;
import host.AdHost;
import listeners.PlayListener;
import listeners.PlaybackListener;
import media.UrlParser;
import player.PlayerControl;
import player.PlayerFactory;
import registry.EventRegistry;
import source.SourceListener;
import types.EventType;
import types.PlayerEventType;

public final class ImaVideoPlayer implements VideoStreamPlayer, MetadataOutput, EventBus.EventSubscriber,
        PlayListener, PlaybackListener, SourceListener {
    /**
     * Pending receiver for the next URL, which loadUrl consumes and then clears, so only one load
     * is delivered per assignment.
     */
    MraidHost.LoadCallback loadCallback;
    private List<VideoStreamPlayerCallback> callbacks;
    final EventBus eventBus;
    private PlayerCommands controls;
    PlayerControl player;
    private MraidHost.Logger logger;
    PlayerFactory adsManager;
    /**
     * Reused as the output object for Timeline.getPeriod on each progress query.
     */
    private Timeline.Period period = new Timeline.Period();
    /**
     * Content type that loadUrl derives from the URL. The value 2 makes getContentProgress
     * subtract the period's window offset.
     */
    private int playbackState = 3;
    /**
     * Set by onPlaybackStarted and cleared by onPlaybackStopped. While it is false, progress is
     * reported as not ready.
     */
    private boolean contentPlaying = false;

    public ImaVideoPlayer(List<VideoStreamPlayerCallback> callbacks,
                          MraidHost.Logger logger, EventBus eventBus, EventRegistry playlistRegistry,
                          EventRegistry playRegistry, PlayerCommands cmds) {
        this.callbacks = callbacks;
        this.eventBus = eventBus;
        controls = cmds;
        this.logger = logger;
        // Registration happens before bindPlayer and onPlayerReady, so events can arrive while
        // player and adsManager are still null.
        eventBus.register(this);
        playlistRegistry.addListener(EventType.PLAYLIST_ITEM, this);
        playRegistry.addListener(PlayerEventType.PLAY, this);
    }

    private void logMessage(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }

    @Override
    public final void onPlaybackStarted(PlayEvent event) {
        contentPlaying = true;
    }

    @Override
    public final void bindPlayer(PlayerControl player) {
        // Metadata from this player now reaches onMetadata.
        player.addMetadataOutput(this);
        this.player = player;
    }

    @Override
    public final void addCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        callbacks.add(videoStreamPlayerCallback);
    }

    @Override
    public final void onPlayerReady(AdHost host) {
        adsManager = host.getPlayerFactory();
        adsManager.addSourceListener(this);
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        // Without a bound player, or before playback has started, IMA receives the not-ready
        // marker instead of a position.
        if (player == null || !contentPlaying) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        long pos = player.getCurrentPosition();
        // Makes the position relative to the current period. For example, a position of 90000 ms
        // with a period position in window of 30000 ms reports 60000 ms.
        if (playbackState == 2) {
            // Position relative to the current period of the timeline
            pos = player.getCurrentPosition();
            Timeline timeline = player.getTimeline();
            // With an empty timeline the raw player position is kept.
            if (!timeline.isEmpty()) {
                pos -= timeline.getPeriod(player.getCurrentPeriodIndex(), period)
                        .getPositionInWindowMs();
            }
        }
        // The duration comes straight from the player and is never adjusted by period.
        return new VideoProgressUpdate(pos, player.getDuration());
    }

    @Override
    public final int getVolume() {
        // Always reports full volume, whatever the player's actual level.
        return 100;
    }

    @Override
    public final void onPlaybackStopped(PlaybackEvent ev) {
        contentPlaying = false;
    }

    @Override
    public final void loadUrl(String url, List<HashMap<String, String>> list) {
        if (null != this.loadCallback) {
            Uri uri = Uri.parse(url);
            playbackState = UrlParser.toContentType(UrlParser.inferType(uri));
            // The callback is cleared right after use, so a later loadUrl with no new callback
            // does nothing.
            this.loadCallback.onLoaded(new PluginFiles(url, true));
            this.loadCallback = null;
        }
    }

    @Override
    public final void onAdBreakEnded() {
        logMessage("Ad Break Ended\n");
    }

    @Override
    public final void onAdBreakStarted() {
        logMessage("Ad Break Started\n");
    }

    @Override
    public final void onAdPeriodEnded() {
        logMessage("Ad Period Ended\n");
    }

    @Override
    public final void onAdPeriodStarted() {
        logMessage("Ad Period Started\n");
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textFrame = (TextInformationFrame) entry;
                // Only user-defined TXXX text frames are forwarded, and every other ID3 frame is
                // ignored.
                if ("TXXX".equals(textFrame.id)) {
                    for (VideoStreamPlayerCallback callback : callbacks) {
                        callback.onUserTextReceived(textFrame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                EventMessage emsg = (EventMessage) entry;
                // The emsg payload is decoded with the platform default charset.
                String frame = new String(emsg.messageData);
                for (VideoStreamPlayerCallback callback : callbacks) {
                    callback.onUserTextReceived(frame);
                }
            }
        }
    }

    @Override
    public final void pause() {
        controls.pause();
    }

    @Override
    public final void removeCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        callbacks.remove(videoStreamPlayerCallback);
    }

    @Override
    public final void resume() {
        controls.play();
        // adsManager stays null until onPlayerReady runs.
        if (adsManager != null) {
            adsManager.resume();
        }
    }

    @Override
    public final void seek(long position) {
        controls.seek(position);
        logMessage("seek");
    }
}

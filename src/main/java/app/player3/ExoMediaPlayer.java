/*
 * Drives one player engine for one media source and reports its state to an AnalyticsReporter
 * under the provider id. setSource or init parse the playlist item, and load or play ask the
 * PlayerFactory for a new player. attachEngine then hooks this object and a MetadataTracker onto
 * the engine's hub and builds a QualitySelector. Engine callbacks for the timeline, tracks, state,
 * video size and errors update the live flags, the seek range and the quality lists, and
 * releasePlayer undoes the hub hooks and resets the live state. playbackPending is set by
 * setSource and cleared by play, and it holds back seek-range reports and buffering states until
 * play runs.
 */
package app.player3;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import listeners.AudioListener;
import listeners.DrmListener;
import listeners.MetadataListener;
import listeners.SourceListener;
import listeners.VideoListener;

import events.CaptionEvents;
import events.SourceStore;

import host.DimensionBox;
import host.HostConfig;
import host.ListenerRegistry;

import jsonmapper.PlaylistItemMapper;

import bus.EventType;
import bus.SeekRangeEvent;

import timedmetadata.EventMessageStore;
import timedmetadata.TimedMetadataStore;

import range.SeekRange;

import quality.QualityChangeHelper;
import quality.QualityChangeListener;

import formats.FormatUtils;
import formats.TrackListUtils;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ClassifiedError;
import errors.ErrorClassifier;

import player.PlayerControl;
import player.PlayerFactory;
import player.ExoPlayerControl;
import player.QualitySelector;

import player.bridge.AdTimeUpdater;
import player.bridge.AnalyticsReporter;
import player.bridge.BriefFragment;
import player.bridge.PlayerStateTracker;

import state.CastHelper;
import state.PlayerState;

import app.bridge.parse.EventCounter;

import app.track.TrackKind;

import models.SourceType;

import output.MetadataSink;
import output.PlayerListener;
import output.QualitySelectorHolder;

import java.util.ArrayList;
import java.util.List;

// ExoPlayer-backed media provider.
public class ExoMediaPlayer extends MraidHost implements DimensionBox, CastHelper.PlayerListener, AudioListener, VideoListener, SourceListener, DrmListener, MetadataListener {

    /**
     * Time-update driver. The constructor points its host back at this object.
     * onPlayerStateChanged pushes updates only while the engine plays in the ready state. Ticking
     * stops when playWhenReady turns false, on the ended state and in destroy.
     */
    private final AdTimeUpdater watchdog;
    private final QualitySelectorHolder qualitySelectorHolder;
    private CaptionEvents captionEvents;
    private CaptionEvents subtitleEvents;
    private TimedMetadataStore eventLogger;
    private final Handler mainHandler;
    private final PlaybackCallbacks callbacks;
    private final PlayerFactory analytics;
    private final PlayerStateTracker config;
    private SourceStore eventBus;
    private MetadataSink mediaSourceFactory;
    private EventMessageStore analyticsStore;
    /**
     * Set in onTimelineChanged: true for an HLS playlist without an end tag or a dynamic DASH
     * manifest, false for any other manifest; releasePlayer clears it.
     */
    public boolean isLive;
    /**
     * Live with a default window position above 120000 ms; switches getCurrentPositionMs to
     * negative durations and getLivePositionMs to seekTargetMs.
     */
    public boolean isLongLive;
    /**
     * Last requested position on long live streams; -25000 is the unset marker that
     * onTimelineChanged checks before seeding it with the live edge, and releasePlayer restores
     * it.
     */
    public long seekTargetMs = -25000L;
    public CastHelper stateListener;
    /**
     * Gates the BUFFERING state report in onPlayerStateChanged; each ready state ORs playWhenReady
     * into it.
     */
    boolean autoPlayAllowed = true;
    private final PlaylistItemMapper itemParser;
    private final PlayerListener errorTracker;
    public PlayerControl playerEngine;
    /**
     * Caption-kind tracks of the playlist item with resolved URLs, built by setSource and handed
     * to createPlayer.
     */
    private List subtitleTracks;
    private PlaylistItem playlistItem;
    private MetadataTracker metadataTracker;
    private QualitySelector trackSelector;
    private LifecycleObserver lifecycleObserver;
    /**
     * Start position in ms for the next createPlayer call; -1 means no start position was given.
     */
    private long startTimeMs = -1;
    private float playbackRate = 1.f;
    private boolean hasStartedPlaying;
    /**
     * Subtitle index chosen through setSubtitlesTrack, kept so attachEngine can apply it to a new
     * QualitySelector; -1 means none, and releasePlayer resets it to that.
     */
    private int subtitlesTrackIndex = -1;
    /**
     * When false, seeking a long live stream to its current target seeks there instead of
     * re-preparing at the live edge.
     */
    private boolean seekToLiveEdge = true;
    /**
     * True from a setSource with pendingPlayback until play runs; read and written only through
     * the synchronized accessors.
     */
    private boolean playbackPending;
    private SeekRange seekRange;
    private ListenerRegistry playbackScheduler;
    /**
     * Default position of timeline window 0; it decides isLongLive and becomes the seek target
     * when a long live stream is sent back to its edge.
     */
    private long defaultPositionMs;
    /**
     * Whether the parsed playlist JSON has an adType key; when it does, onTimelineChanged skips
     * the SEEK_RANGE bus event.
     */
    private boolean hasAdType;
    /**
     * Set by each seek and cleared by reportWatchTime, so the position is reported once, on the
     * next ready or ended state.
     */
    private boolean needsWatchTimeReport;

    public ExoMediaPlayer(Lifecycle lifecycle, Handler handler,
        PlayerFactory analyticsComposite, PlayerStateTracker config,
        QualitySelectorHolder qualitySelectorHolder, PlaybackCallbacks playbackCallbacks,
        TimedMetadataStore eventLogger, MetadataSink mediaSourceFactory,
        PlayerListener errorTracker, PlaylistItemMapper itemParser,
        EventMessageStore analyticsStore,
        Boolean seekToLiveEdge, CaptionEvents captionEvents, CaptionEvents subtitleEvents,
        AdTimeUpdater watchdog, AnalyticsReporter reporter, HostConfig hostConfig,
        ListenerRegistry playbackScheduler,
        SourceStore eventBus) {

        super(reporter, hostConfig);
        this.config = config;
        mainHandler = handler;
        analytics = analyticsComposite;
        this.qualitySelectorHolder = qualitySelectorHolder;
        callbacks = playbackCallbacks;
        this.eventLogger = eventLogger;
        this.mediaSourceFactory = mediaSourceFactory;
        this.errorTracker = errorTracker;
        this.itemParser = itemParser;
        this.analyticsStore = analyticsStore;
        this.captionEvents = captionEvents;
        this.subtitleEvents = subtitleEvents;
        this.eventBus = eventBus;
        // A null flag counts as true.
        this.seekToLiveEdge = seekToLiveEdge == null || seekToLiveEdge.booleanValue();
        this.watchdog = watchdog;

        // lifecycleObserver is set only when this posted task runs, not during construction.
        mainHandler.post(() -> initLifecycle(lifecycle));

        watchdog.host = this;
        this.playbackScheduler = playbackScheduler;
    }

    /**
     * Turns a position in seconds into milliseconds, using getCurrentPositionMs as the reference.
     * The product is cast after the multiplication, so 12.7 becomes 12700. For a long live stream, a
     * negative value is an offset back from the absolute value of that reference: a 600000 ms
     * window with -30 gives 570000. Otherwise a negative value is added to the reference, and a
     * positive one is capped at it.
     */
    private long toPositionMs(float position) {
        long positionMs = (long) (position * 1000);
        long livePositionMs = getCurrentPositionMs();
        if (isLongLive) {
            if (positionMs < 0) {
                return Math.abs(livePositionMs) + positionMs;
            }
            return positionMs;
        } else if (positionMs < 0) {
            return livePositionMs + positionMs;
        }
        return Math.min(positionMs, livePositionMs);
    }

    /**
     * Requests a player for sourceUrl with the saved start time, rate, caption tracks and pending
     * flag. It needs a non-null playlistItem, since its h() value is passed on, and a failed parse
     * in setSource or init leaves it null.
     */
    private void startLoading(boolean playWhenReady) {
        String mediaSource = sourceUrl;
        int renderersCount = getRenderersCount();
        long actualStartTimeMs = startTimeMs;
        reporter.setState(getProviderId(), BriefFragment.LOADING);
        // Pairs with the removeSourceListener in releasePlayer, so a load cycle registers this
        // object once.
        analytics.addSourceListener(this);
        analytics.createPlayer(mediaSource, playWhenReady,
                actualStartTimeMs, true, renderersCount, playlistItem.h(), playbackRate,
                subtitleTracks, isPlaybackPending());
    }

    /**
     * Returns to the pre-load state. The live flags, default position and seek target are reset,
     * stop goes to the factory's setMuted, and this object and the MetadataTracker are unhooked
     * from the engine hub before the engine reference is dropped.
     */
    private void releasePlayer(boolean stop) {
        isLongLive = false;
        isLive = false;
        defaultPositionMs = 0;
        seekTargetMs = -25000L;
        analytics.setMuted(stop);

        analytics.removeSourceListener(this);

        if (playerEngine != null) {
            playerEngine.getAnalyticsHub().removeMetadataListener(this);
            playerEngine.getAnalyticsHub().removeVideoListener(this);
            playerEngine.getAnalyticsHub().removeAudioListener(this);
            playerEngine.getAnalyticsHub().removeVideoListener(metadataTracker);
            playerEngine.getAnalyticsHub().removeDrmListener(this);
            playerEngine.getAnalyticsHub().setOutput(null);
            playerEngine = null;
        }
        // A subtitle choice is not carried to the next engine unless setSubtitlesTrack is called
        // again.
        subtitlesTrackIndex = -1;
    }

    @Override
    public void destroy() {
        releasePlayer(true);
        watchdog.stopTicking();
    }

    /**
     * Guarded by the object lock, the same lock the synchronized position getters use.
     */
    private synchronized void setPlaybackPending(boolean adBreakPending) {
        playbackPending = adBreakPending;
    }

    private synchronized boolean isPlaybackPending() {
        return playbackPending;
    }

    /**
     * Reports the position once after a seek, in seconds: a getLivePositionMs of 45500 gives 45.5,
     * and on a long live stream that value is seekTargetMs.
     */
    private void reportWatchTime() {
        if (needsWatchTimeReport) {
            needsWatchTimeReport = false;
            double positionSec = getLivePositionMs() / 1000.0;
            reporter.reportPosition(getProviderId(), positionSec);
        }
    }

    private void stopTracking() {
        callbacks.onPlaybackStopped();
    }

    @Override
    public final void onFirstFrame() {
    }

    /**
     * A ListenerHolder calls this on the host it replaces; here it pauses the factory's analytics.
     */
    @Override
    public final void onReady() {
        analytics.onPause();
    }

    /**
     * Needs trackSelector from attachEngine. It also moves selectedTrackIndex to the video level
     * that matches the playing format's width, height and FormatUtils key, and reports that level
     * as an AUTO quality selection.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Narrow the audio tracks to the playing variant's group and mark the playing quality as auto-selected
        if (playerEngine instanceof ExoPlayerControl) {
            ExoPlayerControl exoExtractor = (ExoPlayerControl) playerEngine;
            // Renderer 0 holds video tracks, 1 audio and 2 text throughout this class.
            List<Format> videoLevels = exoExtractor.getTracksForRenderer(0);
            int selectedLevel = exoExtractor.selectedTrackIndex;

            Format trackFormat = exoExtractor.player.getVideoFormat();
            QualitySelector qualityLevelInfo = trackSelector;

            // Stays null when the playing format has no HLS metadata or no variant names an audio
            // group; the labeled break leaves both loops at the first group found.
            String audioGroupID = null;

            search:
            if (trackFormat.metadata != null && trackFormat.metadata.length() > 0) {
                for (int g = 0; g < trackFormat.metadata.length(); g++) {
                    if (trackFormat.metadata.get(g) instanceof HlsTrackMetadataEntry) {
                        for (HlsTrackMetadataEntry.VariantInfo variantInfo :
                            ((HlsTrackMetadataEntry) trackFormat.metadata.get(
                                g)).variantInfos) {
                            if (variantInfo.audioGroupId != null) {
                                audioGroupID = variantInfo.audioGroupId;
                                break search;
                            }
                        }
                    }
                }
            }

            List<Format> allAudioTracks = qualityLevelInfo.player.getTracksForRenderer(1);
            // Without a group id every audio track is offered. With no audio tracks at all, the
            // else branch runs and passes an empty list.
            if (audioGroupID == null && allAudioTracks.size() > 0) {
                qualityLevelInfo.updateAudioTracks(allAudioTracks);
            } else {
                List<Format> selectedAudioTracks = new ArrayList<>();

                for (Format audioTrack : allAudioTracks) {
                    if (audioTrack.metadata != null && audioTrack.metadata.length() > 0) {
                        for (int g = 0; g < audioTrack.metadata.length(); g++) {
                            if (audioTrack.metadata.get(g) instanceof HlsTrackMetadataEntry) {
                                String audioTrackUid = ((HlsTrackMetadataEntry) audioTrack.metadata.get(g)).groupId;
                                // Tracks with no HLS entry, or with another group id, are dropped.
                                if (audioTrackUid != null && audioTrackUid.equals(audioGroupID)) {
                                    selectedAudioTracks.add(audioTrack);
                                }
                            }
                        }
                    }
                }
                qualityLevelInfo.updateAudioTracks(selectedAudioTracks);
            }

            // Only a change is reported. If the matching level already is selectedTrackIndex,
            // nothing is notified and the scan goes on to later levels, because the break sits
            // inside the flag check.
            for (int g = 0; g < videoLevels.size(); g++) {
                Format vFormat = videoLevels.get(g);
                boolean flag = selectedLevel != g;
                if (vFormat.height == trackFormat.height && vFormat.width == trackFormat.width && FormatUtils.key(vFormat) == FormatUtils.key(trackFormat)) {
                    {
                        if (flag) {
                            exoExtractor.selectedTrackIndex = g;

                            QualityLevel qualityLevelInfo2 = qualityLevelInfo.findQualityLevel(trackFormat);
                            if (qualityLevelInfo2 != null) {
                                qualityLevelInfo.notifyQualitySelected(true, qualityLevelInfo2, SourceType.SourceKind.AUTO.name());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final PlayerFactory getAnalytics() {
        return analytics;
    }

    /**
     * A null argument only resets the engine speed to 1 and leaves the stored playbackRate and the
     * report untouched. Otherwise the speed is stored for the next createPlayer and reported.
     */
    @Override
    public final synchronized void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            setPlaybackRate(1);
            return;
        }

        playbackRate = playbackParameters.speed;
        reporter.reportPlaybackRate(getProviderId(), playbackRate);
    }

    private void initLifecycle(Lifecycle lifecycle) {
        lifecycleObserver = new LifecycleObserver(lifecycle, this);
    }

    /**
     * Only window 0 of a non-empty timeline is read; an empty timeline changes nothing.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        if (!timeline.isEmpty()) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            defaultPositionMs = window.getDefaultPositionMs();

            // For live windows the default position stands in for the duration. Both SeekRange
            // values are whole seconds after integer division, so 125999 ms becomes 125.
            long duration = window.isLive ? window.getDefaultPositionMs() : window.getDurationMs();
            seekRange = new SeekRange(duration / 1000, window.getDefaultPositionMs() / 1000);

            // While playback is pending the seek range is held back; play reports the stored
            // seekRange when it clears the flag.
            if (!isPlaybackPending()) {
                reporter
                        .reportSeekRange(getProviderId(), seekRange.rangeStart, seekRange.rangeEnd);
            }

            if (manifest instanceof HlsManifest) {
                HlsManifest hlsManifest = (HlsManifest) manifest;
                isLive = !hlsManifest.mediaPlaylist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                DashManifest dashMf = (DashManifest) manifest;
                isLive = dashMf.dynamic;
            } else {
                isLive = false;
            }

            // For example, a live window whose default position is 300000 ms is long live, and one
            // at 90000 ms is not.
            isLongLive = isLive && defaultPositionMs > 120000L;

            // Only the first timeline after releasePlayer seeds the target, from the live edge in
            // seconds times 1000; later timelines keep the target of the last seek.
            if (isLongLive && seekTargetMs == -25000L) {
                seekTargetMs = seekRange.liveEdge * 1000;
            }

            // Ad items never post SEEK_RANGE here, and a pending item gets its post from play.
            if (!hasAdType && !isPlaybackPending()) {
                eventBus.post(EventType.SEEK_RANGE, new SeekRangeEvent(stateListener, seekRange));
            }
        }
    }

    /**
     * Returns a duration-based reference, not the play position. It gives -1000 for a short live
     * stream, the negated duration for a long live one (600000 ms gives -600000), the duration
     * otherwise, and 0 with no engine. toPositionMs branches on its sign.
     */
    @Override
    public final synchronized long getCurrentPositionMs() {
        if (playerEngine != null) {
            if (isLive && !isLongLive) {
                return -1000;
            }

            if (isLongLive) {
                return playerEngine.getDuration() * -1;
            }

            return playerEngine.getDuration();
        }

        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (playerEngine != null) {
            return playerEngine.getBufferedPercentage();
        }

        return 0;
    }

    /**
     * On long live streams this is the last seek target, not the engine position.
     */
    @Override
    public final synchronized long getLivePositionMs() {
        if (playerEngine != null) {
            if (isLongLive) {
                return seekTargetMs;
            }

            return playerEngine.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public final synchronized long getPositionMs() {
        if (playerEngine != null) {
            return playerEngine.getCurrentPosition();
        }

        return 0;
    }

    /**
     * playlistItem is cleared first, so a parse failure leaves it null and is reported as a
     * playback error. hasAdType then keeps its previous value. providerId is stored in either
     * case, before the report.
     */
    @Override
    public void init(String playlistItemJson, String providerId) {
        playlistItem = null;
        this.providerId = providerId;

        try {
            JSONObject json = new JSONObject(playlistItemJson);
            playlistItem = itemParser.parseItem(json);
            // Only the key's presence counts; its value is not read.
            hasAdType = json.has("adType");
        } catch (JSONException e) {
            onPlaybackError(e);
        }
    }

    /**
     * True only with audio and neither video nor text; hasOnlyAudioTracks ignores text tracks.
     */
    @Override
    public boolean isAudioFile() {
        if (playerEngine == null) {
            return false;
        }

        List audioLevels = playerEngine.getTracksForRenderer(1);
        List videoLevels = playerEngine.getTracksForRenderer(0);
        List textLevels = playerEngine.getTracksForRenderer(2);

        return !audioLevels.isEmpty() && videoLevels.isEmpty() && textLevels.isEmpty();
    }

    @Override
    public void setStateListener(CastHelper playerStateItemHolder) {
        stateListener = playerStateItemHolder;
    }

    @Override
    public void load() {
        reporter.setState(getProviderId(), BriefFragment.LOADING);

        // For a pending item, onPlaybackStopped and the scheduler registration are left to play.
        if (!isPlaybackPending()) {
            stopTracking();
            playbackScheduler.setListener(this);
        }

        // Reset so the next ready state counts as first play and no earlier seek is reported.
        hasStartedPlaying = false;
        needsWatchTimeReport = false;
        // The old engine is unhooked before the new player is requested, and the new one is
        // created without starting.
        releasePlayer(true);
        startLoading(false);
    }

    @Override
    public void mute(boolean mute) {
        if (playerEngine != null) {
            playerEngine.setVolume(mute ? 0 : 1);
        }
    }

    @Override
    public void pause() {
        if (playerEngine != null) {
            playerEngine.setPlayWhenReady(false);
            reporter.setState(getProviderId(), BriefFragment.PAUSED);
        }
    }

    /**
     * Setting this host in the scheduler makes a ListenerHolder call onReady on the host it
     * replaces. For a pending item, tracking stops, the pending flag clears, and the held seek
     * range is reported and posted.
     */
    @Override
    public void play() {
        playbackScheduler.setListener(this);
        analytics.stopPlayback();

        if (isPlaybackPending()) {
            stopTracking();
            setPlaybackPending(false);

            if (seekRange != null) {
                reporter
                        .reportSeekRange(getProviderId(), seekRange.rangeStart, seekRange.rangeEnd);
                eventBus.post(EventType.SEEK_RANGE, new SeekRangeEvent(stateListener, seekRange));
            }
        }

        // With an engine, play only resumes it. Without one, state is reset with
        // releasePlayer(false) and a player is requested with playWhenReady true.
        if (playerEngine != null) {
            analytics.reset();
            playerEngine.setPlayWhenReady(true);
        } else {
            analytics.reset();
            releasePlayer(false);
            startLoading(true);
        }
    }

    public final boolean hasOnlyAudioTracks() {
        if (playerEngine == null) {
            return false;
        }

        List audioLevels = playerEngine.getTracksForRenderer(1);
        List videoLevels = playerEngine.getTracksForRenderer(0);

        return !audioLevels.isEmpty() && videoLevels.isEmpty();
    }

    /**
     * Long live example: a 600000 ms window makes getCurrentPositionMs -600000. After a seek to
     * 570000, seek(-30) maps to 600000 - 30000 = 570000, which equals the current target, so the
     * stream is re-prepared at defaultPositionMs instead. On a 100000 ms VOD, seek(-10) goes to
     * 90000 and seek(150) is capped at 100000.
     */
    @Override
    public void seek(float seekToPosition) {
        needsWatchTimeReport = true;
        long seekToPositionMs = toPositionMs(seekToPosition);
        // seekTargetMs / 1000 is integer division, so the target is compared at whole-second
        // precision: 570999 ms becomes 570000.
        long currentPositionMs = toPositionMs(seekTargetMs / 1000);

        // A float cast to long saturates, so an infinite or huge position on a long live stream
        // becomes Long.MAX_VALUE and the seek is dropped; on other streams toPositionMs caps
        // positive values.
        if (playerEngine == null || seekToPositionMs >= Long.MAX_VALUE) {
            return;
        }

        if (isLongLive && seekToPositionMs == currentPositionMs && seekToLiveEdge) {
            seekTargetMs = defaultPositionMs;
            reporter.reportSeek(getProviderId());
            playerEngine.prepare();
        } else {
            reporter.reportSeek(getProviderId());

            // A negative result becomes positive here: on a short live stream the reference is
            // -1000, so seek(-5) gives -6000 and the engine is sent to 6000.
            seekToPositionMs = Math.abs(seekToPositionMs);
            playerEngine.seekTo(seekToPositionMs);

            seekTargetMs = seekToPositionMs;
        }
    }

    /**
     * Like setCurrentQuality, this needs trackSelector, which exists only after attachEngine.
     */
    @Override
    public void setCurrentAudioTrack(int i) {
        trackSelector.selectTrack(1, i);
    }

    @Override
    public void setCurrentQuality(int quality) {
        trackSelector.selectTrack(0, quality);
    }

    /**
     * Changes only the current engine's speed; the stored playbackRate used by the next
     * createPlayer comes from setSource or setPlaybackParameters.
     */
    @Override
    public void setPlaybackRate(float playbackRate) {
        if (playerEngine != null) {
            playerEngine.setPlaybackSpeed(playbackRate);
        }
    }

    /**
     * Stores the source for the next load or play. The URL is resolved after the superclass call,
     * and the start is converted to ms, e.g. 12.5 s gives 12500, with -1 kept as no start.
     */
    @Override
    public void setSource(String mediaUrl, String mediaType, String playlistItem, float startTimeSec, boolean pendingPlayback,
        float playbackRate) {
        super.setSource(mediaUrl, mediaType, playlistItem, startTimeSec, pendingPlayback, playbackRate);
        sourceUrl = urlResolver.resolve(mediaUrl);
        this.playbackRate = playbackRate;
        startTimeMs = startTimeSec != -1 ? (int) (startTimeSec * 1000) : -1;
        // Cleared before parsing, so a failure leaves null and is reported through
        // onPlaybackError; subtitleTracks then keeps the previous list.
        this.playlistItem = null;

        try {
            this.playlistItem = itemParser.parseItemFromString(playlistItem);
        } catch (JSONException e1) {
            onPlaybackError(e1);
        }

        // Only caption-kind tracks are kept, each rebuilt with its URL passed through the
        // resolver.
        if (this.playlistItem != null) {
            List<Caption> tracks = new ArrayList<>();

            for (Caption track : (List<Caption>) this.playlistItem.o()) {
                if (track.f() == TrackKind.CAPTIONS) {
                    tracks.add(new Caption.b_2(track).f(urlResolver.resolve(track.e())).c());
                }
            }

            subtitleTracks = tracks;
        }

        // The pending flag is set last, after the parse and any error report.
        setPlaybackPending(pendingPlayback);
    }

    /**
     * The index is saved even without a trackSelector, so attachEngine can apply it to the next
     * engine.
     */
    @Override
    public void setSubtitlesTrack(int index) {
        if (trackSelector != null) {
            trackSelector.selectTrack(2, index);
        }
        subtitlesTrackIndex = index;
    }

    @Override
    public void stop() {
        releasePlayer(true);
    }

    @Override
    public void volume(float volume) {
        if (playerEngine != null) {
            playerEngine.setVolume(volume);
            reporter.reportVolume(getProviderId(), volume);
        }
    }

    /**
     * Type 0 is ExoPlayer's source error type, and its cause chain is searched for
     * BehindLiveWindowException. That case needs an engine and is recovered by reloading with
     * playWhenReady true, with no error report. Any other error is classified, stored in the
     * shared EventCounter, reported and passed to onPlaybackFailed.
     */
    @Override
    public final void onPlaybackError(Exception e) {
        e.printStackTrace();

        boolean isBehindLiveWindow = false;

        search:
        if ((e instanceof ExoPlaybackException) && ((ExoPlaybackException) e).type == 0) {
            Throwable sourceEx = ((ExoPlaybackException) e).getSourceException();
            while (sourceEx != null) {
                if (sourceEx instanceof BehindLiveWindowException) {
                    isBehindLiveWindow = true;
                    break search;
                }
                sourceEx = sourceEx.getCause();
            }
        }

        if (isBehindLiveWindow) {
            playerEngine.play();
            releasePlayer(true);
            startLoading(true);
            return;
        }

        ClassifiedError error = ErrorClassifier.classify(e);
        EventCounter counter = errorTracker.errorCounter;
        // The count is both the map key and the reported index, then it is incremented: the first
        // error is stored and reported as 0, the next as 1.
        counter.errors.put(counter.count, e);
        reporter.reportError(getProviderId(), error.category, error.code, counter.count++);

        callbacks.onPlaybackFailed(e);
    }

    /**
     * When the selected text track matches QualityChangeHelper and the listener has not changed
     * yet, the text selection is cleared to -1, reapplied and announced, provided trackGroups is
     * non-empty. The changed flag stops later calls from repeating this for the same listener.
     */
    @Override
    public final void onTracksChanged(List trackGroups) {
        TrackListUtils.normalize(trackGroups);
        if (trackSelector != null) {
            QualityChangeListener qualityChangeListener = trackSelector.listener;
            int selectedIndex = qualityChangeListener.selection.findIndex(2);

            boolean selectedQualityAtDefaultIndex = selectedIndex != -1
                    ? QualityChangeHelper.matches((Format) qualityChangeListener.selection.getList(2).get(selectedIndex))
                    : false;

            if (selectedQualityAtDefaultIndex) {
                if (!qualityChangeListener.changed) {
                    if (trackGroups != null && !trackGroups.isEmpty()) {
                        qualityChangeListener.changed = true;
                        qualityChangeListener.selectedIndex = -1;
                        qualityChangeListener.selection.set(2, -1);
                        qualityChangeListener.applySelection(qualityChangeListener.selection.getList(2));
                        qualityChangeListener.notifyChange(qualityChangeListener.levels, qualityChangeListener.pendingTracks);
                    }
                }
            }
        }
    }

    /**
     * playbackState uses ExoPlayer's values: 2 buffering, 3 ready, 4 ended. Without an engine extX
     * stays 1, so time updates never start.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        boolean isPlaying = false;
        boolean isBuffering = !playWhenReady;
        int extX = 1;
        if (playerEngine != null) {
            extX = playbackState;
        }

        // isBuffering is just !playWhenReady, so any request to stop playing halts the watchdog,
        // whatever the state.
        if (isBuffering) {
            watchdog.stopTicking();
        }

        // Time updates run only while the engine reports playing in the ready state.
        if (playerEngine != null && playerEngine.isPlaying() && extX == 3) {
            watchdog.pushTimeUpdates();
        }

        if (playbackState == 3) {
            reportWatchTime();

            PlayerState playerState = config.state;
            // isPlaying is true when the tracked state is PAUSED or BUFFERING; together with
            // playWhenReady false it reports PAUSED on the ready state.
            isPlaying = playerState == PlayerState.PAUSED || playerState == PlayerState.BUFFERING;

            if (isPlaying && !playWhenReady) {
                reporter.setState(getProviderId(), BriefFragment.PAUSED);
            }

            // Once per load, since load resets hasStartedPlaying.
            if (!hasStartedPlaying) {
                hasStartedPlaying = true;
                reporter.reportFirstPlay(getProviderId());
            }

            if (playWhenReady) {
                callbacks.onPlaybackStarted();

                // The selector is pointed at the current engine on every start. Because
                // attachEngine creates a new QualitySelector, the one-time list build repeats for
                // each engine.
                QualitySelector qualitySelector = trackSelector;
                PlayerControl engine = playerEngine;
                qualitySelector.player = engine;
                // Track lists are built once, on the first ready state that has video or audio tracks
                if (!qualitySelector.initialized) {
                    List videoLevels = engine.getTracksForRenderer(0);
                    List audioLevels = engine.getTracksForRenderer(1);
                    List textLevels = engine.getTracksForRenderer(2);
                    if (videoLevels.size() > 0 || audioLevels.size() > 0) {
                        qualitySelector.updateQualityLevels(videoLevels);
                        // With video present, audio tracks are left to onVideoSizeChanged, which
                        // filters them by HLS audio group.
                        if (videoLevels.size() == 0) {
                            qualitySelector.updateAudioTracks(audioLevels);
                        }
                        QualityChangeListener listener = qualitySelector.listener;
                        listener.selection.reset();
                        listener.applySelection(textLevels);
                        // With more than one level the change is announced; with one or none the
                        // default index is taken without notice.
                        if (listener.levels.size() > 1) {
                            listener.notifyChange(listener.levels, listener.pendingTracks);
                        } else {
                            listener.selectedIndex = listener.defaultIndex;
                        }
                        listener.selection.set(2, listener.selectedIndex);
                        int selected = listener.selectedIndex;
                        // The selection is applied only when it differs from the default or
                        // onTracksChanged already changed it; a selectedIndex of -1 with changed
                        // false applies nothing.
                        if ((selected != -1 && selected != listener.defaultIndex) || listener.changed) {
                            listener.selection.apply();
                        }
                        qualitySelector.initialized = true;
                    }
                }

                reporter.setState(getProviderId(), BriefFragment.PLAYING);
            }

            autoPlayAllowed = playWhenReady || autoPlayAllowed;
        } else if (playbackState == 2 && autoPlayAllowed && !isPlaybackPending()) {
            reporter.setState(getProviderId(), BriefFragment.BUFFERING);
        } else if (playbackState == 4) {
            reportWatchTime();

            reporter.setState(getProviderId(), BriefFragment.COMPLETE);
            watchdog.stopTicking();
        }
    }

    /**
     * Wires a new engine. The event logger is cleared and bound only for an ExoPlayerControl. A
     * fresh MetadataTracker and QualitySelector are built with the current provider id and
     * stateListener, so both must be set before this runs to reach them.
     */
    @Override
    public final void attachEngine(PlayerControl engine) {
        playerEngine = engine;
        if (playerEngine instanceof ExoPlayerControl) {
            eventLogger.clear();
            eventLogger.player = (ExoPlayerControl) playerEngine;
        }

        metadataTracker = new MetadataTracker(playerEngine, reporter, mediaSourceFactory, analyticsStore, getProviderId(), stateListener);

        // Register hub listeners
        playerEngine.getAnalyticsHub().addVideoListener(this);
        playerEngine.getAnalyticsHub().addMetadataListener(this);
        playerEngine.getAnalyticsHub().addMetadataListener(eventLogger);
        playerEngine.getAnalyticsHub().addAudioListener(this);
        playerEngine.getAnalyticsHub().setOutput(metadataTracker);
        playerEngine.getAnalyticsHub().addVideoListener(metadataTracker);
        playerEngine.getAnalyticsHub().addDrmListener(this);

        QualityChangeListener listener =
                new QualityChangeListener(playerEngine, captionEvents, subtitleEvents, stateListener);
        trackSelector = new QualitySelector(playerEngine, reporter, getProviderId(), listener);

        if (qualitySelectorHolder != null) {
            qualitySelectorHolder.qualitySelector = trackSelector;
        }

        // Reapplies a subtitle index chosen before this engine existed.
        if (subtitlesTrackIndex != -1) {
            trackSelector.selectTrack(2, subtitlesTrackIndex);
        }

        // The initial mute comes from the config: volume 0 when g() is true, 1 otherwise.
        mute(config.config.g());

        reporter.reportAttached(getProviderId());
    }

    /**
     * onPlaybackFailed gets every error except a recovered behind-live-window one.
     * onPlaybackStarted fires on each ready state with playWhenReady. onPlaybackStopped fires from
     * load when nothing is pending and from play when something is.
     */
    public interface PlaybackCallbacks {

        void onPlaybackFailed(Exception e);

        void onPlaybackStarted();

        void onPlaybackStopped();
    }
}

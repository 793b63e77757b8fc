// Stand-in: JW Player's player object (the live TV screen's and the shorts pages' JW playback)
// is not served by any registry. Only the members the app calls. It plays the setup's playlist
// item (its file) with the app's ExoPlayer in the JW view: play, pause, seek (a negative position
// goes to the live edge), state, position and duration (ms, as its callers hand them on to
// ExoPlayer and the cast player) are that player's, and its play, pause and error events go to
// the listeners added for them. Of its ad engine only this: with an advertising config, setup
// requests the ad tag, shows the first linear ad of the VAST answer for its duration under the
// app's ad overlay (ads2.AdOverlayController) and fires the ad events to the listeners added for
// them; the item plays once the ad has ended (or when there is none). Fullscreen puts its view over
// the whole window.
package player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;
import androidx.appcompat.app.ActionBar;
import ads2.AdOverlayController;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.view.JWPlayerView;
import eventdata.AdImpressionEvent;
import eventdata.AdPodEvent;
import eventdata.AdTimeEvent;
import events.ActionBinder;
import events.AdPauseEvent;
import events.AdPlayEvent;
import events.ControlEvents;
import events.ErrorEvent;
import events.EventRegistry;
import events.PauseEvent;
import events.PlayEvent;
import eventtypes.AdEventType;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import listeners.AdEventListener;
import listeners.AdImpressionListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdPodListener;
import listeners.AdTimeListener;
import listeners.ErrorListener2;
import listeners.JwEventListener;
import listeners.PauseListener;
import listeners.PlayListener;
import org.xmlpull.v1.XmlPullParser;
import player.bridge.PlayerCommands;
import playercallbacks.CastCallback;
import playerevents.CastEventType;

public class CastHelper implements PlayerCommands {
    private final JWPlayerView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final EventRegistry appEvents = new EventRegistry();
    private final ActionBinder adEvents = new ActionBinder();
    private final EventRegistry playerEvents = new EventRegistry();
    private final ControlEvents controlEvents = new ControlEvents();
    private PlayerConfig config;
    private boolean fullscreen;
    /** Where the view stands inline, kept while it is fullscreen. */
    private ViewGroup inlineParent;
    private int inlineIndex;
    private ViewGroup.LayoutParams inlineParams;
    private int inlineOrientation;
    private AdOverlayController adOverlay;
    private Runnable adTick;
    private final SimpleExoPlayer exo;
    /** An ad is asked for or shows: the item waits. */
    private boolean adFirst;
    private boolean playWanted;

    public CastHelper(JWPlayerView view) {
        this.view = view;
        exo = new SimpleExoPlayer.Builder(view.getContext()).build();
        exo.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    for (JwEventListener l : appEvents.listeners(events.CastEventType.PLAY)) {
                        ((PlayListener) l).onPlay(new PlayEvent());
                    }
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (!playWhenReady) {
                    for (JwEventListener l : appEvents.listeners(events.CastEventType.PAUSE)) {
                        ((PauseListener) l).onPause(new events.AdErrorEvent2());
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                for (JwEventListener l : appEvents.listeners(events.CastEventType.ERROR)) {
                    ((ErrorListener2) l).onError(new PauseEvent(error.getMessage(), error));
                }
            }
        });
        PlayerView screen = new PlayerView(view.getContext());
        screen.setUseController(false);
        screen.setPlayer(exo);
        view.addView(screen, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void h(CastCallback callback, CastEventType type) {
    }

    public void updateCastState(boolean connected, boolean fromUser) {
    }

    public double getPosition() {
        return exo.getCurrentPosition();
    }

    public double getDuration() {
        return exo.getDuration() == C.TIME_UNSET ? 0 : exo.getDuration();
    }

    public int getPlaybackState() {
        return exo.getPlaybackState();
    }

    public void setup(PlayerConfig config) {
        this.config = config;
        exo.setMediaItem(MediaItem.fromUri(config.l.get(0).d));
        exo.prepare();
        if (config.q instanceof VmapAdvertisingConfig && ((VmapAdvertisingConfig) config.q).o() != null
                && !((VmapAdvertisingConfig) config.q).o().isEmpty()) {
            String tag = ((VmapAdvertisingConfig) config.q).o();
            adFirst = true;
            new Thread(() -> {
                String[] ad = firstLinearAd(tag);
                main.post(() -> {
                    if (ad != null) {
                        playAd(ad);
                    } else {
                        playItem();
                    }
                });
            }).start();
        }
    }

    /** After the ad (or none), the item plays if play was asked for. */
    private void playItem() {
        adFirst = false;
        exo.setPlayWhenReady(playWanted);
    }

    /** The first InLine linear ad of the tag's VAST answer: id, title, click-through, duration (s), ads in the answer; null for none. */
    private static String[] firstLinearAd(String tag) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(tag).openConnection();
            try (InputStream in = connection.getInputStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String[] ad = null;
                int ads = 0;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String name = parser.getName();
                    if ("Ad".equals(name)) {
                        ads++;
                        if (ad == null) {
                            ad = new String[] {parser.getAttributeValue(null, "id"), "", "", null, null};
                        }
                    } else if (ad != null && ads == 1 && "AdTitle".equals(name)) {
                        ad[1] = parser.nextText().trim();
                    } else if (ad != null && ads == 1 && "ClickThrough".equals(name)) {
                        ad[2] = parser.nextText().trim();
                    } else if (ad != null && ads == 1 && "Duration".equals(name)) {
                        String[] hms = parser.nextText().trim().split(":");
                        ad[3] = String.valueOf(Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]));
                    }
                }
                if (ad == null || ad[3] == null) {
                    return null;
                }
                ad[4] = String.valueOf(ads);
                return ad;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void playAd(String[] ad) {
        double duration = Double.parseDouble(ad[3]);
        adOverlay = new AdOverlayController((VmapAdvertisingConfig) config.q, view, view.getControls(), this, adEvents,
                playerEvents, controlEvents, new cast.CastHelper());
        for (JwEventListener l : adEvents.listeners(AdEventType.AD_BREAK_START)) {
            ((AdPlayListener) l).onAdBreakStart(new eventdata.AdPlayEvent(null));
        }
        for (JwEventListener l : adEvents.listeners(AdEventType.AD_PLAY)) {
            ((AdPodListener) l).onAdPodChanged(new AdPodEvent(ad[2], ad[1], ad[0], Integer.parseInt(ad[4]), 1));
        }
        for (JwEventListener l : appEvents.listeners(events.CastEventType.AD_PLAY)) {
            ((AdPlayListener) l).onAdPlay(new AdPlayEvent());
        }
        for (JwEventListener l : adEvents.listeners(AdEventType.AD_IMPRESSION)) {
            ((AdImpressionListener) l).onAdImpression(new AdImpressionEvent());
        }
        adTick = new Runnable() {
            private int second;

            @Override
            public void run() {
                double position = Math.min(second, duration);
                for (JwEventListener l : adEvents.listeners(AdEventType.AD_TIME)) {
                    ((AdTimeListener) l).onAdTime(new AdTimeEvent(position, duration));
                }
                if (position >= duration) {
                    endAd(false);
                } else {
                    second++;
                    main.postDelayed(this, 1000);
                }
            }
        };
        adTick.run();
    }

    private void endAd(boolean skipped) {
        if (adOverlay == null) {
            return;
        }
        main.removeCallbacks(adTick);
        adOverlay.detach();
        adOverlay = null;
        if (skipped) {
            for (JwEventListener l : appEvents.listeners(events.CastEventType.AD_SKIPPED)) {
                ((AdEventListener) l).onAdSkipped(new ErrorEvent());
            }
        } else {
            for (JwEventListener l : appEvents.listeners(events.CastEventType.AD_COMPLETE)) {
                ((AdPauseListener) l).onAdComplete(new AdPauseEvent());
            }
        }
        playItem();
    }

    public void play() {
        playWanted = true;
        if (!adFirst) {
            exo.play();
        }
    }

    public void pause() {
        playWanted = false;
        exo.pause();
    }

    public void seek(double position) {
        if (position < 0) {
            exo.seekToDefaultPosition();
        } else {
            exo.seekTo((long) position);
        }
    }

    public void bindActionBar(Activity activity, ActionBar actionBar) {
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        exo.addAnalyticsListener(listener);
    }

    public void addListener(JwEventListener listener, events.CastEventType type) {
        appEvents.addListener(type, listener);
    }

    public void addEventListener(events.CastEventType type, JwEventListener listener) {
        appEvents.addListener(type, listener);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Fullscreen moves the player view over the whole window (and, with rotation allowed, asks for
     * landscape); leaving puts it back in its inline place and orientation. The fullscreen
     * listeners (the ad overlay's button) are told.
     */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        Activity activity = activity();
        if (fullscreen == this.fullscreen || activity == null) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreen) {
            inlineParent = (ViewGroup) view.getParent();
            inlineIndex = inlineParent.indexOfChild(view);
            inlineParams = view.getLayoutParams();
            inlineOrientation = activity.getRequestedOrientation();
            inlineParent.removeView(view);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (allowRotation) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
            inlineParent.addView(view, inlineIndex, inlineParams);
            if (allowRotation) {
                activity.setRequestedOrientation(inlineOrientation);
            }
        }
        for (JwEventListener l : playerEvents.listeners(eventtypes.FullscreenEventType.FULLSCREEN)) {
            ((listeners.FullscreenListener) l).onFullscreenChanged(new eventdata.FullscreenEvent(fullscreen));
        }
    }

    private Activity activity() {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && view.getParent() instanceof ViewGroup ? (Activity) context : null;
    }

    public void onPictureInPictureModeChanged(boolean inPipMode, Configuration newConfig) {
    }

    public void setControls(boolean show) {
    }

    @Override
    public void load(String payload) {
    }

    @Override
    public void setCues(List cues) {
    }

    @Override
    public void setViewable(boolean viewable) {
        // The ad overlay's fullscreen button.
        setFullscreen(viewable, true);
    }

    @Override
    public void resolvePromise(String payload) {
    }

    @Override
    public void pauseAd(boolean paused) {
        // The ad's clock stops while paused and goes on a second after the ad resumes.
        if (adOverlay == null) {
            return;
        }
        main.removeCallbacks(adTick);
        if (!paused) {
            main.postDelayed(adTick, 1000);
            return;
        }
        for (JwEventListener l : adEvents.listeners(AdEventType.AD_PAUSE)) {
            ((AdEventListener) l).onAdPaused(new eventdata.AdEvent());
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void setAudioTrack(String payload) {
    }

    @Override
    public void skipAd() {
        endAd(true);
    }

    @Override
    public void setQuality(String payload) {
    }

    @Override
    public void setMediaState(String payload) {
    }

    @Override
    public boolean isReady() {
        return config != null;
    }

    @Override
    public void related() {
    }

    @Override
    public void setCaptions(String payload) {
    }

    @Override
    public void setPlaylistItem(String payload) {
    }

    @Override
    public void setVolumeText(String payload) {
    }

    @Override
    public void setPlaybackRate(String payload) {
    }

    @Override
    public void setPlaylistIndex(String payload) {
    }

    @Override
    public void triggerEvent(String s) {
    }

    @Override
    public void setFullscreen(String payload) {
    }

    @Override
    public void setControls(String payload) {
    }
}

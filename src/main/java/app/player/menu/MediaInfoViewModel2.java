/*
 * Publishes the current item's title, description and image, plus fullscreen and poster flags, and
 * turns the info overlay on or off as player events arrive. subscribe clears the text fields,
 * seeds the two flags from the player config and registers this object for eight event types
 * across four dispatchers; unsubscribe removes the same eight. Setup ready and playlist completion
 * enable it, a setup error disables it, and play, play-request and buffer events set it to whether
 * the player is playing at that moment.
 */
package app.player.menu;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import player.bridge.PlayerCore;

import events.ActionBinder;
import events.ControlEvents;
import events.FullscreenEventDispatcher;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;

import eventmodel.BufferEvent;
import eventmodel.FullscreenEvent;
import eventmodel.PlayEvent;
import eventmodel.PlayRequestEvent;
import eventmodel.PlaybackEvent;
import eventmodel.PlaylistCompleteEvent;
import eventmodel.SetupErrorEvent;
import eventmodel.SetupReadyEvent;

import eventtypes.AdEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.ReadyEventType;

import listeners.BufferListener;
import listeners.FullscreenListener;
import listeners.MetadataListener;
import listeners.PlayEventListener;
import listeners.PlayListener;
import listeners.PlaylistCompleteListener;
import listeners.SetupErrorListener;
import listeners.SetupReadyListener;

import util.BooleanUtils;

public final class MediaInfoViewModel2 extends BaseViewModel
    implements PlayEventListener, PlaylistCompleteListener, FullscreenListener,
               PlayListener, SetupReadyListener, MetadataListener, SetupErrorListener,
               BufferListener
{
    private ActionBinder actionBinder;
    public MutableLiveData descriptionLive;
    public MutableLiveData fullscreenLive;
    public MutableLiveData imageLive;
    public MutableLiveData posterLive;
    private PlayerBinder playerBinder;
    private PlayerCore playerCore;
    private PlayerEventDispatcher playerEvents;
    private PlaylistEventDispatcher playlistEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    public MutableLiveData titleLive = new MutableLiveData();


    public MediaInfoViewModel2(PlayerCore playerCore, PlayerEventDispatcher playerEvents,
                              PlaylistEventDispatcher playlistEvents, PlayerBinder playerBinder,
                              ControlEvents controlEvents, ActionBinder actionBinder, FullscreenEventDispatcher fullscreenEvents)
    {
        super(controlEvents);
        fullscreenLive = new MutableLiveData();
        descriptionLive = new MutableLiveData();
        posterLive = new MutableLiveData();
        imageLive = new MutableLiveData();
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.actionBinder = actionBinder;
        this.playerBinder = playerBinder;
        this.playerCore = playerCore;
        this.fullscreenEvents = fullscreenEvents;
    }

    @Override
    public final void onPlay(PlayEvent event)
    {
        // Enabled follows playerCore.isPlaying when the event arrives; the event's own contents
        // are not read.
        setEnabled(playerCore.isPlaying());
    }

    @Override
    public final void onSetupReady(SetupReadyEvent event)
    {
        setEnabled(Boolean.TRUE);
    }

    @Override
    public final void onPlayRequest(PlayRequestEvent event)
    {
        setEnabled(playerCore.isPlaying());
    }

    @Override
    public final void onFullscreen(FullscreenEvent event)
    {
        // Both flags are the inverse of fullscreen: entering fullscreen sets them false, and
        // leaving sets them true.
        fullscreenLive.setValue(!event.isFullscreen());
        posterLive.setValue(!event.isFullscreen());
    }

    @Override
    public final void onSetupError(SetupErrorEvent event)
    {
        setEnabled(Boolean.FALSE);
    }

    @Override
    public final void unsubscribe()
    {
        // The removals match the registrations in subscribe one for one; any type left registered
        // would keep delivering events to this object after unsubscribe.
        super.unsubscribe();
        playerEvents.removeListener(PlayerEventType.PLAY, this);
        playlistEvents.removeListener(EventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(EventType.PLAYLIST_COMPLETE, this);
        playerBinder.removeListener(ReadyEventType.READY, this);
        playerBinder.removeListener(ReadyEventType.SETUP_ERROR, this);
        actionBinder.removeListener(AdEventType.BEFORE_PLAY, this);
        playerEvents.removeListener(PlayerEventType.BUFFER, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void release()
    {
        // Clears the player and dispatcher references. onPlay, onBuffer and onPlayRequest read
        // playerCore, so release belongs after unsubscribe.
        super.release();
        playerEvents = null;
        playlistEvents = null;
        actionBinder = null;
        playerBinder = null;
        fullscreenEvents = null;
        playerCore = null;
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event)
    {
        // Playlist completion shows the overlay even though nothing is playing.
        setEnabled(Boolean.TRUE);
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent event)
    {
        // Each field goes through nullToEmpty, so a missing title, description or image is
        // published as an empty string rather than null; the startsWith check below relies on
        // this.
        String title = BooleanUtils.nullToEmpty(event.getItem().n());
        String description = BooleanUtils.nullToEmpty(event.getItem().d());
        String image = BooleanUtils.nullToEmpty(event.getItem().j());
        titleLive.setValue(title);
        descriptionLive.setValue(description);
        // Protocol-relative image URLs get an https scheme.
        imageLive.setValue(image.startsWith("//") ? "https:" + image : image);
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig)
    {
        super.subscribe(playerConfig);
        // The text fields are cleared before any listener is registered, so observers never see
        // values left over from a previous item.
        titleLive.setValue("");
        descriptionLive.setValue("");
        imageLive.setValue("");
        // The initial fullscreen and poster flags come from the config until the first fullscreen
        // event overwrites them.
        fullscreenLive.setValue(playerConfig.f());
        posterLive.setValue(playerConfig.e());
        playlistEvents.addListener(EventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(EventType.PLAYLIST_COMPLETE, this);
        playerEvents.addListener(PlayerEventType.PLAY, this);
        playerEvents.addListener(PlayerEventType.BUFFER, this);
        playerBinder.addListener(ReadyEventType.READY, this);
        playerBinder.addListener(ReadyEventType.SETUP_ERROR, this);
        // BEFORE_PLAY is registered on actionBinder, while the play and buffer events go through
        // playerEvents.
        actionBinder.addListener(AdEventType.BEFORE_PLAY, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void onBuffer(BufferEvent event)
    {
        // Buffering re-evaluates enabled from isPlaying, the same way onPlay does.
        setEnabled(playerCore.isPlaying());
    }
}

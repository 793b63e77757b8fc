/*
 * Holds the message and code of the latest player error or setup error. An error enables the view,
 * and each new playlist item disables it and resets it to an empty message with code -1. Listeners
 * are added in subscribe and removed in unsubscribe. Release then drops the dispatcher references,
 * so subscribe cannot be called again after release.
 */
package app.player.menu;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.ControlEvents;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;

import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.ReadyEventType;

import listeners.ErrorListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

import playerevents.ErrorEvent;
import playerevents.PlaylistItemEvent;
import playerevents.SetupErrorEvent;

public final class ErrorViewModel extends BaseViewModel implements ErrorListener, PlaylistItemListener,
        SetupErrorListener {
    private PlayerEventDispatcher systemEvents;
    private PlaylistEventDispatcher playlistEvents;
    private PlayerBinder setupEvents;
    public MutableLiveData errorMessage;
    public MutableLiveData errorCode;

    public ErrorViewModel(PlayerBinder setupEvents, ControlEvents baseDispatcher, PlayerEventDispatcher systemEvents,
            PlaylistEventDispatcher playlistEvents) {
        super(baseDispatcher);
        this.systemEvents = systemEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        this.errorMessage = new MutableLiveData<>();
        this.errorCode = new MutableLiveData<>();
    }

    /**
     * Player errors and setup errors write the same two fields, so whichever error arrives last is
     * the one shown.
     */
    @Override
    public final void onError(ErrorEvent event) {
        this.errorMessage.setValue(event.getMessage());
        this.errorCode.setValue(event.getCode());
        setEnabled(Boolean.TRUE);
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        this.errorMessage.setValue(event.getMessage());
        this.errorCode.setValue(event.getCode());
        setEnabled(Boolean.TRUE);
    }

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        this.setupEvents.removeListener(ReadyEventType.SETUP_ERROR, this);
        this.systemEvents.removeListener(PlayerEventType.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        super.release();
        this.systemEvents = null;
        this.playlistEvents = null;
        this.setupEvents = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Disabling comes first, so the view is already off when the cleared values are published.
        setEnabled(Boolean.FALSE);
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        this.setupEvents.addListener(ReadyEventType.SETUP_ERROR, this);
        this.systemEvents.addListener(PlayerEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // The empty message and code -1 form the no-error state. They are set after listener
        // registration, so any earlier values are discarded on every subscribe.
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }
}

/*
 * Backs the playback-rate submenu: it turns the configured rate list into strings, tracks the
 * selected rate and publishes whether the submenu should be visible. getVisible exposes
 * rateEnabled. subscribe and each new playlist item set it to false, then loadRates sets it to
 * true when the list is non-empty; time events later hide it while the duration is -1. setRate
 * applies a choice to the player and mirrors it in selectedItem.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import player.bridge.PlayerCore;

import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.SeekEventDispatcher;
import events.ControlEvents;

import eventmodel.PlaybackEvent;
import eventmodel.PlaybackRateEvent;
import eventmodel.TimeEvent;

import eventtypes.EventType;
import eventtypes.PlayerEventType;
import eventtypes.SeekEventType;

import listeners.MetadataListener;
import listeners.PlaybackRateListener;
import listeners.TimeListener;

import model.UiElement;

import ui.SubmenuHost;

public final class PlaybackRateViewModel extends SubmenuViewModel
    implements PlaybackRateListener, MetadataListener, TimeListener
{

    private PlayerEventDispatcher playerEvents;
    private PlaylistEventDispatcher playlistEvents;
    private SeekEventDispatcher seekEvents;
    private PlayerCore playerCore;
    private MutableLiveData rateEnabled;
    /**
     * Last duration seen by onTime, used only to skip unchanged updates; starts at 0.
     */
    private double currentRate;

    public PlaybackRateViewModel(PlayerCore playerCore, PlayerEventDispatcher events, PlaylistEventDispatcher playlistEvents,
                                SeekEventDispatcher seekEvents, ControlEvents controlEvents, SubmenuHost host)
    {
        super(controlEvents, UiElement.SETTINGS_PLAYBACK_SUBMENU, host);
        this.rateEnabled = new MutableLiveData();
        this.currentRate = 0.0;
        this.playerCore = playerCore;
        this.playerEvents = events;
        this.seekEvents = seekEvents;
        this.playlistEvents = playlistEvents;
    }

    private void loadRates(PlayerConfig playerConfig)
    {
        List list = new ArrayList();
        // Each double becomes its String.valueOf form, for example 1.0 gives "1.0" and 1.25 gives
        // "1.25"; setRate later parses these strings back.
        for(double d : playerConfig.i()) {
            list.add(String.valueOf(d));
        }
        tracks.setValue(list);
        // "1.0" is selected whether or not the list contains it.
        selectedItem.setValue("1.0");
        // An empty list leaves rateEnabled as it was, which is false after subscribe or an item
        // change.
        if(list.size() > 0) {
            rateEnabled.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onTime(TimeEvent event)
    {
        double duration = event.getDuration();
        // Repeated time events with the same duration return here without republishing visibility.
        if(duration == currentRate) {
            return;
        }
        currentRate = duration;
        // Example: a time event with duration -1 hides the submenu; a later one with duration 300
        // shows it again if rates are loaded.
        boolean visible = duration != -1.0 && tracks.getValue() != null && !((List) tracks.getValue()).isEmpty();
        rateEnabled.setValue(visible);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateEvent event)
    {
        // A rate change from the player selects its string form and makes the submenu visible.
        selectedItem.setValue(String.valueOf(event.getRate()));
        rateEnabled.setValue(Boolean.TRUE);
    }

    @Override
    public final void unsubscribe()
    {
        super.unsubscribe();
        playerEvents.removeListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        seekEvents.removeListener(SeekEventType.TIME, this);
        playlistEvents.removeListener(EventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release()
    {
        super.release();
        playlistEvents = null;
        seekEvents = null;
        playerEvents = null;
        playerCore = null;
    }

    @Override
    public final LiveData getVisible() {
        return rateEnabled;
    }

    public final void setRate(String rate)
    {
        // The base selectItem runs even for null, but only a non-null rate reaches the player;
        // Float.parseFloat throws NumberFormatException for text that is not a number.
        super.selectItem(rate);
        if(rate == null) {
            return;
        }
        playerCore.setPlaybackRate(Float.parseFloat(rate));
        selectedItem.setValue(rate);
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent event)
    {
        rateEnabled.setValue(Boolean.FALSE);
        // Rates are reloaded from the player's current settings config, not from the config passed
        // to subscribe.
        loadRates(playerCore.settings.config);
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig)
    {
        super.subscribe(playerConfig);
        // Starts hidden and disabled; loadRates runs only after the listeners are registered.
        rateEnabled.setValue(Boolean.FALSE);
        setEnabled(Boolean.FALSE);
        playerEvents.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(EventType.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEventType.TIME, this);
        loadRates(playerConfig);
    }
}

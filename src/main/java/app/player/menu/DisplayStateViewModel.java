/*
 * Keeps two display flags as LiveData: whether the display is shown, and whether an ad break is
 * running. It also forwards taps on the display as control events. The playlist-item and ad-break
 * listeners are registered in the constructor and removed in release, so they stay live for the
 * whole lifetime of the object, not just between subscribe and unsubscribe. PlayerViewModel reads
 * isActive before it enables its own controls.
 */
package app.player.menu;

import androidx.lifecycle.MutableLiveData;

import events.ActionBinder;
import events.ControlEvents;
import events.EventDispatcher;
import events.PlaylistEventDispatcher;

import eventtypes.AdEventType;
import eventtypes.ControlEventType;
import eventtypes.PlaylistEventType;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PlaylistItemListener;

import playback.CastHelper;

import playerevents.AdBreakEndEvent;
import playerevents.AdBreakStartEvent;
import playerevents.DisplayClickEvent;
import playerevents.PlaylistItemEvent;

public final class DisplayStateViewModel extends BaseViewModel implements CastHelper.PlayerListener,
        AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
    private ControlEvents secondaryEvents;
    private final PlaylistEventDispatcher playlistEvents;
    private ActionBinder adEvents;
    private CastHelper castHelper;
    public MutableLiveData isDisplayed;
    public MutableLiveData isInAdBreak;

    public DisplayStateViewModel(ControlEvents baseDispatcher, ControlEvents secondaryDispatcher,
            PlaylistEventDispatcher playlistEvents, ActionBinder adEvents, CastHelper castHelper) {
        super(baseDispatcher);
        this.secondaryEvents = secondaryDispatcher;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.castHelper = castHelper;
        (this.isDisplayed = new MutableLiveData<>()).setValue(Boolean.TRUE);
        Boolean hidden = Boolean.FALSE;
        setEnabled(hidden);
        (this.isInAdBreak = new MutableLiveData<>()).setValue(hidden);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        this.isInAdBreak.setValue(Boolean.TRUE);
    }

    @Override
    public final void release() {
        super.release();
        // After release, secondaryEvents and castHelper are null, so onDisplayClick must not be
        // called once release has run.
        this.secondaryEvents = null;
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.adEvents = null;
        this.castHelper = null;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void onDisplayClick() {
        DisplayClickEvent event = new DisplayClickEvent(this.castHelper);
        EventDispatcher dispatcher = this.eventBus;
        ControlEventType type = ControlEventType.DISPLAY_CLICK;
        // The same event object goes first to the inherited event bus and then to the secondary
        // dispatcher, so listeners on both see one identical instance.
        dispatcher.dispatch(type, event);
        this.secondaryEvents.dispatch(type, event);
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        this.isInAdBreak.setValue(Boolean.FALSE);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item clears the ad-break flag, so a break from the previous item does not
        // carry over.
        this.isInAdBreak.setValue(Boolean.FALSE);
    }

    @Override
    public final void setCastHelper(CastHelper castHelper) {
        this.castHelper = castHelper;
    }

    public final void setDisplayed(boolean displayed) {
        this.isDisplayed.setValue(displayed);
    }
}

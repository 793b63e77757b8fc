/*
 * Holds eighteen listener or dispatcher references, one per event group, each in a public final
 * field assigned once by the constructor and read directly, since there are no accessors.
 * EventBundle keeps two of these side by side as its primary and secondary sets. No argument is
 * checked or copied, so a null stays null and every holder shares the same objects the caller
 * passed in.
 */
package app.bridge.parse;

import events.ActionBinder;
import events.AudioTrackEvents;
import events.BufferEvents;
import events.CaptionEvents;
import events.CastEvents;
import events.ControlEvents;
import events.FullscreenEventDispatcher;
import events.MetaEvents;
import events.OpenCloseEventDispatcher;
import events.PipEvents;
import events.PlayerBinder;
import events.PlayerEventDispatcher;
import events.PlaylistEventDispatcher;
import events.PlaylistViewEventDispatcher;
import events.QualityEventDispatcher;
import events.SeekEventDispatcher;
import events.ViewableEventDispatcher;
import events.VolumeEventDispatcher;

public final class ListenerSet {
    public final ActionBinder adEvents;
    public final PlaylistEventDispatcher stateEvents;
    public final PlayerEventDispatcher lifecycleEvents;
    public final AudioTrackEvents bufferEvents;
    public final BufferEvents controlEvents;
    public final CaptionEvents displayEvents;
    public final ControlEvents feedEvents;
    public final MetaEvents setupEvents;
    public final QualityEventDispatcher playlistEvents;
    public final OpenCloseEventDispatcher qualityEvents;
    public final PlaylistViewEventDispatcher seekEvents;
    public final PipEvents  metadataEvents;
    public final SeekEventDispatcher fullscreenEvents;
    public final ViewableEventDispatcher clickEvents;
    public final VolumeEventDispatcher  viewableEvents;
    public final PlayerBinder  muteEvents;
    public final FullscreenEventDispatcher playlistItemEvents;
    public final CastEvents  timeEvents;

    /**
     * Arguments are positional and follow the field declaration order. Each parameter has its own
     * declared type, so passing two in swapped positions fails to compile unless one type is
     * assignable to the other.
     */
    public ListenerSet(ActionBinder adEvents,
                       PlaylistEventDispatcher stateEvents,
                       PlayerEventDispatcher lifecycleEvents,
                       AudioTrackEvents bufferEvents,
                       BufferEvents controlEvents,
                       CaptionEvents displayEvents,
                       ControlEvents feedEvents,
                       MetaEvents setupEvents,
                       QualityEventDispatcher playlistEvents,
                       OpenCloseEventDispatcher qualityEvents,
                       PlaylistViewEventDispatcher seekEvents,
                       PipEvents  metadataEvents,
                       SeekEventDispatcher fullscreenEvents,
                       ViewableEventDispatcher clickEvents,
                       VolumeEventDispatcher  viewableEvents,
                       PlayerBinder  muteEvents,
                       FullscreenEventDispatcher playlistItemEvents,
                       CastEvents  timeEvents) {
        // The assignments match the parameters one to one. When adding a group, add the field, the
        // parameter and this assignment together; a final field left unassigned is a compile
        // error.
        this.adEvents = adEvents;
        this.stateEvents = stateEvents;
        this.lifecycleEvents = lifecycleEvents;
        this.bufferEvents = bufferEvents;
        this.controlEvents = controlEvents;
        this.displayEvents = displayEvents;
        this.feedEvents = feedEvents;
        this.setupEvents = setupEvents;
        this.playlistEvents = playlistEvents;
        this.qualityEvents = qualityEvents;
        this.seekEvents = seekEvents;
        this.metadataEvents = metadataEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.clickEvents = clickEvents;
        this.viewableEvents = viewableEvents;
        this.muteEvents = muteEvents;
        this.playlistItemEvents = playlistItemEvents;
        this.timeEvents = timeEvents;
    }
}

/*
 * Filters the player's caption list down to caption-kind tracks, and exposes them, the selected
 * one and the menu's visibility as LiveData. The list event replaces the tracks and sets the
 * selection from its index, change events move the selection, and playlist item events clear
 * everything. selectCaption sends the user's choice back to the player core. Event indexes are
 * applied to the filtered list stored in tracks, not to the event's full list.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;

import app.track.TrackKind;

import player.bridge.PlayerCore;

import model.UiElement;

import events.CaptionEvents;
import events.ControlEvents;
import events.PlaylistEventDispatcher;

import event.CaptionChangedEvent;
import event.CaptionsEvent;
import event.PlaybackEvent;

import eventtype.CaptionEventType;
import eventtype.EventType;

import listener.CaptionChangedListener;
import listener.CaptionsListListener;
import listener.MetadataListener;

import ui.PlaybackController;

// Controls the display and state of the caption submenu.
public final class CaptionsViewModel extends SubmenuViewModel implements CaptionsListListener, CaptionChangedListener, MetadataListener {
    private PlayerCore playerController;
    private CaptionEvents captionsEvents;
    private PlaylistEventDispatcher playlistEvents;

    public CaptionsViewModel(PlayerCore playerController, CaptionEvents captionsEvents, PlaylistEventDispatcher playlistEvents, ControlEvents eventBus, PlaybackController playbackController) {
        super(eventBus, UiElement.SETTINGS_CAPTIONS_SUBMENU, playbackController);
        this.playerController = playerController;
        this.captionsEvents = captionsEvents;
        this.playlistEvents = playlistEvents;
    }

    @Override
    public final LiveData<Boolean> getVisible() {
        return visible;
    }

    @Override
    public final void onCaptionsListChanged(CaptionsEvent captionsEvent) {
        // Keep only caption tracks
        List<Caption> captionTracks = new ArrayList<>();
        // f() is compared with TrackKind.CAPTIONS, so kinds [other, CAPTIONS X, CAPTIONS Y] keep
        // only [X, Y].
        for (Caption caption : captionsEvent.getCaptions()) {
            if (caption.f() == TrackKind.CAPTIONS) {
                captionTracks.add(caption);
            }
        }

        tracks.setValue(captionTracks);
        // One caption track alone gives no choice, so the menu shows only from two tracks on.
        visible.setValue(captionTracks.size() > 1);

        int selectedIndex = captionsEvent.getIndex();

        // Clear the selection when the index is outside the caption tracks
        if (captionTracks.size() > 0 && selectedIndex >= 0 && selectedIndex < captionTracks.size()) {
            // With [X, Y], an event index of 1 selects Y. Index 2, index -1 or an empty list
            // clears the selection instead of keeping the old one.
            Caption selected = captionTracks.get(selectedIndex);
            selectedItem.setValue(selected);
        } else {
            selectedItem.setValue(null);
        }
    }

    @Override
    public final void onCaptionChanged(CaptionChangedEvent event) {
        int selectedIndex = event.getIndex();
        List<Caption> tracks = this.tracks.getValue();
        // Unlike the list event, an out-of-range index here is ignored and the previous selection
        // stays.
        if (tracks != null && selectedIndex >= 0 && selectedIndex < tracks.size()) {
            selectedItem.setValue(this.tracks.getValue().get(selectedIndex));
        }
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent playbackEvent) {
        tracks.setValue(null);
        selectedItem.setValue(null);
        visible.setValue(Boolean.FALSE);
    }

    public final void selectCaption(Caption selectedCaption) {
        // Start controls
        super.selectItem(selectedCaption);

        List captions = (List) tracks.getValue();
        // Find caption index in the list
        if (selectedCaption != null && captions != null) {
            // indexOf returns -1 for an unknown caption, and Math.max turns that into 0, so the
            // player is sent index 0. A null caption or a null list sends nothing, though the
            // controls were already started.
            int captionIndex = captions.indexOf(selectedCaption);
            // If we can't find it, default to the first track
            captionIndex = Math.max(0, captionIndex);
            playerController.setCaptionIndex(captionIndex);
        }
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        captionsEvents.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        captionsEvents.addListener(CaptionEventType.CAPTIONS_LIST, this);
        playlistEvents.addListener(EventType.PLAYLIST_ITEM, this);
        // The menu starts hidden and disabled until a captions list arrives. On a repeated
        // subscribe, the base subscribe calls unsubscribe first, so these listeners are removed
        // before being added again.
        visible.setValue(Boolean.FALSE);
        setEnabled(Boolean.FALSE);
    }

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        playlistEvents.removeListener(EventType.PLAYLIST_ITEM, this);
        captionsEvents.removeListener(CaptionEventType.CAPTIONS_CHANGED, this);
        captionsEvents.removeListener(CaptionEventType.CAPTIONS_LIST, this);
        // This clearing also runs from release and from a repeated subscribe, so the tracks and
        // selection are not carried across subscriptions.
        tracks.setValue(null);
        selectedItem.setValue(null);
    }

    @Override
    public final void release() {
        // super.release must run first, because it calls unsubscribe, which still dereferences
        // both dispatchers.
        super.release();
        playlistEvents = null;
        captionsEvents = null;
    }
}

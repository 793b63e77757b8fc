/*
 * Keeps the audio track submenu's track list, selection and visibility in LiveData, driven by
 * audio track events and playlist events. onAudioTracksChanged replaces the list and picks a
 * starting selection, onAudioTrackChanged moves the selection by index, and onPlaylistChanged
 * clears all three. selectTrack goes the other way: it restarts the controls and hands the chosen
 * track's index to the player core. Listeners are registered only between subscribe and
 * unsubscribe, and release leaves the dispatchers null.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import player.bridge.PlayerCore;

import model.UiElement;

import events.AudioTrackEvents;
import events.ControlEvents;
import events.PlaylistEventDispatcher;

import event.AudioTrackChangedEvent;
import event.AudioTracksEvent;
import event.PlaybackEvent;

import eventtype.AudioTrackEventType;
import eventtype.EventType;

import listener.AudioTrackChangedListener;
import listener.AudioTracksListener;
import listener.MetadataListener;

import ui.PlaybackController;

// Controls the display and state of the audio track submenu.
public final class AudioTracksViewModel extends SubmenuViewModel implements AudioTracksListener, AudioTrackChangedListener, MetadataListener {
    private PlayerCore playerController;
    private AudioTrackEvents eventBus2;
    private PlaylistEventDispatcher playlistEvents;
    /**
     * Backs getVisible in place of the inherited visible LiveData, and is true only while more
     * than one track is known.
     */
    private MutableLiveData<Boolean> hasAudioTracks = new MutableLiveData<>();

    public AudioTracksViewModel(PlayerCore player, AudioTrackEvents togglingEventDispatcher, PlaylistEventDispatcher playlistEvents, ControlEvents eventBus, PlaybackController playbackController) {
        super(eventBus, UiElement.SETTINGS_AUDIOTRACKS_SUBMENU, playbackController);
        this.playerController = player;
        eventBus2 = togglingEventDispatcher;
        this.playlistEvents = playlistEvents;
    }

    /**
     * A single track leaves nothing to choose, so it counts the same as no list at all.
     */
    private boolean hasMultipleTracks() {
        return tracks.getValue() != null && ((List) tracks.getValue()).size() > 1;
    }

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        eventBus2.removeListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        eventBus2.removeListener(AudioTrackEventType.AUDIO_TRACKS, this);
        playlistEvents.removeListener(EventType.PLAYLIST_ITEM, this);
    }

    /**
     * super.release must run first, because it calls unsubscribe, which still dereferences both
     * dispatchers.
     */
    @Override
    public final void release() {
        super.release();
        playlistEvents = null;
        eventBus2 = null;
        playerController = null;
    }

    @Override
    public final LiveData<Boolean> getVisible() {
        return hasAudioTracks;
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent event) {
        int index = event.getIndex();
        List currentAudioTracks = tracks.getValue();
        // Ignore indexes outside the known track list
        AudioTrack currentAudioTrack = currentAudioTracks != null && index < currentAudioTracks.size() && index >= 0 ? (AudioTrack)  currentAudioTracks.get(index) : null;
        // With tracks [A, B], index 1 selects B and shows the menu. Index 2 or -1 yields null,
        // which hides the menu and keeps the old selection.
        hasAudioTracks.setValue(currentAudioTrack != null && hasMultipleTracks());
        // Update selection
        if (currentAudioTrack != null) {
            selectedItem.setValue(currentAudioTrack);
        }
    }

    @Override
    public final void onAudioTracksChanged(AudioTracksEvent event) {
        List<AudioTrack> audioTracks = event.getTracks();
        tracks.setValue(audioTracks);
        // Visibility is computed only after the list is stored, since hasMultipleTracks reads
        // tracks.
        hasAudioTracks.setValue(hasMultipleTracks());

        if (!audioTracks.isEmpty()) {
            // The first track for which both g() and f() return true becomes the selection. If
            // none matches, the previous selection is kept.
            for(AudioTrack audioTrack: audioTracks) {
                if (audioTrack.g() && audioTrack.f()) {
                    selectedItem.setValue(audioTrack);
                    return;
                }
            }
        }
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent playbackEvent) {
        // Runs for each PLAYLIST_ITEM event, so the menu stays hidden until the new item reports
        // its tracks.
        tracks.setValue(null);
        selectedItem.setValue(null);
        hasAudioTracks.setValue(Boolean.FALSE);
    }

    public final void selectTrack(AudioTrack selectedTrack) {
        super.selectItem(selectedTrack);
        List<AudioTrack> availableTracks = tracks.getValue();
        // indexOf uses equals, so a track that is not in the list, or a null list, leaves index
        // null and the player is not told; the controls were still restarted above. With [A, B,
        // C], choosing B gives setAudioTrackIndex(1).
        Integer index = availableTracks != null && availableTracks.contains(selectedTrack) ? availableTracks.indexOf(selectedTrack) : null;
        if (index != null) {
            playerController.setAudioTrackIndex(index);
        }
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        eventBus2.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        eventBus2.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(EventType.PLAYLIST_ITEM, this);
        // On a repeated subscribe, the base subscribe first calls this class's unsubscribe, which
        // removes these listeners before they are added again. The menu starts hidden and disabled
        // until events arrive.
        hasAudioTracks.setValue(Boolean.FALSE);
        setEnabled(Boolean.FALSE);
    }
}

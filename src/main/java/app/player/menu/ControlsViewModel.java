/*
 * Drives the settings menu overlay: it tracks which of four submenus (quality, audio tracks,
 * captions, playback rate) have something to show, opens and closes the menu, and pauses or
 * resumes playback around it. subscribe resets every LiveData, remembers the current player state
 * and posts observeSources to the handler, so the submenu observers attach on a later pass of the
 * main loop; unsubscribe cancels that post and detaches them. Visibility changes in any submenu
 * are handled by refreshFlags, while a new selection in any submenu sets bufferingState and closes
 * the menu. setEnabled is where opening or closing changes playlist visibility, playback and the
 * controls timer.
 */
package app.player.menu;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ui.ListVisibility;
import ui.ControlsTimer;
import ui.SettingsSource;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import player.bridge.PlayerCore;
import player.bridge.PlayerStateSource;

import events.FullscreenEventDispatcher;
import events.PlaylistEventDispatcher;
import events.ControlEvents;

import eventmodel.PlaybackEvent;
import eventmodel.FullscreenEvent;

import eventtypes.EventType;
import eventtypes.FullscreenEventType;

import listeners.FullscreenListener;
import listeners.MetadataListener;

import model.PlayerState;
import model.UiElement;

import util.BooleanUtils;

public final class ControlsViewModel extends BaseViewModel
    implements FullscreenListener, MetadataListener
{
    public MutableLiveData bufferingState;
    public MutableLiveData finishedState;
    /**
     * True while at least one submenu reports visible; written by refreshFlags and reset to false
     * in subscribe.
     */
    MutableLiveData loadingState;
    private ControlsTimer mediaController;
    private Handler mainHandler;
    public MutableLiveData qualityLevel;
    public MutableLiveData selectedItemLive;
    /**
     * Map from each submenu's UiElement to its last non-null visibility flag, rebuilt as a new map
     * on every refreshFlags call.
     */
    public MutableLiveData selectedMap;
    private QualitySubmenuViewModel qualitySubmenu;
    private CaptionsViewModel captionsSubmenu;
    private AudioTracksViewModel audioTracksSubmenu;
    private PlaybackRateViewModel playbackRateSubmenu;
    public MutableLiveData subtitleTitle;

    /**
     * Last visibility that setEnabled applied to the playlist items, so it can skip ListVisibility
     * calls that would change nothing.
     */
    boolean playlistRequested = false;

    private PlaylistEventDispatcher playlistController;
    private FullscreenEventDispatcher fullscreenController;
    private PlayerCore playbackController;
    /**
     * Player state to restore on close: seeded in subscribe, set when opening pauses playback, and
     * cleared after a resume.
     */
    private PlayerState lastPlayerState;

    private PlayerStateSource playerStateSource;

    private List playlistItems;

    private Observer qualityVisibleObserver;
    private Observer captionsVisibleObserver;
    private Observer audioTracksVisibleObserver;
    private Observer playbackRateVisibleObserver;
    private Observer qualityObserver;
    private Observer audioTrackObserver;
    private Observer titleObserver;
    private Observer captionObserver;
    /**
     * Held as a field so that unsubscribe can cancel the same Runnable that subscribe posted, if
     * it has not run yet.
     */
    private final Runnable observeSourcesTask = () -> observeSources();


    public ControlsViewModel(ControlEvents controlEvents, PlaylistEventDispatcher playlistController,
                             FullscreenEventDispatcher fullscreenController, QualitySubmenuViewModel qualitySubmenu,
                             CaptionsViewModel captionsSubmenu, AudioTracksViewModel audioTracksSubmenu, PlaybackRateViewModel playbackRateSubmenu,
                             Handler handler, PlayerCore playbackController, PlayerStateSource playerStateSource,
                             List playlistItems, ControlsTimer mediaController)
    {
        super(controlEvents);
        this.playlistController = playlistController;
        this.fullscreenController = fullscreenController;
        this.playbackController = playbackController;
        this.playerStateSource = playerStateSource;
        this.playlistItems = playlistItems;
        this.mediaController = mediaController;
        mainHandler = handler;
        this.qualitySubmenu = qualitySubmenu;
        this.captionsSubmenu = captionsSubmenu;
        this.audioTracksSubmenu = audioTracksSubmenu;
        this.playbackRateSubmenu = playbackRateSubmenu;
        selectedMap = new MutableLiveData();
        loadingState = new MutableLiveData();
        finishedState = new MutableLiveData();
        bufferingState = new MutableLiveData();
        qualityLevel = new MutableLiveData();
        subtitleTitle = new MutableLiveData();
        selectedItemLive = new MutableLiveData();
    }

    /**
     * Reads the four submenus in a fixed order and records each non-null visibility in a fresh
     * map; a submenu whose value is still null is left out of the map. element only records
     * whether any submenu is visible. Example: quality true, captions false, the other two null
     * gives {quality: true, captions: false} and loadingState true. If none is visible the menu is
     * closed, so an empty settings menu does not stay open.
     */
    private void refreshFlags()
    {
        Boolean defaultBool = false;
        HashMap hashMap = new HashMap();
        UiElement element = null;
        for(Iterator iterator = Arrays.asList(new SettingsSource[] {
    qualitySubmenu, audioTracksSubmenu, captionsSubmenu, playbackRateSubmenu
}).iterator(); iterator.hasNext();)
        {
            SettingsSource submenuViewModel = (SettingsSource)iterator.next();
            Boolean value = (Boolean)submenuViewModel.getVisible().getValue();
            if(value != null)
            {
                hashMap.put(submenuViewModel.getElement(), value);
                if(value && element == null)
                {
                    element = submenuViewModel.getElement();
                }
            }
        }

        if(element != null)
        {
            defaultBool = true;
        }
        loadingState.setValue(defaultBool);
        selectedMap.setValue(hashMap);
        if(!defaultBool.booleanValue())
        {
            setEnabled(false);
        }
    }

    /**
     * Creates the eight observers and attaches them with observeForever, which has no lifecycle
     * owner, so they stay attached until unsubscribe removes them.
     */
    private void observeSources()
    {
        qualityVisibleObserver = value -> onQualityVisibleChanged(value);
        audioTracksVisibleObserver = value -> onAudioTracksVisibleChanged(value);
        playbackRateVisibleObserver = value -> onPlaybackRateVisibleChanged(value);
        captionsVisibleObserver = value -> onCaptionsVisibleChanged(value);
        qualityObserver = value -> onQualityChanged(value);
        audioTrackObserver = value -> onAudioTrackSelected(value);
        titleObserver = value -> onTitleChanged(value);
        captionObserver = value -> onCaptionSelected(value);
        qualitySubmenu.getVisible().observeForever(qualityVisibleObserver);
        audioTracksSubmenu.getVisible().observeForever(audioTracksVisibleObserver);
        playbackRateSubmenu.getVisible().observeForever(playbackRateVisibleObserver);
        captionsSubmenu.getVisible().observeForever(captionsVisibleObserver);
        qualitySubmenu.getSelectedItem().observeForever(qualityObserver);
        audioTracksSubmenu.getSelectedItem().observeForever(audioTrackObserver);
        playbackRateSubmenu.getSelectedItem().observeForever(titleObserver);
        captionsSubmenu.getSelectedItem().observeForever(captionObserver);
    }

    private void onCaptionSelected(Object value)
    {
        // A new selection in any submenu sets buffering and closes the menu; for captions and
        // audio tracks the selected value itself is not stored.
        bufferingState.setValue(true);
        setEnabled(false);
    }

    private void onTitleChanged(Object title)
    {
        // The playback-rate submenu publishes its selection as a String such as "1.5", so this
        // cast matches the values that PlaybackRateViewModel sets.
        subtitleTitle.setValue((String)title);
        bufferingState.setValue(true);
        setEnabled(false);
    }

    private void onAudioTrackSelected(Object track)
    {
        bufferingState.setValue(true);
        setEnabled(false);
    }

    private void onQualityChanged(Object quality)
    {
        // Expects the quality submenu's selection to be a QualityLevel; it is stored before the
        // menu closes.
        qualityLevel.setValue((QualityLevel)quality);
        bufferingState.setValue(true);
        setEnabled(false);
    }

    private void onCaptionsVisibleChanged(Object value)
    {
        // Each of the four visibility observers ignores the new value and re-runs refreshFlags,
        // which rereads every submenu.
        refreshFlags();
    }

    private void onPlaybackRateVisibleChanged(Object value)
    {
        refreshFlags();
    }

    private void onAudioTracksVisibleChanged(Object value)
    {
        refreshFlags();
    }

    private void onQualityVisibleChanged(Object value)
    {
        refreshFlags();
    }

    @Override
    public final void onFullscreen(FullscreenEvent event)
    {
        // Leaving fullscreen closes the menu. finishedState mirrors fullscreen, and while it is
        // true, opening the menu neither shows the playlist items nor pauses playback.
        if (!event.isFullscreen())
        {
            setEnabled(false);
        }
        finishedState.setValue(Boolean.valueOf(event.isFullscreen()));
    }

    @Override
    public final void unsubscribe()
    {
        super.unsubscribe();
        playlistController.removeListener(EventType.PLAYLIST_ITEM, this);
        fullscreenController.removeListener(FullscreenEventType.FULLSCREEN, this);
        // Cancelling the posted task matters when unsubscribe follows subscribe before the handler
        // has run observeSources.
        mainHandler.removeCallbacks(observeSourcesTask);
        qualitySubmenu.getVisible().removeObserver(qualityVisibleObserver);
        audioTracksSubmenu.getVisible().removeObserver(audioTracksVisibleObserver);
        playbackRateSubmenu.getVisible().removeObserver(playbackRateVisibleObserver);
        captionsSubmenu.getVisible().removeObserver(captionsVisibleObserver);
        qualitySubmenu.getSelectedItem().removeObserver(qualityObserver);
        audioTracksSubmenu.getSelectedItem().removeObserver(audioTrackObserver);
        playbackRateSubmenu.getSelectedItem().removeObserver(titleObserver);
        captionsSubmenu.getSelectedItem().removeObserver(captionObserver);
    }

    @Override
    public final void release()
    {
        super.release();
        // Drops the player and dispatcher references; setEnabled and subscribe use them, so
        // release belongs after unsubscribe.
        playlistController = null;
        fullscreenController = null;
        playbackController = null;
        playerStateSource = null;
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent index)
    {
        // A new playlist item closes the menu, which resumes playback when the remembered state is
        // PLAYING.
        setEnabled(false);
    }

    public final void setSelectedItem(UiElement item)
    {
        selectedItemLive.setValue(item);
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig)
    {
        super.subscribe(playerConfig);
        playlistController.addListener(EventType.PLAYLIST_ITEM, this);
        fullscreenController.addListener(FullscreenEventType.FULLSCREEN, this);
        // Every LiveData is reset before the observers attach, so each starts from a known value;
        // subtitleTitle starts as an empty string rather than null.
        loadingState.setValue(false);
        finishedState.setValue(false);
        bufferingState.setValue(false);
        qualityLevel.setValue(null);
        subtitleTitle.setValue("");
        // If the player is PLAYING at subscribe time, lastPlayerState starts as PLAYING, so the
        // first close of the menu calls play even when opening did not pause.
        lastPlayerState = playerStateSource.getState();
        mainHandler.post(observeSourcesTask);
    }

    @Override
    public final void setEnabled(Boolean enabled)
    {
        Boolean defaultBool = false;
        // A null value on either side counts as false.
        boolean isEnabled = BooleanUtils.orDefault((Boolean)this.enabled.getValue(), defaultBool);
        boolean willBeEnabled = BooleanUtils.orDefault(enabled, defaultBool);
        // A call that does not change the state returns before any side effect, so repeated closes
        // never call play twice. Example: closed, PLAYING, not fullscreen, then setEnabled(true):
        // listVisible is true, items are shown, pause is called and PLAYING is remembered; a later
        // setEnabled(false) hides the items, calls play and clears the remembered state.
        if(isEnabled == willBeEnabled)
        {
            return;
        }
        // The base class updates enabled first; playlist visibility, playback and the timer
        // follow.
        super.setEnabled(Boolean.valueOf(willBeEnabled));
        defaultBool = BooleanUtils.orDefault((Boolean)finishedState.getValue(), false);
        // Playlist items show only while the menu is open outside fullscreen; for example, opening
        // with finishedState true gives listVisible false.
        boolean listVisible = willBeEnabled && !defaultBool.booleanValue();
        if(listVisible != playlistRequested) {
            ListVisibility.setVisible(playlistItems, listVisible);
        }
        defaultBool = BooleanUtils.orDefault((Boolean)finishedState.getValue(), false);
        // Opening while the player is PLAYING records that state and calls pause.
        if(willBeEnabled && playerStateSource.getState() == PlayerState.PLAYING && !defaultBool.booleanValue())
        {
            lastPlayerState = playerStateSource.getState();
            playbackController.pause();
        }
        // Closing resumes when the remembered state is PLAYING, then clears it.
        if(!willBeEnabled && lastPlayerState == PlayerState.PLAYING)
        {
            playbackController.play();
            lastPlayerState = null;
        }
        // The controls timer is active exactly while the menu is open.
        mediaController.setActive(willBeEnabled);
        // Updated on every state change, so the next comparison sees the visibility last applied.
        playlistRequested = listVisible;
    }
}

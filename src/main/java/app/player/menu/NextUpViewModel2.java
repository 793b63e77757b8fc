/*
 * Decides when to show the next-up card for the following playlist item and publishes its title,
 * description and remaining seconds. Items come from one of two lists: playlist from a playlist
 * event, or playlistItems from a loaded-playlist event, and usingPlaylistSource records which of
 * these arrived last. An item change moves currentIndex to the item after the one now playing;
 * time and seek events then call updateProgress, which compares the position with the configured
 * offset, toggles enabled, and reports a display event when the card opens from the loaded list.
 * setViewable can suppress the card regardless of timing.
 */
package app.player.menu;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import display.DisplayConfig;

import java.util.ArrayList;
import java.util.List;

import player.bridge.PlayerCore;

import events.ControlEvents;
import events.PlaylistEventDispatcher;
import events.SeekEventDispatcher;
import events.ViewableEventDispatcher;

import eventmodel.PlaybackEvent;
import eventmodel.PlaylistEvent;
import eventmodel.SeekEvent;
import eventmodel.TimeEvent;
import eventmodel.ViewableEvent;

import eventtypes.EventType;
import eventtypes.SeekEventType;
import eventtypes.ViewableEventType;

import listeners.MetadataListener;
import listeners.PlaylistListener;
import listeners.SeekListener;
import listeners.TimeListener;
import listeners.ViewableEventListener;

import ui.ViewableChangeListener;

import playlistdata.PlaylistItemEvent;
import playlistdata.PlaylistLoadedEvent;

import util.BooleanUtils;

public final class NextUpViewModel2 extends BaseViewModel
    implements MetadataListener, PlaylistListener, ViewableEventListener,
               TimeListener, SeekListener, ViewableChangeListener, DisplayConfig.ItemChangeListener
{
    /**
     * Loaded items; starts as an empty list and is replaced by onPlaylistLoaded.
     */
    public List playlistItems;
    /**
     * Index of the next item: one past the playing item after onPlaylistChanged, and 0 right after
     * a non-empty loaded playlist.
     */
    public int currentIndex;
    private PlaylistItem currentItem;
    /**
     * -1 means no time event has arrived yet; updateProgress keeps the card off while duration is
     * negative.
     */
    private double duration = -1d;
    private double position = -1d;
    public boolean completed;
    public boolean itemChanging;
    public boolean usingPlaylistSource;
    public PlayerCore playerCore;
    /**
     * Seconds read from the config: a positive value counts from the item start, and zero or a
     * negative value counts from its end.
     */
    private int nextUpOffset;
    public int remainingSeconds;
    public MutableLiveData titleLive;
    public MutableLiveData descriptionLive;
    public MutableLiveData progressLive;
    /**
     * Set by setViewable; while it is true, updateProgress never changes enabled.
     */
    private boolean hidden;
    private PlaylistEventDispatcher playlistController;
    public List playlist;
    private SeekEventDispatcher seekEvents;
    private ViewableEventDispatcher viewableEvents;
    /**
     * Null until subscribe finds the config section; updateProgress treats null as true.
     */
    private Boolean nextUpEnabled;
    public DisplayConfig displayConfig;

    public NextUpViewModel2(ControlEvents controlEvents, PlaylistEventDispatcher playlistController, SeekEventDispatcher seekController,
                            ViewableEventDispatcher viewableEvents, PlayerCore playerCore, DisplayConfig displayConfig)
    {
        super(controlEvents);
        playlistItems = new ArrayList();
        completed = false;
        usingPlaylistSource = false;
        nextUpEnabled = null;
        this.playlistController = playlistController;
        seekEvents = seekController;
        this.playerCore = playerCore;
        this.displayConfig = displayConfig;
        titleLive = new MutableLiveData();
        descriptionLive = new MutableLiveData();
        progressLive = new MutableLiveData();
        this.viewableEvents = viewableEvents;
    }

    /**
     * Example: duration 120, offset -10 and seconds 111.4 give a threshold of 110, so the card
     * turns on and remainingSeconds is (int)8.6 = 8. With offset 30 it turns on from 30 s whatever
     * the duration.
     */
    private void updateProgress(double seconds)
    {
        if(currentItem == null || itemChanging) {
            return;
        }
        boolean shouldBeEnabled = false;
        if(!(duration < 0.0D)) {
            Boolean value = BooleanUtils.orDefault(nextUpEnabled, true);
            // A positive offset counts from the start, otherwise from the end of the item.
            if(nextUpOffset > 0) {
                shouldBeEnabled = value && seconds >= nextUpOffset;
            } else {
                shouldBeEnabled = value && seconds >= duration + nextUpOffset;
            }
        }
        remainingSeconds = (int)(duration - seconds);
        // Returns when hidden or when the target equals the current enabled value, so a display
        // event is reported only on a change to on. remainingSeconds is updated even on this path.
        if(hidden || shouldBeEnabled == (Boolean)enabled.getValue()) {
            return;
        }
        setEnabled(shouldBeEnabled);
        // The index check matters because currentNextUpList takes subList(currentIndex,
        // currentIndex + 1).
        if(shouldBeEnabled && usingPlaylistSource && currentIndex < playlistItems.size()) {
            displayConfig.reportEvent("time", "nextup", currentIndex, currentNextUpList(), completed, remainingSeconds);
        }
    }

    private void updateItemInfo(PlaylistItem item)
    {
        titleLive.setValue(item == null ? null : item.j());
        String description;
        if(item == null) {
            description = null;
        } else {
            description = item.n();
        }
        descriptionLive.setValue(description);
    }

    @Override
    public final void onTime(TimeEvent event)
    {
        duration = event.getDuration();
        position = event.getPosition();
        // Remaining whole seconds, truncated: duration 60 and position 59.4 give 0, which closes
        // the card instead of running updateProgress.
        int seconds = (int)(duration - position);
        progressLive.setValue(seconds);
        if(seconds == 0)
        {
            setEnabled(Boolean.FALSE);
        } else {
            updateProgress(event.getPosition());
        }
    }

    @Override
    public final void onSeek(SeekEvent event)
    {
        // Uses the seek position together with the duration from the last time event.
        updateProgress(event.getPosition());
    }

    @Override
    public final void onViewable(ViewableEvent event)
    {
        completed = event.isCompleted();
    }

    @Override
    public final void unsubscribe()
    {
        super.unsubscribe();
        displayConfig.removeListener(this);
        playlistController.removeListener(EventType.PLAYLIST, this);
        playlistController.removeListener(EventType.PLAYLIST_ITEM, this);
        seekEvents.removeListener(SeekEventType.SEEK, this);
        seekEvents.removeListener(SeekEventType.TIME, this);
        viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
    }

    @Override
    public final void release()
    {
        super.release();
        playlistController = null;
        seekEvents = null;
        viewableEvents = null;
        playerCore = null;
        displayConfig = null;
    }

    /**
     * Returns a one-element view of whichever list is active; currentIndex must be below that
     * list's size, or subList throws IndexOutOfBoundsException.
     */
    public final List currentNextUpList() {
        List list;
        if(usingPlaylistSource) {
            list = playlistItems.subList(currentIndex, currentIndex + 1);
        } else {
            list = playlist.subList(currentIndex, currentIndex + 1);
        }
        return list;
    }

    @Override
    public final void setViewable(boolean viewable)
    {
        // hidden takes the argument directly: true closes the card, and false recomputes from the
        // last known position, which stays off before any time event because duration is still -1.
        hidden = viewable;
        if(viewable) {
            setEnabled(false);
        } else {
            updateProgress(position);
        }
    }

    @Override
    public final void onPlaylistLoaded(PlaylistLoadedEvent event)
    {
        usingPlaylistSource = true;
        // The list is stored as given; the index and item are reset to the first entry only when
        // the list is non-empty, and otherwise the previous values remain.
        playlistItems = event.items;
        if(this.playlistItems.size() > 0)
        {
            currentIndex = 0;
            currentItem = (PlaylistItem)playlistItems.get(0);
        }
    }

    @Override
    public final void onPlaylistChanged(PlaybackEvent event)
    {
        // Clears itemChanging, turns off autoAdvance on playerCore and closes the card before
        // pointing at the next item.
        itemChanging = false;
        playerCore.autoAdvance = false;
        setEnabled(Boolean.FALSE);
        // Example: with a playlist of 3 and event index 1, currentIndex is 2 and that item is
        // used; event index 2 gives 3, equal to the size, so currentItem is null unless
        // playlistItems has more than 3 entries. playlist must already be set by onPlaylist.
        currentIndex = event.getIndex() + 1;
        currentItem = currentIndex != playlist.size() ? (PlaylistItem)this.playlist.get(currentIndex) : null;
        if(currentItem == null && playlistItems.size() > 0) {
            currentItem = currentIndex < playlistItems.size() ? (PlaylistItem)playlistItems.get(currentIndex) : null;
        }
        updateItemInfo(currentItem);
    }

    @Override
    public final void subscribe(PlayerConfig playerConfig)
    {
        super.subscribe(playerConfig);
        displayConfig.addListener(this);
        // The offset is reread on each subscribe; nextUpEnabled is overwritten only when the
        // config section is present.
        nextUpOffset = playerConfig.h();
        playlistController.addListener(EventType.PLAYLIST, this);
        playlistController.addListener(EventType.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEventType.SEEK, this);
        seekEvents.addListener(SeekEventType.TIME, this);
        viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
        if(playerConfig.o() != null) {
            nextUpEnabled = playerConfig.o().r();
        }
    }

    @Override
    public final void onPlaylist(PlaylistEvent event)
    {
        usingPlaylistSource = false;
        playlist = event.getPlaylist();
    }

    @Override
    public final void onItemChanged(PlaylistItemEvent event)
    {
        // Updates only the displayed text; currentIndex and currentItem stay as they are.
        updateItemInfo(event.item);
    }
}

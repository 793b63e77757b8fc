/*
 * Runs the Next Up overlay that appears when playback completes. It listens on the playlist,
 * viewable, complete and fullscreen buses and on the feed controller, copies their events into
 * LiveData for the UI, and pauses or resumes the player as the overlay opens and closes. onStart
 * subscribes and onStop releases every collaborator, so all calls belong between the two. On
 * completion the related config chooses between a one-second countdown on the main looper, an
 * immediate play of item 0, or simply showing the overlay. Playing goes straight to the player
 * until related items are ready, and through feed analytics reporting once they are.
 */
package app.player.menu;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import bus.CompleteBus;
import bus.FullscreenBus;
import bus.PlaylistBus;
import bus.ViewModelContext;
import bus.ViewableBus;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import event.AdCompleteEvent;
import event.AutoAdvanceEvent;
import event.PlaylistItemEvent;
import event.PlaylistLoadedEvent;
import event.VisibilityEvent;

import eventtype.CompleteEventType;
import eventtype.FullscreenEventType;
import eventtype.PlaylistEventType;
import eventtype.ViewableEventType;

import feed.AnalyticsHelper;
import feed.FeedController;

import feedevent.ItemsEvent;
import feedevent.ItemsShownEvent;

import java.util.ArrayList;
import java.util.List;

import listener.CompleteListener;
import listener.PlayerStateListener;
import listener.PlaylistListener;
import listener.RelatedListener;
import listener.VisibilityListener;

import jsonmapper.PlaylistItemMapper;
import jsonmapper.PlaylistItemMappers;

import model.PlayerState;

import org.json.JSONException;
import org.json.JSONObject;

import player.Player;
import player.StateSource;

import util.ValueUtils;

import view.PlaylistUtil;

/**
 * View model for the Next Up feed UI.
 */
public final class NextUpViewModel extends MraidChromeClient implements CompleteListener, VisibilityListener,
        PlayerStateListener, PlaylistListener, RelatedListener, FeedController.Listener {

    /**
     * Restored as the countdown text whenever the countdown is cancelled or the playlist item
     * changes.
     */
    private final String defaultTitle = "Next Up";
    /**
     * Published as the selected index when the configuration carries no playlist items.
     */
    private final int unsetIndex = -1;

    /**
     * Passed to every feed analytics report; no code here changes it from 0.
     */
    private int shownIndex = 0;
    private boolean relatedAutoplay;
    /**
     * Seconds left in a running countdown. countdownTask decrements it, and the analytics reports
     * receive it, so they see how far the countdown had got.
     */
    private int countdownSeconds = 0;

    private PlaylistBus playlistBus;
    private ViewableBus viewableBus;
    private CompleteBus completeBus;
    private FullscreenBus fullscreenBus;
    /**
     * These views are enabled or disabled together through PlaylistUtil whenever overlay
     * visibility changes.
     */
    private List viewList;
    /**
     * Replaced with a fresh list on each configuration and passed to the shown and advance
     * reports.
     */
    private List shownItems = new ArrayList<>();

    // Player
    public Player player;
    /**
     * Captured when the overlay opens and read when it closes to decide whether to resume.
     */
    private PlayerState playerState;
    private StateSource stateSource;

    // Set on completion from the related config; decides whether the overlay is shown
    private Boolean autoAdvanceOverride = null;

    /**
     * Bound to the main looper, so countdown ticks and their LiveData setValue calls run on the UI
     * thread.
     */
    private Handler handler;
    /**
     * While seconds remain, each run updates the text, decrements and reposts itself a second
     * later. Starting at 3 it shows 3, 2 and 1 over three runs, and the fourth run, at 0, reports
     * the auto-advance, plays item 0 and cancels.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public final void run() {
            if (countdownSeconds > 0) {
                updateCountdownText();
                --countdownSeconds;
                handler.postDelayed(this, 1000L);
            } else {
                // Automatically select or advance to the first item
                int selectedIndex = ValueUtils.toInt(feedController.relatedConfig.d());
                reportAutoAdvance(selectedIndex);
                playAt(0);
                // No tick is pending on this branch, so this only clears countdownActive and
                // restores the default title when a related config exists.
                cancelCountdown();
            }
        }
    };

    /**
     * Set from the configuration, a loaded playlist or a related feed; playAt, selectAndPlay and
     * the completion check read it.
     */
    public MutableLiveData playlistItems = new MutableLiveData<>();
    public MutableLiveData relatedItems = new MutableLiveData<>();
    /**
     * Holds -1 when the configuration has no items, and is reset to 0 when related items arrive or
     * on completion.
     */
    public MutableLiveData selectedIndex = new MutableLiveData<>();
    /**
     * Copied from relatedConfig.d() when feed items arrive and again when a countdown starts.
     */
    public int countdownDuration = 0;
    /**
     * playAt and selectAndPlay unbox this value directly, so onConfigured must have set it before
     * they run.
     */
    public MutableLiveData isReady = new MutableLiveData(); // related loaded
    public MutableLiveData overlayVisible = new MutableLiveData();
    public MutableLiveData countdownActive = new MutableLiveData(); // autoadvance countdown
    public MutableLiveData countdownText = new MutableLiveData();

    private FeedController feedController;

    /**
     * Only stores collaborators and creates the handler; bus subscriptions wait for onStart.
     */
    public NextUpViewModel(ViewModelContext viewModelContext,
                           PlaylistBus playlistBus, ViewableBus viewableBus, CompleteBus completeBus, FullscreenBus fullscreenBus,
                           Player player, StateSource stateSource, List viewList, FeedController feedController) {
        super(viewModelContext);
        this.playlistBus = playlistBus;
        this.viewableBus = viewableBus;
        this.completeBus = completeBus;
        this.fullscreenBus = fullscreenBus;
        this.player = player;
        this.stateSource = stateSource;
        this.viewList = viewList;
        this.feedController = feedController;

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces a standalone xx token with the remaining seconds, using a built-in template when
     * the config has none. With 5 seconds, "Next Up in xx" becomes "Next Up in 5", while "xxx" or
     * "Nextxx" stay as they are because the token needs whitespace before it and whitespace or the
     * end after it. At 0 the template is published unchanged.
     */
    private void updateCountdownText() {
        RelatedConfig relatedConfig = feedController.relatedConfig;
        String text = (relatedConfig != null && relatedConfig.c() != null)
                ? relatedConfig.c()
                : "Next Up in xx";
        if (countdownSeconds > 0) {
            String secondsText = String.valueOf(countdownSeconds);
            // find xx preceded by whitespace and followed by whitespace or the end
            String regex = "(?<=\\s)xx((?=\\s)|$)";
            text = text.replaceAll(regex, secondsText);
        }
        countdownText.setValue(text);
    }

    /**
     * Expects index to lie inside the current list. It reports the overlay shown for the item,
     * sets the feed controller's playing state to false with action "play", then passes the item,
     * index and remaining seconds to the player.
     */
    private void playItemAt(int index) {
        List playlistItems = (List) this.playlistItems.getValue();
        PlaylistItem target = (PlaylistItem) playlistItems.get(index);
        reportOverlayShown(target);
        notifyPlayerAction("play");
        player.reportItemPlayed(target, index, countdownSeconds);
    }

    /* FeedController.Listener methods */

    @Override
    public final void onItemsShown(ItemsShownEvent event) {
    }

    /* Listener methods */

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        // Hiding the overlay here resumes the player only if it was playing when the overlay
        // opened.
        selectedIndex.setValue(event.item());
        setVisible(false);
        countdownText.setValue(defaultTitle);
        cancelCountdown();
    }

    @Override
    public final void onPlaylistLoaded(PlaylistLoadedEvent event) {
        // A newly loaded playlist clears readiness, so later plays go through player.selectItem.
        isReady.setValue(false);
        playlistItems.setValue(event.items());
    }

    @Override
    public final void onPlaylistItems(ItemsEvent event) {
        List relatedItems = event.items;
        // isReady becomes true even when the event carries no items, so playAt then takes the
        // playItemAt path.
        isReady.setValue(true);
        if (relatedItems != null) {
            this.playlistItems.setValue(relatedItems);
            selectedIndex.setValue(0);
        }
        RelatedConfig relatedConfig = feedController.relatedConfig;
        if (relatedConfig != null) {
            // Update countdown duration
            countdownDuration = relatedConfig.d();
        }
    }

    @Override
    public final void onRelatedItems(ItemsEvent event) {
        List relatedItems = event.items;
        this.relatedItems.setValue(relatedItems);
    }

    @Override
    public final void onAutoAdvanceChanged(AutoAdvanceEvent event) {
        relatedAutoplay = event.enabled();
    }

    @Override
    public final void onVisibilityChanged(VisibilityEvent event) {
        overlayVisible.setValue(event.visible());
    }

    /* MraidChromeClient overrides */

    @Override
    public final void setVisible(Boolean visible) {
        // The overlay opens only when a playlist is present. The views are enabled only while
        // visible and when the override is not true: an override of true disables them even when
        // visible, and false or null follows visibility.
        List items = (List)this.playlistItems.getValue();
        if (items != null) {
            boolean isVisible = ValueUtils.toBoolean(visible, false);
            super.setVisible(isVisible);
            boolean enabled = autoAdvanceOverride != null
                    ? !autoAdvanceOverride && isVisible
                    : isVisible;
            PlaylistUtil.setEnabled(viewList, enabled);
            if (isVisible) {
                // Records the player state when the overlay opens. Hiding it later resumes only if
                // that recorded state was PLAYING.
                playerState = stateSource.currentState();
                player.pause();
            } else if (playerState == PlayerState.PLAYING) {
                player.resume();
            }
        } else {
            // Do not display chrome when no items are in the playlist
            super.setVisible(false);
            PlaylistUtil.setEnabled(viewList, false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        feedController.addListener(this);
        playlistBus.subscribe(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistBus.subscribe(PlaylistEventType.PLAYLIST, this);
        viewableBus.subscribe(ViewableEventType.VIEWABLE, this);
        completeBus.subscribe(CompleteEventType.COMPLETE, this);
        fullscreenBus.subscribe(FullscreenEventType.FULLSCREEN, this);
        // Empties the previously published related list in place without posting a new value to
        // observers.
        if (relatedItems.getValue() != null) {
            List list = (List) relatedItems.getValue();
            list.clear();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels the pending tick and unsubscribes, then drops every collaborator. Any call made
        // after stop that reaches them will throw.
        handler.removeCallbacks(countdownTask);
        feedController.removeListener(this);
        completeBus.unsubscribe(CompleteEventType.COMPLETE, this);
        playlistBus.unsubscribe(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistBus.unsubscribe(PlaylistEventType.PLAYLIST, this);
        viewableBus.unsubscribe(ViewableEventType.VIEWABLE, this);
        fullscreenBus.unsubscribe(FullscreenEventType.FULLSCREEN, this);
        playlistBus = null;
        viewableBus = null;
        completeBus = null;
        fullscreenBus = null;
        player = null;
        feedController = null;
        stateSource = null;
    }

    @Override
    public final void onConfigured(PlayerConfig config) {
        super.onConfigured(config);
        // Resets readiness and the countdown flag before publishing items. The selection comes
        // from config.k() when the list is non-empty; when the list is null or empty, items are
        // null and the index is -1.
        isReady.setValue(false);
        countdownActive.setValue(false);

        List playlistItems = config.j();
        int selectedIndex = unsetIndex;
        if (playlistItems != null && playlistItems.size() > 0) {
            this.playlistItems.setValue(playlistItems);
            selectedIndex = config.k();
        } else {
            this.playlistItems.setValue(null);
        }
        this.selectedIndex.setValue(selectedIndex);

        this.shownItems = new ArrayList();
    }

    public final void playAt(int index) {
        // Before related items are ready, the player selects the item itself and the overlay
        // closes; afterwards playItemAt reports and hands the item over.
        if (!(Boolean)isReady.getValue()) {
            player.selectItem(index);
            setVisible(false);
            notifyPlayerAction("play");
        } else {
            playItemAt(index);
        }
    }

    public final void notifyPlayerAction(String action) {
        feedController.setPlayingState(false, action);
    }

    /**
     * Opens the overlay, which pauses the player, before updating the feed controller and
     * reporting the advance with the current countdown seconds.
     */
    public final void showOverlay(String event, String ui) {
        setVisible(true);
        feedController.setPlayingState(true, event);
        feedController.reportAdvance(ui, "overlay", shownIndex, shownItems, relatedAutoplay, countdownSeconds);
    }

    public final void selectAndPlay(int index) {
        // Ignore selection of an index that's out of range
        if (this.playlistItems.getValue() != null && index < ((List)this.playlistItems.getValue()).size()) {
            // Before related items are ready the feed controller is reset first; the item is
            // played either way.
            if (!(Boolean)isReady.getValue()) {
                feedController.reset();
            }
            playItemAt(index);
        }
    }

    private void reportOverlayShown(PlaylistItem item) {
        String event = "overlay";
        feedController.reportShown(event, shownIndex, shownItems, item, relatedAutoplay);
    }

    /**
     * Report Next Up/Overlay Autoadvance Analytics Event
     */
    private void reportAutoAdvance(int index) {
        // The feed controller's mode, items, target, feed data and ids are read at call time, so
        // they reflect whatever it holds when the report fires.
        String ui = index == 0 ? "nextup" : "overlay";
        AnalyticsHelper analytics = feedController.analytics;
        String mode = feedController.mode;
        List items = feedController.items;
        PlaylistItem target = feedController.target;
        JSONObject feedData = feedController.feedData;
        String feedId = feedController.feedId;
        String shownId = feedController.shownId;
        // Build data from components
        JSONObject data = new JSONObject();
        PlaylistItemMapper itemMapper = PlaylistItemMappers.create();
        // A JSONException only prints its stack trace, and the event is still sent with the keys
        // added before the failure.
        try {
            data.put("mode", mode);
            data.put("feedData", feedData);
            data.put("feedShownId", shownId);
            data.put("itemsShown", itemMapper.toJsonArray(items));
            data.put("ui", ui);
            data.put("target", itemMapper.toJson(target));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Report event
        String eventName = "feedAutoAdvance";
        JSONObject event = AnalyticsHelper.buildEvent(data, feedId);
        analytics.tracker.send(eventName, event);
    }

    /**
     * With no countdown running, this only clears the flag and restores the default title when a
     * related config exists.
     */
    public final void cancelCountdown() {
        countdownActive.setValue(false);
        // Stop any pending countdown tick
        handler.removeCallbacks(countdownTask);
        if (feedController.relatedConfig != null) {
            countdownText.setValue(defaultTitle);
        }
    }

    @Override
    public final void onAdComplete(AdCompleteEvent event) {
        // Do not open if there are no items in the playlist
        if (!(Boolean)isReady.getValue() || playlistItems.getValue() == null || ((List)playlistItems.getValue()).size() <= 0) {
            return;
        }

        selectedIndex.setValue(0);

        RelatedConfig relatedConfig = feedController.relatedConfig;
        if (relatedConfig == null) {
            return;
        }

        // "autoplay" and "none" allow auto-advance, and "autoplay" and "show" set the override
        // that opens the overlay. "show" only shows the overlay, "none" auto-advances with the
        // override false, and any other value leaves both false.
        String on = relatedConfig.f();
        boolean autoplay = on.equals("autoplay") || on.equals("none");
        autoAdvanceOverride = on.equals("autoplay") || on.equals("show");

        // Auto-advance is tried only while player.playbackStarted is false. A positive
        // relatedConfig.d() such as 5 starts a countdown from 5; 0 or less clears the override,
        // reports, and plays item 0 at once.
        if (autoplay && !player.playbackStarted) {
            boolean relatedSeconds = relatedConfig.d().intValue() > 0;
            if (relatedSeconds) {
                // Start countdown before autoplay
                this.countdownSeconds = countdownDuration = relatedConfig.d();
                // Update countdown state
                countdownActive.setValue(true);
                updateCountdownText();
                // Runs the first tick synchronously, and that tick reposts itself every second.
                countdownTask.run();
            } else {
                this.autoAdvanceOverride = false;
                reportAutoAdvance(relatedConfig.d());
                playAt(0);
            }
        }

        // The override is never null here, since it was set just above. When it is true the
        // overlay opens with an advance report; otherwise the overlay is shown only if
        // player.playbackStarted is true.
        if (this.autoAdvanceOverride) {
            showOverlay("complete", "complete");
        } else {
            boolean autoAdvance = this.autoAdvanceOverride || player.playbackStarted;
            setVisible(autoAdvance);
        }
    }

}

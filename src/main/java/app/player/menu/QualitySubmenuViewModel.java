/*
 * Keeps the quality submenu's levels, selected level, multiple-levels flag and label LiveData in
 * step with level lists, selection events, visual quality events and playlist item changes. When a
 * new level list arrives, it tries to keep the earlier choice by matching q() text, then
 * resolution text, then bitrate text, then p(). If the match sits at a different s(), it asks the
 * player to switch. User choices go back through selectQuality, which finds the level's list
 * position and sets it on the player. onStart and onStop add and remove the same four bus
 * subscriptions.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bus.PlaylistBus;
import bus.QualityBus;
import bus.ViewModelContext;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import event.LevelsEvent;
import event.PlaylistItemEvent;
import event.SelectedLevelEvent;
import event.VisualQualityEvent;

import eventtype.PlaylistEventType;
import eventtype.QualityEventType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.LevelsListener;
import listener.PlayerStateListener;
import listener.SelectedLevelListener;
import listener.VisualQualityListener;

import model.UiElement;

import player.Player;

import view.ViewConfig;

/**
 * View model for Quality Submenu.
 */
public final class QualitySubmenuViewModel extends SubmenuViewModel implements LevelsListener, SelectedLevelListener,
        PlayerStateListener, VisualQualityListener
{
    /**
     * Shown alone, or followed by the active level's q() text while automatic switching is in
     * effect.
     */
    final public String autoLabel = "Auto";
    /**
     * Picks out text such as "720p" or "720P"; the first match in each string is compared
     * case-insensitively.
     */
    final private static Pattern resolutionPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * The optional space is part of the match, so "800kbps" and "800 kbps" do not compare equal.
     */
    final private static Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);
    private Player player;
    private QualityBus qualityBus;
    private PlaylistBus playlistBus;
    /**
     * Reset to the Auto label on configuration and rewritten on each visual quality event.
     */
    private MutableLiveData labelLiveData;

    public QualitySubmenuViewModel(Player player, QualityBus qualityBus, PlaylistBus playlistBus, ViewModelContext viewModelContext,
                                   ViewConfig viewConfig) {
        super(viewModelContext, UiElement.SETTINGS_QUALITY_SUBMENU, viewConfig);
        this.player = player;
        this.qualityBus = qualityBus;
        this.playlistBus = playlistBus;
        labelLiveData = new MutableLiveData<>();
    }

    /**
     * Out-of-range indices, negative ones included, leave the current selection as it was.
     */
    private void selectLevel(List levels, int index) {
        // Ignore indices outside the list
        if(index >= 0 && index < levels.size()) {
            selectedLevel.setValue(levels.get(index));
        }
    }

    /**
     * True only with at least two levels; a null list or a single level reads as false.
     */
    private boolean hasMultipleLevels() {
        return levelsLiveData.getValue() != null && ((List)levelsLiveData.getValue()).size() > 1;
    }

    // -- LevelsListener methods --
    @Override
    public final void onSelectedLevel(SelectedLevelEvent event) {
        selectLevel((List)levelsLiveData.getValue(), event.index());
        multipleLevels.setValue(hasMultipleLevels());
    }

    // -- SubmenuViewModel overrides --

    @Override
    public final void onStart() {
        super.onStart();
        qualityBus.subscribe(QualityEventType.LEVELS, this);
        qualityBus.subscribe(QualityEventType.LEVELS_CHANGED, this);
        qualityBus.subscribe(QualityEventType.VISUAL_QUALITY, this);
        playlistBus.subscribe(PlaylistEventType.PLAYLIST_ITEM, this);
        // Each subscription period starts with no levels and no selection.
        levelsLiveData.setValue(null);
        selectedLevel.setValue(null);
    }

    @Override
    public final void onStop() {
        super.onStop();
        qualityBus.unsubscribe(QualityEventType.LEVELS, this);
        qualityBus.unsubscribe(QualityEventType.LEVELS_CHANGED, this);
        qualityBus.unsubscribe(QualityEventType.VISUAL_QUALITY, this);
        playlistBus.unsubscribe(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final LiveData getMultipleLevels() {
        return multipleLevels;
    }

    /**
     * Stores the choice first, then sends the player its position in the current list. A level
     * that is not found (indexOf gives -1) is stored but not sent.
     */
    public final void selectQuality(QualityLevel level) {
        super.setSelectedLevel(level);
        int index = ((List)levelsLiveData.getValue()).indexOf(level);
        if(index >= 0 && index < ((List)levelsLiveData.getValue()).size())
            player.setQualityIndex(index);
    }

    // -- Listener methods --

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        // Reset data on playlistItem change
        levelsLiveData.setValue(null);
        // The selected level is kept, so onLevelsChanged can match it against the next item's
        // levels.
        multipleLevels.setValue(false);
    }

    @Override
    public final void onConfigured(PlayerConfig config) {
        // Starts hidden, with the Auto label and no multiple levels, until a levels event arrives.
        super.onConfigured(config);
        labelLiveData.setValue(autoLabel);
        multipleLevels.setValue(false);
        setVisible(false);
    }

    @Override
    public final void onLevelsChanged(LevelsEvent event) {
        // Keep the selection on the first new level matching the old one by label, resolution or bitrate,
        // else on the first level with the same p() value; otherwise use the event's index
        int index = event.index();
        // With nothing selected, the event's own index is used unchanged.
        if(selectedLevel.getValue() != null) {
            // Currently selected level
            QualityLevel newSelected = (QualityLevel) selectedLevel.getValue();
            List newLevels = event.levels();
            index = event.index();

            boolean foundMatch = false;
            for (Object e : newLevels) {
                QualityLevel newLevel = (QualityLevel) e;
                String newLevelName = newLevel.q();
                String oldLevelName = newSelected.q();
                // For q() texts "720p HD" and "720p" the texts differ, but both yield "720p" and
                // match. For "Auto" against "480p" neither resolution nor bitrate pairs up, so the
                // search falls through to the p() pass.
                boolean levelMatch = newLevelName.equals(oldLevelName);
                if (!levelMatch) {
                    String newResolution = "";
                    String oldResolution = "";
                    Matcher matcher = resolutionPattern.matcher(newLevelName);
                    if (matcher.find()) {
                        newResolution = matcher.group(1);
                    }
                    matcher = resolutionPattern.matcher(oldLevelName);
                    if (matcher.find()) {
                        oldResolution = matcher.group(1);
                    }
                    if (!newResolution.isEmpty() && !oldResolution.isEmpty() && newResolution.equalsIgnoreCase(oldResolution)) {
                        levelMatch = true;
                    } else {
                        String newBitrate = "";
                        String oldBitrate = "";
                        Matcher matcher2 = bitratePattern.matcher(newLevelName);
                        if (matcher2.find()) {
                            newBitrate = matcher2.group(1);
                        }
                        Matcher matcher3 = bitratePattern.matcher(oldLevelName);
                        if (matcher3.find()) {
                            oldBitrate = matcher3.group(1);
                        }
                        if (!newBitrate.isEmpty() && !oldBitrate.isEmpty() && newBitrate.equalsIgnoreCase(oldBitrate)) {
                            levelMatch = true;
                        }
                    }
                }
                if (levelMatch) {
                    // The player is told to switch only when the matching level's s() differs from
                    // the old one's; index takes that s() in both cases.
                    if(newSelected.s() != newLevel.s())
                        player.setQualityIndex(newLevel.s());
                    index = newLevel.s();
                    foundMatch = true;
                    break;
                }
            }

            // The p() pass runs only when no text matched, and it stops at the first equal p().
            if(!foundMatch) {
                for (Object e : newLevels) {
                    QualityLevel newLevel = (QualityLevel) e;
                    if (newLevel.p() == newSelected.p()) {
                        if (newSelected.s() != newLevel.s())
                            player.setQualityIndex(newLevel.s());
                        index = newLevel.s();
                        break;
                    }
                }
            }
        }
        // The selection is applied to the new list before the list itself is published.
        selectLevel(event.levels(), index);
        levelsLiveData.setValue(event.levels());
        multipleLevels.setValue(hasMultipleLevels());
    }

    @Override
    public final void onVisualQuality(VisualQualityEvent event) {
        QualityLevel qualityLevel = event.level();
        // Only auto mode with an AUTO or INITIAL reason shows "Auto - " plus the level's q() text;
        // a manual mode or another reason shows just "Auto".
        boolean isLevelChangeActive = (event.reason() == VisualQualityEvent.Reason.AUTO || event.reason() == VisualQualityEvent.Reason.INITIAL);
        String labelLiveDataValue;
        if(event.mode() == VisualQualityEvent.Mode.AUTO && isLevelChangeActive) {
            labelLiveDataValue = autoLabel + " - " + qualityLevel.q();
        } else {
            labelLiveDataValue = autoLabel;
        }
        labelLiveData.setValue(labelLiveDataValue);
        multipleLevels.setValue(hasMultipleLevels());
    }
}

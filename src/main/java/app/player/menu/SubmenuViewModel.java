package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import model.UiElement;

import events.ControlEvents;

import ui.MraidWebView;
import ui.PlaybackController;

// Controls the display and state of a submenu
public abstract class SubmenuViewModel extends ControlledViewModel implements MraidWebView {
    /**
     * Reset to an empty list on each subscribe; subclasses set it to null when the playlist item
     * changes.
     */
    protected MutableLiveData<List> tracks = new MutableLiveData<>();
    protected MutableLiveData selectedItem = new MutableLiveData();
    protected MutableLiveData<Boolean> visible = new MutableLiveData<>();
    private UiElement menuType;

    public SubmenuViewModel(ControlEvents eventBus, UiElement menuType, PlaybackController playbackController) {
        super(eventBus, playbackController);
        this.menuType = menuType;
    }

    // Different views need to know which submenu they represent
    @Override
    public final UiElement getMenuType() {
        return menuType;
    }

    // Starts controls after an item was selected
    public void selectItem(Object item) {
        // Subclasses call this before applying the item, so controls restart on every selection.
        super.start();
    }

    // Views can listen to the selected item
    public final LiveData getSelectedItem() {
        return selectedItem;
    }

    // Views can listen to the tracks list
    public final LiveData getTracks() {
        return tracks;
    }

    @Override
    public void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        // Runs after the parent subscribe, so re-subscribing also drops tracks from the earlier
        // session.
        tracks.setValue(new ArrayList<>());
    }
}

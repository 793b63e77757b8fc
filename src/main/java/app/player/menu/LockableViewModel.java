/*
 * Adds a lock flag and timer-driven hide and show on top of the cast-aware view model. subscribe
 * adds this instance to the controls timer's listeners and unsubscribe removes it, while hide and
 * show both go through setEnabled.
 */
package app.player.menu;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import cast.PlayerStateHolder;

import events.ControlEvents;

import ui.ControlsTimer;
import ui.Lockable;
import ui.PlaybackController;

// Controls whether a submenu or button is locked or not.
public abstract class LockableViewModel extends CastAwareViewModel implements ControlsTimer.Listener, Lockable {
    protected boolean locked = false;
    protected ControlsTimer featureManager;

    public LockableViewModel(ControlEvents eventBus, PlaybackController playbackController, PlayerStateHolder castManager, ControlsTimer featureManager) {
        super(eventBus, playbackController, castManager);
        this.featureManager = featureManager;
    }

    @Override
    public void release() {
        super.release();
        featureManager = null;
    }

    @Override
    public final void hide() {
        setEnabled(Boolean.FALSE);
    }

    @Override
    public final void show() {
        setEnabled(Boolean.TRUE);
    }

    // Subscribes to control events and to hide / show calls
    @Override
    public void subscribe(PlayerConfig playerConfig) {
        super.subscribe(playerConfig);
        featureManager.listeners.add(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        featureManager.listeners.remove(this);
    }

    // A locked feature stays hidden
    @Override
    public void setLocked(boolean isLocked) {
        // Changing the lock leaves the current enabled value as it is; only later setEnabled calls
        // are filtered.
        locked = isLocked;
    }

    @Override
    public void setEnabled(Boolean isEnabled) {
        // The request is ANDed with the lock, so while locked, show() still yields false.
        super.setEnabled(isEnabled && !locked);
    }
}

/*
 * Adds a cast state holder so views can observe its status LiveData. release drops the holder
 * after the base release, so getCastStatus must not be called after release.
 */
package app.player.menu;

import androidx.lifecycle.LiveData;

import cast.PlayerStateHolder;

import events.ControlEvents;

import ui.PlaybackController;

public abstract class CastAwareViewModel extends ControlledViewModel {
    private PlayerStateHolder castManager;

    public CastAwareViewModel(ControlEvents eventBus, PlaybackController playbackController, PlayerStateHolder castManager) {
        super(eventBus, playbackController);
        this.castManager = castManager;
    }

    @Override
    public void release() {
        super.release();
        castManager = null;
    }

    public LiveData getCastStatus() {
        return castManager.status;
    }
}

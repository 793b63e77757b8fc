/*
 * Gives subclasses start() and stop(), which forward to a held playback controller. release clears
 * that controller after the base release, so neither call may follow release.
 */
package app.player.menu;

import events.ControlEvents;

import ui.PlaybackController;

// Common base for view models that need to interact with controls
public abstract class ControlledViewModel extends BaseViewModel {
    private PlaybackController playbackController;

    public ControlledViewModel(ControlEvents eventBus, PlaybackController playbackController) {
        super(eventBus);
        this.playbackController = playbackController;
    }

    @Override
    public void release() {
        super.release();
        playbackController = null;
    }

    protected final void start() {
        playbackController.start();
    }

    protected final void stop() {
        playbackController.stop();
    }
}

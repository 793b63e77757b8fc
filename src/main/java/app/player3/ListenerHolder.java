/*
 * Setting the same listener again does nothing, and clearListener drops it without notice. The
 * constructor subscribes the holder to the binder's SETUP event, and ExoMediaPlayer passes itself
 * in on load and play, so an older host gets onReady when a new one takes over.
 */
package app.player3;

import events.PlayerBinder;

import host.DimensionBox;
import host.ListenerRegistry;

import bus.EventSubscriber;

import setup.ReadyEventType;

// Holds the current listener and notifies the previous one when it is replaced.
public final class ListenerHolder implements ListenerRegistry, EventSubscriber {

    DimensionBox listener = null;

    public ListenerHolder(PlayerBinder playerBindingObject) {
        playerBindingObject.register(ReadyEventType.SETUP, this);
    }

    @Override
    public final void setListener(DimensionBox listener) {
        if (this.listener != null && this.listener != listener) {
            this.listener.onReady();
        }

        this.listener = listener;
    }

    @Override
    public final void clearListener() {
        this.listener = null;
    }
}

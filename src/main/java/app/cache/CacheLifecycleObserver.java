package app.cache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Lifecycle observer class for cleaning up resources when the Lifecycle owner has
 * been destroyed.
 */
public class CacheLifecycleObserver implements LifecycleObserver {

    private PlayerCoreManager owner;

    public CacheLifecycleObserver(Lifecycle lifecycle, PlayerCoreManager owner) {
        this.owner = owner;
        // Creating the observer is enough to subscribe it to destroy events.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        // Clearing the static singleton makes the next getInstance call build a new manager with a
        // fresh context.
        PlayerCoreManager.instance = null;
    }
}

package app.player.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.ControlEvents;

import event.VisibilityEvent;

import eventtype.ControlEventType;

import listener.ConfigListener;

// Common foundation for submenu and button feature logic.
// Subscribes and unsubscribes to control events, so views can release resources.
public abstract class BaseViewModel implements ConfigListener {
    public MutableLiveData<Boolean> enabled;
    protected boolean subscribed;
    protected MutableLiveData settings;
    protected ControlEvents eventBus;

    public BaseViewModel(ControlEvents eventBus) {
        this.eventBus = eventBus;
        enabled = new MutableLiveData<>();
        settings = new MutableLiveData<>();
    }

    /**
     * Unsubscribes while the event bus is still set; after this, subscribe and unsubscribe cannot
     * be used again.
     */
    public void release() {
        unsubscribe();
        eventBus = null;
    }

    // Views can listen to settings changes
    public final LiveData getSettings() {
        return this.settings;
    }

    // Subscribes to control events
    public void subscribe(PlayerConfig playerConfig) {
        // A repeat subscribe removes the listener first, and any subclass unsubscribe override
        // runs here too.
        if (subscribed) {
            unsubscribe();
        }
        // Default features to hidden until subscribe
        enabled.setValue(Boolean.FALSE);
        eventBus.addListener(ControlEventType.CONTROLS, this);
        // Seeds settings from the config; later values arrive through onConfigChanged.
        settings.setValue(playerConfig.o().u());
        subscribed = true;
    }

    public void unsubscribe() {
        eventBus.removeListener(ControlEventType.CONTROLS, this);
        subscribed = false;
    }

    @Override
    public void onConfigChanged(VisibilityEvent event) {
        settings.setValue(event.getValue());
    }

    public void setEnabled(Boolean isEnabled) {
        enabled.setValue(isEnabled);
    }
}

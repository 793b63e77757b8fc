/*
 * Event hub for single-listener adapters. It keeps one show listener and a list of load listeners,
 * all held through weak references. Subclasses call the protected click, close, start, showFailed,
 * rewardComplete, loadSuccess and loadFail methods to pass events on. getInstance lazily creates
 * one instance per subclass and caches it in a static field named instance that the subclass
 * declares. show must be called before a display so show events have a target; close delivers
 * onClose and then drops that target.
 */
package com.torneren.ads.mediation.interstitialads;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class SingleListenerAdapterBase {
    protected static SingleListenerAdapterBase instance;
    /**
     * Set by show and cleared by close; while null, every show event is dropped.
     */
    private WeakReference<OnSingleListenerShowEvents> onSingleListenerShowEventsWeakReference;
    private List<WeakReference<OnSingleListenerLoadEvents>> onLoadEventsListeners = new ArrayList<>();

    protected SingleListenerAdapterBase() {
    }

    public void addLoadEventsListener(OnSingleListenerLoadEvents listener) {
        // Only live references are compared with equals, so a listener already present is not
        // added twice.
        for (int i = 0; i < onLoadEventsListeners.size(); i++) {
            OnSingleListenerLoadEvents listenerElement = onLoadEventsListeners.get(i).get();
            if (listenerElement != null) {
                if (listenerElement.equals(listener)) {
                    return;
                }
            }
        }
        onLoadEventsListeners.add(new WeakReference<>(listener));
    }

    protected void click() {
        if (onSingleListenerShowEventsWeakReference == null) return;
        OnSingleListenerShowEvents listener = onSingleListenerShowEventsWeakReference.get();
        if (listener != null) listener.onClick();
    }

    public static <T extends SingleListenerAdapterBase> T getInstance(Class<T> classT) {
        try {
            // getDeclaredField does not search superclasses, so classT must declare its own static
            // field named instance; otherwise the result is null.
            Field field = classT.getDeclaredField("instance");
            try {
                SingleListenerAdapterBase instance = (SingleListenerAdapterBase) field.get(null);
                if (instance == null) {
                    try {
                        // Any failure while creating or reading the instance is swallowed, and the
                        // method returns null.
                        instance = classT.newInstance();
                        try {
                            // If storing fails, the new instance is still returned but is not
                            // cached, so the next call creates another one.
                            field.set(null, instance);
                        } catch (IllegalAccessException ignored) {
                        }
                    } catch (InstantiationException | IllegalAccessException ignored) {
                    }
                }
                return (T) instance;
            } catch (IllegalAccessException ignored) {
            }
        } catch (NoSuchFieldException ignored) {
        }
        return null;
    }

    protected void close() {
        if (onSingleListenerShowEventsWeakReference == null) return;
        OnSingleListenerShowEvents listener = onSingleListenerShowEventsWeakReference.get();
        if (listener != null) listener.onClose();
        // Cleared after onClose, so events after a close are dropped until show sets a new
        // listener.
        onSingleListenerShowEventsWeakReference = null;
    }

    protected void loadFail(final String message) {
        notifyLoadEventsListeners(new OnNotifyLoadEvents() {
            @Override
            public void onNotifyLoadEvents(OnSingleListenerLoadEvents listener) {
                listener.onLoadFail(message);
            }
        });
    }

    protected void loadSuccess() {
        notifyLoadEventsListeners(new OnNotifyLoadEvents() {
            @Override
            public void onNotifyLoadEvents(OnSingleListenerLoadEvents listener) {
                listener.onLoadSuccess();
            }
        });
    }

    protected void notifyLoadEventsListeners(OnNotifyLoadEvents callingMethod) {
        // Notifications are serialized on this adapter instance.
        synchronized (SingleListenerAdapterBase.this) {
            List<Integer> indexesForRemove = new ArrayList<>();
            // Iterating a copy lets a callback add or remove listeners without disturbing this
            // loop; the recorded indexes refer to positions in the copy.
            List<WeakReference<OnSingleListenerLoadEvents>> snapshot = new ArrayList<>(onLoadEventsListeners);
            for (int i = 0; i < snapshot.size(); i++) {
                WeakReference<OnSingleListenerLoadEvents> wListener = snapshot.get(i);
                OnSingleListenerLoadEvents listener = wListener.get();
                if (listener != null) {
                    callingMethod.onNotifyLoadEvents(listener);
                } else {
                    indexesForRemove.add(i);
                }
            }
            // clean collection from empty references, last index first so earlier indexes stay valid
            for (int i = indexesForRemove.size() - 1; i >= 0; i--) {
                int index = indexesForRemove.get(i);
                if (index < snapshot.size()) {
                    // Removal is by the WeakReference object itself, so earlier removals do not
                    // shift the target. Example: copy [A, dead, B, dead] records indexes 1 and 3,
                    // then removes the references at 3 and then 1.
                    onLoadEventsListeners.remove(snapshot.get(index));
                }
            }
        }
    }

    /**
     * Removes only the first live reference equal to the listener; collected references are left
     * for notifyLoadEventsListeners to drop.
     */
    public void removeLoadEventsListener(OnSingleListenerLoadEvents listener) {
        for (int i = 0; i < onLoadEventsListeners.size(); i++) {
            WeakReference<OnSingleListenerLoadEvents> wListener = onLoadEventsListeners.get(i);
            OnSingleListenerLoadEvents listenerElement = wListener.get();
            if (listenerElement != null) {
                if (listenerElement.equals(listener)) {
                    onLoadEventsListeners.remove(wListener);
                    return;
                }
            }
        }
    }

    protected void rewardComplete() {
        if (onSingleListenerShowEventsWeakReference == null) return;
        OnSingleListenerShowEvents listener = onSingleListenerShowEventsWeakReference.get();
        if (listener != null) listener.onRewardComplete();
    }

    public void show(OnSingleListenerShowEvents listener) {
        onSingleListenerShowEventsWeakReference = new WeakReference<>(listener);
    }

    protected void showFailed() {
        if (onSingleListenerShowEventsWeakReference == null) return;
        OnSingleListenerShowEvents listener = onSingleListenerShowEventsWeakReference.get();
        if (listener != null) listener.onShowFailed();
    }

    protected void start() {
        if (onSingleListenerShowEventsWeakReference == null) return;
        OnSingleListenerShowEvents listener = onSingleListenerShowEventsWeakReference.get();
        if (listener != null) listener.onStart();
    }

    public interface OnSingleListenerLoadEvents {
        void onLoadFail(String message);

        void onLoadSuccess();
    }

    public interface OnSingleListenerShowEvents {
        void onClick();

        void onClose();

        void onRewardComplete();

        void onShowFailed();

        void onStart();
    }

    /**
     * Wraps one load callback so that loadFail and loadSuccess can share
     * notifyLoadEventsListeners.
     */
    interface OnNotifyLoadEvents {
        void onNotifyLoadEvents(OnSingleListenerLoadEvents listener);
    }
}

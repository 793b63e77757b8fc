/*
 * Groups one HandlerBundle with a primary and a secondary ListenerSet as final references fixed at
 * construction; nothing is copied or checked, so null arguments are kept as given.
 */
package app.bridge.parse;

public final class EventBundle {
    public final HandlerBundle handlers;
    public final ListenerSet primaryListeners;
    public final ListenerSet secondaryListeners;

    public EventBundle(HandlerBundle handlers,
                       ListenerSet primaryListeners,
                       ListenerSet secondaryListeners) {
        this.handlers = handlers;
        this.primaryListeners = primaryListeners;
        this.secondaryListeners = secondaryListeners;
    }
}

package app.bridge.parse;

import android.os.Handler;
import android.webkit.WebView;

import events.ComponentEvents;
import listeners.ListenerBase;
import listeners.NamedListener;

public abstract class ListenerFactory {
    /**
     * Creates a ListenerBase.
     *
     * @param webView    the WebView that should receive the event(s).
     * @param methodName the method name passed to the listener.
     * @param parser     an instance of the EventParser implementation that will parse the events.
     * @param classType  the feature class type.
     * @param kinds      the kinds that this listener will receive.
     */
    public static ListenerBase create(Handler uiHandler,
                                      WebView webView, String methodName, EventParser parser,
                                      Class<?> classType, ComponentEvents[] kinds) {
        // The no-argument Handler is bound to the calling thread's Looper, not to uiHandler's
        // thread.
        return new ListenerBase(new Handler(), uiHandler, webView, methodName,
                classType, parser, kinds);
    }

    /**
     * Creates a NamedListener, which additionally receives the given name.
     *
     * @param webView    the WebView that should receive the event(s).
     * @param methodName the method name passed to the listener.
     * @param parser     an instance of the EventParser implementation that will parse the events.
     * @param classType  the feature class type.
     * @param kinds      the kinds that this listener will receive.
     * @param onTracker  the additional name passed to the listener.
     */
    public static ListenerBase createWithName(Handler uiHandler,
                                              WebView webView, String methodName, EventParser parser,
                                              Class<?> classType, ComponentEvents[] kinds, String onTracker) {
        return new NamedListener(new Handler(), uiHandler, webView, methodName,
                classType, parser, kinds, onTracker);
    }
}

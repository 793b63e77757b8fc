/*
 * Bundles the handler listener for each event group. The constructor stores each handler in a
 * final field, appends all eighteen to the caller's allHandlers list, and exposes the
 * RecordingListener subset as eventList. The private handlers list only drives that loop. It
 * follows the constructor's parameter order, so mute comes before quality in allHandlers. Nothing
 * is validated, so null handlers are kept as given.
 */
package app.bridge.parse;

import java.util.ArrayList;
import java.util.List;

import listeners.AdListener;
import listeners.ListenerBase;
import listeners.PlayerListener;
import listeners.RecordingListener;
import listeners.SetupListener;

public final class HandlerBundle {
    public final ListenerBase openHandler;
    public final ListenerBase closeHandler;
    public final PlayerListener stateHandler;
    public final ListenerBase bufferHandler;
    public final ListenerBase controlHandler;
    public final ListenerBase displayHandler;
    public final ListenerBase feedHandler;

    public final SetupListener setupHandler;
    public final AdListener adHandler;

    public final ListenerBase  seekHandler;
    public final ListenerBase qualityHandler;
    public final ListenerBase timeHandler;
    public final ListenerBase fullscreenHandler;
    public final ListenerBase clickHandler;
    public final ListenerBase viewableHandler;
    public final ListenerBase muteHandler;
    public final ListenerBase metadataHandler;
    public final ListenerBase playlistHandler;

    // only contains the recording listeners
    public final List eventList;

    /**
     * Raw list of the eighteen handler arguments in parameter order; after the constructor nothing
     * in this class reads it again.
     */
    private List handlers = new ArrayList();

    /**
     * Most parameters share the ListenerBase type, so swapping two of them still compiles and
     * stores each handler in the other's field.
     */
    public HandlerBundle(ListenerBase openHandler,
                         ListenerBase closeHandler,
                         PlayerListener stateHandler,
                         ListenerBase bufferHandler,
                         ListenerBase controlHandler,
                         ListenerBase displayHandler,
                         ListenerBase feedHandler,
                         SetupListener setupHandler,
                         AdListener adHandler,
                         ListenerBase  seekHandler,
                         ListenerBase muteHandler,
                         ListenerBase qualityHandler,
                         ListenerBase timeHandler,
                         ListenerBase fullscreenHandler,
                         ListenerBase clickHandler,
                         ListenerBase viewableHandler,
                         ListenerBase metadataHandler,
                         ListenerBase playlistHandler,
                         ArrayList allHandlers) {
        this.openHandler = openHandler;
        this.closeHandler = closeHandler;
        this.stateHandler = stateHandler;
        this.bufferHandler = bufferHandler;
        this.controlHandler = controlHandler;
        this.displayHandler = displayHandler;
        this.feedHandler = feedHandler;

        this.setupHandler = setupHandler;
        this.adHandler = adHandler;

        this.seekHandler = seekHandler;
        this.muteHandler = muteHandler;
        this.qualityHandler = qualityHandler;
        this.timeHandler = timeHandler;
        this.fullscreenHandler = fullscreenHandler;
        this.clickHandler = clickHandler;
        this.viewableHandler = viewableHandler;

        this.metadataHandler = metadataHandler;
        this.playlistHandler = playlistHandler;

        // Filled separately and published through eventList only after the loop, so the final
        // field is assigned exactly once.
        List eventListeners = new ArrayList();

        handlers.add(openHandler);
        handlers.add(closeHandler);
        handlers.add(stateHandler);
        handlers.add(bufferHandler);
        handlers.add(controlHandler);
        handlers.add(displayHandler);
        handlers.add(feedHandler);

        handlers.add(setupHandler);
        handlers.add(adHandler);

        handlers.add(seekHandler);
        handlers.add(muteHandler);
        handlers.add(qualityHandler);
        handlers.add(timeHandler);
        handlers.add(fullscreenHandler);
        handlers.add(clickHandler);
        handlers.add(viewableHandler);

        handlers.add(metadataHandler);
        handlers.add(playlistHandler);

        // Each element is cast to ListenerBase as the loop reads it; a null handler passes that
        // cast.
        for (ListenerBase handler : (List<ListenerBase>)handlers) {
            // Appends rather than replaces, so earlier entries in allHandlers stay. Reusing one
            // list for two bundles gives 36 entries, and a handler passed twice appears twice. A
            // null allHandlers throws NullPointerException here.
            allHandlers.add(handler);
            // instanceof is false for null, so null handlers reach allHandlers but never
            // eventList.
            if (handler instanceof RecordingListener) {
                eventListeners.add(handler);
            }
        }

        eventList = eventListeners;
    }
}

// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package bus;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    /** Marker of the bus' subscribers. */
    public interface EventSubscriber {
    }

    private final List<EventSubscriber> subscribers = new ArrayList<>();

    public void register(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }
}

/*
 * Holds a raw map, starting empty, and a mutable count starting at zero.
 */
package app.bridge.parse;

import java.util.HashMap;
import java.util.Map;

public final class EventCounter {
    public final Map values = new HashMap<>();
    public int count;
}

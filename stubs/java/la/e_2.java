// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package la;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Event dispatcher: listeners by event type. */
public class e_2 {
    private final Map<Object, List<Object>> listeners = new HashMap<>();

    public void a(Object type, Object listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
    }

    public void d(Object type, Object listener) {
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    List<Object> get(Object type) {
        List<Object> list = listeners.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
